/*
 * Supplies the cache layer to the Dagger graph. One Moshi instance feeds the CachedServiceOption
 * adapter, which the shared-preferences-backed ServiceOptionCache then uses together with a
 * ServiceOptionMapAdapter, while the database is provided on its own. No provider carries a scope
 * annotation, so Dagger runs each one again for every injection that asks for it.
 */
package app.dependency.module

import android.app.Application
import com.wellaria.cache.db.WellariaDatabase
import com.wellaria.cache.sharedpreferences.SharedPreferencesProvider
import com.wellaria.cache.sharedpreferences.serviceoption.CachedServiceOption
import com.wellaria.cache.sharedpreferences.serviceoption.ServiceOptionCache
import com.wellaria.cache.sharedpreferences.serviceoption.ServiceOptionMapAdapter
import com.wellaria.cache.sharedpreferences.serviceoption.SharedPreferencesServiceOptionCache
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import dagger.Module
import dagger.Provides

@Module
abstract class CacheModule {

    companion object {

        @Provides
        @JvmStatic
        fun provideDatabase(application: Application): WellariaDatabase =
                WellariaDatabase.getInstance(application)

        /**
         * No custom adapters or factories are added, so the CachedServiceOption adapter below is
         * resolved from this plain instance.
         */
        @Provides
        @JvmStatic
        fun provideMoshi(): Moshi = Moshi
                .Builder()
                .build()

        @Provides
        @JvmStatic
        fun provideCachedServiceOptionAdapter(moshi: Moshi):
                JsonAdapter<CachedServiceOption> =
                moshi.adapter(CachedServiceOption::class.java)

        /**
         * sharedPreferencesProvider.get() runs here, at provision time, so each cache built keeps
         * the preferences object returned at that moment.
         */
        @Provides
        @JvmStatic
        fun provideServiceOptionCache(sharedPreferencesProvider: SharedPreferencesProvider,
                                      serviceOptionMapAdapter: ServiceOptionMapAdapter,
                                      cachedServiceOptionAdapter: JsonAdapter<CachedServiceOption>): ServiceOptionCache =
                SharedPreferencesServiceOptionCache(sharedPreferencesProvider.get(),
                        serviceOptionMapAdapter, cachedServiceOptionAdapter)
    }

}
