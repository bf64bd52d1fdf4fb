/*
 * Reacts to media player events for the catch-up player activity by restarting the current stream,
 * hiding the loading views, or giving up after repeated errors. Each restart releases the player
 * and then starts the activity's current stream again. The activity's retry counter is shared
 * state: playback becoming ready clears it, and each counted error raises it.
 */
package app.catchup;

import android.view.View;

import app.channel.EndOfVideoFragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;

import obnefen.iboxt.pages.catchup.CatchUpPlayerActivity;

import transactions.FragmentTransactionHelper;

public final class CatchUpPlayerListener implements Player.Listener {
    public final CatchUpPlayerActivity activity;

    public CatchUpPlayerListener(CatchUpPlayerActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onPlaybackStateChanged(int playbackState) {
        // Player.STATE_ENDED restarts the same stream. STATE_READY resets the retry
        // counter and hides the loading views. STATE_BUFFERING shows the controls again only
        // when they are already visible.
        if (playbackState == Player.STATE_ENDED) {
            activity.releasePlayer();
            activity.startPlayback(activity.currentStream);
        }
        else if (playbackState == Player.STATE_READY) {
            activity.retryCount = 0;
            activity.loadingView.setVisibility(View.GONE);
            activity.loadingOverlay.setVisibility(View.GONE);

        } else if (playbackState == Player.STATE_BUFFERING) {
            if (activity.controlsLayout.getVisibility() == View.VISIBLE) {
                // Cancels the countdown callback already queued, so it does not run after the
                // controls are shown again.
                activity.countdownHandler.removeCallbacks(activity.countdownRunnable);
                activity.showControls();
                return;
            }


        }
    }

    @Override
    public final void onPlayerError(PlaybackException e) {
        // Falling behind the live window restarts at once and does not use up a retry.
        if (e.errorCode == PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW) {
            activity.loadingView.setVisibility(View.GONE);
            activity.loadingOverlay.setVisibility(View.GONE);
            activity.releasePlayer();
            activity.startPlayback(activity.currentStream);

            return;
        }

        int retries = activity.retryCount;

        // Show the error dialog once the retries are used up
        if (retries > 2) {
            activity.releasePlayer();
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            androidx.fragment.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();


            Fragment fragment = fragmentManager.findFragmentByTag("fragment_error");
            // An error dialog already under this tag is removed rather than shown twice. A new one
            // is shown only when none exists.
            if (fragment != null) {
                FragmentTransactionHelper.removeFragment(fragmentTransaction, fragment,null,false);
            }else {

                EndOfVideoFragment endOfVideoFragment = EndOfVideoFragment.newInstance(activity.wordModels.getPlay_back_error(), activity.wordModels.getPlay_back_error_description(), false);

                // Mode 0 makes the dialog's exit finish the activity and its play-next advance to
                // the next program.
                endOfVideoFragment.listener = new CatchUpDialogCallback(activity,0);
                endOfVideoFragment.show(fragmentManager, "fragment_error");
            }

            return;
        }

        // The raised count is stored on the activity before the player is released and the same
        // stream restarts.
        activity.retryCount = ++retries;
        activity.releasePlayer();


        activity.startPlayback(activity.currentStream);


    }
}
