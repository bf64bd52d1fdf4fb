/*
 * Dialog callbacks for SeriesMobilePlayerActivity, with mode picking the dialog. Mode 0 is a
 * prompt to resume or start over, and mode 1 a prompt to quit or keep watching. Any other value is
 * the playback-error dialog that SeriesMobilePlayerListener opens with mode 2. Every path works on
 * the activity's shared state: streamUrl, resumePosition, episodeIndex, the controls layout and
 * the hide timer.
 */
package iptv.series.ui;

import android.view.View;

import app.channel.ConfirmDialogCallback;
import app.channel.NextOrExitListener;

import obnefen.iboxt.pages.series.SeriesMobilePlayerActivity;

public final class SeriesMobileActionListener implements ConfirmDialogCallback, NextOrExitListener {
    public final int mode;
    public final SeriesMobilePlayerActivity player;

    public SeriesMobileActionListener(SeriesMobilePlayerActivity player, int mode) {
        this.mode = mode;
        this.player = player;
    }

    @Override
    public void onExit() {
        SeriesMobilePlayerActivity player = this.player;
        switch (mode) {
            case 0:
                // Resume: closes the prompt, shows the controls and starts the stream at the saved
                // resumePosition, then drops the pending hide task and starts the countdown again.
                player.dialog.dismiss();
                player.controlsLayout.setVisibility(View.VISIBLE);
                player.playPauseButton.requestFocus();
                String url = player.streamUrl;
                long resumePosition = player.resumePosition;
                player.startPlayback(resumePosition, url);
                player.handler.removeCallbacks(player.hideControlsTask);
                player.resetHideTimer();
                return;
            case 1:
                // Quit: the position is saved and the player released before the activity
                // finishes.
                player.quitDialog.dismiss();
                player.saveResumeAndRelease();
                player.finish();
                return;
            default:
                player.finish();
                return;
        }
    }

    @Override
    public void onPlayNext() {
        SeriesMobilePlayerActivity player = this.player;
        switch (mode) {
            case 0:
                replayFromStart();
                return;
            case 1:
                player.handler.removeCallbacks(player.hideControlsTask);
                player.controlsLayout.setVisibility(View.VISIBLE);
                player.resetHideTimer();
                player.playPauseButton.requestFocus();
                return;
            default:
                // Moves on only when a later episode exists: with 5 episodes, index 3 moves to 4,
                // while index 4 does nothing.
                int index = player.episodeIndex;
                if (index < player.episodes.size() - 1) {
                    player.episodeIndex++;
                    player.saveResumeAndRelease();
                    player.playEpisode(player.episodeIndex);
                    return;
                }
                return;
        }
    }

    public void replayFromStart() {
        SeriesMobilePlayerActivity player = this.player;
        player.controlsLayout.setVisibility(View.VISIBLE);
        // Position 0 ignores any saved resumePosition.
        player.startPlayback(0L, player.streamUrl);
        player.handler.removeCallbacks(player.hideControlsTask);
        player.resetHideTimer();
        player.playPauseButton.requestFocus();
    }

    @Override
    public void onDismissed() {
        switch (mode) {
            case 0:
                // Every close of the dialog ends here, after "resume" or "from start" too; only
                // a close without an answer still has to start the episode.
                if (this.player.player == null) {
                    replayFromStart();
                }
                return;
            default:
                return;
        }
    }
}
