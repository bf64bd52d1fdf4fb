package io.realm;

/**
 * Stands in for Realm's io.realm.OrderedRealmCollectionChangeListener (realm-android-library).
 */
public interface OrderedRealmCollectionChangeListener<T> {
    void onChange(T t, OrderedCollectionChangeSet changeSet);
}
