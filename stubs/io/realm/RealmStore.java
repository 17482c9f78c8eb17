/*
 * Part of the stand-in for Realm (io.realm), whose native library cannot load on this JVM: the
 * process-wide in-memory store behind one RealmConfiguration name. Committed tables are never
 * changed in place: a write transaction works on copies of the tables it touches, held by its
 * own thread, and publishes them on commit, so readers on other threads see committed data only.
 */
package io.realm;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.ReentrantLock;

final class RealmStore {

    /**
     * Stores exist only in this process's memory and are kept for its whole run. Realm, unlike
     * this stub, keeps a named configuration's data in a file on disk.
     */
    private static final Map<String, RealmStore> STORES = new HashMap<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();

    private final ReentrantLock writeLock = new ReentrantLock();
    private final ThreadLocal<Map<Class<?>, List<Object>>> working = new ThreadLocal<>();
    private final Set<RealmResults<?>> observed = Collections.newSetFromMap(new IdentityHashMap<>());
    private Map<Class<?>, List<Object>> committed = new HashMap<>();
    private final AtomicLong version = new AtomicLong();

    static synchronized RealmStore get(String name) {
        return STORES.computeIfAbsent(name, n -> new RealmStore());
    }

    /** Changes with every commit, cancel and every store or delete inside a transaction. */
    long version() {
        return version.get();
    }

    boolean isInTransaction() {
        return working.get() != null;
    }

    void begin() {
        if (isInTransaction()) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        writeLock.lock();
        working.set(new HashMap<>());
    }

    void commit() {
        Map<Class<?>, List<Object>> changes = working.get();
        List<RealmResults<?>> toCheck;
        synchronized (this) {
            Map<Class<?>, List<Object>> next = new HashMap<>(committed);
            next.putAll(changes);
            committed = next;
            version.incrementAndGet();
            toCheck = new ArrayList<>(observed);
        }
        working.remove();
        writeLock.unlock();
        // objects may have been changed through their setters, so every observed result is checked
        for (RealmResults<?> results : toCheck) {
            results.notifyIfChanged();
        }
    }

    void cancel() {
        working.remove();
        version.incrementAndGet();
        writeLock.unlock();
    }

    /** The rows of a class as this thread sees them; never modified by the caller. */
    List<Object> table(Class<?> clazz) {
        Map<Class<?>, List<Object>> changes = working.get();
        if (changes != null && changes.containsKey(clazz)) {
            return changes.get(clazz);
        }
        synchronized (this) {
            List<Object> rows = committed.get(clazz);
            return rows == null ? Collections.emptyList() : rows;
        }
    }

    private List<Object> writableTable(Class<?> clazz) {
        Map<Class<?>, List<Object>> changes = working.get();
        if (changes == null) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
        List<Object> rows = changes.get(clazz);
        if (rows == null) {
            rows = new ArrayList<>(table(clazz));
            changes.put(clazz, rows);
        }
        version.incrementAndGet();
        return rows;
    }

    /** Stores a copy of the object, replacing the row with the same @PrimaryKey value if any. */
    void insertOrUpdate(Object object) {
        List<Object> rows = writableTable(object.getClass());
        Field key = primaryKey(object.getClass());
        // The stored row is a shallow copy, and later reads return that same object. So setters on
        // a read row change stored data at once, outside any transaction, where Realm throws
        // IllegalStateException for a managed object written outside one. Linked RealmObject
        // fields are also not stored as rows of their own, unlike in Realm's insertOrUpdate.
        Object copy = copy(object);
        if (key != null) {
            Object value = read(key, object);
            for (int i = 0; i < rows.size(); i++) {
                if (Objects.equals(read(key, rows.get(i)), value)) {
                    rows.set(i, copy);
                    return;
                }
            }
        }
        rows.add(copy);
    }

    boolean delete(Class<?> clazz, Collection<?> objects) {
        Set<Object> doomed = Collections.newSetFromMap(new IdentityHashMap<>());
        doomed.addAll(objects);
        return writableTable(clazz).removeIf(doomed::contains);
    }

    void deleteAll() {
        Map<Class<?>, List<Object>> changes = working.get();
        if (changes == null) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
        Set<Class<?>> classes;
        synchronized (this) {
            classes = new HashSet<>(committed.keySet());
        }
        classes.addAll(changes.keySet());
        for (Class<?> clazz : classes) {
            changes.put(clazz, new ArrayList<>());
        }
        version.incrementAndGet();
    }

    synchronized void observe(RealmResults<?> results) {
        observed.add(results);
    }

    synchronized void unobserve(RealmResults<?> results) {
        observed.remove(results);
    }

    // ---- reflection over the models' fields

    static List<Field> fields(Class<?> clazz) {
        return FIELDS.computeIfAbsent(clazz, c -> {
            List<Field> list = new ArrayList<>();
            // Every non-static field is kept, including those marked @Ignore or transient, which
            // Realm leaves out of storage and queries.
            for (Class<?> k = c; k != null && k != RealmObject.class && k != Object.class; k = k.getSuperclass()) {
                for (Field f : k.getDeclaredFields()) {
                    if (!Modifier.isStatic(f.getModifiers())) {
                        f.setAccessible(true);
                        list.add(f);
                    }
                }
            }
            return list;
        });
    }

    static Field field(Class<?> clazz, String name) {
        for (Field f : fields(clazz)) {
            if (f.getName().equals(name)) {
                return f;
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '" + clazz.getSimpleName() + "'.");
    }

    static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field f : fields(clazz)) {
            if (f.isAnnotationPresent(PrimaryKey.class)) {
                return f;
            }
        }
        return null;
    }

    private static Object copy(Object object) {
        try {
            Constructor<?> constructor = object.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            Object copy = constructor.newInstance();
            for (Field f : fields(object.getClass())) {
                f.set(copy, f.get(object));
            }
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("A stored class needs a no-argument constructor: " + object.getClass().getName(), e);
        }
    }
}
