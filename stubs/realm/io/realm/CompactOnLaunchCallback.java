// Stand-in for Realm's io.realm.CompactOnLaunchCallback (io.realm:realm-android-library), which no
// desktop JVM can run.
package io.realm;

public interface CompactOnLaunchCallback {
    boolean shouldCompact(long totalBytes, long usedBytes);
}
