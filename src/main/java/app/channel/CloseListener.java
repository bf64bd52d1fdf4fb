/*
 * Callback that ClickHandler action 0 calls when AddPlaylistFragment's cancel button is clicked.
 */
package app.channel;

public interface CloseListener {
    void onClose();
}
