/*
 * Robolectric tests of loading a provider playlist. StandInApp.loadPlaylist fills Realm with live
 * channels, movies and series, saves the live categories in CategoryPreferences, and returns the
 * intent of the screen the load opens next. The first test checks those stores, then builds
 * MainActivity from that intent and checks its home tab. The second test feeds an empty
 * live-category answer through CategoryCallback and checks that the saved group names are still
 * added and that PlaylistActivity still starts MainActivity.
 */
package obnefen.iboxt.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import app.iptv.CategoryCallback;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import obnefen.iboxt.R;
import obnefen.iboxt.StandInApp;
import obnefen.iboxt.models.CategoryModel;
import obnefen.iboxt.models.EPGChannel;
import obnefen.iboxt.models.MovieModel;
import obnefen.iboxt.models.SeriesModel;
import obnefen.iboxt.pages.playlist.PlaylistActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import retrofit2.Response;

import utils.CategoryPreferences;

@RunWith(RobolectricTestRunner.class)
public class PlaylistLoadTest {

    @Test
    public void providerPlaylistLoadsIntoCategoriesAndChannelsThenOpensHome() throws Exception {
        Intent next = StandInApp.loadPlaylist(StandInApp.PLAYLIST);
        // The returned intent must name MainActivity, because the next steps build that activity
        // from it.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        CategoryPreferences preferences = new CategoryPreferences(RuntimeEnvironment.getApplication(), 0);
        Realm realm = Realm.getDefaultInstance();
        assertFalse(realm.where(EPGChannel.class).findAll().isEmpty());
        assertFalse(realm.where(MovieModel.class).findAll().isEmpty());
        assertFalse(realm.where(SeriesModel.class).findAll().isEmpty());
        // In the next test an empty provider answer still gives four entries before the saved
        // group, so more than four here means at least one category came from the provider.
        assertTrue(preferences.getLiveCategories().size() > 4);

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Polls for up to 10 s until the activity has attached its first page.
        StandInApp.waitFor(10, () -> main.getCurrentPage() != null);
        Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.activity_container);
        assertEquals("home", main.currentTab);
        // The home tab's page is whatever sits in activity_container, and it must be the live TV
        // fragment.
        assertTrue(home instanceof app.movies.listeners.LiveTvFragment);
    }

    @Test
    public void emptyLiveCategoryListKeepsTheSavedGroupsAndTheLoadGoesOn() throws Exception {
        StandInApp.loadPlaylist(StandInApp.PLAYLIST);
        CategoryPreferences preferences = new CategoryPreferences(RuntimeEnvironment.getApplication(), 0);
        // Saved group names are a JSON array in the raw preferences, written before the playlist
        // screen is built so the callback can read them.
        preferences.preferences.edit().putString("group_names", "[\"Mine\"]").apply();
        PlaylistActivity playlists = Robolectric.buildActivity(PlaylistActivity.class).setup().get();

        // The provider answers the live categories with an empty list.
        new CategoryCallback(playlists, 0).onResponse(null, Response.success(new ArrayList<CategoryModel>()));
        List<CategoryModel> live = preferences.getLiveCategories();
        // Five entries: four that do not come from the provider, then the saved group "Mine" at
        // index 4.
        assertEquals(5, live.size());
        assertEquals("Mine", live.get(4).getName());
        // The load goes on off the main thread. peek leaves the started intent in place, so
        // getNextStartedActivity on the next line still gets it.
        StandInApp.waitFor(30, () -> Shadows.shadowOf(playlists).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), Shadows.shadowOf(playlists).getNextStartedActivity().getComponent().getClassName());
    }
}
