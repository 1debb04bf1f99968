// Stand-in for Realm's RealmConfiguration (Realm is served, but its native library can't load on a
// desktop JVM): keeps the configuration in memory; no Realm file is opened.
package io.realm;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class RealmConfiguration {

    private final String realmFileName;
    private final long schemaVersion;
    private final Set<Object> modules;
    private final boolean deleteRealmIfMigrationNeeded;

    private RealmConfiguration(Builder builder) {
        this.realmFileName = builder.fileName;
        this.schemaVersion = builder.schemaVersion;
        this.modules = Collections.unmodifiableSet(new LinkedHashSet<>(builder.modules));
        this.deleteRealmIfMigrationNeeded = builder.deleteRealmIfMigrationNeeded;
    }

    public String getRealmFileName() {
        return realmFileName;
    }

    public long getSchemaVersion() {
        return schemaVersion;
    }

    public boolean shouldDeleteRealmIfMigrationNeeded() {
        return deleteRealmIfMigrationNeeded;
    }

    public static class Builder {
        private String fileName = "default.realm";
        private long schemaVersion;
        private final Set<Object> modules = new LinkedHashSet<>();
        private boolean deleteRealmIfMigrationNeeded;

        public Builder() {
            if (Realm.applicationContext() == null) {
                throw new IllegalStateException(
                    "Call `Realm.init(Context)` before creating a RealmConfiguration");
            }
            modules.add(Realm.getDefaultModule());
        }

        public Builder name(String filename) {
            if (filename == null || filename.isEmpty()) {
                throw new IllegalArgumentException("A non-empty filename must be provided");
            }
            this.fileName = filename;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            if (schemaVersion < 0) {
                throw new IllegalArgumentException(
                    "Realm schema version numbers must be 0 (zero) or higher. Yours was: " + schemaVersion);
            }
            this.schemaVersion = schemaVersion;
            return this;
        }

        /** Replaces the modules (the default module by default) with the given ones. */
        public Builder modules(Object baseModule, Object... additionalModules) {
            modules.clear();
            if (baseModule != null) {
                modules.add(baseModule);
            }
            if (additionalModules != null) {
                for (Object module : additionalModules) {
                    if (module == null) {
                        throw new IllegalArgumentException("Realm module must not be null");
                    }
                    // Any non-null object is taken as a module here, whereas Realm rejects a
                    // module whose class lacks the @RealmModule annotation.
                    modules.add(module);
                }
            }
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            this.deleteRealmIfMigrationNeeded = true;
            return this;
        }

        /**
         * The configuration is built with no checks and resolves no file path, whereas Realm
         * places the file under the app's files directory and exposes its path.
         */
        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
