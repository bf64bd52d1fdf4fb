package io.realm;

import java.io.Closeable;

/**
 * Stands in for Realm's io.realm.BaseRealm (realm-android-library). Realm's native library runs
 * only on Android, so this stand-in keeps nothing on disk.
 */
public abstract class BaseRealm implements Closeable {
    private boolean closed;

    @Override
    public void close() {
        closed = true;
    }

    public boolean isClosed() {
        return closed;
    }

    /**
     * A fixed name, unlike Realm, which gives the file's full path.
     */
    public String getPath() {
        return "default.realm";
    }
}
