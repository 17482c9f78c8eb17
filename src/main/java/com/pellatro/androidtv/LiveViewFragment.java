/*
 * Shows one page-and-column slot of the live TV browser as a focused grid, either of category
 * tiles or of the channels in one category. The page and column given to newInstance pick a
 * fixed-size slice of the global category list or of the Realm channel results, and that slice is
 * bound to one of two adapters. Clicking a category hands it to the hosting LiveGroupActivity to
 * switch to channel mode, asking for a PIN first when its id is in the locked set. Clicking a
 * channel opens LivePlayActivity with the channel and category positions, and focus changes are
 * reported back to the host activity.
 */
package com.pellatro.androidtv;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellatro.androidtv.activities.LiveGroupActivity;
import com.pellatro.androidtv.activities.LivePlayActivity;
import com.pellatro.androidtv.adapter.LiveChannelRecyclerAdapter;
import com.pellatro.androidtv.adapter.LiveGroupRecyclerAdapter;
import com.pellatro.androidtv.apps.Constants;
import com.pellatro.androidtv.apps.LayoutType;
import com.pellatro.androidtv.apps.LiveType;
import com.pellatro.androidtv.apps.PellaTroApp;
import com.pellatro.androidtv.dlgfragment.LockDlgFragment;
import com.pellatro.androidtv.helper.FavRealmController;
import com.pellatro.androidtv.helper.GetSharedInfo;
import com.pellatro.androidtv.helper.RealmController;
import com.pellatro.androidtv.helper.SharedPreferenceHelper;
import com.pellatro.androidtv.models.AppInfoModel;
import com.pellatro.androidtv.models.CategoryModel;
import com.pellatro.androidtv.models.EPGChannel;
import com.pellatro.androidtv.utils.Utils;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public class LiveViewFragment extends Fragment {

    /**
     * Hosts whichever adapter is chosen in onCreateView: four columns for categories, three for
     * channels.
     */
    public RecyclerView groupRecyclerView;
    public LiveGroupRecyclerAdapter groupAdapter;
    public LiveChannelRecyclerAdapter channelAdapter;
    public LiveType liveType;
    public List<CategoryModel> groupModels;
    public CategoryModel category;
    /**
     * Slice bounds within the source list; for non-favourite channels both are shifted by the
     * first channel's count.
     */
    public int startIndex;
    public int endIndex;
    public int column;
    public int page;
    /**
     * EPG text color from the saved palette, refreshed on every resume after the first.
     */
    public String colorHex = "";
    /**
     * Every channel of the category; channel positions for the player are searched here, not in
     * the page slice.
     */
    public RealmResults<EPGChannel> channels;
    /**
     * Only this slot's channels; stays null when the favourites slot starts past the end of the
     * list.
     */
    public RealmResults<EPGChannel> pageChannels;
    public LockDlgFragment lockDialog;
    public SharedPreferenceHelper preferenceHelper;

    public LiveViewFragment() {
    }

    /**
     * Page, column, type and category are set as plain fields rather than through an arguments
     * Bundle.
     */
    public static LiveViewFragment newInstance(int page, int column, LiveType liveType, CategoryModel category) {
        LiveViewFragment fragment = new LiveViewFragment();
        fragment.page = page;
        fragment.column = column;
        fragment.liveType = liveType;
        fragment.category = category;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live, container, false);
        preferenceHelper = new SharedPreferenceHelper(getContext());
        // The saved color position indexes the EPG color list held in the stored app info.
        AppInfoModel.ColorModel colorModel = preferenceHelper.getSharedPreferenceAppInfo().getEpgColors().get(GetSharedInfo.getEpgColorPosition(getContext()));
        colorHex = Utils.rgbaToHex(colorModel.getColor());
        groupRecyclerView = view.findViewById(R.id.recyclerGroups);

        if (liveType == LiveType.category) {
            // Slot number is page * 5 + column, so page 1, column 2 is slot 7 and covers items 7N
            // up to 8N, where N is Constants.category_count.
            startIndex = (page * 5 + column) * Constants.category_count;
            // The end is clipped to the list size so the last slot can be shorter than N.
            endIndex = Math.min((page * 5 + column + 1) * Constants.category_count, PellaTroApp.liveGroupModels.size());
            groupModels = PellaTroApp.liveGroupModels.subList(startIndex, endIndex);
        } else {
            // The M3U flag saved by MainActivity.loadingData is passed through to the channel
            // query.
            channels = RealmController.with().getLiveChannelsByCategory(category, "", preferenceHelper.getSharedPreferenceISM3U());
            if (channels != null && channels.size() > 0) {
                // Favourites are sliced in memory from the full result; other categories are
                // fetched again by index range.
                if (category.getId().equalsIgnoreCase("fav_id")) {
                    startIndex = (page * 5 + column) * Constants.channel_count;
                    endIndex = Math.min((page * 5 + column + 1) * Constants.channel_count, channels.size());
                    // Guards subList against a start past the end; pageChannels then stays null.
                    if (startIndex < channels.size()) {
                        pageChannels = getSubFavChannels(channels, startIndex, endIndex);
                    }
                } else {
                    // Both bounds are offset by channels.get(0).getCount(); the end passed to the
                    // range query is endIndex - 1.
                    startIndex = (page * 5 + column) * Constants.channel_count + channels.get(0).getCount();
                    endIndex = Math.min((page * 5 + column + 1) * Constants.channel_count, channels.size()) + channels.get(0).getCount();
                    pageChannels = RealmController.with().getLiveChannelsFromXToY(category, startIndex, endIndex - 1, preferenceHelper.getSharedPreferenceISM3U());
                }
            }
        }

        // Starts with an empty list; the real slice is set below only in category mode.
        groupAdapter = new LiveGroupRecyclerAdapter(getContext(), new ArrayList<>(), LayoutType.grid, preferenceHelper.getSharedPreferenceISM3U(), "",
                this::categoryClick);

        channelAdapter = new LiveChannelRecyclerAdapter(getContext(), pageChannels, LayoutType.grid, colorHex);
        channelAdapter.setItemClickListener(new LiveChannelRecyclerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(EPGChannel channel, int position) {
                Intent intent = new Intent(getContext(), LivePlayActivity.class);
                intent.putExtra("name", channel.getName());
                // Positions are looked up in the full channel list and in
                // PellaTroApp.liveGroupModels, not in this page's slice.
                intent.putExtra("channel_pos", getChannelPosition(channel));
                intent.putExtra("category_pos", getCategoryPosition(category));
                intent.putExtra("key", "");
                intent.putExtra("is_example", false);
                startActivity(intent);
            }

            @Override
            public void onFavClick(EPGChannel channel, int position) {

            }

            @Override
            public void onUnFavClick(EPGChannel channel, int position) {

            }

            // Reports the focused grid position so the host activity can track the highlighted
            // item.
            @Override
            public void onFocusedPosition(EPGChannel channel, int position) {
                ((LiveGroupActivity) getActivity()).setSubItemPosition(position);
            }
        });
        if (liveType == LiveType.category) {
            groupRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
            groupRecyclerView.setAdapter(groupAdapter);
            groupAdapter.setLiveGroupModels(groupModels, 0);
        } else {
            groupRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
            groupRecyclerView.setAdapter(channelAdapter);
        }
        // Focus is requested so the remote's arrow keys land in this grid straight away.
        groupRecyclerView.requestFocus();

        return view;
    }

    /**
     * Returns the index of the first channel whose name matches, ignoring case, or 0 when none
     * does.
     */
    private int getChannelPosition(EPGChannel channel) {
        for (int i = 0; i < channels.size(); i++) {
            if (channel.getName().equalsIgnoreCase(channels.get(i).getName())) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Returns the index of the first global category with the same name, ignoring case, or 0 when
     * none matches.
     */
    private int getCategoryPosition(CategoryModel category) {
        for (int i = 0; i < PellaTroApp.liveGroupModels.size(); i++) {
            if (category.getName().equalsIgnoreCase(PellaTroApp.liveGroupModels.get(i).getName())) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Copies the results into a list, hands the [from, to) sublist to FavRealmController and
     * returns what that controller then reads back.
     */
    private RealmResults<EPGChannel> getSubFavChannels(RealmResults<EPGChannel> results, int from, int to) {
        List<EPGChannel> favChannelList = new ArrayList<>(results);
        List<EPGChannel> subFavList = favChannelList.subList(from, to);
        FavRealmController.with().addSubFavChannels(subFavList);
        return FavRealmController.with().getSubFavChannels();
    }

    private void showLockDlgFragment(CategoryModel lockedCategory) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // If a lock dialog is already attached, this call only removes it and returns, so a second
        // call closes instead of reopening.
        Fragment prev = fm.findFragmentByTag("fragment_lock");
        if (prev != null) {
            FragmentRemover.removeFragment(ft, prev, null);
            return;
        }

        // The dialog is built around the parent PIN that MainActivity stores from the server
        // response.
        lockDialog = LockDlgFragment.newInstance(preferenceHelper.getSharedPreferenceParentPassword());
        lockDialog.setOnPinEventListener(new LockDlgFragment.OnPinEventListener() {
            @Override
            public void OnPinCorrect() {
                lockDialog.dismiss();
                // After a correct PIN the locked category opens just as an unlocked one does in
                // categoryClick.
                liveType = LiveType.channel;
                ((LiveGroupActivity) getActivity()).setTabData(0, liveType, lockedCategory, 0);
            }

            @Override
            public void OnPinIncorrect() {
                Toast.makeText(getContext(), "Pin Incorrect!", Toast.LENGTH_SHORT).show();
            }
        });
        lockDialog.show(fm, "fragment_lock");
    }

    /**
     * The group adapter's click callback.
     */
    Unit categoryClick(CategoryModel model, Integer subPosition, Boolean clicked) {
        // clicked is true for a selection and false for a focus change, which only forwards
        // subPosition to the host activity.
        if (clicked) {
            // Categories whose id is in Constants.xxx_live_categories go through the PIN dialog
            // instead of opening directly.
            if (Constants.xxx_live_categories.contains(model.getId())) {
                showLockDlgFragment(model);
            } else {
                liveType = LiveType.channel;
                ((LiveGroupActivity) getActivity()).setTabData(0, liveType, model, 0);
            }
        } else {
            ((LiveGroupActivity) getActivity()).setSubItemPosition(subPosition);
        }
        // null is returned in place of a Unit value.
        return null;
    }

    @Override
    public void onResume() {
        Log.e("isCreate", "" + firstResume);
        // The first resume follows onCreateView, which has already applied the color, so only
        // later resumes re-read it.
        if (firstResume) {
            firstResume = false;
        } else {
            if (channelAdapter != null) {
                // Re-reads the saved color position, so a color picked while this fragment was
                // hidden takes effect on return.
                AppInfoModel.ColorModel colorModel = preferenceHelper.getSharedPreferenceAppInfo().getEpgColors().get(GetSharedInfo.getEpgColorPosition(getContext()));
                colorHex = Utils.rgbaToHex(colorModel.getColor());
                channelAdapter.setEpgTextColor(colorHex);
            }
        }
        super.onResume();
    }

    /**
     * Declared here but initialised before any lifecycle call, so the first onResume always sees
     * true.
     */
    public boolean firstResume = true;
}
