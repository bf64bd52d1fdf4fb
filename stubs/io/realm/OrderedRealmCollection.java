package io.realm;

import java.util.List;

/**
 * Stands in for Realm's io.realm.OrderedRealmCollection (realm-android-library).
 */
public interface OrderedRealmCollection<E> extends List<E>, RealmCollection<E> {
}
