/*
 * Robolectric tests of the home tab on a TV-sized screen. home() loads a playlist, stores "tv" as
 * the playlist type, builds MainActivity and waits until the requested number of rows have
 * posters. With the provider playlist, row 0 holds the latest movies and row 1 the latest series.
 * The tests focus posters to fill the detail panel and click them to open the movie or series
 * details. They also leave before replies arrive, use an M3U list that has no provider info, and
 * feed the detail binder partial replies.
 */
package app.movies.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.movieinfo.MovieInfoFragment;

import com.google.gson.Gson;

import iptv.series.ui.SeriesDetailFragment;

import obnefen.iboxt.R;
import obnefen.iboxt.StandInApp;
import obnefen.iboxt.models.InfoSerie;
import obnefen.iboxt.models.MovieInfoResponse;
import obnefen.iboxt.models.MovieModel;
import obnefen.iboxt.models.SeriesModel;
import obnefen.iboxt.pages.MainActivity;
import obnefen.iboxt.pages.MainScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import utils.CategoryPreferences;

/** The home tab, on a TV screen tall enough for both of its rows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land")
public class LiveTvFragmentTest {

    @Before
    public void endAnimationsAtOnce() {
        // The tab scrolls the description with 8 s animators, whose every frame Robolectric would run inside one
        // idle of the main looper: ended at their first frame, they cost nothing.
        ValueAnimator.setDurationScale(0);
    }

    /** The home tab of a TV over the playlist at url, once its first rows show their posters. */
    private static LiveTvFragment home(String url, int rows) throws Exception {
        // The playlist is loaded first. The returned intent is what MainActivity is started with.
        Intent next = StandInApp.loadPlaylist(url);
        // The type must be stored before the activity is built, so it lays out the TV home.
        new CategoryPreferences(RuntimeEnvironment.getApplication(), 0).setPlaylistType("tv");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        StandInApp.waitFor(10, () -> main.getCurrentPage() instanceof LiveTvFragment
                && ((LiveTvFragment) main.getCurrentPage()).binding.categoryList.getChildCount() >= rows);
        LiveTvFragment home = (LiveTvFragment) main.getCurrentPage();
        // Both the first row and the last requested row must show posters before tests read items
        // or children from them.
        StandInApp.waitFor(10, () -> grid(home, 0).getChildCount() > 0 && grid(home, rows - 1).getChildCount() > 0);
        return home;
    }

    /**
     * Picks the row by laid-out child index and returns the poster grid inside it.
     */
    private static RecyclerView grid(LiveTvFragment home, int row) {
        return home.binding.categoryList.getChildAt(row).findViewById(R.id.myGrid);
    }

    @Test
    public void rowsOfTheLatestMoviesAndSeriesShowTheFocusedItemAndOpenTheClickedOne() throws Exception {
        LiveTvFragment home = home(StandInApp.PLAYLIST, 2);
        MainActivity main = (MainActivity) home.requireActivity();
        RecyclerView movies = grid(home, 0);
        RecyclerView series = grid(home, 1);

        // A focused poster fills the panel from the provider's info, and the title tells which row it is in.
        String movie = ((MovieModel) ((PosterAdapter) movies.getAdapter()).items.get(0)).getName();
        movies.getChildAt(0).requestFocus();
        StandInApp.waitFor(10, () -> movie.equals(home.binding.titleText.getText().toString()));
        String show = ((SeriesModel) ((PosterAdapter) series.getAdapter()).items.get(0)).getName();
        series.getChildAt(0).requestFocus();
        StandInApp.waitFor(10, () -> show.equals(home.binding.titleText.getText().toString()));
        // The row title joins the words for "latest" and "series" with one space.
        assertEquals(home.words.getLatest() + " " + home.words.getSeries(), home.binding.categoryTitle.getText().toString());

        series.getChildAt(0).performClick();
        StandInApp.waitFor(10, () -> MainScreen.shown(main.getSupportFragmentManager(), SeriesDetailFragment.class) != null);
        assertEquals(show, MainScreen.shown(main.getSupportFragmentManager(), SeriesDetailFragment.class).series.getName());
        // Lets the series reply arrive before leaving, so it lands on a screen that is still
        // shown.
        StandInApp.waitForReplies();
        MainScreen.shown(main.getSupportFragmentManager(), SeriesDetailFragment.class).binding.backButton.performClick();
        movies.getChildAt(0).performClick();
        StandInApp.waitFor(10, () -> MainScreen.shown(main.getSupportFragmentManager(), MovieInfoFragment.class) != null);
        assertEquals(movie, MainScreen.shown(main.getSupportFragmentManager(), MovieInfoFragment.class).getArguments().getString("name"));
    }

    @Test
    public void backFromTheDetailsBeforeTheirInfoComesReturnsToTheTabAndTheLateAnswerStopsNothing() throws Exception {
        LiveTvFragment home = home(StandInApp.PLAYLIST, 2);
        MainActivity main = (MainActivity) home.requireActivity();
        // Each screen opens and closes at once, before the main thread can take the provider's answer.
        grid(home, 1).getChildAt(0).performClick();
        // Runs the pending transaction now, so the detail screen exists and can be closed before
        // any provider answer is taken.
        main.getSupportFragmentManager().executePendingTransactions();
        MainScreen.shown(main.getSupportFragmentManager(), SeriesDetailFragment.class).binding.backButton.performClick();
        grid(home, 0).getChildAt(0).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        MainScreen.shown(main.getSupportFragmentManager(), MovieInfoFragment.class).binding.backButton.performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        // Delivers the late answers for both closed screens. The home tab must still be the
        // current page afterwards.
        StandInApp.waitForReplies();
        assertSame(home, main.getCurrentPage());
    }

    @Test
    public void overAnM3uListAFocusedPosterShowsItsNameWithoutTheProvidersInfo() throws Exception {
        // An M3U list's address is no provider's base URL: the details request cannot be built. Its home's first row
        // holds the movies.
        LiveTvFragment home = home(StandInApp.M3U, 1);
        RecyclerView movies = grid(home, 0);
        String movie = ((MovieModel) ((PosterAdapter) movies.getAdapter()).items.get(0)).getName();
        movies.getChildAt(0).requestFocus();
        StandInApp.waitFor(10, () -> movie.equals(home.binding.titleText.getText().toString()));
        // With no provider info, the plot stays empty.
        assertEquals("", home.binding.plotText.getText().toString());
    }

    @Test
    public void detailsWithoutTheSeriesInfoOrAFilmsGenreStillFillThePanel() throws Exception {
        LiveTvFragment home = home(StandInApp.PLAYLIST, 2);
        // Taking the real replies first stops them from overwriting the panel after the hand-fed
        // ones below.
        StandInApp.waitForReplies();
        SeriesModel show = (SeriesModel) ((PosterAdapter) grid(home, 1).getAdapter()).items.get(0);
        new DetailBinder(home, show, 0).invoke(new Gson().fromJson("{\"info\": null}", InfoSerie.class));
        assertEquals(show.getName(), home.binding.titleText.getText().toString());

        MovieModel movie = (MovieModel) ((PosterAdapter) grid(home, 0).getAdapter()).items.get(0);
        // A film reply with only a release date hides the genre group and shows the year, 2019,
        // from "2019-03-01".
        new DetailBinder(home, movie, 1).invoke(new Gson().fromJson("{\"info\": {\"releasedate\": \"2019-03-01\"}}", MovieInfoResponse.class));
        assertEquals(View.GONE, home.binding.genreGroup.getVisibility());
        assertEquals("2019", home.binding.yearText.getText().toString());
    }
}
