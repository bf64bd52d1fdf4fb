package app.task;

/**
 * Holds a RetryCounter so it can be passed around as a single reference.
 */
public final class OwnerRef {
    public final RetryCounter owner;

    public OwnerRef(RetryCounter owner) {
        this.owner = owner;
    }
}
