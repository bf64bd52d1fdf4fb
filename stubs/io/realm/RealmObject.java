package io.realm;

/**
 * Stands in for Realm's io.realm.RealmObject (realm-android-library), the base class of the
 * models. A model stays a plain Java object; the in-memory store only marks it when it is deleted.
 */
public abstract class RealmObject implements RealmModel {
    transient boolean deleted;

    /**
     * False once the object has been deleted from the store.
     */
    public final boolean isValid() {
        // Closing the Realm leaves the object valid here, while in Realm it also makes isValid
        // false.
        return !deleted;
    }
}
