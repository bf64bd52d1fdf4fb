/*
 * Opens MainActivity as a TV and goes to the catch-up tab. It then builds CatchUpPlayerActivity
 * from the intent for yesterday's programme. It checks the archive URL, play and pause, a forward
 * seek that reaches the end and restarts the same stream on a new ExoPlayer, and exit through the
 * back key and its confirm dialog.
 */
package obnefen.iboxt.pages.catchup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import androidx.media3.exoplayer.ExoPlayer;

import app.catchup.CatchUpFragment;
import app.catchup.CatchUpFragmentTest;
import app.channel.ConfirmDialogFragment;
import app.livetv.LiveScreens;

import obnefen.iboxt.StandInApp;
import obnefen.iboxt.models.CatchUpEpg;
import obnefen.iboxt.pages.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** An archived programme played from the catch-up tab. */
@RunWith(RobolectricTestRunner.class)
public class CatchUpPlayerActivityTest {

    @Test
    public void theProgrammePlaysFromTheArchivePausesSeeksToItsEndAndExits() throws Exception {
        MainActivity main = LiveScreens.start("tv");
        CatchUpFragment catchUp = CatchUpFragmentTest.open(main);
        CatchUpPlayerActivity player = Robolectric.buildActivity(CatchUpPlayerActivity.class,
                CatchUpFragmentTest.playYesterday(main, catchUp)).setup().get();
        LiveScreens.waitReady(() -> player.player);
        CatchUpEpg programme = player.programList.get(1);
        String start = programme.getStart();
        // The minute count is the difference of stop and start timestamps divided by 60 in integer
        // division, so a difference of 3600 gives 60. The start text "yyyy-MM-dd HH:mm:ss" becomes
        // "yyyy-MM-dd:HH-mm" from its characters 0–9, 11–12 and 14–15.
        String archive = "http://127.0.0.1:" + StandInApp.PORT + "/timeshift/demo/demo123/"
                + (programme.getStop_timestamp() - programme.getStart_timestamp()) / 60 + "/"
                + start.substring(0, 10) + ":" + start.substring(11, 13) + "-" + start.substring(14, 16) + "/101.ts";
        assertEquals(archive, player.currentStream);

        player.playPauseButton.performClick();
        // Each click flips playWhenReady: off after the first, on again after the second.
        assertFalse(player.player.getPlayWhenReady());
        player.playPauseButton.performClick();
        assertTrue(player.player.getPlayWhenReady());

        // Forward goes past the end of the short stand-in stream; at its end the programme starts again.
        ExoPlayer first = player.player;
        player.forwardButton.performClick();
        // After the forward seek, fewer than 10 ms of the stream are left.
        assertTrue(first.getDuration() - first.getCurrentPosition() < 10);
        // A new player instance means the programme has started again; the next line checks it is
        // the same archive URL.
        StandInApp.waitFor(30, () -> player.player != first);
        assertEquals(archive, player.currentStream);

        // A lone ACTION_DOWN of the back key is enough to raise the exit dialog.
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        StandInApp.waitFor(20, () -> player.exitDialog != null && player.exitDialog.isAdded());
        ((ConfirmDialogFragment) player.exitDialog).confirmButton.performClick();
        assertTrue(player.isFinishing());
        // Confirming finishes the activity and releases its player, leaving the field null.
        assertEquals(null, player.player);
    }
}
