package app.image.options;

import java.security.MessageDigest;

/**
 * Updates a digest with an option's key and value.
 */
public interface KeyUpdater {

    /**
     * @param keyBytes Key object.
     * @param object The object to update.
     * @param messageDigest The digest to update the object with.
     */
    void update(byte[] keyBytes, Object object, MessageDigest messageDigest);
}
