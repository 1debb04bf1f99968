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

    @Provides
    @Singleton
    fun heartBeatManager() = HeartBeatManager(heartbeatInterval)
}
