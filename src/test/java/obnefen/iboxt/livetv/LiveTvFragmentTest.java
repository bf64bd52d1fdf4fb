/*
 * Checks the search page, LiveTvFragment, reached from side menu row 0 on a TV. Typing into
 * searchInput fills channel, movie and series results. Each kind of result opens its own screen:
 * series or movie details as a shown fragment, and a channel as the live tab playing that channel.
 * A second test checks that matching ignores the case typed, on an M3U list.
 */
package obnefen.iboxt.livetv;

import static org.junit.Assert.assertEquals;

import android.animation.ValueAnimator;
import android.view.View;

import app.livetv.EpgChannelFragment;
import app.movieinfo.MovieInfoFragment;

import iptv.series.ui.SeriesDetailFragment;

import obnefen.iboxt.StandInApp;
import obnefen.iboxt.models.EPGChannel;
import obnefen.iboxt.models.MovieModel;
import obnefen.iboxt.models.SeriesModel;
import obnefen.iboxt.pages.MainActivity;
import obnefen.iboxt.pages.MainScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The search tab (on a TV). */
@RunWith(RobolectricTestRunner.class)
public class LiveTvFragmentTest {

    @Before
    public void endAnimationsAtOnce() {
        // The detail screens scroll their descriptions with 8 s animators, whose every frame Robolectric would run
        // inside one idle of the main looper: ended at their first frame, they cost nothing.
        ValueAnimator.setDurationScale(0);
    }

    @Test
    public void aQueryFindsChannelsMoviesAndSeriesAndEachResultOpensItsScreen() throws Exception {
        MainActivity main = MainScreen.open(StandInApp.PLAYLIST, "tv", 10);
        main.sideMenuList.findViewHolderForAdapterPosition(0).itemView.performClick();
        StandInApp.waitFor(10, () -> main.getCurrentPage() instanceof LiveTvFragment);
        LiveTvFragment search = (LiveTvFragment) main.getCurrentPage();

        // A query with no match shows the no-result toast at once, with its text taken from words.
        search.binding.searchInput.setText("zzz");
        assertEquals(search.words.getNo_result(), ShadowToast.getTextOfLatestToast());
        // Any case finds a name: "HARBOUR" finds the series and no channel.
        search.binding.searchInput.setText("HARBOUR");
        // HARBOUR matches no channel, so the channel grid is GONE.
        assertEquals(View.GONE, search.binding.liveChannelGrid.getVisibility());
        assertEquals("Harbour Watch", ((SeriesModel) search.seriesResults.get(0)).getName());
        // "a" matches items of all three kinds; the wait lets each grid lay out rows before they
        // are clicked.
        search.binding.searchInput.setText("a");
        StandInApp.waitFor(10, () -> search.binding.liveChannelGrid.getChildCount() > 0 && search.binding.movieGrid.getChildCount() > 0
                && search.binding.seriesGrid.getChildCount() > 0);

        search.binding.seriesGrid.getChildAt(0).performClick();
        StandInApp.waitFor(10, () -> MainScreen.shown(main.getSupportFragmentManager(), SeriesDetailFragment.class) != null);
        assertEquals(((SeriesModel) search.seriesResults.get(0)).getName(), MainScreen.shown(main.getSupportFragmentManager(), SeriesDetailFragment.class).series.getName());
        // The details screen's requests are answered before it is closed.
        StandInApp.waitForReplies();
        MainScreen.shown(main.getSupportFragmentManager(), SeriesDetailFragment.class).binding.backButton.performClick();
        // Back on search, the grids still hold the results for "a", so row 0 of movieGrid is the
        // first movie result.
        search.binding.movieGrid.getChildAt(0).performClick();
        StandInApp.waitFor(10, () -> MainScreen.shown(main.getSupportFragmentManager(), MovieInfoFragment.class) != null);
        // The movie screen receives the name through its arguments under "name".
        assertEquals(((MovieModel) search.movieResults.get(0)).getName(), MainScreen.shown(main.getSupportFragmentManager(), MovieInfoFragment.class).getArguments().getString("name"));
        StandInApp.waitForReplies();
        MainScreen.shown(main.getSupportFragmentManager(), MovieInfoFragment.class).binding.backButton.performClick();
        // A channel opens the live tab on it.
        String channel = ((EPGChannel) search.channelResults.get(0)).getName();
        search.binding.liveChannelGrid.getChildAt(0).performClick();
        StandInApp.waitFor(10, () -> main.getCurrentPage() instanceof EpgChannelFragment);
        // The channel opens as the live tab itself, not as a screen over search.
        assertEquals("live_tv", main.currentTab);
        assertEquals(channel, ((EpgChannelFragment) main.getCurrentPage()).currentChannel.getName());
    }

    @Test
    public void theTitlesOfAnM3uListAreFoundWhateverTheCaseTyped() throws Exception {
        MainActivity main = MainScreen.open(StandInApp.M3U, "tv", 10);
        main.sideMenuList.findViewHolderForAdapterPosition(0).itemView.performClick();
        StandInApp.waitFor(10, () -> main.getCurrentPage() instanceof LiveTvFragment);
        LiveTvFragment search = (LiveTvFragment) main.getCurrentPage();

        search.binding.searchInput.setText("Harbour");
        // "Harbour" finds a movie of the M3U list, and "STADIUM" in upper case still finds
        // "Stadium One".
        assertEquals("The Quiet Harbour", ((MovieModel) search.movieResults.get(0)).getName());
        search.binding.searchInput.setText("STADIUM");
        assertEquals("Stadium One", ((EPGChannel) search.channelResults.get(0)).getName());
    }
}
