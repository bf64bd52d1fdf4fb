/*
 * Dialog callbacks for SeriesPlayerActivity, with mode picking the dialog. Mode 0 is a prompt to
 * resume or start over, and mode 1 a prompt to quit or keep watching. Any other value is a dialog
 * that can only close the player or move to the next episode. In the resume and start-over paths,
 * the progress bar is made non-focusable before play/pause requests focus.
 */
package iptv.series.ui;

import android.view.View;

import app.channel.ConfirmDialogCallback;
import app.channel.NextOrExitListener;

import obnefen.iboxt.pages.series.SeriesPlayerActivity;

public final class SeriesPlayerActionListener implements ConfirmDialogCallback, NextOrExitListener {
    public final int mode;
    public final SeriesPlayerActivity activity;

    public SeriesPlayerActionListener(SeriesPlayerActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onExit() {
        SeriesPlayerActivity player = this.activity;
        switch (mode) {
            case 0:
                // Resume: the prompt closes before playback starts at resumePosition, and the hide
                // countdown is dropped and started again.
                player.dialog.dismiss();
                player.controlsLayout.setVisibility(View.VISIBLE);
                player.progressBar.setFocusable(false);
                player.playPauseButton.requestFocus();
                String url = player.streamUrl;
                long resumePosition = player.resumePosition;
                player.startPlayback(resumePosition, url);
                player.handler.removeCallbacks(player.hideControlsTask);
                player.resetHideTimer();
                return;
            case 1:
                // Quit: saves the position and releases the player before finishing.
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
    public final void onPlayNext() {
        SeriesPlayerActivity player = this.activity;
        switch (mode) {
            case 0:
                replayFromStart();
                return;
            case 1:
                // Keep watching: shows the controls, restarts their hide countdown and focuses
                // play/pause.
                player.handler.removeCallbacks(player.hideControlsTask);
                player.controlsLayout.setVisibility(View.VISIBLE);
                player.resetHideTimer();
                player.playPauseButton.requestFocus();
                return;
            default:
                int index = player.episodeIndex;
                // Advances only when a later episode exists; on the last episode nothing happens.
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
        SeriesPlayerActivity player = this.activity;
        player.controlsLayout.setVisibility(View.VISIBLE);
        // Position 0 starts from the beginning and ignores resumePosition.
        player.startPlayback(0L, player.streamUrl);
        player.handler.removeCallbacks(player.hideControlsTask);
        player.resetHideTimer();
        player.progressBar.setFocusable(false);
        player.playPauseButton.requestFocus();
    }

    @Override
    public final void onDismissed() {
        switch (mode) {
            case 0:
                // Every close of the dialog ends here, after "resume" or "from start" too; only
                // a close without an answer still has to start the episode.
                if (this.activity.player == null) {
                    replayFromStart();
                }
                return;
            default:
                return;
        }
    }
}
