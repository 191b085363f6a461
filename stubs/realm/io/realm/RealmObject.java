// Stand-in for Realm's io.realm.RealmObject (io.realm:realm-android-library), which no desktop JVM
// can run. It has no instance fields, so Gson and Java serialization of subclasses are unaffected.
package io.realm;

public abstract class RealmObject implements RealmModel {

    /** Objects of the in-memory store are never detached from it, so they stay valid. */
    public boolean isValid() {
        return true;
    }
}
