package obnefen.iboxt;

import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MimeTypes;
import androidx.media3.exoplayer.ExoPlayer;

import app.api.ApiFactory;

import com.google.gson.Gson;

import java.net.BindException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import obnefen.iboxt.models.AppInfoModel;
import obnefen.iboxt.pages.SplashActivity;
import obnefen.iboxt.pages.playlist.PlaylistActivity;

import okhttp3.Dispatcher;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import server.StandInServer;

import utils.CategoryPreferences;

/**
 * What the tests and the start command share: the stand-in servers on 127.0.0.1 (the app's settings point there) and
 * a wait that lets the main looper's clock and the network threads run until a condition holds.
 */
public final class StandInApp {
    /**
     * The port the app's settings point at, and the one PLAYLIST and M3U use.
     */
    public static final int PORT = 8089;
    /** The provider account of stubs/data/provider/account.json. */
    public static final String PLAYLIST = "http://127.0.0.1:" + PORT + "/player_api.php?username=demo&password=demo123";
    /** The provider's account as an M3U list, at a plain address (one without username= and password=). */
    public static final String M3U = "http://127.0.0.1:" + PORT + "/playlist/demo/demo123/m3u_plus";

    /** The activities started by startActivity, closed by closeStarted. */
    private static final List<ActivityController<?>> started = new ArrayList<>();

    /**
     * Only static members; never instantiated.
     */
    private StandInApp() {
    }

    public static void startServers() throws Exception {
        // A BindException means the port is already served and is ignored; any other failure
        // reaches the caller.
        try {
            StandInServer.start(PORT);
        } catch (BindException e) {
            // Served already: by the stand-in of another test sandbox (Robolectric loads the classes again in each)
            // or of another run.
        }
    }

    /** Runs the main looper (advancing its clock) until the condition holds; fails after timeoutSeconds. */
    public static void waitFor(int timeoutSeconds, BooleanSupplier condition) throws InterruptedException {
        // Long arithmetic keeps large timeouts from overflowing an int.
        long end = System.currentTimeMillis() + timeoutSeconds * 1000L;
        while (!condition.getAsBoolean()) {
            // The deadline is wall-clock time, not looper time.
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            // Each round moves the looper clock 100 ms for delayed posts and sleeps 20 ms so
            // network threads can deliver. A 10 s wait is at most about 500 rounds, up to 50 s of
            // looper time.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        // Runs what is already due once the condition holds, without moving the clock.
        ShadowLooper.shadowMainLooper().idle();
    }

    /**
     * The stand-in's streams carry no subtitles: gives the item the player plays the stand-in's English subtitle file
     * (under /subtitles/files/) as a track without a label, as many files have, and waits for that track.
     */
    public static void addUnlabelledSubtitle(ExoPlayer player, String file) throws InterruptedException {
        // Replacing the item makes the player load it again. It needs a current item.
        player.setMediaItem(player.getCurrentMediaItem().buildUpon().setSubtitleConfigurations(List.of(
                new MediaItem.SubtitleConfiguration.Builder(Uri.parse("http://127.0.0.1:" + PORT + "/subtitles/files/" + file))
                        .setMimeType(MimeTypes.APPLICATION_SUBRIP).setLanguage("en").build())).build());
        waitFor(30, () -> player.getCurrentTracks().containsType(C.TRACK_TYPE_TEXT));
    }

    /** Starts the activity the app asked for with intent, to be closed by closeStarted after the test. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T startActivity(Intent intent) throws Exception {
        // The intent must name its component.
        ActivityController<T> controller = Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
        // Recorded before setup, so an activity whose setup fails is still closed.
        started.add(controller);
        return controller.setup().get();
    }

    /** Closes the started activities, so that a player does not keep playing through the next test. */
    public static void closeStarted() {
        // Pause, stop and destroy go in lifecycle order.
        started.forEach(controller -> controller.pause().stop().destroy());
        // Cleared so the next test does not close these again.
        started.clear();
    }

    /** Waits until the manager holds a fragment under tag, and gives it. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T waitForTag(FragmentManager manager, String tag, int timeoutSeconds) throws InterruptedException {
        waitFor(timeoutSeconds, () -> manager.findFragmentByTag(tag) != null);
        // The cast is unchecked; a fragment of another type fails where the caller assigns it.
        return (T) manager.findFragmentByTag(tag);
    }

    /**
     * Waits until every request of the app's HTTP client, queued ones too, has had its reply handled. A reply posted
     * to the main thread may wait behind the barrier of a pending frame, which runs only once the clock moves.
     */
    public static void waitForReplies() throws InterruptedException {
        Dispatcher requests = ApiFactory.client.dispatcher();
        // A queued call is not yet running, so both counts must be zero.
        waitFor(10, () -> requests.runningCallsCount() == 0 && requests.queuedCallsCount() == 0);
        // Moving the clock lets replies held behind a pending frame run.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /**
     * Begins behind the licence check, with the stand-in servers started: the splash imports the languages (its app-info request is refused as ever),
     * then an app info holding one playlist at url, which is the caller's own, is stored and the playlist screen opens
     * it through the app's load chain. Returns the intent of the screen the load started (MainActivity on success).
     */
    public static Intent loadPlaylist(String url) throws Exception {
        startServers();
        Application app = RuntimeEnvironment.getApplication();
        // Nothing answers the storage-permission request under Robolectric: the harness grants it.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Built only for the splash's language import; the activity itself is not kept.
        Robolectric.buildActivity(SplashActivity.class).setup();
        AppInfoModel.UrlModel playlist = new AppInfoModel.UrlModel();
        playlist.setId("1");
        playlist.setName("Provider");
        playlist.setUrl(url);
        AppInfoModel info = new Gson().fromJson("{}", AppInfoModel.class);
        info.setResult(Collections.singletonList(playlist));
        // Stored before the playlist screen is built, so its first entry, opened below, is this
        // playlist.
        new CategoryPreferences(app, 0).setAppInfo(info);
        PlaylistActivity playlists = Robolectric.buildActivity(PlaylistActivity.class).setup().get();
        playlists.openPlaylist(playlists.playlists.get(0));
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity can hand it
        // over.
        waitFor(30, () -> Shadows.shadowOf(playlists).peekNextStartedActivity() != null);
        return Shadows.shadowOf(playlists).getNextStartedActivity();
    }
}
