// Stand-in for io.realm.RealmConfiguration: which file (in the app's files dir) a realm is kept in.
package io.realm;

import java.io.File;

public class RealmConfiguration {
    final File file;
    final long version;

    RealmConfiguration(File file, long version) {
        this.file = file;
        this.version = version;
    }

    public static class Builder {
        private String name = "default.realm";
        private long version;

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder schemaVersion(long version) {
            this.version = version;
            return this;
        }

        /** A file of another schema version is always dropped here, so this changes nothing. */
        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public RealmConfiguration build() {
            if (Realm.context == null) {
                throw new IllegalStateException("Call Realm.init(Context) first");
            }
            return new RealmConfiguration(new File(Realm.context.getFilesDir(), name), version);
        }
    }
}
