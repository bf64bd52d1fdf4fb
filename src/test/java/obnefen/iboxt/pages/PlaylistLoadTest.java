package obnefen.iboxt.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import io.realm.Realm;

import java.util.Collections;

import obnefen.iboxt.R;
import obnefen.iboxt.StandInApp;
import obnefen.iboxt.models.AppInfoModel;
import obnefen.iboxt.models.EPGChannel;
import obnefen.iboxt.models.MovieModel;
import obnefen.iboxt.models.SeriesModel;
import obnefen.iboxt.pages.playlist.PlaylistActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import utils.CategoryPreferences;

/** Begins behind the licence check: the app info with one provider playlist is the test's own. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistLoadTest {

    @BeforeClass
    public static void servers() throws Exception {
        StandInApp.startServers();
    }

    @Test
    public void providerPlaylistLoadsIntoCategoriesAndChannelsThenOpensHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The splash imports the languages; its app-info request is refused as ever.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(SplashActivity.class).setup();
        AppInfoModel.UrlModel playlist = new AppInfoModel.UrlModel();
        playlist.setId("1");
        playlist.setName("Provider");
        playlist.setUrl(StandInApp.PLAYLIST);
        AppInfoModel info = new Gson().fromJson("{}", AppInfoModel.class);
        info.setResult(Collections.singletonList(playlist));
        CategoryPreferences preferences = new CategoryPreferences(app, 0);
        preferences.setAppInfo(info);

        PlaylistActivity playlists = Robolectric.buildActivity(PlaylistActivity.class).setup().get();
        playlists.openPlaylist(playlists.playlists.get(0));
        StandInApp.waitFor(30, () -> Shadows.shadowOf(playlists).peekNextStartedActivity() != null);

        Intent next = Shadows.shadowOf(playlists).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        Realm realm = Realm.getDefaultInstance();
        assertFalse(realm.where(EPGChannel.class).findAll().isEmpty());
        assertFalse(realm.where(MovieModel.class).findAll().isEmpty());
        assertFalse(realm.where(SeriesModel.class).findAll().isEmpty());
        assertTrue(preferences.getLiveCategories().size() > 4);

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        StandInApp.waitFor(10, () -> main.getCurrentPage() != null);
        Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.main_browse_fragment);
        assertEquals("home", main.currentTab);
        assertTrue(home instanceof app.movies.listeners.LiveTvFragment);
    }
}
