package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for Realm's io.realm.Realm (realm-android-library), whose native library runs only on
 * Android. It keeps one shared in-memory list of objects per model class; the stored objects are
 * the ones handed in, so changes made to them inside a transaction are seen by every reader.
 */
public final class Realm extends BaseRealm {
    static final Map<Class<?>, List<Object>> STORE = new HashMap<>();

    /**
     * Bumped on every change, so live results know they must look at the store again.
     */
    static int version;

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }
    }

    /**
     * Nothing to set up: the store lives in memory.
     */
    public static void init(Context context) {
    }

    public static Realm getDefaultInstance() {
        return new Realm();
    }

    static List<Object> table(Class<?> modelClass) {
        return STORE.computeIfAbsent(modelClass, key -> new ArrayList<>());
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> modelClass) {
        return new RealmQuery<>(this, modelClass);
    }

    public void executeTransaction(Transaction transaction) {
        synchronized (STORE) {
            transaction.execute(this);
            version++;
        }
        new Handler(Looper.getMainLooper()).post(RealmResults::notifyListeners);
    }

    /**
     * The transaction runs on the main thread after the caller has returned, then onSuccess is
     * called there.
     */
    public void executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess) {
        new Handler(Looper.getMainLooper()).post(() -> {
            executeTransaction(transaction);
            if (onSuccess != null) {
                onSuccess.onSuccess();
            }
        });
    }

    public void executeTransactionAsync(Transaction transaction) {
        executeTransactionAsync(transaction, null);
    }

    /**
     * Returns the objects handed in, unlike Realm, which returns managed copies.
     */
    public <E extends RealmModel> List<E> copyToRealm(Iterable<E> objects) {
        List<E> copied = new ArrayList<>();
        for (E object : objects) {
            add(object);
            copied.add(object);
        }
        return copied;
    }

    public void insert(Collection<? extends RealmModel> objects) {
        for (RealmModel object : objects) {
            add(object);
        }
    }

    private static void add(RealmModel object) {
        synchronized (STORE) {
            if (object instanceof RealmObject) {
                ((RealmObject) object).deleted = false;
            }
            table(object.getClass()).add(object);
            version++;
        }
    }

    public void deleteAll() {
        synchronized (STORE) {
            for (List<Object> rows : STORE.values()) {
                markDeleted(rows);
                rows.clear();
            }
            version++;
        }
    }

    static void markDeleted(Collection<?> rows) {
        for (Object row : rows) {
            if (row instanceof RealmObject) {
                ((RealmObject) row).deleted = true;
            }
        }
    }
}
