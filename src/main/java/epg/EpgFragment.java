/*
 * Two grids share the state kept here: clicking a date fills the programme grid from that date's
 * events and selects the one on air, and focusing a programme shows its details. The two selected
 * indices let key handling move focus between the grids without losing place. onCreateView must
 * run first, since it creates the binding, the adapters, the channel lookup and refreshTask that
 * the other methods use.
 */
package epg;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;

import app.api.ApiFactory;
import app.catchup.DispatchRunnable;
import app.databinding.GuideBinding;
import app.dispatch.ExitDialogListener;
import app.grid.ChannelGridAdapter;
import app.iptv.BaseFragment;
import app.movies.adapters.EpgAdapter;

import device.DeviceUtils;

import listeners.CategoryClickListener;

import obnefen.iboxt.models.CatchUpEpg;
import obnefen.iboxt.models.CatchupModel;
import obnefen.iboxt.models.EPGChannel;
import obnefen.iboxt.pages.catchup.CatchUpPlayerActivity;

import utils.CategoryPreferences;
import utils.ConfigUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The full EPG of one channel, opened over the live TV screen (arguments "tag" and "name", the
 * channel name). The provider's EPG table is grouped by day (ExitDialogListener kind 16); a date
 * shows that day's programmes, a focused programme shows its details, and a programme with an
 * archive plays in CatchUpPlayerActivity.
 */
public class EpgFragment extends BaseFragment {
    public GuideBinding binding;
    public final Handler scrollHandler = new Handler(Looper.getMainLooper());
    public DispatchRunnable refreshTask;
    public ChannelGridAdapter dateAdapter;
    public EpgAdapter epgAdapter;
    public EPGChannel channel;
    public String channelName = "";
    public List unavailableEpgs;
    public ArrayList<CatchupModel> pendingEpgs;
    /**
     * Programmes of the last clicked date; it starts empty, so showSelectedEpg shows nothing
     * before a date is clicked, and the archive player receives this whole list.
     */
    public List<CatchUpEpg> catchUpEpgs = new ArrayList<>();
    /**
     * Both indices stay -1 until something is chosen; handleKeyEvent clamps them to 0 before
     * selecting.
     */
    public int selectedDateIndex = -1;
    public int selectedEpgIndex = -1;

    public final SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy");
    public final SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            tag = getArguments().getString("tag");
            channelName = getArguments().getString("name", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = GuideBinding.inflate(inflater, container, false);
        // Either branch gives the same shape: one row of dates that does not wrap, and programmes
        // in three columns.
        if (ConfigUtils.isTv(getContext())) {
            binding.dateGrid.setNumRows(1);
            binding.dateGrid.setLoop(false);
            binding.epgGrid.setNumColumns(3);
            binding.epgGrid.setLoop(false);
        } else {
            binding.dateGrid.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            binding.epgGrid.setLayoutManager(new GridLayoutManager(getContext(), 3));
        }
        // refreshTexts writes to binding.channelName, so it must run after the binding is
        // inflated.
        refreshTexts();
        dateAdapter = new ChannelGridAdapter(getContext(), new ArrayList<>(), (CategoryClickListener) this::onDateSelected);
        binding.dateGrid.setAdapter(dateAdapter);
        // The second argument is true only when the stored time_format is 0, which is also the
        // value used when none is stored.
        epgAdapter = new EpgAdapter(getContext(),
                settings.preferences.getInt("time_format", 0) == 0,
                new ArrayList<>(), this::onProgramSelected);
        binding.epgGrid.setAdapter(epgAdapter);
        // channel is null when no stored channel has this name; loadEpg then fails inside its try
        // on channel.getStream_id(), so the flipper steps back and the no-EPG toast appears.
        channel = CategoryPreferences.getInstance(getContext()).realm.where(EPGChannel.class)
                .equalTo("name", channelName).findFirst();
        refreshTask = new DispatchRunnable(4, this);
        loadEpg();
        return binding.getRoot();
    }

    /** Requests the channel's EPG table; the answer goes to ExitDialogListener kind 16. */
    public final void loadEpg() {
        // The flipper steps forward before the request; showPrevious below undoes that when the
        // request cannot even be built.
        binding.flipper.showNext();
        try {
            ApiFactory.create(settings.getServerUrl())
                    .getEpg(settings.getUsername(), settings.getPassword(), channel.getStream_id())
                    .enqueue(new ExitDialogListener(16, this));
        } catch (Exception e) {
            binding.flipper.showPrevious();
            Toast.makeText(getContext(), words.getNo_epg_avaliable(), Toast.LENGTH_SHORT).show();
        }
    }

