package callbacks;

/**
 * Marks the player screens that take the remote's keys themselves (through dispatchKeyEvent)
 * rather than leaving them to the views.
 */
public interface KeyListener {
}
