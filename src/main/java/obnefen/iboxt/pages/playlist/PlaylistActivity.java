package obnefen.iboxt.pages.playlist;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.channel.ActionDispatcher;
import app.channel.AddPlaylistFragment;
import app.dispatch.ExitDialogListener;
import app.iptv.BaseActivity;
import app.movies.adapters.UrlAdapter;
import app.task.DeferredAction;

import obnefen.iboxt.R;
import obnefen.iboxt.models.AppInfoModel;
import obnefen.iboxt.models.DataRequestBody;
import obnefen.iboxt.pages.MainActivity;

import java.util.ArrayList;
import java.util.List;

import utils.ConfigUtils;

/**
 * Lists the playlists of the stored app info. A row opens its playlist through the playlist load
 * (a protected or server playlist first offers open, edit and delete); the last row adds one.
 */
public class PlaylistActivity extends BaseActivity {

    public static final int REQUEST_CODE = 1001;

    /**
     * Opened from the home screen's settings rather than at start.
     */
    public boolean fromHome = false;
    /**
     * Index of the playlist in use, marked in the list.
     */
    public int selectedIndex = 0;
    /**
     * The playlist opened last.
     */
    public AppInfoModel.UrlModel selectedPlaylist;
    /**
     * Last focused row.
     */
    public int pendingPosition = 0;
    /**
     * Row that takes focus once the list is shown.
     */
    public int focusPosition = 0;
    public int selectedPosition = -1;
    public List<AppInfoModel.UrlModel> playlists = new ArrayList<>();
    public RecyclerView playlistView;
    public UrlAdapter adapter;
    public ProgressBar loadingView;
    public AddPlaylistFragment dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playlist);
        fromHome = getIntent().getBooleanExtra("is_home", false);
        // The value is read from the stored "playlist_index" that openPlaylist writes.
        selectedIndex = ConfigUtils.getSelectedPlaylistIndex(this);
        loadingView = findViewById(R.id.playlist_loading);
        ((TextView) findViewById(R.id.txt_playlist_header)).setText(words.getChange_playlist());
        playlistView = findViewById(R.id.playlist_list);
        playlistView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new UrlAdapter();
        adapter.listener = new ActionDispatcher(5, this);
        adapter.header = words.getAdd_playlist();
        playlistView.setAdapter(adapter);
        showPlaylists();
        // Adding a playlist from the settings opens the add form at once.
        if (getIntent().getBooleanExtra("forceLogin", false)) {
            openPlaylistForm(-99);
        }
    }

    /**
     * Shows the playlists of the stored app info and focuses the one in use.
     */
    public void showPlaylists() {
        appInfo = settingsStore.getAppInfo();
        // Without app info or playlists the list is empty, and only the add row is shown.
        playlists = appInfo != null && appInfo.getResult() != null ? appInfo.getResult() : new ArrayList<>();
        adapter.urls = playlists;
        adapter.selectedIndex = selectedIndex;
        adapter.notifyDataSetChanged();
        // A stored index past the end moves focus to the add row. For example, with 3 playlists
        // and an index of 5, focus goes to row 3.
        focusPosition = selectedIndex < playlists.size() ? selectedIndex : playlists.size();
        // The action is posted so that it runs after the list has laid out its rows.
        playlistView.post(new DeferredAction(7, this));
    }

    /**
     * Remembers the playlist as the one in use and loads it.
     */
    public void openPlaylist(AppInfoModel.UrlModel playlist) {
        selectedPlaylist = playlist;
        // The index is -1 for a playlist not in the list; openNextScreen then opens nothing.
        selectedIndex = playlists.indexOf(playlist);
        // ConfigUtils.getSelectedPlaylistIndex reads it back at the next start.
        settingsStore.preferences.edit().putInt("playlist_index", selectedIndex).apply();
        playUrl(playlist);
    }

    /**
     * Opens the add form for the playlist at index, or for a new one with -99.
     */
    public void openPlaylistForm(int index) {
        FragmentManager manager = getSupportFragmentManager();
        // A second call while the form is open does nothing.
        if (manager.findFragmentByTag("fragment_add") != null) {
            return;
        }
        dialog = new AddPlaylistFragment();
        // The value -99 becomes -1 for the form, which stands for a new playlist.
        dialog.editIndex = index == -99 ? -1 : index;
        dialog.closeListener = new ExitDialogListener(3, this);
        dialog.show(manager, "fragment_add");
    }

    @Override
    public void onAppInfoReceived(AppInfoModel appInfo) {
        showPlaylists();
    }

    @Override
    public void openNextScreen() {
        // Nothing opens when the stored index is -1 or past the end.
        if (selectedIndex >= 0 && selectedIndex < playlists.size()) {
            openPlaylist(playlists.get(selectedIndex));
        }
    }

    @Override
    public void onPlaylistValidated(boolean success) {
        hideLoading();
        if (success) {
            // Stored in seconds, as the start screen does.
            SharedPreferences.Editor editor = settingsStore.preferences.edit();
            editor.putLong("last_playlist_date", System.currentTimeMillis() / 1000);
            editor.apply();
            // A home screen below is replaced by one showing the new playlist.
            startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
        } else {
            Toast.makeText(this, words.getPlaylist_is_not_working(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRetry() {
    }

    @Override
    public void onRequestSent(DataRequestBody body) {
    }

    @Override
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }
}
