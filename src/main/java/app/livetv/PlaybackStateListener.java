/*
 * Keeps live playback going by restarting the player of a LiveTvBaseFragment when the stream ends
 * or fails. It shares the restartCount field with the fragment. Each restart releases the player
 * and starts it again on the stored stream URL.
 */
package app.livetv;

import android.view.View;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;

public final class PlaybackStateListener implements Player.Listener {
    public final LiveTvBaseFragment fragment;

    public PlaybackStateListener(LiveTvBaseFragment liveTvBaseFragment) {
        this.fragment = liveTvBaseFragment;
    }

    @Override
    public final void onPlaybackStateChanged(int state) {
        LiveTvBaseFragment liveTvBaseFragment = this.fragment;
        // STATE_ENDED restarts the stream; STATE_READY resets the restart
        // counter.
        if (state == Player.STATE_ENDED) {
            // Ending is not an error, so this restart leaves restartCount unchanged.
            liveTvBaseFragment.releasePlayer();
            liveTvBaseFragment.startPlayer(liveTvBaseFragment.streamUrl);
        } else if (state == Player.STATE_READY) {
            liveTvBaseFragment.restartCount = 0;
        }
    }

    @Override
    public final void onPlayerError(PlaybackException playbackException) {
        int errorCode = playbackException.errorCode;
        LiveTvBaseFragment liveTvBaseFragment = this.fragment;
        // Falling behind the live window restarts at once and does not count toward the cap.
        if (errorCode == PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW) {
            liveTvBaseFragment.releasePlayer();
            liveTvBaseFragment.startPlayer(liveTvBaseFragment.streamUrl);
            return;
        }
        // at most four restarts in a row
        int retries = liveTvBaseFragment.restartCount;
        // Trace: errors with the counter at 0, 1, 2 and 3 each restart and raise it, up to 4. The
        // next error finds 4, releases the player and shows the placeholder image instead of
        // restarting.
        if (retries > 3) {
            liveTvBaseFragment.releasePlayer();
            liveTvBaseFragment.placeholderImage.setVisibility(View.VISIBLE);
            return;
        }
        liveTvBaseFragment.restartCount = retries + 1;
        liveTvBaseFragment.releasePlayer();
        liveTvBaseFragment.startPlayer(liveTvBaseFragment.streamUrl);
    }
}
