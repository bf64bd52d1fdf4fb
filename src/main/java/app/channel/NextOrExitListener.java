/*
 * Receives the end-of-video choice: onPlayNext or onExit, called from EndOfVideoFragment's
 * buttons.
 */
package app.channel;

public interface NextOrExitListener {
    void onExit();

    void onPlayNext();
}
