package obnefen.iboxt.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import io.realm.Realm;

import obnefen.iboxt.R;
import obnefen.iboxt.StandInApp;
import obnefen.iboxt.models.EPGChannel;
import obnefen.iboxt.models.MovieModel;
import obnefen.iboxt.models.SeriesModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import utils.CategoryPreferences;

@RunWith(RobolectricTestRunner.class)
public class PlaylistLoadTest {

    @Test
    public void providerPlaylistLoadsIntoCategoriesAndChannelsThenOpensHome() throws Exception {
        Intent next = StandInApp.loadPlaylist(StandInApp.PLAYLIST);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        CategoryPreferences preferences = new CategoryPreferences(RuntimeEnvironment.getApplication(), 0);
        Realm realm = Realm.getDefaultInstance();
        assertFalse(realm.where(EPGChannel.class).findAll().isEmpty());
        assertFalse(realm.where(MovieModel.class).findAll().isEmpty());
        assertFalse(realm.where(SeriesModel.class).findAll().isEmpty());
        assertTrue(preferences.getLiveCategories().size() > 4);

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        StandInApp.waitFor(10, () -> main.getCurrentPage() != null);
        Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.activity_container);
        assertEquals("home", main.currentTab);
        assertTrue(home instanceof app.movies.listeners.LiveTvFragment);
    }
}
