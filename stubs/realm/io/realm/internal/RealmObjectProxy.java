// Stand-in for Realm's io.realm.internal.RealmObjectProxy (io.realm:realm-android-library), which no
// desktop JVM can run. Only Realm's generated managed classes implement it, and this stand-in
// generates none.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
