/*
 * Describes one option as a non-empty string key, a default value and the KeyUpdater that writes
 * it into a cache digest. Identity is the key alone, so two options with the same key are
 * interchangeable as map keys even if their defaults differ.
 */
package app.image.options;

import android.text.TextUtils;

/**
 * A single configurable option identified by its key, with a default value.
 */
public final class Option {

    /** An updater that leaves the digest unchanged. */
    public static final KeyUpdater NO_OP_UPDATER =
            (keyBytes, object, messageDigest) -> { };

    public final Object value;
    public final KeyUpdater keyUpdater;
    public final String key;
    /**
     * Filled lazily by LoadOptions from key in UTF-8. Being volatile, an array cached on one
     * thread is visible to the others.
     */
    public volatile byte[] keyBytes;

    public Option(String key, Object value, KeyUpdater keyUpdater) {
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("Must not be null or empty");
        }
        this.key = key;
        this.value = value;
        this.keyUpdater = keyUpdater;
    }

    public static Option of(Object defaultValue, String key) {
        return new Option(key, defaultValue, NO_OP_UPDATER);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Option) {
            Option other = (Option) o;
            return key.equals(other.key);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return "Option{" + "key='" + key + '\'' + '}';
    }
}
