package obnefen.iboxt.livetv;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import obnefen.iboxt.StandInApp;
import obnefen.iboxt.pages.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LiveTvFragmentTest {

    @BeforeClass
    public static void servers() throws Exception {
        StandInApp.startServers();
    }

    @Test
    public void search() throws Exception {
        Intent next = StandInApp.loadPlaylist(StandInApp.PLAYLIST);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        StandInApp.waitFor(10, () -> main.getCurrentPage() != null);
        main.mainMenuList.findViewHolderForAdapterPosition(0).itemView.performClick();
        StandInApp.waitFor(10, () -> main.getCurrentPage() instanceof LiveTvFragment);
        LiveTvFragment search = (LiveTvFragment) main.getCurrentPage();
        for (String q : new String[] {"a", "harbour", "zzzz"}) {
            search.binding.searchInput.setText(q);
            StandInApp.waitFor(5, () -> true);
            System.out.println("XX q=" + q + " ch " + size(search.channelResults) + " mov " + size(search.movieResults) + " ser " + size(search.seriesResults)
                    + " vis " + search.binding.liveChannelGrid.getVisibility() + search.binding.movieGrid.getVisibility() + search.binding.seriesGrid.getVisibility()
                    + " kids " + search.binding.liveChannelGrid.getChildCount() + "/" + search.binding.movieGrid.getChildCount() + "/" + search.binding.seriesGrid.getChildCount()
                    + " toast " + ShadowToast.getTextOfLatestToast());
        }
        search.binding.searchInput.setText("a");
        StandInApp.waitFor(5, () -> true);
        search.binding.seriesGrid.getChildAt(0).performClick();
        StandInApp.waitFor(5, () -> true);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) System.out.println("XX frag " + f);
        main.getSupportFragmentManager().popBackStack();
        StandInApp.waitFor(5, () -> true);
        search.binding.movieGrid.getChildAt(0).performClick();
        StandInApp.waitFor(5, () -> true);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) System.out.println("XX frag2 " + f);
        main.getSupportFragmentManager().popBackStack();
        StandInApp.waitFor(5, () -> true);
        search.binding.liveChannelGrid.getChildAt(0).performClick();
        StandInApp.waitFor(5, () -> true);
        System.out.println("XX tab " + main.currentTab + " page " + main.getCurrentPage());
    }

    static int size(java.util.List l) { return l == null ? -1 : l.size(); }
}
