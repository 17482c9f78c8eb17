/*
 * Shows a movie's name, description, resolution and image in a full-screen dialog. newInstance
 * stores the values in plain fields rather than the arguments bundle, so a fragment the system
 * recreates shows empty text.
 */
package com.pellatro.androidtv.dlgfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pellatro.androidtv.R;
import com.pellatro.androidtv.utils.ImageLoaderJava;

public class MovieInfoDlgFragment extends DialogFragment {

    public TextView nameText;
    public TextView descriptionText;
    public TextView resolutionText;
    public ImageView logoImage;
    public RoundedImageView movieImage;

    public String title;
    public String description;
    public String imageUrl;
    public String resolution;

    private void initView(View view) {

        nameText = view.findViewById(R.id.txt_name);
        descriptionText = view.findViewById(R.id.txt_description);
        resolutionText = view.findViewById(R.id.txt_resolution);
        logoImage = view.findViewById(R.id.image_logo);
        movieImage = view.findViewById(R.id.image_movie);
    }


    public static MovieInfoDlgFragment newInstance(String name, String description, String imageUrl, String resolution) {
        MovieInfoDlgFragment fragment = new MovieInfoDlgFragment();

        fragment.title = name;
        fragment.description = description;
        fragment.imageUrl = imageUrl;
        fragment.resolution = resolution;

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dlg_movie_info, container, false);
        // The views have to be looked up before the stored values can be written into them below.
        initView(view);

        nameText.setText(title);
        descriptionText.setText(description);
        resolutionText.setText(resolution);
        // The image at imageUrl is loaded into the rounded view with R.drawable.logo as the
        // placeholder, and the logo view is handed to the loader as well.
        ImageLoaderJava.imageLoadUrlWithVodHolder(getContext(), movieImage, imageUrl, R.drawable.logo, logoImage);

        return view;
    }
}
