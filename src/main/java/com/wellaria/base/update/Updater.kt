package com.wellaria.base.update

import com.wellaria.base.config.AppConfiguration
import com.wellaria.remote.network.api.KrakenApi
import io.reactivex.Single

/** Asks the server whether this build must or may be updated; [update] is the last answer. */
class Updater(private val api: KrakenApi, private val appConfiguration: AppConfiguration) {

    var update: Update = Update()
        private set

    fun fetch(): Single<Update> =
        api.getUpdate(appConfiguration.appId, appConfiguration.revision).doOnSuccess { update = it }
}
