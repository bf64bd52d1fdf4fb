/*
 * Drives the channel search on a TV device's live TV screen under Robolectric. The blue programme
 * key opens the search, and each test waits for it under the live fragment's child manager, types
 * a query and clicks a result. An unlocked channel closes the search and tunes the live screen. A
 * channel in an adult group raises the PIN dialog inside the search instead.
 */
package app.channel;

import static app.livetv.LiveScreens.liveUrl;
import static app.livetv.LiveScreens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import app.livetv.EpgChannelFragment;
import app.livetv.LiveScreens;

import io.realm.Realm;

import obnefen.iboxt.StandInApp;
import obnefen.iboxt.models.EPGChannel;
import obnefen.iboxt.pages.MainActivity;
import obnefen.iboxt.pages.MainScreen;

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
        // With nothing typed the grid lists every channel, four here.
        assertEquals(4, search.resultGrid.getAdapter().getItemCount());

        // The upper-case query still finds the one channel whose name holds report, so matching
        // ignores case.
        search.searchInput.setText("REPORT");
        assertEquals(1, search.resultGrid.getAdapter().getItemCount());
        row(search.resultGrid, 0).performClick();
        // The search removes itself after a pick, so the asserts wait for that before they run.
        StandInApp.waitFor(20, () -> !search.isAdded());
        assertEquals(liveUrl(102), live.streamUrl);
        // Stream 102 is the second channel of the live list, so the index is 1.
        assertEquals(1, live.channelIndex);
        LiveScreens.waitReady(() -> live.player);
    }

    @Test
    public void anM3uChannelOfAnAdultGroupAsksForThePinWhateverTheCaseOfTheGroup() throws Exception {
        Realm realm = Realm.getDefaultInstance();
        // Emptying the store first leaves only the M3U playlist's channels once it loads.
        realm.executeTransaction(r -> r.deleteAll());
        MainActivity main = MainScreen.open(StandInApp.M3U, "tv", 20);
        // The group is renamed after the load, so the lock can only come from the group name,
        // written here with a capital.
        realm.executeTransaction(r -> r.where(EPGChannel.class).equalTo("name", "Cartoon Corner").findFirst().setCategory_name("Adult"));
        EpgChannelFragment live = LiveScreens.openTab(main, "live_tv", EpgChannelFragment.class);
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_PROG_BLUE));
        ChannelSearchFragment search = StandInApp.waitForTag(live.getChildFragmentManager(), "fragment_search", 20);

        search.searchInput.setText("cartoon");
        row(search.resultGrid, 0).performClick();
        StandInApp.waitForTag(search.getChildFragmentManager(), "fragment_channel_lock", 20);
        // The search stays attached behind the PIN dialog instead of closing as it does for an
        // unlocked channel.
        assertTrue(search.isAdded());
    }
}
