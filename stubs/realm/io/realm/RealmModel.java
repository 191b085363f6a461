// Stand-in for Realm's io.realm.RealmModel (io.realm:realm-android-library), which no desktop JVM
// can run: the mark of a storable model class.
package io.realm;

public interface RealmModel {
}
