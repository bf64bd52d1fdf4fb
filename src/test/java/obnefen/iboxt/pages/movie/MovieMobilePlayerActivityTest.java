package obnefen.iboxt.pages.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;

import androidx.media3.common.C;
import androidx.test.platform.app.InstrumentationRegistry;

import java.util.List;

import app.channel.ListFragment;
import app.movieinfo.MovieBrowseFragment;
import app.movieinfo.MovieBrowseFragmentTest;
import app.movieinfo.MovieInfoFragment;
import app.movieinfo.MovieInfoFragmentTest;
import app.movies.adapters.MediaViewHolder;

import obnefen.iboxt.StandInApp;
import obnefen.iboxt.models.ResumeModel;
import obnefen.iboxt.pages.MainScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import utils.CategoryPreferences;

/** The movie player. The stand-in provider's movies last 200 s: a resume point is kept from two minutes on. */
@RunWith(RobolectricTestRunner.class)
public class MovieMobilePlayerActivityTest {

    /** Frames only as the clock is advanced: the repeating text scrolls would otherwise keep one idle busy forever. */
    @Before
    public void pausedFrames() {
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void closePlayers() {
        StandInApp.closeStarted();
    }

    /** Opens the movie at position of the movies tab's "All" grid (latest first) on a phone. */
    static MovieInfoFragment openOnAPhone(int position) throws Exception {
        MovieBrowseFragment films = MovieBrowseFragmentTest.openMoviesTab();
        // Set after the tab is open. The play button reads the type when clicked, as the first
        // test shows.
        new CategoryPreferences(films.activity, 0).setPlaylistType("mobile");
        return MovieInfoFragmentTest.openMovie(films, position);
    }

    /**
     * Robolectric's audio track takes a whole stream at once; with no sound output the player keeps time by the
     * clock the test advances, as a device does by its speaker.
     */
    static void playing(MovieMobilePlayerActivity player) throws Exception {
        StandInApp.waitFor(30, () -> player.player != null);
        player.player.setTrackSelectionParameters(player.player.getTrackSelectionParameters().buildUpon()
                .setTrackTypeDisabled(C.TRACK_TYPE_AUDIO, true).build());
        StandInApp.waitFor(30, () -> player.player.isPlaying());
    }

    /** Lets the given time pass on the test's clock. */
    static void pass(long millis) throws Exception {
        // The end point is fixed before waiting. waitFor moves the clock on, so this returns once
        // uptime is millis later.
        long until = SystemClock.uptimeMillis() + millis;
        StandInApp.waitFor(30, () -> SystemClock.uptimeMillis() >= until);
    }

    /** The seek bar's callbacks for a drag to percent. */
    static void drag(MovieMobilePlayerActivity player, int percent) {
        // The order a real drag gives. With the 200 s movies, 65 seeks to 130 s and 99 to 198 s.
        player.onStartTrackingTouch(player.progressSeekBar);
        player.onProgressChanged(player.progressSeekBar, percent, true);
        player.onStopTrackingTouch(player.progressSeekBar);
    }

    /** The chooser the player shows (audio, subtitles), once its rows are laid out. */
    static ListFragment chooser(MovieMobilePlayerActivity player) throws Exception {
        // Waits for laid-out rows as well as the fragment, because callers click view holders
        // right away.
        StandInApp.waitFor(30, () -> player.getSupportFragmentManager().findFragmentByTag("fragment_subtitle") instanceof ListFragment
                && ((ListFragment) player.getSupportFragmentManager().findFragmentByTag("fragment_subtitle")).recyclerView.getChildCount() > 0);
        return (ListFragment) player.getSupportFragmentManager().findFragmentByTag("fragment_subtitle");
    }

    @Test
    public void playFromTheDetailsPausesSeeksChoosesAudioAndClosesAtTheEnd() throws Exception {
        MovieBrowseFragment films = MovieBrowseFragmentTest.openMoviesTab();
        MovieInfoFragment info = MovieInfoFragmentTest.openMovie(films, 2);
        // The test device counts as a TV (it has no camera app): the TV player; a phone gets the mobile one.
        info.binding.secondButton.performClick();
        assertEquals(MoviePlayerActivity.class.getName(), Shadows.shadowOf(info.activity).getNextStartedActivity().getComponent().getClassName());
        new CategoryPreferences(info.activity, 0).setPlaylistType("mobile");
        info.binding.secondButton.performClick();
        Intent intent = Shadows.shadowOf(info.activity).getNextStartedActivity();
        assertEquals(MovieMobilePlayerActivity.class.getName(), intent.getComponent().getClassName());
        // Grid position 2 is the movie with tmdb id 5001, the id the subtitle test searches with.
        assertEquals("5001", intent.getStringExtra("tmdb_id"));
        MovieMobilePlayerActivity player = StandInApp.startActivity(intent);
        playing(player);
        assertEquals("http://127.0.0.1:" + StandInApp.PORT + "/movie/demo/demo123/1001.mp4", player.streamUrl);
        // 200 s in milliseconds.
        assertEquals(200_000, player.player.getDuration());

        player.playPauseButton.performClick();
        // Read where it stopped once the player's thread has taken the pause and reported its position.
        pass(1000);
        long paused = player.player.getCurrentPosition();
        pass(1000);
        // Under 100 ms of drift over a second of clock while paused.
        assertTrue(Math.abs(player.player.getCurrentPosition() - paused) < 100);
        player.playPauseButton.performClick();
        // Plays on for a second past the pause point, so forward and rewind start from a moving
        // position.
        StandInApp.waitFor(30, () -> player.player.getCurrentPosition() >= paused + 1000);
        long before = player.player.getCurrentPosition();
        player.forwardButton.performClick();
        // Forward moves at least 10 s. Rewind must then come back to under a second past before:
        // before 5000 gives at least 15000, then under 6000.
        assertTrue(player.player.getCurrentPosition() >= before + 10_000);
        player.rewindButton.performClick();
        assertTrue(player.player.getCurrentPosition() < before + 1000);

        // The stream's one audio track follows "Default".
        player.audioButton.performClick();
        ListFragment audio = chooser(player);
        // Two rows: "Default" and the stream's one audio track. Row 1 selects the track, as index
        // 1.
        assertEquals(2, audio.items.size());
        audio.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(1, player.selectedAudioIndex);

        // The favourite button marks the movie, and unmarks it.
        player.favoriteButton.performClick();
        StandInApp.waitFor(30, () -> player.words.getMovie_is_added_to_fav().equals(ShadowToast.getTextOfLatestToast()));
        // The favourite list holds the movie's name, not its id.
        assertEquals(List.of("The Quiet Harbour"), player.settings.getFavoriteMovies());
        player.favoriteButton.performClick();
        StandInApp.waitFor(30, () -> player.words.getMovie_is_removed_from_fav().equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(player.settings.getFavoriteMovies().isEmpty());

        // 99 % is 198 s of 200. The movie plays to its end, the player finishes, and a finished
        // movie leaves no history entry.
        drag(player, 99);
        StandInApp.waitFor(30, player::isFinishing);
        assertTrue(CategoryPreferences.getInstance(player).getMovieHistory().isEmpty());
    }

    @Test
    public void leavingPastTwoMinutesKeepsAResumePointThatTheResumeCategoryOffers() throws Exception {
        // Grid position 1 is the movie with stream id 1002 and tmdb id 5002.
        MovieInfoFragment info = openOnAPhone(1);
        info.binding.secondButton.performClick();
        MovieMobilePlayerActivity player = StandInApp.startActivity(Shadows.shadowOf(info.activity).getNextStartedActivity());
        playing(player);
        drag(player, 65);
        // 65 % of 200 s is 130 s, past the two-minute mark that keeps a resume point.
        assertTrue(player.player.getCurrentPosition() >= 130_000);
        player.exitButton.performClick();
        StandInApp.waitFor(30, () -> player.exitDialog != null && player.exitDialog.confirmButton != null);
        player.exitDialog.confirmButton.performClick();
        assertTrue(player.isFinishing());
        // The resume point is written after the player finishes, so it is awaited rather than read
        // at once.
        StandInApp.waitFor(30, () -> !player.settings.getMovies().isEmpty());
        ResumeModel saved = player.settings.getMovies().get(0);
        assertEquals("1002", saved.getStream_id());
        // Up to 10 s above 130 s allows for playing on before the exit was confirmed.
        assertTrue(saved.getLast_position() >= 130_000 && saved.getLast_position() < 140_000);

        // Back on the movies tab, "Continue watching" (the first category) shows it 65 % watched and plays it at once.
        info.binding.backButton.performClick();
        StandInApp.waitFor(30, () -> info.activity.getCurrentPage() instanceof MovieBrowseFragment);
        MovieBrowseFragment films = (MovieBrowseFragment) info.activity.getCurrentPage();
        // Category 0, "Continue watching", holds only this movie.
        films.binding.channelGrid.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(List.of("Paper Lanterns"), MovieBrowseFragmentTest.names(films));
        StandInApp.waitFor(30, () -> films.binding.categoryGrid.getChildCount() == 1
                && films.binding.categoryGrid.findViewHolderForAdapterPosition(0) != null);
        MediaViewHolder poster = (MediaViewHolder) films.binding.categoryGrid.findViewHolderForAdapterPosition(0);
        assertEquals(View.VISIBLE, poster.progressView.getVisibility());
        // 130 s of 200 s shows as 65.
        assertEquals(65, poster.progressView.getProgress());
        poster.itemView.performClick();
        MovieMobilePlayerActivity again = StandInApp.startActivity(Shadows.shadowOf(info.activity).getNextStartedActivity());
        assertEquals("5002", again.tmdbId);
        StandInApp.waitFor(30, () -> again.resumeDialog != null && again.resumeDialog.confirmButton != null);
        // No player exists until the resume question is answered.
        assertNull(again.player);
        again.resumeDialog.confirmButton.performClick();
        playing(again);
        assertTrue(again.player.getCurrentPosition() >= saved.getLast_position());
    }

    @Test
    public void subtitlesFoundByTheMoviesTmdbIdAreShownAtThePlayersPosition() throws Exception {
        // The main screen logs in to the subtitle service with the app's own account.
        MovieInfoFragment info = openOnAPhone(2);
        StandInApp.waitFor(30, () -> new CategoryPreferences(info.activity, 0).getSubtitleUser() != null);
        info.binding.secondButton.performClick();
        MovieMobilePlayerActivity player = StandInApp.startActivity(Shadows.shadowOf(info.activity).getNextStartedActivity());
        playing(player);

        // The stream has no text track, so the service is searched with tmdb id 5001: English and French.
        player.subtitleButton.performClick();
        ListFragment subtitles = chooser(player);
        // Three rows: the two subtitles found, plus one more at the top. Row 1 is the first
        // subtitle found.
        assertEquals(3, subtitles.items.size());
        subtitles.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The subtitle file holds two cues.
        StandInApp.waitFor(30, () -> player.subtitleView.getVisibility() == View.VISIBLE && player.subtitleView.cues.size() == 2);
        // Back to the start, so both cues come up in order; the second shows by 3 s.
        drag(player, 0);
        StandInApp.waitFor(30, () -> "The light is still on.".contentEquals(player.subtitleView.getText()));
        StandInApp.waitFor(30, () -> "Someone has to keep it burning.".contentEquals(player.subtitleView.getText()));
        assertTrue(player.player.getCurrentPosition() >= 3000);
    }

    @Test
    public void aSubtitleWithoutALabelIsShownWhenPickedAndTheTrackButtonsOutliveTheStoppedPlayer() throws Exception {
        MovieInfoFragment info = openOnAPhone(2);
        // Subtitles were picked in an earlier playback, which keeps the setting on.
        new CategoryPreferences(info.activity, 0).setSubtitleEnabled(true);
        info.binding.secondButton.performClick();
        // Built through a controller, not startActivity, so the test can drive the lifecycle
        // below.
        ActivityController<MovieMobilePlayerActivity> controller = Robolectric.buildActivity(MovieMobilePlayerActivity.class,
                Shadows.shadowOf(info.activity).getNextStartedActivity()).setup();
        MovieMobilePlayerActivity player = controller.get();
        playing(player);
        // Adds a text track with no label to the running player.
        StandInApp.addUnlabelledSubtitle(player.player, "quiet-harbour.en.srt");
        player.subtitleButton.performClick();
        ListFragment subtitles = chooser(player);
        // Two rows: the unlabelled track and one more at the top. Row 1 picks the track.
        assertEquals(2, subtitles.items.size());
        subtitles.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        StandInApp.waitFor(30, () -> player.player.getCurrentTracks().isTypeSelected(C.TRACK_TYPE_TEXT));

        // Left and come back to, the screen has no player: the track buttons do nothing.
        controller.pause().stop().restart().resume();
        assertNull(player.player);
        player.audioButton.performClick();
        player.subtitleButton.performClick();
        controller.pause().stop().destroy();
    }

    @Test
    @Config(qualifiers = "w1280dp-h720dp-land")
    public void onATvTheStopQuestionIsAnsweredWithTheRemote() throws Exception {
        // Out of touch mode, as with a remote; otherwise the buttons take no focus and the
        // isFocused checks fail.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        MovieInfoFragment info = MovieInfoFragmentTest.openMovie(MovieBrowseFragmentTest.openMoviesTab("tv"), 2);
        info.binding.secondButton.performClick();
        MoviePlayerActivity player = StandInApp.startActivity(Shadows.shadowOf(info.activity).getNextStartedActivity());
        playing(player);
        player.exitButton.performClick();
        StandInApp.waitFor(30, () -> player.exitDialog != null && player.exitDialog.confirmButton != null
                && player.exitDialog.confirmButton.isAttachedToWindow());
        View question = player.exitDialog.requireDialog().getWindow().getDecorView();
        // The question opens on Yes; the arrows reach No and come back, and OK on Yes stops playback.
        assertTrue(player.exitDialog.confirmButton.isFocused());
        // The dialog's window is told it has focus, so the keys that follow move focus among its
        // buttons.
        question.getViewRootImpl().windowFocusChanged(true);
        // No sits above Yes: Up reaches it, Down comes back, and Center presses Yes.
        MainScreen.press(question, KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(player.exitDialog.cancelButton.isFocused());
        MainScreen.press(question, KeyEvent.KEYCODE_DPAD_DOWN);
        MainScreen.press(question, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(player.isFinishing());
    }
}
