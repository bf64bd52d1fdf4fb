/*
 * Forwards dialog button presses to a catch-up player activity, with the constructor's mode
 * choosing the reaction: mode 0 finishes the activity on exit or moves on to the next program,
 * while any other mode dismisses the exit dialog and releases the player before finishing, and
 * ignores play-next.
 */
package app.catchup;

import app.channel.NextOrExitListener;
import app.channel.ConfirmDialogCallback;

import obnefen.iboxt.pages.catchup.CatchUpPlayerActivity;

public final class CatchUpDialogCallback implements NextOrExitListener, ConfirmDialogCallback {

    public final CatchUpPlayerActivity activity;

    public CatchUpDialogCallback(CatchUpPlayerActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }
    public final int mode;

    @Override
    public final void onExit() {
        switch (mode) {
            case 0:
                activity.finish();
                break;
            default:
                activity.exitDialog.dismiss();
                activity.releasePlayer();
                activity.finish();
                break;
        }
    }

    @Override
    public final void onPlayNext() {
        switch (mode) {
            case 0:
                // Advances only when a later program exists, so with five programs index 4 stays
                // where it is and nothing plays.
                if (activity.currentIndex < activity.programList.size() - 1) {
                    activity.currentIndex++;
                    activity.playProgram(activity.currentIndex);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDismissed() {

    }
}
