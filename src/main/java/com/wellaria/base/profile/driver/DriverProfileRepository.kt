package com.wellaria.base.profile.driver

import arrow.core.Either
import com.wellaria.base.api.NoOpResult
import com.wellaria.base.auth.IAuthProvider
import com.wellaria.base.callbacks.Callback
import com.wellaria.base.pickup.IRequestsStore
import com.wellaria.base.profile.driver.jsonapi.DriverGetAttr
import com.wellaria.base.ratings.Ratings
import com.wellaria.base.user.IUserProfileStore
import com.wellaria.remote.network.api.KrakenApi
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

/** Fetches the signed-in driver's profile from the server and keeps it in [provider]. */
class DriverProfileRepository(
    private val api: KrakenApi,
    private val auth: IAuthProvider,
    private val provider: DriverProfileProvider
) : IUserProfileStore {
    private val profiles = BehaviorSubject.create<Either<Throwable, DriverProfile>>()

    @get:JvmName("fetchProfile")
    val profile
        get() = api.getProfile(bearer()).doOnSuccess { provider.profile = it }

    /** The profile as kept, then each one [refreshProfile] brings (a failure as Left). */
    fun getProfile(): Observable<Either<Throwable, DriverProfile>> {
        if (!profiles.hasValue()) provider.profile?.let { profiles.onNext(Either.right(it)) } ?: refreshProfile()
        return profiles
    }

    fun refreshProfile() {
        profile.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ profiles.onNext(Either.right(it)) }, { profiles.onNext(Either.left(it)) })
    }

    /** Records that the driver accepted the terms of [version]. */
    fun updateTnCVersion(version: Int): Single<DriverGetAttr> = api.updateTnCVersion(bearer(), version)

    /** The driver's rating summary. */
    fun getRatings(): Single<Ratings> = api.getRatings(bearer())

    fun getDriverProfileFromKraken(): Single<DriverGetAttr> = api.getDriverAttributes(bearer())

    /** The driver's orders, newest first. */
    fun getDriverOrders(): Single<IRequestsStore.Requests> = api.getDriverOrders(bearer())

    /** Puts the driver on (1) or off (0) duty; emits the status the server now holds. */
    fun updateStatus(status: Int): Single<Int> = api.updateStatus(bearer(), status)
        .map { if (it.isAvailable) 1 else 0 }
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

    override fun getUserProfile(callback: Callback<DriverProfile>) {
        profile.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ callback.onSuccess(it) }, { callback.onFailure(it) })
    }

    override fun updatePod(enabled: Boolean, callback: Callback<NoOpResult>) {
        api.updatePod(bearer(), enabled).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ callback.onSuccess(NoOpResult) }, { callback.onFailure(it) })
    }

    private fun bearer() = "Bearer ${auth.token}"
}
