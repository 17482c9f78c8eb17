/*
 * Stand-in for Realm's io.realm.RealmObject (Realm's native library cannot load on this JVM):
 * the base class of the app's stored models in the in-memory object store of this folder.
 */
package io.realm;

public abstract class RealmObject {
}
