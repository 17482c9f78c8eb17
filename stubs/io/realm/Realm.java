/*
 * Stand-in for Realm's io.realm.Realm (Realm's native library cannot load on this JVM): a handle on
 * the process-wide in-memory store of one RealmConfiguration name (see RealmStore). Every instance
 * of the same name shares that store. Writes need a transaction, as in Realm; change listeners of
 * results are told after a transaction that changed what they hold.
 */
package io.realm;

import android.content.Context;

import java.util.Collection;

public class Realm {

    private static RealmConfiguration defaultConfiguration;

    final RealmStore store;

    private Realm(RealmConfiguration configuration) {
        this.store = RealmStore.get(configuration.name);
    }

    public static synchronized void init(Context context) {
        if (defaultConfiguration == null) {
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration;
        synchronized (Realm.class) {
            configuration = defaultConfiguration;
        }
        if (configuration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return new Realm(configuration);
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        return new Realm(configuration);
    }

    /** Runs the transaction and commits it; if it throws, nothing it stored or deleted is kept. */
    public void executeTransaction(Transaction transaction) {
        store.begin();
        try {
            transaction.execute(this);
        } catch (RuntimeException | Error e) {
            store.cancel();
            throw e;
        }
        store.commit();
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(store, clazz);
    }

    public void insertOrUpdate(RealmObject object) {
        store.insertOrUpdate(object);
    }

    public void insertOrUpdate(Collection<? extends RealmObject> objects) {
        for (RealmObject object : objects) {
            store.insertOrUpdate(object);
        }
    }

    public void deleteAll() {
        store.deleteAll();
    }

    /** An instance holds nothing of its own here, so there is nothing to release. */
    public void close() {
    }

    public interface Transaction {
        void execute(Realm realm);
    }
}
