package app.player;

/**
 * An installed video player the app can hand a stream to: its package and the activity that
 * plays.
 */
public class PlayerInfo {
    public final String packageName;
    /**
     * A full class name as the players list gives it, not one relative to packageName.
     */
    public final String className;

    public PlayerInfo(String packageName, String className) {
        this.packageName = packageName;
        this.className = className;
    }
}
