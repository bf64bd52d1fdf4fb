package app.channel;

import static app.livetv.LiveScreens.liveUrl;
import static app.livetv.LiveScreens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.KeyEvent;

import app.livetv.EpgChannelFragment;
import app.livetv.LiveScreens;

import obnefen.iboxt.StandInApp;
import obnefen.iboxt.pages.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The channel search over the live TV screen (blue key). */
@RunWith(RobolectricTestRunner.class)
public class ChannelSearchFragmentTest {

    @Test
    public void aChannelFoundByNamePlays() throws Exception {
        MainActivity main = LiveScreens.start("tv");
        EpgChannelFragment live = LiveScreens.openTab(main, "live_tv", EpgChannelFragment.class);
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_PROG_BLUE));
        ChannelSearchFragment search = StandInApp.waitForTag(live.getChildFragmentManager(), "fragment_search", 20);
        assertEquals(4, search.resultGrid.getAdapter().getItemCount());

        search.searchInput.setText("REPORT");
        assertEquals(1, search.resultGrid.getAdapter().getItemCount());
        row(search.resultGrid, 0).performClick();
        StandInApp.waitFor(20, () -> !search.isAdded());
        assertEquals(liveUrl(102), live.streamUrl);
        assertEquals(1, live.channelIndex);
        LiveScreens.waitReady(() -> live.player);
    }
}
