package io.realm.log;

import android.util.Log;

/**
 * Stands in for Realm's io.realm.log.RealmLog (realm-android-library).
 */
public final class RealmLog {
    private RealmLog() {
    }

    public static void warn(String message, Object... args) {
        Log.w("REALM_JAVA", String.format(message, args));
    }
}
