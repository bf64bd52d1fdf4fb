package tasks;

/**
 * Receives what a background load produced.
 */
public interface LoadListener {
    /**
     * Runs on the main thread, only with a non-null result: a list whose element type depends on
     * the loader's kind.
     */
    void onLoaded(Object result);
}
