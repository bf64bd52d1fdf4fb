/*
 * Robolectric tests of the playlist screen. Rows are reached through MainScreen.row, which lays
 * the list out before it looks up the holder. The menu helper clicks the first playlist and waits
 * for its row menu. The tests cover connecting an m3u playlist, deleting after the confirm dialog,
 * an added playlist that the server refuses, and the first playlist stored while no app info
 * exists yet.
 */
package obnefen.iboxt.pages.playlist;

import static obnefen.iboxt.pages.MainScreen.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;

import androidx.fragment.app.FragmentManager;

import app.channel.AddPlaylistFragment;
import app.channel.ConfirmDialogFragment;
import app.channel.ContextMenuFragment;

import com.google.gson.Gson;

import io.realm.Realm;

import obnefen.iboxt.StandInApp;
import obnefen.iboxt.models.DataRequestBody;
import obnefen.iboxt.models.EPGChannel;
import obnefen.iboxt.pages.MainActivity;
import obnefen.iboxt.pages.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class PlaylistActivityTest {
    @Before
    public void framesFollowTheClock() {
        // Frames wait for the clock; otherwise each frame an endless animation (a spinner) asks for moves the clock on
        // at once, and the looper never goes idle.
        ShadowChoreographer.setPaused(true);
    }

    /** Opens the row menu (Connect, Edit, Delete) of the screen's first playlist. */
    static ContextMenuFragment menu(PlaylistActivity screen) throws Exception {
        // row lays the list out at 4000×2000 first, so the holder at position 0 exists to be
        // clicked.
        row(screen.playlistView, 0).performClick();
        // Waits up to 5 s for the menu fragment that the click adds.
        return StandInApp.waitForTag(screen.getSupportFragmentManager(), "fragment_connect", 5);
    }

    @Test
    public void connectLoadsTheM3uPlaylistAndOpensHome() throws Exception {
        StandInApp.loadPlaylist(StandInApp.M3U);
        // Realm is emptied after the load, so channels found later can only come from the connect.
        Realm.getDefaultInstance().executeTransaction(realm -> realm.deleteAll());
        PlaylistActivity screen = Robolectric.buildActivity(PlaylistActivity.class).setup().get();
        // Row 0 of the menu is Connect.
        row(menu(screen).recyclerView, 0).performClick();

        StandInApp.waitFor(30, () -> Shadows.shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(Realm.getDefaultInstance().where(EPGChannel.class).findAll().isEmpty());
        // After starting MainActivity the playlist screen finishes itself.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void deleteAfterYesRemovesThePlaylist() throws Exception {
        StandInApp.loadPlaylist(StandInApp.PLAYLIST);
        PlaylistActivity screen = Robolectric.buildActivity(PlaylistActivity.class).setup().get();
        FragmentManager manager = screen.getSupportFragmentManager();
        // Row 2 of the menu is Delete, which opens the confirm dialog.
        row(menu(screen).recyclerView, 2).performClick();
        StandInApp.<ConfirmDialogFragment>waitForTag(manager, "fragment_delete", 5).confirmButton.performClick();

        // The dialog is gone once the delete is done; only then are the stored results checked.
        StandInApp.waitFor(5, () -> manager.findFragmentByTag("fragment_delete") == null);
        assertTrue(screen.settingsStore.getAppInfo().getResult().isEmpty());
        // Only the add row is left.
        assertEquals(1, screen.adapter.getItemCount());
    }

    @Test
    public void addedPlaylistIsRefusedByTheMakersServer() throws Exception {
        StandInApp.loadPlaylist(StandInApp.PLAYLIST);
        PlaylistActivity screen = Robolectric.buildActivity(PlaylistActivity.class).setup().get();
        // The add row follows the playlists, so its position equals the playlist count.
        row(screen.playlistView, screen.playlists.size()).performClick();
        AddPlaylistFragment add = StandInApp.waitForTag(screen.getSupportFragmentManager(), "fragment_add", 5);
        add.xtremeButton.performClick();
        add.nameInput.setText("Second");
        // Points the new playlist at the local test server's port.
        add.urlInput.setText("http://127.0.0.1:" + StandInApp.PORT);
        add.usernameInput.setText("demo");
        add.passwordInput.setText("demo123");
        add.addButton.performClick();

        // The provider knows the account; the maker's server then refuses to register the playlist.
        StandInApp.waitFor(10, () -> add.getChildFragmentManager().findFragmentByTag("no_connection") != null);
        // The refused playlist is not stored, so the count stays at the one from loadPlaylist.
        assertEquals(1, screen.settingsStore.getAppInfo().getResult().size());
    }

    @Test
    public void firstPlaylistAddedBeforeAnyAppInfoIsStored() throws Exception {
        // The splash below needs the servers up and write permission, as in SplashActivityTest.
        StandInApp.startServers();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The maker's server refuses the app-info request, so no app info is stored.
        Robolectric.buildActivity(SplashActivity.class).setup();
        PlaylistActivity screen = Robolectric.buildActivity(PlaylistActivity.class).setup().get();
        // With no playlists stored, the add row is at position 0.
        row(screen.playlistView, 0).performClick();
        AddPlaylistFragment add = StandInApp.waitForTag(screen.getSupportFragmentManager(), "fragment_add", 5);

        // The maker's server's answer to the add request, which its stand-in never gives.
        add.onResult(new Gson().fromJson("{\"id\": \"7\", \"name\": \"First\", \"url\": \"" + StandInApp.M3U + "\"}", DataRequestBody.class), 1000);
        // The result becomes the first stored entry, with the m3u URL, even though no app info was
        // stored before it.
        assertEquals(StandInApp.M3U, screen.settingsStore.getAppInfo().getResult().get(0).getUrl());
    }
}
