package app.movieinfo;

import android.view.View;

import app.channel.ConfirmDialogCallback;
import app.channel.NextOrExitListener;

import obnefen.iboxt.pages.movie.MovieMobilePlayerActivity;

/**
 * Dialog callbacks of the movie player, as SeriesMobileActionListener does for episodes. Kind 0 is
 * the "stop playback?" dialog: exit saves the position and closes the player, the other answer
 * keeps playing with the controls shown. Any other kind is the playback error dialog, whose exit
 * closes the player (a movie has no next item to play).
 */
public final class ExitCallback implements ConfirmDialogCallback, NextOrExitListener {
    public final MovieMobilePlayerActivity player;
    public final int kind;

    public ExitCallback(MovieMobilePlayerActivity player, int kind) {
        this.player = player;
        this.kind = kind;
    }

    @Override
    public void onExit() {
        MovieMobilePlayerActivity player = this.player;
        if (kind == 0) {
            // Only kind 0 has the exit dialog to close and a position to save.
            player.exitDialog.dismiss();
            player.stopPlayback();
        }
        player.finish();
    }

    @Override
    public void onPlayNext() {
        MovieMobilePlayerActivity player = this.player;
        if (kind == 0) {
            // The pending hide is removed first, so the new delay starts now.
            player.handler.removeCallbacks(player.hideControlsTask);
            player.controlsLayout.setVisibility(View.VISIBLE);
            player.scheduleControlsHide();
            player.playPauseButton.requestFocus();
        }
    }

    @Override
    public void onDismissed() {
    }
}
