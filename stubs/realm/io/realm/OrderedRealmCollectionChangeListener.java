// Stand-in for Realm's io.realm.OrderedRealmCollectionChangeListener (io.realm:realm-android-library),
// which no desktop JVM can run.
package io.realm;

public interface OrderedRealmCollectionChangeListener<T> {
    /** This stand-in computes no fine-grained change sets: changeSet is always null. */
    void onChange(T t, OrderedCollectionChangeSet changeSet);
}
