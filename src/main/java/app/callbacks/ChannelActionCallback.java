package app.callbacks;

/**
 * A channel or media row was focused, clicked or long-pressed. The meaning of the arguments
 * depends on the screen (ChannelActionHandler's kind); the Boolean marks a click.
 */
public interface ChannelActionCallback {
    /**
     * When click is false, the call came from focus or a long press. The argument types follow the
     * screen.
     */
    void handleResult(Object first, Object second, Boolean click, Object third);
}
