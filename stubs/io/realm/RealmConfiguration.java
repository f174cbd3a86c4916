// Stand-in for io.realm.RealmConfiguration: which file (in the app's files dir) a realm is kept in.
package io.realm;

import java.io.File;

public class RealmConfiguration {
    final File file;
    final long version;
    final boolean deleteIfMigrationNeeded;

    RealmConfiguration(File file, long version, boolean deleteIfMigrationNeeded) {
        this.file = file;
        this.version = version;
        this.deleteIfMigrationNeeded = deleteIfMigrationNeeded;
    }

    public static class Builder {
        private String name = "default.realm";
        private long version;
        private boolean deleteIfMigrationNeeded;

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder schemaVersion(long version) {
            this.version = version;
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            this.deleteIfMigrationNeeded = true;
            return this;
        }

        public RealmConfiguration build() {
            if (Realm.context == null) {
                throw new IllegalStateException("Call Realm.init(Context) first");
            }
            return new RealmConfiguration(new File(Realm.context.getFilesDir(), name), version,
                    deleteIfMigrationNeeded);
        }
    }
}
