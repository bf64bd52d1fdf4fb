package io.realm;

/**
 * Stands in for Realm's io.realm.Sort (realm-android-library): sort order of queries and results.
 */
public enum Sort {
    ASCENDING,
    DESCENDING
}
