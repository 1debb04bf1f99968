/*
 * Records the driver's acceptance of the country's current terms version and reports the outcome
 * through two LiveData streams. The profile update runs on the IO scheduler and its result is
 * delivered on the Android scheduler. onCleared disposes every pending request.
 */
package com.wellaria.arch.webpage

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.wellaria.base.city.Settings
import com.wellaria.base.profile.driver.DriverProfileRepository
import com.wellaria.base.profile.driver.jsonapi.DriverGetAttr
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiConsumer
import io.reactivex.rxkotlin.plusAssign

class TncViewModel constructor(
    private val driverProfileRepo: DriverProfileRepository,
    private val settings: Settings,
    private val ioScheduler: Scheduler,
    private val androidScheduler: Scheduler
) : ViewModel() {

    private val compositeDisposable = CompositeDisposable()
    private val mutableError = MutableLiveData<Throwable>()
    private val mutableSuccess = MutableLiveData<Boolean>()
    val error: LiveData<Throwable> = mutableError
    val success: LiveData<Boolean> = mutableSuccess

    fun updateTnCAcceptedVersion() {
        val version = settings.country.currentTnCVersion
        // Each call adds a new subscription, so repeated calls send repeated updates; all are
        // disposed together in onCleared.
        compositeDisposable += driverProfileRepo.updateTnCVersion(version)
            .observeOn(androidScheduler)
            .subscribeOn(ioScheduler)
            .subscribe(BiConsumer<DriverGetAttr, Throwable> { profile, error ->
                if (error != null) {
                    mutableError.value = error
                } else {
                    // True only if the returned profile echoes the version sent, e.g. sent 3 and
                    // got 3; a mismatch posts false rather than an error.
                    mutableSuccess.value = profile.termsConditionsVersion == version
                }
            })
    }

    override fun onCleared() {
        super.onCleared()
        compositeDisposable.dispose()
    }
}
