// Stand-in for Realm's io.realm.OrderedCollectionChangeSet (io.realm:realm-android-library), which
// no desktop JVM can run. No caller reads a change set, so it has no members.
package io.realm;

public interface OrderedCollectionChangeSet {
}
