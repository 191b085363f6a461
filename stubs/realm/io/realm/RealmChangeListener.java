// Stand-in for Realm's io.realm.RealmChangeListener (io.realm:realm-android-library), which no
// desktop JVM can run.
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T t);
}
