package app.livetv;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;

/**
 * Restarts the stream after end or errors, with a cap on consecutive restarts.
 */
public final class PlaybackStateListener implements Player.Listener {
    public final LiveTvBaseFragment fragment;

    public PlaybackStateListener(LiveTvBaseFragment liveTvBaseFragment) {
        this.fragment = liveTvBaseFragment;
    }

    @Override
    public final void onPlaybackStateChanged(int state) {
        LiveTvBaseFragment liveTvBaseFragment = this.fragment;
        // State 4 is ended and restarts the stream; state 3 is ready and resets the restart
        // counter.
        if (state == 4) {
            liveTvBaseFragment.releasePlayer();
            liveTvBaseFragment.startPlayer(liveTvBaseFragment.streamUrl);
        } else if (state == 3) {
            liveTvBaseFragment.unusedIndex = 0;
        }
    }

    @Override
    public final void onPlayerError(PlaybackException playbackException) {
        int errorCode = playbackException.errorCode;
        LiveTvBaseFragment liveTvBaseFragment = this.fragment;
        // Code 1002 restarts at once and does not count toward the cap.
        if (errorCode == 1002) {
            liveTvBaseFragment.releasePlayer();
            liveTvBaseFragment.startPlayer(liveTvBaseFragment.streamUrl);
            return;
        }
        // не более четырёх повторных запусков подряд
        int retries = liveTvBaseFragment.unusedIndex;
        // Counts 0 to 3 allow four restarts; the fifth error in a row stops and shows the
        // placeholder.
        if (retries > 3) {
            liveTvBaseFragment.releasePlayer();
            liveTvBaseFragment.placeholderImage.setVisibility(0);
            return;
        }
        liveTvBaseFragment.unusedIndex = retries + 1;
        liveTvBaseFragment.releasePlayer();
        liveTvBaseFragment.startPlayer(liveTvBaseFragment.streamUrl);
    }
}
