package app.movieinfo;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;

import app.channel.EndOfVideoFragment;

import obnefen.iboxt.pages.movie.MovieMobilePlayerActivity;

import transactions.FragmentTransactionHelper;

/**
 * Playback events of the movie player, as SeriesMobilePlayerListener handles them for episodes:
 * the end saves the position and closes the player, errors retry a few times before the error
 * dialog is shown.
 */
public final class PlayerListener implements Player.Listener {
    public final MovieMobilePlayerActivity activity;

    public PlayerListener(MovieMobilePlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPlaybackStateChanged(int state) {
        // Kept in a local for the whole callback so every branch acts on the same screen.
        MovieMobilePlayerActivity activity = this.activity;
        if (state == Player.STATE_ENDED) {
            // Playback is stopped before the screen closes, so the player is not left running
            // behind a finished activity.
            activity.stopPlayback();
            activity.finish();
        } else if (state == Player.STATE_READY) {
            // Playing again ends a run of errors.
            activity.retryCount = 0;
        } else if (state == Player.STATE_BUFFERING) {
            // Controls on screen stay up while the stream buffers.
            if (activity.controlsLayout.getVisibility() == View.VISIBLE) {
                // The pending hide is removed first so the countdown starts over instead of two
                // hides being queued.
                activity.handler.removeCallbacks(activity.hideControlsTask);
                activity.scheduleControlsHide();
            }
        }
    }

    @Override
    public final void onPlayerError(PlaybackException error) {
        MovieMobilePlayerActivity activity = this.activity;
        // Behind the live window: play on from where it stopped; this is not counted as a retry.
        if (error.errorCode == PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW) {
            // Read before stopPlayback so the restart resumes at the point where the error
            // happened.
            long position = activity.player.getCurrentPosition();
            activity.stopPlayback();
            activity.startPlayback(position, activity.streamUrl);
            return;
        }
        // Other errors restart from the beginning, four times at most, then the error dialog is
        // shown once.
        if (activity.retryCount > 3) {
            // Retries run while retryCount is 0 to 3, so after four restarts it is 4 and the next
            // error comes here.
            activity.stopPlayback();
            FragmentManager fm = activity.getSupportFragmentManager();
            FragmentTransaction tr = fm.beginTransaction();
            Fragment prev = fm.findFragmentByTag("fragment_error");
            // An error dialog that is already up is taken away, and this error shows no new one.
            if (prev != null) {
                FragmentTransactionHelper.removeFragment(tr, prev, null, false);
                return;
            }
            EndOfVideoFragment dialogFragment = EndOfVideoFragment.newInstance(activity.words.getPlay_back_error(), activity.words.getPlay_back_error_description(), false);
            dialogFragment.listener = new ExitCallback(activity, 1);
            dialogFragment.show(fm, "fragment_error");
            return;
        }
        // Counted before the restart so an error during the new attempt sees the higher count.
        activity.retryCount++;
        activity.stopPlayback();
        // Other errors restart at 0, not at the position where playback failed.
        activity.startPlayback(0L, activity.streamUrl);
    }
}
