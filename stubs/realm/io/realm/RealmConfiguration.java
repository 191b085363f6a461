// Stand-in for Realm's io.realm.RealmConfiguration (io.realm:realm-android-library), whose native
// library does not load on a desktop JVM. A configuration names an in-memory store by its path.
package io.realm;

import java.io.File;

public class RealmConfiguration {

    private final String path;

    private RealmConfiguration(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public static class Builder {

        private File directory;

        public Builder() {
            directory = Realm.getApplicationContext().getFilesDir();
        }

        public Builder directory(File directory) {
            this.directory = directory;
            return this;
        }

        /** The in-memory store has no schema versions to migrate: nothing to do. */
        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        /** The in-memory store has no file to compact: nothing to do. */
        public Builder compactOnLaunch(CompactOnLaunchCallback callback) {
            return this;
        }

        /** Writes are allowed on every thread here. */
        public Builder allowWritesOnUiThread(boolean allowWritesOnUiThread) {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(new File(directory, "default.realm").getAbsolutePath());
        }
    }
}
