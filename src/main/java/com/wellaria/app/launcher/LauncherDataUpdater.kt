package com.wellaria.app.launcher

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.wellaria.base.cache.Cache
import com.wellaria.base.callbacks.Callback
import com.wellaria.base.local.AppPreference
import com.wellaria.base.update.Updater
import com.wellaria.remote.network.api.KrakenApi
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function5
import io.reactivex.rxkotlin.plusAssign

/**
 * Brings the settings of the chosen country and city, the countries, the lookups, the city's
 * districts and the update state from the server into [cache] and [updater]. A failure reaches the callback's failure
 * listener in both [sync] and [start].
 */
class LauncherDataUpdater(
    private val api: KrakenApi,
    private val cache: Cache,
    private val preference: AppPreference,
    private val updater: Updater,
    private val androidScheduler: Scheduler,
    private val ioScheduler: Scheduler
) {
    private var callback: Callback<Boolean>? = null
    private val disposables = CompositeDisposable()

    fun setCallback(callback: Callback<Boolean>) {
        this.callback = callback
    }

    /** The full sync of a first start or a domain change. */
    fun sync(): Task<Boolean> {
        val source = TaskCompletionSource<Boolean>()
        disposables += fetch().subscribe({ source.setResult(it) }, { callback?.onFailure(it) })
        return source.task
    }

    /** Refreshes the data; the callback learns whether the city or country changed (the graph must be rebuilt). */
    fun start() {
        disposables += fetch().subscribe({ callback?.onSuccess(it) }, { callback?.onFailure(it) })
    }

    fun release() {
        disposables.clear()
    }

    private fun fetch(): Single<Boolean> = Single.zip(
        api.getSettings(preference.currentCountry, preference.currentCity),
        api.getCountries(),
        api.getLookup(),
        api.getDistricts(preference.currentCity),
        updater.fetch(),
        Function5 { settings, countries, lookup, districts, _ ->
            cache.countries = countries
            cache.lookup = lookup
            cache.district = districts
            settings
        }
    ).map { settings ->
        val previous = cache.settings
        cache.settings = settings
        previous != null && (previous.city.id != settings.city.id || previous.country.id != settings.country.id)
    }.subscribeOn(ioScheduler).observeOn(androidScheduler)
}
