package app.utils;

/**
 * Tells the colour picker whom to report its choice to: owner is the screen that opened it
 * (SubtitleSettingsFragment), isTextColor whether the text or the background colour is edited.
 */
public final class ColorTarget {
    public final Object owner;
    /**
     * false means the background colour is being edited.
     */
    public final boolean isTextColor;
    public final int kind;

    public ColorTarget(Object owner, boolean isTextColor, int kind) {
        this.owner = owner;
        this.isTextColor = isTextColor;
        this.kind = kind;
    }
}
