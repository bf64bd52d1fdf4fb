/*
 * Drives the live tab on a TV through its EPG button. The guide fragment appears in the tab's
 * child container and is checked against today's date tab and the programme flagged as on air. The
 * back key, sent to the activity, must then remove the guide from that container.
 */
package epg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.KeyEvent;

import app.livetv.EpgChannelFragment;
import app.livetv.LiveScreens;

import device.DeviceUtils;

import java.util.Date;

import obnefen.iboxt.R;
import obnefen.iboxt.StandInApp;
import obnefen.iboxt.models.CatchUpEpg;
import obnefen.iboxt.pages.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The full guide of the playing channel, opened with the EPG button of the live TV screen. */
@RunWith(RobolectricTestRunner.class)
public class EpgFragmentTest {

    @Test
    public void theGuideOpensOnTodayAtTheProgrammeOnAirAndBackClosesIt() throws Exception {
        MainActivity main = LiveScreens.start("tv");
        EpgChannelFragment live = LiveScreens.openTab(main, "live_tv", EpgChannelFragment.class);
        live.epgButton.performClick();
        // The click's effect is not immediate, so the test polls for a fragment in
        // R.id.exo_content before casting it.
        StandInApp.waitFor(20, () -> live.getChildFragmentManager().findFragmentById(R.id.exo_content) != null);
        EpgFragment guide = (EpgFragment) live.getChildFragmentManager().findFragmentById(R.id.exo_content);
        // selectedEpgIndex stays -1 until the guide has picked a programme; reading catchUpEpgs
        // earlier would index with -1.
        StandInApp.waitFor(20, () -> guide.selectedEpgIndex != -1);
        assertEquals("City News 24", guide.binding.channelName.getText().toString());
        // The selected date tab's name must equal now formatted with the guide's own dateFormat.
        assertEquals(guide.dateFormat.format(new Date()), guide.pendingEpgs.get(guide.selectedDateIndex).getName());
        CatchUpEpg onAir = guide.catchUpEpgs.get(guide.selectedEpgIndex);
        assertEquals(1, onAir.getNow_playing());
        assertEquals(DeviceUtils.decodeText(onAir.getTitle()), guide.binding.epgTitle.getText().toString());

        // Back goes to the activity, and closing is shown by the guide leaving the container.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        StandInApp.waitFor(20, () -> !guide.isAdded());
        assertNull(live.getChildFragmentManager().findFragmentById(R.id.exo_content));
    }
}
