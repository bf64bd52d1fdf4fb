package io.realm;

/**
 * Stands in for Realm's io.realm.OrderedCollectionChangeSet (realm-android-library). The in-memory
 * store does not compute change sets, so listeners get null.
 */
public interface OrderedCollectionChangeSet {
}
