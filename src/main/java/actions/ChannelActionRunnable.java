package actions;

import android.view.View;

import app.channel.ChannelSearchFragment;
import app.channel.ChoiceDialogListener;
import app.channel.ConfirmDialogCallback;
import app.movieinfo.MovieBrowseFragment;

import obnefen.iboxt.livetv.LiveTvFragment;
import obnefen.iboxt.models.EPGChannel;
import obnefen.iboxt.models.MovieModel;
import obnefen.iboxt.pages.movie.MovieMobilePlayerActivity;

/**
 * What happens once a dialog is answered; kind says which dialog and owner:
 * 0 the parental PIN on the films tab (owner MovieBrowseFragment, item the movie),
 * 2 the PIN in the channel search dialog (ChannelSearchFragment, the channel),
 * 11 the movie player's "resume?" question (MovieMobilePlayerActivity, the stream URL),
 * 15 the PIN on the search screen (obnefen.iboxt.livetv.LiveTvFragment, the movie).
 * A correct PIN opens the item; a wrong or empty one leaves the dialog open.
 */
public final class ChannelActionRunnable implements ChoiceDialogListener, ConfirmDialogCallback {
    public final Object owner;
    public final int kind;
    public final Object item;

    public ChannelActionRunnable(Object owner, int kind, Object item) {
        this.owner = owner;
        this.kind = kind;
        this.item = item;
    }

    /** The PIN was right. */
    @Override
    public void onDismiss() {
        // Kind 11 has no PIN step and falls through to default. Each cast assumes the owner and
        // item match the kind, so a mismatched pair throws ClassCastException.
        switch (kind) {
            case 2: {
                ChannelSearchFragment search = (ChannelSearchFragment) owner;
                // The channel reaches the result listener before the dialog closes.
                search.resultListener.selectChannel((EPGChannel) item);
                search.dismiss();
                return;
            }
            case 15:
                ((LiveTvFragment) owner).openMovieDetail((MovieModel) item);
                return;
            case 0:
                MovieBrowseFragment.openMovie((MovieBrowseFragment) owner, (MovieModel) item);
                return;
            default:
                return;
        }
    }

    /** Nothing was typed. */
    @Override
    public void onConfirm() {
    }

    /** The PIN was wrong; the dialog clears its field for another try. */
    @Override
    public void onCancel() {
    }

    /** "Resume": play on from the saved position. */
    @Override
    public void onExit() {
        if (kind == 11) {
            MovieMobilePlayerActivity player = (MovieMobilePlayerActivity) owner;
            // Only this answer closes the resume dialog here; the other paths leave that to the
            // dialog's click listener.
            player.resumeDialog.dismiss();
            startFrom(player, player.resumeTime);
        }
    }

    /** "Start over". */
    @Override
    public void onPlayNext() {
        if (kind == 11) {
            startFrom((MovieMobilePlayerActivity) owner, 0L);
        }
    }

    /**
     * The dialog closed; when it was closed without an answer nothing plays yet, so the movie
     * starts from the beginning.
     */
    @Override
    public void onDismissed() {
        // The null check keeps a dismissal from starting a stream a second time once a player
        // exists.
        if (kind == 11 && ((MovieMobilePlayerActivity) owner).player == null) {
            startFrom((MovieMobilePlayerActivity) owner, 0L);
        }
    }

    /**
     * For kind 11 the item is the stream URL. Position 0 plays from the beginning.
     */
    private void startFrom(MovieMobilePlayerActivity player, long position) {
        player.controlsLayout.setVisibility(View.VISIBLE);
        player.startPlayback(position, (String) item);
        // Any pending hide task is dropped before a new one is scheduled, so an older timer cannot
        // hide the new controls early.
        player.handler.removeCallbacks(player.hideControlsTask);
        player.scheduleControlsHide();
    }
}
