/*
 * Stand-in for Realm's io.realm.RealmChangeListener: told, on the looper thread it was added on,
 * that the results it listens to changed.
 */
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T t);
}
