// Stands in for the Realm Java SDK (io.realm.RealmConfiguration): which file a Realm opens, with which key,
// schema version and migration.
package io.realm;

import java.io.File;
import java.util.Arrays;

public class RealmConfiguration {
    public static final int KEY_LENGTH = 64;

    final File file;
    final byte[] key;
    final long schemaVersion;
    final RealmMigration migration;

    private RealmConfiguration(Builder builder) {
        file = new File(builder.directory, builder.name);
        key = builder.key;
        schemaVersion = builder.schemaVersion;
        migration = builder.migration;
    }

    public String getPath() {
        return file.getAbsolutePath();
    }

    /** Two configurations may share a file only when they open it the same way. */
    boolean sameAs(RealmConfiguration other) {
        return Arrays.equals(key, other.key) && schemaVersion == other.schemaVersion;
    }

    public static class Builder {
        private final File directory;
        private String name = "default.realm";
        private byte[] key;
        private long schemaVersion;
        private RealmMigration migration;

        public Builder() {
            if (Realm.directory == null) {
                throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
            }
            directory = Realm.directory;
        }

        public Builder name(String filename) {
            if (filename == null || filename.isEmpty()) {
                throw new IllegalArgumentException("A non-empty filename must be provided");
            }
            name = filename;
            return this;
        }

        public Builder encryptionKey(byte[] key) {
            if (key == null) {
                throw new IllegalArgumentException("A non-null key must be provided");
            }
            if (key.length != KEY_LENGTH) {
                throw new IllegalArgumentException("The provided key must be " + KEY_LENGTH + " bytes. Yours was: " + key.length);
            }
            this.key = key.clone();
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            if (schemaVersion < 0) {
                throw new IllegalArgumentException("Realm schema version numbers must be 0 (zero) or higher. Yours was: " + schemaVersion);
            }
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            if (migration == null) {
                throw new IllegalArgumentException("A non-null migration must be provided");
            }
            this.migration = migration;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
