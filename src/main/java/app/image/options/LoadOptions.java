/*
 * Holds Option-to-value pairs and turns them into disk cache key bytes. For each entry, the
 * option's own KeyUpdater writes its key bytes and value into the digest. Equality and hashing
 * rest on the map alone.
 */
package app.image.options;

import com.bumptech.glide.util.CachedHashCodeArrayMap;

import java.security.MessageDigest;

/**
 * A set of {@link Option} values that take part in the disk cache key.
 */
public final class LoadOptions implements Key {
    public final CachedHashCodeArrayMap values = new CachedHashCodeArrayMap();

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        for (int i = 0; i < values.size(); i++) {
            Option option = (Option) values.keyAt(i);
            Object value = values.valueAt(i);
            // Options made with Option.of carry NO_OP_UPDATER, so their entries add nothing to the
            // digest.
            KeyUpdater keyUpdater = option.keyUpdater;
            // The key bytes are computed once and cached on the option
            if (option.keyBytes == null) {
                option.keyBytes = option.key.getBytes(Key.CHARSET);
            }
            keyUpdater.update(option.keyBytes, value, messageDigest);
        }
    }

    public Object get(Option option) {
        // A key with no entry falls back to the option's default value, while a stored null is
        // returned as null.
        return values.containsKey(option) ? values.get(option) : option.value;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof LoadOptions) {
            LoadOptions other = (LoadOptions) o;
            return values.equals(other.values);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return "Options{" + "values=" + values + '}';
    }

}
