/*
 * Stand-in for Realm's io.realm.RealmResults: a live list. It runs its query again whenever the
 * in-memory store has changed since it last did (a commit, or a store or delete inside this
 * thread's transaction), and tells its change listeners, on the looper each was added on, when a
 * committed transaction changed its rows or a field of one of them.
 */
package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

public class RealmResults<E> extends AbstractList<E> {

    private final RealmStore store;
    private final Class<E> clazz;
    private final Supplier<List<E>> query;
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private List<E> rows;
    private long rowsVersion = -1;
    private List<Object> seen;

    RealmResults(RealmStore store, Class<E> clazz, Supplier<List<E>> query) {
        this.store = store;
        this.clazz = clazz;
        this.query = query;
    }

    @Override
    public E get(int location) {
        return rows().get(location);
    }

    @Override
    public int size() {
        return rows().size();
    }

    public boolean deleteAllFromRealm() {
        return store.delete(clazz, rows());
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        for (Listener l : listeners) {
            if (l.listener == listener) {
                return;
            }
        }
        if (listeners.isEmpty()) {
            synchronized (this) {
                seen = contents();
            }
        }
        Looper looper = Looper.myLooper();
        listeners.add(new Listener(listener, looper == null ? null : new Handler(looper)));
        store.observe(this);
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        for (Listener l : listeners) {
            if (l.listener == listener) {
                listeners.remove(l);
            }
        }
        if (listeners.isEmpty()) {
            store.unobserve(this);
        }
    }

    private synchronized List<E> rows() {
        long version = store.version();
        if (rows == null || rowsVersion != version) {
            rows = query.get();
            rowsVersion = version;
        }
        return rows;
    }

    /** The rows and every field value of each, to tell a change of content from none. */
    private List<Object> contents() {
        List<Object> contents = new ArrayList<>();
        for (E row : rows()) {
            contents.add(new Identity(row));
            for (Field f : RealmStore.fields(row.getClass())) {
                contents.add(RealmStore.read(f, row));
            }
        }
        return contents;
    }

    /** Called by the store after a commit. */
    void notifyIfChanged() {
        synchronized (this) {
            List<Object> now = contents();
            if (now.equals(seen)) {
                return;
            }
            seen = now;
        }
        for (Listener l : listeners) {
            if (l.handler == null) {
                l.listener.onChange(this);
            } else {
                // as in Realm, delivered from the looper, never from within the commit
                l.handler.post(() -> {
                    if (listeners.contains(l)) {
                        l.listener.onChange(this);
                    }
                });
            }
        }
    }

    // a row compares by identity, as a Realm object stands for one stored row
    private static final class Identity {
        final Object row;

        Identity(Object row) {
            this.row = row;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Identity && ((Identity) o).row == row;
        }

        @Override
        public int hashCode() {
            return System.identityHashCode(row);
        }
    }

    private final class Listener {
        final RealmChangeListener<RealmResults<E>> listener;
        final Handler handler;

        Listener(RealmChangeListener<RealmResults<E>> listener, Handler handler) {
            this.listener = listener;
            this.handler = handler;
        }
    }
}
