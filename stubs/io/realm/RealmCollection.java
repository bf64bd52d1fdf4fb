package io.realm;

import java.util.Collection;

/**
 * Stands in for Realm's io.realm.RealmCollection (realm-android-library).
 */
public interface RealmCollection<E> extends Collection<E> {
    boolean isValid();
}
