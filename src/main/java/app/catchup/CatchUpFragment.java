package app.catchup;

import app.dispatch.ExitDialogListener;
import lockcallback.ChannelLockCallback;

import app.channel.ChannelActionHandler;
import app.channel.PinEntryFragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.realm.RealmResults;

import obnefen.iboxt.app.MyApp;
import obnefen.iboxt.models.CatchUpEpg;
import obnefen.iboxt.models.CatchupModel;
import obnefen.iboxt.models.CategoryModel;
import obnefen.iboxt.models.EPGChannel;
import obnefen.iboxt.models.WordModels;

import transactions.FragmentTransactionHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import app.grid.ChannelGridAdapter;
import app.livetv.LiveTvBaseFragment;

import app.movies.adapters.CategoryAdapter;
import app.movies.adapters.EpgAdapter;

import app.iptv.BaseFragment;
import app.iptv.CategoryHelper;

import app.databinding.CatchUpBinding;

import utils.CategoryPreferences;
import utils.ConfigUtils;

import app.api.ApiFactory;
import device.DeviceUtils;

/**
 * Catch-up screen with four focusable columns: categories (0), channels (1), EPG grid (2) and
 * dates (3). It keeps the selected index and the last focus position for each column so focus can
 * be restored on resume.
 */
public class CatchUpFragment extends BaseFragment {
    public CatchUpBinding binding;
    public Handler handler;
    public DispatchRunnable refreshTask;
    public List unavailableEpgs;
    public CategoryAdapter categoryAdapter;
    public ChannelGridAdapter channelAdapter;
    public ChannelGridAdapter dateAdapter;
    public EpgAdapter epgAdapter;

    public ArrayList<CategoryModel> categories;
    public RealmResults<EPGChannel> channels;
    public List<CatchUpEpg> catchUpEpgs;


    // State tracking
    public int selectedCategoryIndex = 0;
    public int selectedChannelIndex = 0;
    public ArrayList<CatchupModel> pendingEpgs;

    public int selectedEpgIndex = -1;

    public int selectedDateIndex = -1;

    public int focusedColumn = -1; // 0=categories, 1=channels, 2=epg list, 3=dates

    /**
     * Indexed by focusedColumn. -1 means nothing is saved, and requestContentFocus then does nothing.
     */
    public final int[] focusPositions = {-1, -1, -1, -1}; // save focus per column

    // Define date formatters once
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy");
    public final SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE");
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            tag = getArguments().getString("tag");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built only once. When the fragment is shown again the existing binding is
        // returned, so adapters and selection survive.
        if (binding != null) {
            return binding.getRoot();
        }
        this.binding = CatchUpBinding.inflate(inflater, container, false);

        if (ConfigUtils.isTv(getContext())) {
            binding.categoryList.setNumColumns(1);
            binding.categoryList.setLoop(false); // Disable looping for left list
            binding.categoryList.setPreserveFocusAfterLayout(true);

            binding.channelList.setNumColumns(1); // 1 column
            binding.channelList.setLoop(false); // Disable looping
            binding.channelList.setPreserveFocusAfterLayout(true);

            binding.dateList.setNumRows(1);
            binding.dateList.setLoop(false);
            binding.dateList.setPreserveFocusAfterLayout(true);

            // The EPG grid has three columns. handleKeyEvent relies on this: index % 3 == 0 is the
            // left edge and an index below 3 is the top row.
            binding.epgList.setNumColumns(3);
            binding.epgList.setLoop(false);
            binding.epgList.setPreserveFocusAfterLayout(true);


        } else {
            binding.categoryList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            binding.channelList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            binding.dateList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            binding.epgList.setLayoutManager(new GridLayoutManager(getContext(), 3));


        }


        refreshTexts();

        categories = MyApp.epgCategories;

        // Returning early leaves channels and every adapter null. Other methods that touch them
        // must not run in this state.
        if (categories.isEmpty()) {
            Toast.makeText(getContext(), "No Catch up categories", Toast.LENGTH_SHORT).show();
            return binding.getRoot();
        }

        selectedCategoryIndex = settings.getCategoryPosition();
        // A saved position beyond the list, for example when the category count has shrunk, falls
        // back to the first category.
        if (selectedCategoryIndex > categories.size() - 1) {
            selectedCategoryIndex = 0;
        }

