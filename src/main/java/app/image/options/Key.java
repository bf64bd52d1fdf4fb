package app.image.options;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * A representation of something that uniquely identifies its content.
 */
public interface Key {

    /**
     * Charset for turning string keys into digest bytes, as LoadOptions does with option keys.
     */
    Charset CHARSET = Charset.forName("UTF-8");

    /**
     * Adds all uniquely identifying information to the given digest.
     */
    void updateDiskCacheKey(MessageDigest messageDigest);

    @Override
    boolean equals(Object o);

    @Override
    int hashCode();
}
