/*
 * Hands the ConfigurationManager and its app and API configurations to the graph, and builds the
 * one HeartBeatManager with the interval given to the constructor.
 */
package com.wellaria.base.provider.module

import com.wellaria.app.heartbeat.HeartBeatManager
import com.wellaria.base.config.ConfigurationManager
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

/** The build's configuration, and the heartbeat interval (seconds) used until a city sets one. */
@Module
class ConfigModule(private val configurationManager: ConfigurationManager, private val heartbeatInterval: Int) {

    @Provides
    fun configurationManager() = configurationManager

    @Provides
    fun appConfiguration() = configurationManager.appConfiguration

    @Provides
    fun apiConfiguration() = configurationManager.apiConfiguration

    /**
     * All three dependencies are dagger.Lazy, so LocationApi, AppPreference and the auth provider
     * are only built when HeartBeatManager first calls get() on them.
     */
    @Provides
    @Singleton
    fun heartBeatManager(locationApi: dagger.Lazy<com.wellaria.base.repository.LocationApi>,
        preference: dagger.Lazy<com.wellaria.base.local.AppPreference>, auth: dagger.Lazy<com.wellaria.base.auth.IAuthProvider>) =
        HeartBeatManager(heartbeatInterval, locationApi, preference, auth)
}
