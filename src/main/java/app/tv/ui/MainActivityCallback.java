/*
 * Reacts to a confirm dialog's outcomes for MainActivity: dismissing it restores the exit icon,
 * exiting restarts the app, and play-next does nothing.
 */
package app.tv.ui;

import app.channel.ConfirmDialogCallback;

import obnefen.iboxt.R;
import obnefen.iboxt.pages.MainActivity;

public final class MainActivityCallback implements ConfirmDialogCallback {


    public final MainActivity activity;

    public MainActivityCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismissed() {
        activity.exitIcon.setImageResource(R.drawable.ic_exit);
    }

    @Override
    public void onPlayNext() {

    }
    @Override
    public void onExit() {
        activity.restartApp();
    }

}
