// Stand-in for Realm (Realm is served, but its native library can't load on a desktop JVM): keeps
// the application context and the default configuration in memory; no Realm file is opened.
package io.realm;

import android.content.Context;

public class Realm {

    /** The module holding every model class of the app when no module is named. */
    private static final class DefaultRealmModule {
        @Override
        public String toString() {
            return "DefaultRealmModule";
        }
    }

    private static final Object DEFAULT_MODULE = new DefaultRealmModule();

    private static Context applicationContext;
    private static RealmConfiguration defaultConfiguration;

    private Realm() {
    }

    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        Context appContext = context.getApplicationContext();
        applicationContext = appContext != null ? appContext : context;
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static Object getDefaultModule() {
        return DEFAULT_MODULE;
    }

    static synchronized Context applicationContext() {
        return applicationContext;
    }
}
