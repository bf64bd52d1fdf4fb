/*
 * Exercises the series details screen reached from the series tab on a TV. Before each test, the
 * setup builds the main activity and filters the tab to the Crime category. Each test then opens
 * the single series through openSeries and checks one thing: the seasons, episodes and the intent
 * that starts SeriesPlayerActivity; the favourite toggle kept across reopening; or an answer with
 * no seasons. The main field carries the activity from setup to helper and tests. openSeries may
 * run again only after the earlier details were closed with their back button.
 */
package iptv.series.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.animation.ValueAnimator;
import android.content.Intent;

import app.movies.listeners.DetailCallback;

import com.google.gson.Gson;

import io.realm.Realm;

import obnefen.iboxt.models.InfoSerie;

import obnefen.iboxt.StandInApp;
import obnefen.iboxt.models.EpisodeModel;
import obnefen.iboxt.models.SeriesModel;
import obnefen.iboxt.pages.MainActivity;
import obnefen.iboxt.pages.MainScreen;
import obnefen.iboxt.pages.series.SeriesMobilePlayerActivityTest;
import obnefen.iboxt.pages.series.SeriesPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import retrofit2.Response;

import utils.CategoryPreferences;

/** The details of Harbour Watch (two seasons: two episodes, then one) on a TV, opened from the series tab. */
@RunWith(RobolectricTestRunner.class)
public class SeriesDetailFragmentTest {
    /**
     * Set by seriesTab before each test; openSeries and the tests read the current page, the
     * fragment manager and started intents from it.
     */
    private MainActivity main;

    @Before
    public void seriesTab() throws Exception {
        // The screens scroll their descriptions with 8 s animators, whose every frame Robolectric would run inside
        // one idle of the main looper: ended at their first frame, they cost nothing.
        ValueAnimator.setDurationScale(0);
        // loadPlaylist returns the intent that MainActivity is built with below.
        Intent next = StandInApp.loadPlaylist(StandInApp.PLAYLIST);
        // Clears the favourite and recent flags stored in Realm, so choices made by an earlier
        // test change neither the categories nor the favourite button.
        Realm.getDefaultInstance().executeTransaction(r -> r.where(SeriesModel.class).findAll().forEach(s -> {
            s.setIs_favorite(false);
            s.setIs_recent(false);
        }));
        // The playlist type is set before the activity is built, so it opens with the TV value.
        new CategoryPreferences(RuntimeEnvironment.getApplication(), 0).setPlaylistType("tv");
        main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        StandInApp.waitFor(10, () -> main.getCurrentPage() != null);
        // Side menu row 5 is the series tab; waiting for five category rows lets the tab fill
        // before row 3 is clicked.
        main.sideMenuList.findViewHolderForAdapterPosition(5).itemView.performClick();
        StandInApp.waitFor(10, () -> main.getCurrentPage() instanceof SeriesBrowseFragment
                && ((SeriesBrowseFragment) main.getCurrentPage()).binding.channelGrid.getChildCount() == 5);
        // The Crime category holds Harbour Watch alone.
        ((SeriesBrowseFragment) main.getCurrentPage()).binding.channelGrid.findViewHolderForAdapterPosition(3).itemView.performClick();
    }

    /** Opens the one series of the grid, once no details are shown, and waits for its seasons. */
    private SeriesDetailFragment openSeries() throws InterruptedException {
        // The tab is looked up again on each call, since a back press changes what the current
        // page is.
        StandInApp.waitFor(10, () -> main.getCurrentPage() instanceof SeriesBrowseFragment);
        SeriesBrowseFragment tab = (SeriesBrowseFragment) main.getCurrentPage();
        // Requiring one series in the grid and no details shown keeps a second call from clicking
        // before the Crime filter applies or before earlier details are gone.
        StandInApp.waitFor(10, () -> tab.binding.categoryGrid.getChildCount() == 1
                && MainScreen.shown(main.getSupportFragmentManager(), SeriesDetailFragment.class) == null);
        tab.binding.categoryGrid.getChildAt(0).performClick();
        // Details count as open only once the seasons grid has a row, since the seasons arrive in
        // a later answer.
        StandInApp.waitFor(10, () -> MainScreen.shown(main.getSupportFragmentManager(), SeriesDetailFragment.class) != null
                && MainScreen.shown(main.getSupportFragmentManager(), SeriesDetailFragment.class).binding.categoryGrid.getChildCount() > 0);
        return MainScreen.shown(main.getSupportFragmentManager(), SeriesDetailFragment.class);
    }

