package obnefen.iboxt.livetv;

import static org.junit.Assert.assertEquals;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.livetv.EpgChannelFragment;
import app.movieinfo.MovieInfoFragment;

import iptv.series.ui.SeriesDetailFragment;

import obnefen.iboxt.StandInApp;
import obnefen.iboxt.models.EPGChannel;
import obnefen.iboxt.models.MovieModel;
import obnefen.iboxt.models.SeriesModel;
import obnefen.iboxt.pages.MainActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import utils.CategoryPreferences;

/** The search tab (on a TV). */
@RunWith(RobolectricTestRunner.class)
public class LiveTvFragmentTest {

    @BeforeClass
    public static void servers() throws Exception {
        StandInApp.startServers();
    }

    @Before
    public void endAnimationsAtOnce() {
        // The detail screens scroll their descriptions with 8 s animators, whose every frame Robolectric would run
        // inside one idle of the main looper: ended at their first frame, they cost nothing.
        ValueAnimator.setDurationScale(0);
    }

    private static <T extends Fragment> T shown(MainActivity main, Class<T> type) {
        return main.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).map(type::cast).findFirst().orElse(null);
    }

    @Test
    public void aQueryFindsChannelsMoviesAndSeriesAndEachResultOpensItsScreen() throws Exception {
        Intent next = StandInApp.loadPlaylist(StandInApp.PLAYLIST);
        new CategoryPreferences(RuntimeEnvironment.getApplication(), 0).setPlaylistType("tv");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        StandInApp.waitFor(10, () -> main.getCurrentPage() != null);
        main.sideMenuList.findViewHolderForAdapterPosition(0).itemView.performClick();
        StandInApp.waitFor(10, () -> main.getCurrentPage() instanceof LiveTvFragment);
        LiveTvFragment search = (LiveTvFragment) main.getCurrentPage();

        search.binding.searchInput.setText("zzz");
        assertEquals(search.words.getNo_result(), ShadowToast.getTextOfLatestToast());
        // Any case finds a name: "HARBOUR" finds the series and no channel.
        search.binding.searchInput.setText("HARBOUR");
        assertEquals(View.GONE, search.binding.liveChannelGrid.getVisibility());
        assertEquals("Harbour Watch", ((SeriesModel) search.seriesResults.get(0)).getName());
        search.binding.searchInput.setText("a");
        StandInApp.waitFor(10, () -> search.binding.liveChannelGrid.getChildCount() > 0 && search.binding.movieGrid.getChildCount() > 0
                && search.binding.seriesGrid.getChildCount() > 0);

        search.binding.seriesGrid.getChildAt(0).performClick();
        StandInApp.waitFor(10, () -> shown(main, SeriesDetailFragment.class) != null);
        assertEquals(((SeriesModel) search.seriesResults.get(0)).getName(), shown(main, SeriesDetailFragment.class).series.getName());
        shown(main, SeriesDetailFragment.class).binding.backButton.performClick();
        search.binding.movieGrid.getChildAt(0).performClick();
        StandInApp.waitFor(10, () -> shown(main, MovieInfoFragment.class) != null);
        assertEquals(((MovieModel) search.movieResults.get(0)).getName(), shown(main, MovieInfoFragment.class).getArguments().getString("name"));
        shown(main, MovieInfoFragment.class).binding.backButton.performClick();
        // A channel opens the live tab on it.
        String channel = ((EPGChannel) search.channelResults.get(0)).getName();
        search.binding.liveChannelGrid.getChildAt(0).performClick();
        StandInApp.waitFor(10, () -> main.getCurrentPage() instanceof EpgChannelFragment);
        assertEquals("live_tv", main.currentTab);
        assertEquals(channel, ((EpgChannelFragment) main.getCurrentPage()).currentChannel.getName());
    }

    @Test
    public void theTitlesOfAnM3uListAreFoundWhateverTheCaseTyped() throws Exception {
        Intent next = StandInApp.loadPlaylist("http://127.0.0.1:" + StandInApp.PORT + "/get.php?username=demo&password=demo123&type=m3u_plus&output=ts");
        new CategoryPreferences(RuntimeEnvironment.getApplication(), 0).setPlaylistType("tv");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        StandInApp.waitFor(10, () -> main.getCurrentPage() != null);
        main.sideMenuList.findViewHolderForAdapterPosition(0).itemView.performClick();
        StandInApp.waitFor(10, () -> main.getCurrentPage() instanceof LiveTvFragment);
        LiveTvFragment search = (LiveTvFragment) main.getCurrentPage();

        search.binding.searchInput.setText("Harbour");
        assertEquals("The Quiet Harbour", ((MovieModel) search.movieResults.get(0)).getName());
        search.binding.searchInput.setText("STADIUM");
        assertEquals("Stadium One", ((EPGChannel) search.channelResults.get(0)).getName());
    }
}
