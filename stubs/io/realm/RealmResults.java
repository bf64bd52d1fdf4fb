package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Stands in for Realm's io.realm.RealmResults (realm-android-library). The results are live: they
 * run their query against the store again whenever the store has changed since the last read.
 */
public class RealmResults<E extends RealmModel> extends AbstractList<E> implements OrderedRealmCollection<E> {
    private static final Set<RealmResults<?>> OBSERVED = Collections.newSetFromMap(new IdentityHashMap<>());

    private final Realm realm;
    private final Class<E> modelClass;
    private final Predicate<Object> filter;
    private final Comparator<Object> order;
    private final List<OrderedRealmCollectionChangeListener<RealmResults<E>>> listeners = new ArrayList<>();
    private List<E> rows;
    private int rowsVersion;

    RealmResults(Realm realm, Class<E> modelClass, Predicate<Object> filter, Comparator<Object> order) {
        this.realm = realm;
        this.modelClass = modelClass;
        this.filter = filter;
        this.order = order;
    }

    private List<E> rows() {
        synchronized (Realm.STORE) {
            if (rows == null || rowsVersion != Realm.version) {
                List<E> found = new ArrayList<>();
                for (Object row : Realm.table(modelClass)) {
                    if (filter.test(row)) {
                        found.add(modelClass.cast(row));
                    }
                }
                if (order != null) {
                    found.sort(order);
                }
                rows = found;
                rowsVersion = Realm.version;
            }
            return rows;
        }
    }

    @Override
    public E get(int location) {
        return rows().get(location);
    }

    @Override
    public int size() {
        return rows().size();
    }

    @Override
    public boolean isValid() {
        return !realm.isClosed();
    }

    public Realm getRealm() {
        return realm;
    }

    public boolean deleteAllFromRealm() {
        // No write transaction is required, while Realm throws IllegalStateException when this is
        // called outside one.
        synchronized (Realm.STORE) {
            List<E> deleted = rows();
            Set<Object> gone = Collections.newSetFromMap(new IdentityHashMap<>());
            gone.addAll(deleted);
            Realm.table(modelClass).removeIf(gone::contains);
            Realm.markDeleted(deleted);
            Realm.version++;
            return !deleted.isEmpty();
        }
    }

    public void addChangeListener(OrderedRealmCollectionChangeListener<RealmResults<E>> listener) {
        listeners.add(listener);
        OBSERVED.add(this);
    }

    public void removeChangeListener(OrderedRealmCollectionChangeListener<RealmResults<E>> listener) {
        listeners.remove(listener);
        if (listeners.isEmpty()) {
            OBSERVED.remove(this);
        }
    }

    /**
     * Called on the main thread after each transaction; every listener hears of it, changed or not.
     */
    static void notifyListeners() {
        for (RealmResults<?> results : new ArrayList<>(OBSERVED)) {
            results.notifyOwnListeners();
        }
    }

    private void notifyOwnListeners() {
        for (OrderedRealmCollectionChangeListener<RealmResults<E>> listener : new ArrayList<>(listeners)) {
            // The change set passed is always null, and listeners run after every transaction even
            // when these results did not change; Realm passes a change set and calls listeners
            // only on change.
            listener.onChange(this, null);
        }
    }
}