    @Test
    public void showsTheSeasonsAndTheirEpisodesAndPlaysTheOneChosen() throws Exception {
        SeriesDetailFragment details = openSeries();
        assertEquals("Harbour Watch", details.binding.titleText.getText().toString());
        assertEquals("2 Seasons", details.binding.seasonsText.getText().toString());
        // The provider sends the episodes apart from the seasons, keyed by season number.
        assertEquals(2, details.episodeAdapter.getItemCount());

        // Row 1 of the seasons grid is Season 2, which holds the single episode Fog.
        details.binding.categoryGrid.getChildAt(1).performClick();
        StandInApp.waitFor(5, () -> details.binding.channelGrid.getChildCount() == 1);
        assertEquals("Fog", ((EpisodeModel) details.episodeAdapter.episodes.get(0)).getTitle());
        details.binding.channelGrid.getChildAt(0).performClick();
        // The episode click only records an intent under Robolectric; the test reads it from the
        // shadow and builds the player from it.
        Intent play = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(SeriesPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("Season 2", play.getStringExtra("season_name"));
        ActivityController<SeriesPlayerActivity> controller = Robolectric.buildActivity(SeriesPlayerActivity.class, play);
        SeriesPlayerActivity player = controller.setup().get();
        assertEquals("Fog", player.title);
        assertTrue(player.streamUrl.endsWith("/series/demo/demo123/30021.mp4"));
        SeriesMobilePlayerActivityTest.waitPlaying(player);

        // Back on the details, opened again, the season last played is the one chosen.
        controller.pause().stop().destroy();
        details.binding.backButton.performClick();
        // selectedSeason 1 is the index of Season 2, the season last played.
        assertEquals(1, openSeries().selectedSeason);
    }

    @Test
    public void favouriteIsKeptAndCanBeTakenBack() throws Exception {
        SeriesDetailFragment details = openSeries();
        // The label before the click is kept, so the test can show the click changes it and the
        // second click restores it.
        String add = details.binding.firstButton.getText().toString();
        details.binding.firstButton.performClick();
        // Favourites are stored by series name; the wait allows the save to land later.
        StandInApp.waitFor(5, () -> details.settings.getFavoriteSeries().contains("Harbour Watch"));

        details.binding.backButton.performClick();
        SeriesDetailFragment again = openSeries();
        // A new details fragment reads the favourite back, so isFavorite here comes from what was
        // saved.
        assertTrue(again.isFavorite);
        assertFalse(add.equals(again.binding.firstButton.getText().toString()));
        again.binding.firstButton.performClick();
        StandInApp.waitFor(5, () -> !again.settings.getFavoriteSeries().contains("Harbour Watch"));
        assertEquals(add, again.binding.firstButton.getText().toString());
    }

    @Test
    public void aSeriesWithoutSeasonsListsNoneAndHasNothingToPlay() throws Exception {
        SeriesDetailFragment details = openSeries();
        // The provider's answer for a series that has no season yet.
        InfoSerie none = new Gson().fromJson("{\"seasons\": [], \"info\": {}, \"episodes\": {}}", InfoSerie.class);
        // The empty answer goes through PlaybackCallback and DetailCallback, as a provider answer
        // would, with a null call and a successful Response.
        new PlaybackCallback(details, new DetailCallback(3, details)).onResponse(null, Response.success(none));
        // The empty seasons list must clear the rows the real answer had filled.
        StandInApp.waitFor(5, () -> details.binding.categoryGrid.getChildCount() == 0);
        details.binding.playButton.performClick();
        // With no episode to play, the play button starts no activity.
        assertNull(Shadows.shadowOf(main).getNextStartedActivity());
    }
}
