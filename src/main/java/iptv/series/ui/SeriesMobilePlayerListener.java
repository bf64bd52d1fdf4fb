/*
 * Reacts to player state changes and errors in SeriesMobilePlayerActivity. When an episode ends,
 * the next one in episodes starts, or the player closes after the last one. Errors either restart
 * the stream or, after repeated failures, show a playback-error dialog whose answers go to
 * SeriesMobileActionListener in mode 2. retryCount is shared with STATE_READY, which sets it back
 * to 0.
 */
package iptv.series.ui;

import android.view.View;

import app.channel.EndOfVideoFragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;

import obnefen.iboxt.pages.series.SeriesMobilePlayerActivity;

import transactions.FragmentTransactionHelper;

public final class SeriesMobilePlayerListener implements Player.Listener {
    public final SeriesMobilePlayerActivity activity;

    public SeriesMobilePlayerListener(SeriesMobilePlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPlaybackStateChanged(int state) {
        SeriesMobilePlayerActivity activity = this.activity;
        if (state == Player.STATE_ENDED) {
            activity.saveResumeAndRelease();
            int index = activity.episodeIndex;
            // With 5 episodes, ending index 3 plays index 4, while ending index 4 finishes the
            // activity.
            if (index < activity.episodes.size() - 1) {
                activity.episodeIndex++;
                activity.saveResumeAndRelease();
                activity.playEpisode(activity.episodeIndex);
            } else {
                activity.saveResumeAndRelease();
                activity.finish();
            }
        } else if (state == Player.STATE_READY) {
            // READY resets the error retry counter that onPlayerError keeps in retryCount.
            activity.retryCount = 0;
        } else if (state == Player.STATE_BUFFERING) {
            // Buffering while the controls are shown drops the pending hide task and starts the
            // countdown again.
            if (activity.controlsLayout.getVisibility() == View.VISIBLE) {
                activity.handler.removeCallbacks(activity.hideControlsTask);
                activity.resetHideTimer();
            }
        }
    }

    @Override
    public final void onPlayerError(PlaybackException error) {
        int code = error.errorCode;
        SeriesMobilePlayerActivity activity = this.activity;
        // Error code 1002 restarts at the position saved under key and does not count as a retry.
        if (code == 1002) {
            activity.saveResumeAndRelease();
            long resumePosition = activity.getResumePosition(activity.key);
            activity.resumePosition = resumePosition;
            activity.startPlayback(activity.resumePosition, activity.streamUrl);
            return;
        }
        int retries = activity.retryCount;
        // Four restarts from 0 happen first. Errors seen with retryCount 0 to 3 raise it to 1 to
        // 4, and the next error, seen with 4, shows the dialog, unless a READY state reset the
        // count in between.
        if (retries > 3) {
            activity.saveResumeAndRelease();
            FragmentManager fm = activity.getSupportFragmentManager();
            FragmentTransaction tr = fm.beginTransaction();
            Fragment prev = fm.findFragmentByTag("fragment_error");
            // If a dialog tagged fragment_error already exists, it is removed through the helper
            // and no new dialog is shown on this call.
            if (prev != null) {
                FragmentTransactionHelper.removeFragment(tr, prev, null, false);
                return;
            }
            EndOfVideoFragment dialogFragment = EndOfVideoFragment.newInstance(activity.wordModels.getPlay_back_error(), activity.wordModels.getPlay_back_error_description(), false);
            dialogFragment.listener = new SeriesMobileActionListener(activity, 2);
            dialogFragment.show(fm, "fragment_error");
            return;
        }
        int nextRetries = retries + 1;
        activity.retryCount = nextRetries;
        activity.saveResumeAndRelease();
        activity.startPlayback(0L, activity.streamUrl);
    }
}
