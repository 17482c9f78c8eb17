/*
 * Shows a full-screen dialog whose one list switches between the channels of a group, a search or
 * all channels, the favorites, the focused channel's full EPG and the group list. The liveType
 * field records which view is showing, so Back can step back through them. streamId follows the
 * focused channel and is the stream whose EPG is fetched. Favorite toggles are written to Realm
 * first, then the row is redrawn and the favorite names are copied to preferences. Choices go to
 * the OnItemClick listener, which the caller sets through setOnItemClick.
 */
package com.pellatro.androidtv.dlgfragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellatro.androidtv.R;
import com.pellatro.androidtv.adapter.EpgRecyclerAdapter;
import com.pellatro.androidtv.adapter.LiveChannelRecyclerAdapter;
import com.pellatro.androidtv.adapter.LiveGroupRecyclerAdapter;
import com.pellatro.androidtv.apps.Constants;
import com.pellatro.androidtv.apps.LayoutType;
import com.pellatro.androidtv.apps.LiveType;
import com.pellatro.androidtv.apps.PellaTroApp;
import com.pellatro.androidtv.helper.GetSharedInfo;
import com.pellatro.androidtv.helper.RealmController;
import com.pellatro.androidtv.helper.SharedPreferenceHelper;
import com.pellatro.androidtv.models.AppInfoModel;
import com.pellatro.androidtv.models.CatchUpEpg;
import com.pellatro.androidtv.models.CatchUpEpgResponse;
import com.pellatro.androidtv.models.CategoryModel;
import com.pellatro.androidtv.models.EPGChannel;
import com.pellatro.androidtv.models.WordModels;
import com.pellatro.androidtv.remote.RetroClass;
import com.pellatro.androidtv.utils.Utils;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LiveChannelDlgFragment extends DialogFragment implements View.OnClickListener {

    /**
     * One RecyclerView serves every view; the show methods swap its adapter between the channel,
     * EPG and group adapters.
     */
    public RecyclerView channelList;
    public LinearLayout headerLayout;
    public LinearLayout buttonsLayout;
    public TextView channelsText;
    public TextView infoText;
    public TextView favText;
    public TextView epgText;
    public TextView groupsText;
    public TextView noInfoText;
    public ImageButton infoButton;
    public ImageButton favButton;
    public ImageButton epgButton;
    public ImageButton groupsButton;

    public LiveChannelRecyclerAdapter channelAdapter;
    public LiveGroupRecyclerAdapter groupAdapter;
    public EpgRecyclerAdapter epgAdapter;
    public OnItemClick itemClickListener;

    /**
     * Realm results for the channel view now shown; each show method replaces them, and positions
     * reported by the channel adapter index into them.
     */
    public RealmResults<EPGChannel> channels;
    public List<CategoryModel> groups;
    /**
     * Index into PellaTroApp.liveGroupModels, or -1 for search results or all channels; a group
     * click overwrites it.
     */
    public int groupIndex;
    /**
     * Row selected when the channel list is first built, and again when Back returns from EPG or
     * favorites.
     */
    public int channelIndex;
    /**
     * Read by the Back handler to choose the next view, and by the channel click to tell a
     * favorites row from a group row.
     */
    public LiveType liveType;
    public String searchKey = "";
    /**
     * Starts as the stream id of the channelIndex row and then follows focus; it is the only
     * channel value sent in the EPG request.
     */
    public String streamId = "";

    public SharedPreferenceHelper prefHelper;


    /**
     * Hex colours worked out in onCreateView from the app info colour lists and the stored colour
     * positions.
     */
    public String itemBgColor = "";
    public String epgColor = "";
    public boolean showAll = false;

    public WordModels words;
    /**
     * The request runs through Retrofit's enqueue, so the list switches to the EPG adapter at once
     * and is filled later on the callback. A null body, an empty listing, a failed call and an
     * exception thrown while building the call all end in the same state: an empty list and the
     * no-information text.
     */
    private void showFullEpg() {

        try {
            RetroClass.getAPIService(prefHelper.getSharedPreferenceServerUrl()).get_full_epg(
                    prefHelper.getSharedPreferenceUsername(),
                    prefHelper.getSharedPreferencePassword(),
                    streamId
            ).enqueue(new Callback<CatchUpEpgResponse>() {
                @Override
                public void onResponse(Call<CatchUpEpgResponse> call, Response<CatchUpEpgResponse> response) {
                    // A body with zero listings counts as no data, just as a missing body does.
                    if (response.body() == null || response.body().getEpg_listings().size() == 0) {
                        epgAdapter.setEpgList(new ArrayList<CatchUpEpg>());
                        noInfoText.setVisibility(View.VISIBLE);
                        noInfoText.setText(words.getNo_information());
                    } else {
                        epgAdapter.setEpgList(response.body().getEpg_listings());
                    }
                }

                @Override
                public void onFailure(Call<CatchUpEpgResponse> call, Throwable t) {
                    noInfoText.setVisibility(View.VISIBLE);
                    noInfoText.setText(words.getNo_information());
                    epgAdapter.setEpgList(new ArrayList<CatchUpEpg>());

                }
            });
        } catch (Exception e) {
            // Reached only by exceptions thrown before enqueue returns, such as from the service
            // lookup; errors during the request go to onFailure.
            noInfoText.setVisibility(View.VISIBLE);
            noInfoText.setText(words.getNo_information());
            epgAdapter.setEpgList(new ArrayList<CatchUpEpg>());
        }


        // Runs right after enqueue, so the EPG list shows empty until the response arrives; the
        // buttons row is hidden, which leaves Back as the way out.
        channelList.setAdapter(epgAdapter);
        headerLayout.setVisibility(View.VISIBLE);
        channelsText.setText(words.getChannels() + " " + words.getEpg());
        buttonsLayout.setVisibility(View.GONE);
    }


    /**
     * Needs words to be loaded first, because it sets the button labels; onCreateView loads them
     * before calling it.
     */
    private void initView(View view) {

        channelList = view.findViewById(R.id.recyclerChannels);

        headerLayout = view.findViewById(R.id.ly_header);
        buttonsLayout = view.findViewById(R.id.ly_buttons);

        channelsText = view.findViewById(R.id.str_channels);
        ImageView gridImage = view.findViewById(R.id.image_grid);
        infoText = view.findViewById(R.id.str_info);
        favText = view.findViewById(R.id.str_fav);
        epgText = view.findViewById(R.id.str_epg);
        groupsText = view.findViewById(R.id.str_groups);
        infoButton = view.findViewById(R.id.btn_info);
        favButton = view.findViewById(R.id.btn_fav);
        epgButton = view.findViewById(R.id.btn_epg);
        groupsButton = view.findViewById(R.id.btn_groups);
        noInfoText = view.findViewById(R.id.txt_no_information);

        // All four buttons share onClick, which tells them apart by view id.
        infoButton.setOnClickListener(this);
        favButton.setOnClickListener(this);
        epgButton.setOnClickListener(this);
        groupsButton.setOnClickListener(this);

        favText.setText(words.getFavorite());
        epgText.setText(words.getEpg());
        channelsText.setText(words.getChannels());
        groupsText.setText(words.getGroups());

    }


    /**
     * Values go into plain fields, not the arguments bundle, so a fragment the system recreates
     * starts with defaults. A groupIndex of -1 with a non-empty search key means search results.
     * showAll overrides both until a group is chosen.
     */
    public static LiveChannelDlgFragment newInstance(int selGroupIndex, int selChannelIndex, boolean showAllCh, String sSearchKey, LiveType liveType) {
        LiveChannelDlgFragment fragment = new LiveChannelDlgFragment();
        fragment.groupIndex = selGroupIndex;
        fragment.channelIndex = selChannelIndex;
        fragment.searchKey = sSearchKey;
        fragment.showAll = showAllCh;
        fragment.liveType = liveType;
        return fragment;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_info:
                // The dialog is dismissed before the listener hears of the info click.
                this.dismiss();
                itemClickListener.InfoItemClick();
                break;
            case R.id.btn_fav:
                // liveType is set before the view changes, so a Back press then returns to the
                // channel list.
                liveType = LiveType.fav;
                showFavChannels();
                break;
            case R.id.btn_epg:
                liveType = LiveType.epg;
                // An M3U playlist gets only a toast and no request, but liveType is still epg, so
                // Back rebuilds the channel list.
                if(prefHelper.getSharedPreferenceISM3U()) {
                    Toast.makeText(getContext(), "No EPG", Toast.LENGTH_SHORT).show();
                }else{
                    showFullEpg();
                }
                break;
            case R.id.btn_groups:
                liveType = LiveType.category;
                showLiveGroups();
                break;
        }
    }

    /**
     * Favorites are read as group 0 of liveGroupModels and shown with no row selected; with no
     * groups loaded, nothing on screen changes.
     */
    private void showFavChannels() {
        if (PellaTroApp.liveGroupModels.size() > 0) {
            channels = RealmController.with().getLiveChannelsByCategory(PellaTroApp.liveGroupModels.get(0), "", prefHelper.getSharedPreferenceISM3U());
            channelAdapter.updateData(channels);
            channelAdapter.setSelectedPosition(-1, true);
            channelList.setAdapter(channelAdapter);
            if(channels.size() == 0){
                noInfoText.setVisibility(View.VISIBLE);
                // The message stays visible until showLiveChannels hides it again.
                noInfoText.setText("No Favorite Channel Available");
            }
            buttonsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Picks its source in the same order as onCreateView: showAll first, then a search when the
     * group is -1 and the key is not empty, else the group. It then restores every button that
     * showLiveGroups hid. A selChannelIndex of -1, as passed after a group click, selects no row.
     */
    private void showLiveChannels(int selGroupIndex, int selChannelIndex) {

        if(showAll){
            channels = RealmController.with().getLiveChannelsByKey("");
        }else {
            if (selGroupIndex == -1 && !searchKey.isEmpty()) {
                channels = RealmController.with().getLiveChannelsByKey(searchKey);
            } else {
                // selGroupIndex must be a valid index here; -1 only reaches this branch when the
                // search key is empty.
                channels = RealmController.with().getLiveChannelsByCategory(PellaTroApp.liveGroupModels.get(selGroupIndex), "", prefHelper.getSharedPreferenceISM3U());
            }
        }
        channelAdapter.updateData(channels);
        channelAdapter.setSelectedPosition(selChannelIndex, true);
        channelList.setAdapter(channelAdapter);
        noInfoText.setVisibility(View.GONE);
        headerLayout.setVisibility(View.VISIBLE);
        buttonsLayout.setVisibility(View.VISIBLE);
        infoText.setVisibility(View.VISIBLE);
        infoButton.setVisibility(View.VISIBLE);
        favText.setVisibility(View.VISIBLE);
        favButton.setVisibility(View.VISIBLE);
        epgText.setVisibility(View.VISIBLE);
        epgButton.setVisibility(View.VISIBLE);
        groupsButton.setVisibility(View.VISIBLE);
        groupsText.setVisibility(View.VISIBLE);

        // The groups button takes its channel-view look, which showLiveGroups swaps for the grid
        // icon.
        groupsButton.setImageResource(R.drawable.ic_circle_green);
        groupsButton.setColorFilter(Color.parseColor("#1944EF"));
        groupsButton.setFocusable(true);
    }

    /**
     * The current group is highlighted and scrolled into view. The header and the other buttons
     * are hidden, but buttonsLayout and the groups button stay visible.
     */
    private void showLiveGroups() {
        groups = PellaTroApp.liveGroupModels;
        groupAdapter.setLiveGroupModels(groups, groupIndex);
        channelList.setAdapter(groupAdapter);
        channelList.smoothScrollToPosition(groupIndex);

        headerLayout.setVisibility(View.GONE);
        infoText.setVisibility(View.GONE);
        infoButton.setVisibility(View.GONE);
        favText.setVisibility(View.GONE);
        favButton.setVisibility(View.GONE);
        epgText.setVisibility(View.GONE);
        epgButton.setVisibility(View.GONE);
        noInfoText.setVisibility(View.GONE);

        groupsButton.setImageResource(R.drawable.grid);
        groupsButton.setColorFilter(getContext().getResources().getColor(R.color.white));
        // While the group list shows, the D-pad-right jump in onKeyPressed cannot move focus onto
        // this button.
        groupsButton.setFocusable(false);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must come before the dialog is created, so it is called in onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters here: preferences, then colours and words, then initView, which needs
        // words, then the channel query, the adapters and finally the first view.
        View view = inflater.inflate(R.layout.fragment_channels, container, false);
        prefHelper = new SharedPreferenceHelper(getContext());
        AppInfoModel appInfo = prefHelper.getSharedPreferenceAppInfo();
        // The focus colour list is indexed by the stored item colour position, and the rgba value
        // is converted to a hex string for the adapters.
        AppInfoModel.ColorModel colorModel = appInfo.getBgFocusColors().get(GetSharedInfo.getItemColorPosition(getContext()));
        itemBgColor = Utils.rgbaToHex(colorModel.getColor());

        colorModel = prefHelper.getSharedPreferenceAppInfo().getEpgColors().get(GetSharedInfo.getEpgColorPosition(getContext()));
        epgColor = Utils.rgbaToHex(colorModel.getColor());
        words = GetSharedInfo.getWordModel(getContext());
        initView(view);

        if(showAll){
            channels = RealmController.with().getLiveChannelsByKey("");
            // Show-all mode opens with the buttons row hidden until a group is chosen.
            buttonsLayout.setVisibility(View.GONE);
        }else {
            if (groupIndex == -1 && !searchKey.isEmpty()) {
                channels = RealmController.with().getLiveChannelsByKey(searchKey);
            } else {
                channels = RealmController.with().getLiveChannelsByCategory(PellaTroApp.liveGroupModels.get(groupIndex), "", prefHelper.getSharedPreferenceISM3U());
            }
        }

        // Seeds streamId so the EPG button works before any focus change; an empty result leaves
        // it as the empty string.
        if(channels.size() > 0)
            streamId = channels.get(channelIndex).getStream_id();


        // All three adapters are built once here and then reused by the show methods.
        channelAdapter = new LiveChannelRecyclerAdapter(getContext(), channels, LayoutType.child, epgColor);
        channelAdapter.setItemBgColor(itemBgColor);
        channelAdapter.setItemClickListener(new LiveChannelRecyclerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(EPGChannel channel, int pos) {
                // Reports the current groupIndex, which changes as groups gain focus, together
                // with the tapped row position. A row of the favourites list is reported as one of
                // group 0, the favourites.
                LiveChannelDlgFragment.this.dismiss();
                boolean isFav = liveType == LiveType.fav;
                itemClickListener.ChannelItemClick(channel.getName(), isFav ? 0 : groupIndex, pos, isFav);
            }

            @Override
            public void onFocusedPosition(EPGChannel channel, int position) {
                // Each focus change moves streamId, so the EPG button always asks for the focused
                // channel.
                streamId = channel.getStream_id();
            }

            @Override
            public void onFavClick(EPGChannel channel, int pos) {
                // Favorite changes are ignored for groups whose id is in
                // Constants.xxx_live_categories; with no group (-1: search results or all
                // channels) the channel's own category decides, as on the search screen. Once the
                // change is stored, the row is redrawn and the full favorite name list is written
                // to preferences.
                if(! Constants.xxx_live_categories.contains(groupIndex == -1 ? channel.getCategory_id() : PellaTroApp.liveGroupModels.get(groupIndex).getId()))
                    RealmController.with().addToFavChannels(channel.getName(), true, () -> onFavChanged(pos));
            }

            @Override
            public void onUnFavClick(EPGChannel favChannel, int pos) {
                if(! Constants.xxx_live_categories.contains(groupIndex == -1 ? favChannel.getCategory_id() : PellaTroApp.liveGroupModels.get(groupIndex).getId()))
                    RealmController.with().addToFavChannels(favChannel.getName(), false, () -> onFavChanged(pos));
            }
        });

        // Clicks on EPG rows do nothing; the lambda returns null as the Kotlin Unit value.
        epgAdapter = new EpgRecyclerAdapter(getContext(), new ArrayList<>(), itemBgColor,(catchUpEpg, pos) -> {

            return null;
        });

        // Both focus and clicks in the group list go to onGroupSelected, which acts only on
        // clicks.
        groupAdapter = new LiveGroupRecyclerAdapter(getContext(), PellaTroApp.liveGroupModels, LayoutType.child, prefHelper.getSharedPreferenceISM3U(), itemBgColor, this::onGroupSelected);

        channelList.setLayoutManager(new LinearLayoutManager(getContext()));
        channelList.setHasFixedSize(true);

        if (liveType == LiveType.category) {
            // performClick goes through onClick, which sets liveType to category and shows the
            // groups.
            groupsButton.performClick();
        } else {
            channelList.setAdapter(channelAdapter);
            // Otherwise the channel list opens with channelIndex selected and scrolled into view.
            channelAdapter.setSelectedPosition(channelIndex, true);
            channelList.smoothScrollToPosition(channelIndex);
        }






        // DialogFragment has already built the dialog by the time the view is inflated, so
        // getDialog is available here.
        getDialog().setOnKeyListener(this::onKeyPressed);

        return view;
    }
    
    /**
     * The group list's selection callback.
     */
    public Unit onGroupSelected(CategoryModel group, Integer pos, Boolean clicked) {
        // Only clicks act; the adapter also reports focus, with clicked false. A clicked group
        // switches straight to its channels and is recorded as groupIndex, so Back, favorites
        // and channel clicks then refer to that group; show-all mode ends there.
        if (clicked) {
            showAll = false;
            liveType = LiveType.channel;
            headerLayout.setVisibility(View.VISIBLE);
            channelsText.setText(PellaTroApp.liveGroupModels.get(pos).getName());
            groupIndex = pos;
            showLiveChannels(groupIndex, -1);
        }

        return null;
    }

    /**
     * The dialog's key handler.
     */
    boolean onKeyPressed(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only key-down events are handled; key-up events fall through to return false.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                // Back steps out: EPG/favorites -> channels -> groups -> close
                switch (liveType){
                    case epg:
                    case fav:
                        // Back from EPG or favorites restores the channels label and rebuilds the
                        // list for groupIndex with channelIndex selected.
                        liveType = LiveType.channel;
                        channelsText.setText(words.getChannels());
                        showLiveChannels(groupIndex, channelIndex);
                        return true;
                    case channel:
                        liveType = LiveType.category;
                        showLiveGroups();
                        return true;
                    // The group view, and any other type, closes the dialog; the method then still
                    // returns false.
                    default:
                        this.dismiss();
                        break;
                }
            }


            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // D-pad right from anywhere in the list moves focus to the groups button and
                // consumes the key.
                if (channelList.hasFocus()) {
                    groupsButton.requestFocus();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The channel list's favorite callbacks, once the write is stored.
     */
    void onFavChanged(int pos) {
        // Redraws only the changed row, then copies the full favorite name list from Realm into
        // preferences.
        channelAdapter.notifyItemChanged(pos);
        prefHelper.setSharedPreferenceLiveFavChannels(RealmController.with().getFavChannelNames());
    }

    /**
     * The callbacks call this listener without a null check, so it must be set before the dialog
     * can get clicks.
     */
    public void setOnItemClick(OnItemClick listener) {
        itemClickListener = listener;
    }

    public interface OnItemClick {
        /**
         * isFavoriteClicked is true for a channel chosen from the favourites (group 0).
         */
        void ChannelItemClick(String itemName, int groupIndex, int channelIndex, boolean isFavoriteClicked);
        void GroupItemClick(CategoryModel category, int groupIndex);

        void InfoItemClick();
    }

}
