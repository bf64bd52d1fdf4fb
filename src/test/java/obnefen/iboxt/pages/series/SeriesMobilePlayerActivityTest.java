package obnefen.iboxt.pages.series;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.SeekBar;

import androidx.media3.common.C;

import app.channel.ListFragment;

import iptv.series.ui.SeriesDetailFragment;
import iptv.series.ui.SeriesBrowseFragment;

import obnefen.iboxt.StandInApp;
import obnefen.iboxt.models.EpisodeModel;
import obnefen.iboxt.models.ResumeModel;
import obnefen.iboxt.pages.MainActivity;
import obnefen.iboxt.pages.MainScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import utils.CategoryPreferences;

/** The episode player of a phone. The stand-in provider's episodes last 150 s: a resume point is kept past two minutes. */
@RunWith(RobolectricTestRunner.class)
public class SeriesMobilePlayerActivityTest {

    @Before
    public void endAnimationsAtOnce() {
        // The screens scroll their descriptions with 8 s animators; Robolectric runs every frame of them inside one
        // idle of the main looper, which takes minutes. Ended at their first frame, they cost nothing.
        ValueAnimator.setDurationScale(0);
    }

    @After
    public void closePlayers() {
        StandInApp.closeStarted();
    }

    /** Opens the first series of the series tab of a phone and plays its first episode. */
    private static SeriesMobilePlayerActivity playFirstEpisode() throws Exception {
        return StandInApp.startActivity(firstEpisode());
    }

    /** Opens the first series of the series tab of a phone and gives the player's intent for its first episode. */
    private static Intent firstEpisode() throws Exception {
        MainActivity main = MainScreen.open(StandInApp.PLAYLIST, "mobile", 10);
        // Side menu position 5 opens the series tab.
        main.sideMenuList.findViewHolderForAdapterPosition(5).itemView.performClick();
        StandInApp.waitFor(10, () -> main.getCurrentPage() instanceof SeriesBrowseFragment
                && ((SeriesBrowseFragment) main.getCurrentPage()).binding.categoryGrid.getChildCount() > 0);
        ((SeriesBrowseFragment) main.getCurrentPage()).binding.categoryGrid.getChildAt(0).performClick();
        StandInApp.waitFor(10, () -> MainScreen.shown(main.getSupportFragmentManager(), SeriesDetailFragment.class) != null
                && MainScreen.shown(main.getSupportFragmentManager(), SeriesDetailFragment.class).binding.channelGrid.getChildCount() > 0);
        SeriesDetailFragment details = MainScreen.shown(main.getSupportFragmentManager(), SeriesDetailFragment.class);
        details.binding.playButton.performClick();
        // The intent is only recorded here. Callers either start it or build the activity from it
        // themselves.
        Intent play = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(SeriesMobilePlayerActivity.class.getName(), play.getComponent().getClassName());
        return play;
    }

    /**
     * Waits until the player has played from the start. Robolectric's audio track takes a whole stream at once, and
     * may leave the player buffering when the stream arrives fast; with the audio track off the player keeps time by
     * the clock the test advances, as a device does by its speaker.
     */
    public static void waitPlaying(SeriesMobilePlayerActivity activity) throws InterruptedException {
        StandInApp.waitFor(30, () -> activity.player != null);
        withoutSound(activity);
        // Waits for a position above 0 rather than isPlaying, which stays false while the player
        // buffers.
        StandInApp.waitFor(30, () -> activity.player.getCurrentPosition() > 0);
    }

    private static void withoutSound(SeriesMobilePlayerActivity activity) {
        activity.player.setTrackSelectionParameters(activity.player.getTrackSelectionParameters().buildUpon()
                .setTrackTypeDisabled(C.TRACK_TYPE_AUDIO, true).build());
    }

    /** Drags the seek bar to percent of its width, as a finger does. */
    private static void drag(SeekBar bar, int percent) {
        long now = SystemClock.uptimeMillis();
        // x is percent of the track between the paddings. Width 1000 with 20 padding each side
        // gives 90 % at 20 + 960 × 0.9 = 884.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * percent / 100f;
        // Down and up at the same x, 50 ms apart; the bar seeks to where the finger goes down.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
    }

    /** Pauses, seeks to 90 % (135 s of 150 s) and stops playback with the exit button. */
    private static void leaveAtNinetyPercent(SeriesMobilePlayerActivity player) throws InterruptedException {
        // Paused first, so the position holds exactly at the seek point for the equality checks.
        player.playPauseButton.performClick();
        assertFalse(player.player.getPlayWhenReady());
        drag(player.progressBar, 90);
        // 90 % of 150 s is 135 s.
        assertEquals(135_000, player.player.getCurrentPosition());
        player.backButton.performClick();
        StandInApp.waitFor(5, () -> player.quitDialog != null && player.quitDialog.confirmButton != null);
        player.quitDialog.confirmButton.performClick();
        assertTrue(player.isFinishing());
    }

