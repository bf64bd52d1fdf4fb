package io.realm;

/**
 * Stands in for Realm's io.realm.RealmModel (realm-android-library), the marker of stored model
 * classes.
 */
public interface RealmModel {
}
