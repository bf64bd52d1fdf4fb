/*
 * Receives a chosen list position; ListFragment holds one of these as its listener.
 */
package app.channel;

public interface IndexSelectionListener {
    void onIndexSelected(int index);
}