        if (CategoryHelper.isCategoryLocked(settings,categories.get(selectedCategoryIndex).getId(),categories.get(selectedCategoryIndex).getName())) {
            // A locked remembered category is swapped for the first one that is not locked; when
            // every category is locked, the last one is kept.
            selectedCategoryIndex = 0;
            while (selectedCategoryIndex < categories.size() - 1 && CategoryHelper.isCategoryLocked(settings,categories.get(selectedCategoryIndex).getId(),categories.get(selectedCategoryIndex).getName())) {
                selectedCategoryIndex++;
            }
        }
        int groupOffset = MyApp.fixedCategoryCount;


        categoryAdapter = new CategoryAdapter(getContext(), categories, selectedCategoryIndex, settings.isM3u(), false, new ChannelCallback(this,0));
        this.binding.categoryList.setAdapter(categoryAdapter);
        this.binding.categoryList.setSelectedPosition(selectedCategoryIndex); // hilight

        // Group categories occupy positions groupOffset up to groupOffset + group count - 1. For
        // example, with groupOffset 2 and 3 groups, indexes 2..4 are groups and index 3 maps to
        // group entry 1.
        if (selectedCategoryIndex > groupOffset - 1 && selectedCategoryIndex < (settings.getGroupNames().size() + MyApp.fixedCategoryCount)) {
            String groupName;

            // If there are no groups, channels is not assigned here, and the isEmpty call below
            // depends on it having been set earlier.
            if (!settings.getGroupNames().isEmpty()) {
                groupName = (String) settings.getGroupNames().get(selectedCategoryIndex - groupOffset);
                List channelIds = settings.getGroupChannels(groupName);
                channels =
                        CategoryPreferences.getInstance(getContext()).getChannelsFromList("", channelIds);
            }

        } else {
            loadChannels();
        }

        selectedChannelIndex = settings.getChannelPosition();

        // A stored channel position beyond the list falls back to 0. An empty list uses -1, so no
        // row is marked as selected.
        if (!channels.isEmpty()) {
            if (selectedChannelIndex > channels.size() - 1) {
                selectedChannelIndex = 0;
            }
        }else {
            selectedChannelIndex = -1;
        }
        

        channelAdapter = new ChannelGridAdapter(getContext(), channels, selectedChannelIndex, new ChannelActionHandler( 1,this));
        this.binding.channelList.setAdapter(channelAdapter);

        dateAdapter = new ChannelGridAdapter(getContext(), new ArrayList<>(),new ChannelCallback(this,1));
        this.binding.dateList.setAdapter(dateAdapter);

        epgAdapter = new EpgAdapter(
                getContext(),
                settings.preferences.getInt("time_format", 0) == 0,
                new ArrayList<>(),
                new ChannelCallback(this,2)
        );
        this.binding.epgList.setAdapter(epgAdapter);


        if (!channels.isEmpty()) {
            if (CategoryHelper.isCategoryLocked(settings,channels.get(selectedChannelIndex).getCategory_id(),channels.get(selectedChannelIndex).getCategory_name())) {
                selectedChannelIndex = 0;
            }
            // Locked channels must pass the PIN dialog first. Action code 3 tells the callback
            // what to do once the PIN is accepted.
            if (channels.get(selectedChannelIndex).is_locked()) {
                showChannelLock(channels.get(selectedChannelIndex), selectedChannelIndex, 3);
            } else {
                loadEpg();
                this.binding.channelList.requestFocus();
                this.binding.channelList.setSelectedPosition(selectedChannelIndex);
                this.binding.channelList.scrollToPosition(selectedChannelIndex);
            }
        } else {


            // With no channels, the code falls back to the "all" category; when that is empty too,
            // focus goes to the categories and no EPG is requested.
            selectedCategoryIndex = Math.max(LiveTvBaseFragment.findCategory(categories, "all_id"), 0);
            selectedChannelIndex = 0;

            loadChannels();

            channelAdapter.setItems(0, channels);

            if (channels.isEmpty() || CategoryHelper.isCategoryLocked(settings,channels.get(selectedChannelIndex).getCategory_id(),channels.get(selectedChannelIndex).getCategory_name())) {
                this.binding.categoryList.requestFocus();
            }else {
                loadEpg();
                this.binding.channelList.requestFocus();
                this.binding.channelList.setSelectedPosition(selectedChannelIndex);
                this.binding.channelList.scrollToPosition(selectedChannelIndex);
            }






        }


        focusPositions[0] = selectedCategoryIndex;
        focusPositions[1] = selectedChannelIndex;
        focusedColumn = 1; // channel column focused by default


        handler = new Handler(Looper.getMainLooper());
        // Created after the view is ready. showSelectedEpg and onPause only use the handler and task
        // once both are non-null.
        refreshTask = new DispatchRunnable(0, this);

