/*
 * On a phone layout, taps a channel row in the live tab and checks that it streams that channel
 * and fills the name, label and programme views. Taps on the player then follow. The first tap
 * switches to full screen, hides the header and shows an info panel that later hides itself. The
 * second tap, already full screen, brings the panel back.
 */
package livetv;

import static app.livetv.LiveScreens.liveUrl;
import static app.livetv.LiveScreens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.util.Arrays;

import app.livetv.LiveScreens;

import obnefen.iboxt.StandInApp;
import obnefen.iboxt.pages.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The live TV screen of a phone: channels are tapped, and taps on the player go full screen. */
@RunWith(RobolectricTestRunner.class)
public class LiveTvFallbackFragmentTest {

    @Test
    public void aTappedChannelPlaysAndTapsOnThePlayerGoFullScreen() throws Exception {
        MainActivity main = LiveScreens.start("mobile");
        LiveTvFallbackFragment live = LiveScreens.openTab(main, "live_tv", LiveTvFallbackFragment.class);
        // Rows are tapped only once the player is ready.
        LiveScreens.waitReady(() -> live.player);
        row(live.channelGrid, 1).performClick();
        // Row 1 is the second channel, number 102 as the label "2 World Report" also shows, and
        // liveUrl builds its expected stream.
        assertEquals(liveUrl(102), live.streamUrl);
        // The tap shows the tapped channel's name, info and programmes, as focus does on a TV.
        assertEquals("World Report", live.channelNameView.getText().toString());
        assertEquals("2 World Report", live.channelLabel.getText().toString());
        // Either programme title is accepted, since the test does not fix which one is on air.
        StandInApp.waitFor(20, () -> Arrays.asList("World Report", "Interview").contains(live.programTitle.getText().toString()));
        LiveScreens.waitReady(() -> live.player);

        live.playerLayout.performClick();
        assertTrue(live.fullscreen);
        assertEquals(View.INVISIBLE, main.headerView.getVisibility());
        assertEquals(View.VISIBLE, live.infoPanel.getVisibility());
        // The panel hides on its own, so the test waits for GONE instead of reading it once.
        StandInApp.waitFor(30, () -> live.infoPanel.getVisibility() == View.GONE);
        // A second tap while full screen keeps full screen and shows the panel again.
        live.playerLayout.performClick();
        assertTrue(live.fullscreen);
        assertEquals(View.VISIBLE, live.infoPanel.getVisibility());
    }
}
