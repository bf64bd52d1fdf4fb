package app.tv.ui;

/**
 * One entry of the main menu: its icon, the icon shown while it is the current tab, its label and
 * the tab key it opens.
 */
public final class MenuEntry {
    public final int iconRes;
    /**
     * Shown instead of iconRes while this entry's tab is the current one.
     */
    public final int activeIconRes;
    public final String title;
    public final String key;

    public MenuEntry(int iconRes, int activeIconRes, String title, String key) {
        this.iconRes = iconRes;
        this.activeIconRes = activeIconRes;
        this.title = title;
        this.key = key;
    }
}
