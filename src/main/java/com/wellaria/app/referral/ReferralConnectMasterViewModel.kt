/*
 * Drives the screen for linking to a referral master. loadMasterInfo looks up the master for the
 * referral code stored in AppPreference, and confirm sends the connect request for that same code.
 * Each request runs on ioScheduler, delivers on androidScheduler and reports through its own
 * LoadingState LiveData, and showDialogContent combines the two states. The stored code is cleared
 * on a failed lookup, on cancel, and once confirm reads it, so loadMasterInfo has to run before
 * confirm or cancel.
 */
package com.wellaria.app.referral

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import arrow.core.Either
import com.wellaria.arch.LoadingState
import com.wellaria.arch.livedata.CombinedLiveData
import com.wellaria.base.local.AppPreference
import com.wellaria.base.profile.driver.ReferralMaster
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import timber.log.Timber

class ReferralConnectMasterViewModel(
    private val referralInteractor: ReferralInteractor,
    private val appPreference: AppPreference,
    private val androidScheduler: Scheduler,
    private val ioScheduler: Scheduler
) : ViewModel() {

    /**
     * Holds both the lookup and the connect subscriptions so onCleared can dispose them together.
     */
    private val compositeDisposable = CompositeDisposable()

    private val _masterInfo = MutableLiveData<ReferralMaster>()

    private val _connectMasterLoadingState =
        MutableLiveData<LoadingState>().apply { value = LoadingState.NOT_STARTED }

    val connectMasterLoadingState: LiveData<LoadingState>
        get() = _connectMasterLoadingState

    private val _masterInfoLoadingState =
        MutableLiveData<LoadingState>().apply { value = LoadingState.NOT_STARTED }

    val masterInfoLoadingState: LiveData<LoadingState>
        get() = _masterInfoLoadingState

    val masterInfo: LiveData<ReferralMaster>
        get() = _masterInfo

    /**
     * Becomes true only when both loading states are SUCCESS. It starts as false, so the content
     * stays hidden until both requests finish.
     */
    val showDialogContent: LiveData<Boolean> =
        CombinedLiveData<Boolean>(
            connectMasterLoadingState,
            masterInfoLoadingState,
            {
                if (it[0] == LoadingState.SUCCESS && it[1] == LoadingState.SUCCESS) {
                    true
                } else {
                    false
                }
            }
        ).apply {
            value = false
        }

    private fun clearReferralCode() {
        appPreference.setLatestReceivedDriverReferralCode(null)
    }

    fun loadMasterInfo() {
        // A missing stored code is sent as an empty string instead of skipping the request.
        val referralCode = appPreference.latestReceivedDriverReferralCode ?: ""
        _masterInfoLoadingState.postValue(LoadingState.LOADING)
        compositeDisposable += referralInteractor.getMasterInfo(referralCode)
            .subscribeOn(ioScheduler)
            .observeOn(androidScheduler)
            .subscribe({
                // Right carries the master, which is posted before the state turns SUCCESS. Left
                // and stream errors both drop the stored code and report FAIL.
                when (it) {
                    is Either.Right -> {
                        _masterInfo.postValue(it.b)
                        _masterInfoLoadingState.postValue(LoadingState.SUCCESS)
                    }
                    is Either.Left -> {
                        clearReferralCode()
                        _masterInfoLoadingState.postValue(LoadingState.FAIL)
                    }
                }
            }, {
                Timber.e(it, "loadMasterInfo error")
                clearReferralCode()
                _masterInfoLoadingState.postValue(LoadingState.FAIL)
            })
    }

    override fun onCleared() {
        super.onCleared()
        compositeDisposable.dispose()
    }

    fun cancel() {
        clearReferralCode()
    }

    fun confirm() {
        // The code is read before it is cleared, so this request still uses it while any later
        // call finds none.
        val referralCode = appPreference.latestReceivedDriverReferralCode ?: ""
        clearReferralCode()
        _connectMasterLoadingState.postValue(LoadingState.LOADING)
        compositeDisposable += referralInteractor.connectMaster(referralCode)
            .subscribeOn(ioScheduler)
            .observeOn(androidScheduler)
            .subscribe({
                _connectMasterLoadingState.postValue(LoadingState.SUCCESS)
            }, {
                Timber.e(it, "confirm connect fail")
                _connectMasterLoadingState.postValue(LoadingState.FAIL)
            })
    }
}
