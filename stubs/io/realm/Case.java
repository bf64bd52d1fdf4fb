package io.realm;

/**
 * Stands in for Realm's io.realm.Case (realm-android-library): case setting of string queries.
 */
public enum Case {
    SENSITIVE,
    INSENSITIVE
}