    @Test
    public void pausesSeeksAndOffersTheResumePointWhenTheEpisodeIsPlayedAgain() throws Exception {
        SeriesMobilePlayerActivity player = playFirstEpisode();
        waitPlaying(player);
        leaveAtNinetyPercent(player);
        ResumeModel saved = player.settings.getResumeList().get(0);
        // The resume entry is named by the player's key.
        assertEquals(player.key, saved.getName());
        assertEquals(135_000, saved.getLast_position());

        // The same intent plays the same episode, so the resume question is offered.
        SeriesMobilePlayerActivity again = StandInApp.startActivity(player.getIntent());
        StandInApp.waitFor(5, () -> again.dialog != null && again.dialog.confirmButton != null);
        assertTrue(again.dialog.isAdded());
        again.dialog.confirmButton.performClick();
        // Answering Yes seeks to the saved 135 s and plays.
        assertEquals(135_000, again.player.getCurrentPosition());
        assertTrue(again.player.getPlayWhenReady());
    }

    @Test
    public void theEndOfAnEpisodeGoesOnToTheNextAndForgetsItsResumePoint() throws Exception {
        SeriesMobilePlayerActivity player = playFirstEpisode();
        waitPlaying(player);
        String first = player.title;
        leaveAtNinetyPercent(player);
        SeriesMobilePlayerActivity again = StandInApp.startActivity(player.getIntent());
        StandInApp.waitFor(5, () -> again.dialog != null && again.dialog.confirmButton != null);
        again.dialog.confirmButton.performClick();
        // The answer creates a new player, which needs its audio turned off again.
        withoutSound(again);
        // The last 15 s play to the end, and the next episode starts.
        StandInApp.waitFor(30, () -> again.episodeIndex == 1 && again.player != null);
        assertEquals(((EpisodeModel) again.episodes.get(1)).getTitle(), again.title);

        // The player's episode list picks the first episode again: having ended, it plays at once, with no resume dialog.
        again.episodeGroupButton.performClick();
        StandInApp.waitFor(5, () -> again.episodesFragment != null && again.episodesFragment.episodeList != null && again.episodesFragment.episodeList.getChildCount() > 0);
        // The list opens on the episode playing.
        again.episodesFragment.episodeList.scrollToPosition(0);
        // Row 0 may not be laid out until the scroll has run.
        StandInApp.waitFor(5, () -> again.episodesFragment.episodeList.findViewHolderForAdapterPosition(0) != null);
        again.episodesFragment.episodeList.findViewHolderForAdapterPosition(0).itemView.performClick();
        StandInApp.waitFor(5, () -> again.player != null);
        assertEquals(first, again.title);
        // Playing to the end cleared the resume point, so no resume question appears.
        assertNull(again.getSupportFragmentManager().findFragmentByTag("fragment_resume"));
    }

    @Test
    public void aSubtitleWithoutALabelIsShownWhenPickedAndTheTrackButtonsOutliveTheStoppedPlayer() throws Exception {
        Intent play = firstEpisode();
        // Subtitles were picked in an earlier playback, which keeps the setting on.
        new CategoryPreferences(RuntimeEnvironment.getApplication(), 0).setSubtitleEnabled(true);
        // The subtitle setting is stored before the player is built, so the player finds it on
        // when it starts.
        ActivityController<SeriesMobilePlayerActivity> controller = Robolectric.buildActivity(SeriesMobilePlayerActivity.class, play).setup();
        SeriesMobilePlayerActivity player = controller.get();
        waitPlaying(player);
        StandInApp.addUnlabelledSubtitle(player.player, "harbour-watch.s01e01.en.srt");
        player.subButton.performClick();
        ListFragment subtitles = StandInApp.waitForTag(player.getSupportFragmentManager(), "fragment_subtitle", 10);
        // Two rows: the unlabelled track and one more. Row 1 picks the track.
        StandInApp.waitFor(10, () -> subtitles.recyclerView != null && subtitles.recyclerView.getChildCount() == 2);
        subtitles.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        StandInApp.waitFor(30, () -> player.player.getCurrentTracks().isTypeSelected(C.TRACK_TYPE_TEXT));

        // Left and come back to, the screen has no player: the track buttons do nothing.
        controller.pause().stop().restart().resume();
        assertNull(player.player);
        player.audioButton.performClick();
        player.subButton.performClick();
        controller.pause().stop().destroy();
    }
}
