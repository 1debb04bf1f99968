/*
 * Puts application-level Android objects into the Dagger graph: the one App under three types, the
 * component provider, system services, two SharedPreferences files told apart by @Value, and
 * shared Gson and HTTP cache singletons. Providers without @Singleton run again on each injection,
 * so EnvironmentStore and NotificationManager are made anew each time, while Gson and the cache
 * stay one per component.
 */
package com.wellaria.base.provider.module

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.wellaria.app.App
import com.wellaria.base.config.ConfigurationManager
import com.wellaria.base.config.EnvironmentStore
import com.wellaria.base.provider.ComponentProvider
import com.wellaria.base.provider.scope.Value
import dagger.Module
import dagger.Provides
import okhttp3.Cache
import org.greenrobot.eventbus.EventBus
import java.io.File
import javax.inject.Singleton

@Module
class AppModule(private val app: App, private val componentProvider: ComponentProvider) {

    /**
     * App, Application and Context below all return the same object held by the module.
     */
    @Provides
    fun app() = app

    @Provides
    fun application(): Application = app

    @Provides
    fun context(): Context = app

    @Provides
    fun componentProvider() = componentProvider

    @Provides
    fun environmentStore(@Value(0) preferences: SharedPreferences, configurationManager: ConfigurationManager) =
        EnvironmentStore(preferences, configurationManager.environment)

    /** The bus that receivers and screens share, so it outlives graph rebuilds. */
    @Provides
    fun eventBus(): EventBus = EventBus.getDefault()

    /**
     * One Gson for the graph; DataModule's Cache, DriverProfileProvider, RegistrationProvider and
     * wallet stores all receive this instance.
     */
    @Provides
    @Singleton
    fun gson() = Gson()

    @Provides
    fun notificationManager() = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * 10L * 1024 * 1024 = 10,485,760 bytes, kept in the http folder of the app's cache directory;
     * a single instance, as OkHttp expects one Cache per directory.
     */
    @Provides
    @Singleton
    fun httpCache() = Cache(File(app.cacheDir, "http"), 10L * 1024 * 1024)

    /** Settings that stay whatever country, city or environment is chosen. */
    @Provides
    @Value(0)
    fun globalPreferences(): SharedPreferences = app.getSharedPreferences(ConfigurationManager.GLOBAL_PREFERENCES, Context.MODE_PRIVATE)

    /** The signed-in driver's settings in the chosen country (tips already seen, ...). */
    @Provides
    @Value(4)
    fun userCountryPreferences(): SharedPreferences = app.getSharedPreferences("wellaria_user_country", Context.MODE_PRIVATE)
}
