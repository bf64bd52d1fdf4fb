package utils;

/**
 * Told when a write to the stored lists (favourites, locks, recent and resume entries) has
 * finished.
 */
public interface CompletionCallback {
    /**
     * Carries no result or error, so a listener has to read the stored lists again to see what the
     * write changed.
     */
    void onComplete();
}