    /** A date was clicked (its programmes are shown, the one on air selected) or focused. */
    public final void onDateSelected(Object item, Object position, Object clicked) {
        selectedDateIndex = (Integer) position;
        // A focus only records the index, which handleKeyEvent uses to bring focus back to this
        // date.
        if (!(Boolean) clicked) {
            return;
        }
        catchUpEpgs = ((CatchupModel) item).getEpgEvents();
        int nowPlaying = -1;
        // The last event flagged now_playing wins: flags 0,1,0 give 1, while no flag gives -1, so
        // row 0 is selected but the adapter marks no row.
        for (int i = 0; i < catchUpEpgs.size(); i++) {
            if (catchUpEpgs.get(i).getNow_playing() == 1) {
                nowPlaying = i;
            }
        }
        selectedEpgIndex = nowPlaying == -1 ? 0 : nowPlaying;
        epgAdapter.epgs = catchUpEpgs;
        epgAdapter.selectedPosition = nowPlaying;
        epgAdapter.notifyDataSetChanged();
        binding.epgGrid.setSelectedPosition(selectedEpgIndex);
    }

    /** A programme was focused (its details are shown) or clicked (played from the archive). */
    public final void onProgramSelected(Object item, Object position, Object clicked) {
        CatchUpEpg epg = (CatchUpEpg) item;
        if ((Boolean) clicked) {
            // The click position is the index into catchUpEpgs, sent as JSON together with it, so
            // the player can find the programme in the list.
            if (epg.getHas_archive() == 1 && channel != null) {
                Intent intent = new Intent(getContext(), CatchUpPlayerActivity.class);
                intent.putExtra("position", (Integer) position);
                intent.putExtra("stream_id", channel.getStream_id());
                intent.putExtra("epg_model", new Gson().toJson(catchUpEpgs));
                startActivity(intent);
                return;
            }
            Toast.makeText(getContext(), "This program can not be play", Toast.LENGTH_SHORT).show();
            return;
        }
        selectedEpgIndex = (Integer) position;
        showSelectedEpg();
    }

    public final void showSelectedEpg() {
        if (selectedEpgIndex < 0 || selectedEpgIndex >= catchUpEpgs.size()) {
            return;
        }
        CatchUpEpg selectedEpg = catchUpEpgs.get(selectedEpgIndex);
        binding.epgTitle.setText(DeviceUtils.decodeText(selectedEpg.getTitle()));
        // Timestamps are in seconds; multiplying by 1000L gives milliseconds as a long, e.g.
        // 1700000000 becomes 1700000000000 without int overflow.
        binding.startTime.setText(DeviceUtils.formatTime(selectedEpg.getStart_timestamp() * 1000L, getContext()));
        binding.endTime.setText(DeviceUtils.formatTime(selectedEpg.getStop_timestamp() * 1000L, getContext()));
        binding.duration.setText(selectedEpg.getReadableDuration());
        binding.description.setText(DeviceUtils.decodeText(selectedEpg.getDescription()));
        // The scroll is reset so that a new description starts at its top.
        binding.scrollContainer.scrollTo(0, 0);
        // Cancelling before posting keeps one pending run, one second after the last focus move,
        // however quickly programmes are passed.
        scrollHandler.removeCallbacks(refreshTask);
        scrollHandler.postDelayed(refreshTask, 1000);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The pending task is dropped so it does not run while the screen is paused.
        scrollHandler.removeCallbacks(refreshTask);
    }

    /** Up from the first programme row goes to the dates, Down from the dates to the programmes. */
    @Override
    public boolean handleKeyEvent(KeyEvent event) {
        // Only key-down events are handled; key-up returns false and goes on to the default
        // handling.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        // With three columns, indices 0 to 2 are the top row: index 2 moves up to the dates, while
        // index 3 returns false and leaves the move to the grid.
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP && binding.epgGrid.hasFocus() && selectedEpgIndex < 3) {
            binding.dateGrid.requestFocus();
            binding.dateGrid.setSelectedPosition(Math.max(selectedDateIndex, 0));
            return true;
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN && binding.dateGrid.hasFocus()) {
            binding.epgGrid.requestFocus();
            binding.epgGrid.setSelectedPosition(Math.max(selectedEpgIndex, 0));
            return true;
        }
        return false;
    }

    @Override
    public boolean requestContentFocus() {
        // False before the view exists, so the caller can tell that no focus was taken.
        return binding != null && binding.dateGrid.requestFocus();
    }

    @Override
    public void refreshTexts() {
        words = ConfigUtils.getWords(getContext());
        binding.channelName.setText(channelName);
    }
}
