package app.iptv;

/**
 * The kind of content a category (and its items) belongs to.
 */
public enum CategoryType {
    /**
     * Only LIVE categories get a lock entry, in BaseActivity.applyChannels.
     */
    LIVE,
    VOD,
    SERIES
}
