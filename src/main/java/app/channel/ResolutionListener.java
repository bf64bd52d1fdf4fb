/*
 * Receives the index confirmed in ResolutionFragment, after the dialog is dismissed.
 */
package app.channel;

public interface ResolutionListener {
    void onResolutionSelected(int index);
}
