/*
 * Immutable pair holding a text label and its integer index.
 */
package app.iptv;

public final class LabelIndex {
    public final String label;
    public final int index;

    public LabelIndex(String label, int index) {
        this.label = label;
        this.index = index;
    }
}