        return binding.getRoot();
    }


    @Override
    public final void refreshTexts() {
        WordModels wordModel = words = ConfigUtils.getWords(getContext());
        binding.catchUpTitle.setText(wordModel.getCatch_up());
    }


    /**
     * Shows a PIN entry dialog to unlock a channel and perform the requested action.
     *
     * @param channel     The channel to be unlocked.
     * @param index       The index of the channel in the list.
     * @param actionCode The action to perform after unlocking the channel.
     */
    public final void showChannelLock(EPGChannel channel, int index, int actionCode) {
        FragmentManager fragmentManager = getChildFragmentManager();

        // Begin a fragment transaction
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // Remove any existing "fragment_channel_lock" fragment to avoid duplicates
        Fragment fragment = fragmentManager.findFragmentByTag("fragment_channel_lock");
        // Only one PIN dialog may exist. If one is already attached, this call removes it rather
        // than opening a second one.
        if (fragment != null) {
            FragmentTransactionHelper.removeFragment(fragmentTransaction, fragment, null, false);
        } else {
            // Create a new instance of PinEntryFragment with a specific configuration
            PinEntryFragment pinEntryFragment = PinEntryFragment.newInstance(this.settings.getParentControl());

            // Set a callback to handle the PIN entry result
            pinEntryFragment.callback = new ChannelLockCallback(this, actionCode, index, channel, 2);

            // Show the fragment using the provided helper method
            pinEntryFragment.show(fragmentManager, "fragment_channel_lock");
        }
    }


    public final void showLock(int index) {


        FragmentManager fragmentManager = getChildFragmentManager();

        // Begin a fragment transaction
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // Remove any existing "fragment_lock" fragment to avoid duplicates
        Fragment fragment = fragmentManager.findFragmentByTag("fragment_lock");
        if (fragment != null) {
            FragmentTransactionHelper.removeFragment(fragmentTransaction, fragment,null,false);
        }else {

            // Create a new instance of PinEntryFragment with a specific configuration
            PinEntryFragment pinEntryFragment = PinEntryFragment.newInstance(settings.getParentControl());

            // Set a callback to handle the PIN entry result
            pinEntryFragment.callback = new LoadContext(index,0,this);

            // Show the fragment using the provided helper method
            pinEntryFragment.show(fragmentManager,"fragment_lock");
        }
    }


    /**
     * Expects selectedEpgIndex and selectedChannelIndex to be valid indexes into catchUpEpgs and
     * channels.
     */
    public final void showSelectedEpg() {
        // Retrieve the selected CatchUpEpg from the list
        CatchUpEpg selectedEpg = catchUpEpgs.get(selectedEpgIndex);

        // Set the channel name
        binding.channelName.setText(channels.get(selectedChannelIndex).getName());

        // Set the EPG title
        binding.epgTitle.setText(DeviceUtils.decodeText(selectedEpg.getTitle()));

        // Ensure the title layout is visible
        binding.titleLayout.setVisibility(View.VISIBLE);

        // Set the start and stop times
        binding.startTime.setText(DeviceUtils.formatTime(selectedEpg.getStart_timestamp() * 1000L, getContext()));
        // The timestamps are in seconds. They are multiplied by 1000 to get the milliseconds that
        // formatTime takes, for example 1700000000 becomes 1700000000000.
        binding.endTime.setText(DeviceUtils.formatTime(selectedEpg.getStop_timestamp() * 1000L, getContext()));

        // Ensure the time layout is visible
        binding.timeLayout.setVisibility(View.VISIBLE);

        // Display the duration of the EPG
        binding.duration.setText(selectedEpg.getReadableDuration());

        // Set the EPG description
        binding.description.setText(DeviceUtils.decodeText(selectedEpg.getDescription()));


        // Restart the refresh runnable
        if (handler != null && refreshTask != null) {
            // Removing before posting keeps at most one pending refresh, so fast EPG selection
            // does not stack up runnables.
            handler.removeCallbacks(refreshTask);
            handler.post(refreshTask); // Trigger the next update immediately
        }
    }



    @Override
    public final void onPause() {
        super.onPause();
        if (handler != null && refreshTask != null) {
            // Stops periodic refreshes while the fragment is paused, so they do not touch views
            // that are in the background.
            handler.removeCallbacks(refreshTask); // Stop the runnable tasks
        }

    }


    @Override
    public final void onResume() {
        super.onResume();
        requestContentFocus();
    }




    // Handle D-pad navigation between the columns
    @Override
    public final boolean handleKeyEvent(KeyEvent event) {
        // Only key-down events are handled. Key-up returns false so it falls through to default
        // handling.
        if (event.getAction() != KeyEvent.ACTION_DOWN) return false;

        int keyCode = event.getKeyCode();

        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (focusedColumn == 1) {
                binding.categoryList.requestFocus();
                binding.categoryList.setSelectedPosition(selectedCategoryIndex); // hilight
                return true;
            }
            else  if (focusedColumn == 2) {
                // Left from the EPG grid goes to the channel column only from the first grid
                // column. Otherwise default navigation moves within the row.
                if (selectedEpgIndex % 3 == 0) {
                    binding.channelList.requestFocus();
                    binding.channelList.setSelectedPosition( selectedChannelIndex); // hilight
                    return true;
                }
            }else  if (focusedColumn == 3) {
                // Left from the date row goes to channels only from the first date.
                if (selectedDateIndex == 0) {
                    binding.channelList.requestFocus();
                    binding.channelList.setSelectedPosition( selectedChannelIndex); // hilight
                    return true;
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (focusedColumn == 0) {
                binding.channelList.requestFocus();
                binding.channelList.setSelectedPosition( selectedChannelIndex); // hilight
                return true;
            }
            else if (focusedColumn == 1) {
                binding.dateList.requestFocus();
                binding.dateList.setSelectedPosition(selectedDateIndex); // hilight
                return true;
            }
        }
        else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            if (focusedColumn == 2) {
                // Up from the first EPG row (index 0 to 2) moves to the date row.
                if (selectedEpgIndex < 3) {
                    binding.dateList.requestFocus();
                    binding.dateList.setSelectedPosition(selectedDateIndex); // hilight
                    return true;
                }
            }else if (focusedColumn == 3) {
                // Up is consumed in the date row so focus cannot leave the screen.
                return true;
            }

        }


        return false;
    }

    // Restore focus to the saved position in the focused column
    @Override
    public final boolean requestContentFocus() {
        if (focusedColumn == -1) return false;

        int savedPosition = focusPositions[focusedColumn];
        if (savedPosition == -1) return false;

        RecyclerView recyclerView = null;

        // Column 3 (dates) has no case, so no focus restore happens for it and the method returns
        // false.
        switch (focusedColumn) {
            case 0:
                recyclerView = binding.categoryList;
                break;
            case 1:
                recyclerView = binding.channelList;
                break;
            case 2:
                recyclerView = binding.epgList;
                break;
        }

        if (recyclerView != null && recyclerView.getLayoutManager() != null) {
            // Scroll to the saved position

            recyclerView.getLayoutManager().scrollToPosition(savedPosition);
            // Find the ViewHolder at the saved position
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(savedPosition);

            // The holder is null when the row is not laid out yet, for example right after the
            // scroll request. In that case focus is not moved and the method still returns true.
            if (holder != null) {
                // Request focus for the found ViewHolder
                holder.itemView.requestFocus();
            } else {
                Log.d("FocusState", "ViewHolder for position " + savedPosition + " not found in GridView " + focusedColumn);
            }



            return true;
        }

        return false;
    }



    /** Redraws the row of the category with this id (fav_id, lock_id), wherever it is in the list. */
    public final void refreshCategoryRow(String id) {
        int position = LiveTvBaseFragment.findCategory(categories, id);
        if (position != -1) {
            categoryAdapter.notifyItemChanged(position);
        }
    }

    public final void loadChannels() {
        channels =
                CategoryPreferences.getInstance(getContext()).getChannels(categories.get(selectedCategoryIndex), "", settings.isM3u(), settings.preferences.getInt("live_order", 0), true);
    }

    public final void loadEpg() {
        // The flipper switches to the loading view. The failure path below flips it back, so each
        // showNext must be paired with one showPrevious.
        binding.loadingFlipper.showNext();

        try {
            // Needs a valid selectedChannelIndex. An index of -1 or an empty channels list throws
            // here, and the catch handles it as "no EPG".
            ApiFactory.create(settings.getServerUrl()).getEpg(settings.getUsername(), settings.getPassword(), channels.get(selectedChannelIndex).getStream_id()).enqueue(new ExitDialogListener( 7,this));

        } catch (Exception e) {
            Toast.makeText(getContext(), words.getNo_epg_avaliable(), Toast.LENGTH_SHORT).show();
            binding.loadingFlipper.showPrevious();
            unavailableEpgs = new ArrayList<>();
        }
    }

}
