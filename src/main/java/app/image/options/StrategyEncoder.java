package app.image.options;

/**
 * A {@link ResourceEncoder} that also reports an encode strategy.
 */
public interface StrategyEncoder extends ResourceEncoder {

    /** Returns the encode strategy for this encoder for the given options. */
    int getEncodeStrategy(LoadOptions options);
}
