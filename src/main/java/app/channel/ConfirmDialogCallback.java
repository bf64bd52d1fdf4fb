/*
 * Receives the answer from ConfirmDialogFragment: exit or play-next from its buttons, and
 * onDismissed on every dismissal.
 */
package app.channel;

public interface ConfirmDialogCallback {
    void onPlayNext();

    void onExit();

    void onDismissed();
}
