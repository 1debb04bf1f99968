/*
 * Drives a screen that lists apprentices. loadApprenticeList fetches drivers from the interactor
 * on the io scheduler, maps each one to an Apprentice on the Android scheduler, and publishes a
 * copy into apprenticeList, while apprenticeListLoadingState moves from LOADING to SUCCESS or
 * FAIL. The private apprentices list mirrors what was published, so a reload keeps each row's
 * expanded flag and toggleExpanded can replace a single row. One-shot LiveEvents carry phone
 * numbers, links and errors to the view, and onCleared drops pending requests.
 */
package com.wellaria.app.referral

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.hadilq.liveevent.LiveEvent
import com.wellaria.analytics.centraltracker.ICentralTracker
import com.wellaria.arch.LoadingState
import com.wellaria.base.driverreferral.MasterStudentDriver
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber

class ApprenticeListViewModel(
    private val referralInteractor: ReferralInteractor,
    private val apprenticeMapper: ApprenticeMapper,
    private val tracker: ICentralTracker,
    private val androidScheduler: Scheduler,
    private val ioScheduler: Scheduler
) : ViewModel() {

    private val compositeDisposable = CompositeDisposable()

    private val _apprenticeList = MutableLiveData<List<Apprentice>>().apply {
        value = emptyList()
    }
    val apprenticeList: LiveData<List<Apprentice>>
        get() = _apprenticeList

    private val _apprenticeListLoadingState = MutableLiveData<LoadingState>().apply {
        value = LoadingState.NOT_STARTED
    }
    val apprenticeListLoadingState: LiveData<LoadingState>
        get() = _apprenticeListLoadingState

    private val _dialEvent = LiveEvent<String>()
    val dialEvent: LiveData<String>
        get() = _dialEvent

    private val _gotoInviteTutorial = LiveEvent<String>()
    val gotoInviteTutorial: LiveData<String>
        get() = _gotoInviteTutorial

    private val _shareReferralLink = LiveEvent<String>()
    val shareReferralLink: LiveData<String>
        get() = _shareReferralLink

    private val _apiError = LiveEvent<Throwable>()
    val apiError: LiveData<Throwable>
        get() = _apiError

    /**
     * Set to true from outside to ask for a tracked reload. Both load outcomes set it back to
     * false.
     */
    val isRefreshing = MutableLiveData<Boolean>()

    private val apprentices =
        mutableListOf<Apprentice>()

    init {
        MediatorLiveData<Any>().apply {
            addSource(isRefreshing) {
                // Only true starts a load. The false written back after each load is ignored, so a
                // refresh cannot loop.
                if (it == true) {
                    tracker.trackEvent("APPRENTICE_LIST_PULL_REFRESH")
                    loadApprenticeList()
                }
            }
            // Keeps the mediator active so the refresh source is observed
            observeForever { }
        }
    }

    private fun loadApprenticeListSuccess(masterStudentDrivers: List<MasterStudentDriver>) {
        val list = masterStudentDrivers.map { masterStudentDriver ->
            val newApprentice =
                apprenticeMapper.map(masterStudentDriver)
            // Carries the expanded flag over by matching ids with the previous list. For example,
            // if row 7 was expanded and the reload returns id 7 again, it stays expanded. Rows
            // with no match start collapsed.
            val oldApprentice = apprentices.firstOrNull { apprentice ->
                apprentice.id == masterStudentDriver.studentDriver?.id
            }
            newApprentice.copy(
                isExpanded = oldApprentice?.isExpanded
                    ?: false
            )
        }
        apprentices.clear()
        apprentices.addAll(list)
        // A copy is posted on every update, so the list adapter sees a new list and redraws the rows
        // that changed.
        _apprenticeList.value = apprentices.toList()
        _apprenticeListLoadingState.value = LoadingState.SUCCESS
        // apiError observers also receive null after a success, so they must accept a null value.
        _apiError.value = null
        isRefreshing.value = false
    }

    private fun loadApprenticeListFail(throwable: Throwable) {
        Timber.e(throwable, "loadApprenticeList: load ERROR")
        _apprenticeListLoadingState.value = LoadingState.FAIL
        _apiError.value = throwable
        isRefreshing.value = false
    }

    fun browseTutorial() {
        _gotoInviteTutorial.value = referralInteractor.getInviteTutorialLink()
    }

    fun inviteDriver() {
        _shareReferralLink.value = referralInteractor.getShareReferralLink()
    }

    fun loadApprenticeList() {
        // Each call adds a new subscription and does not cancel earlier ones, so overlapping loads
        // each publish when they finish.
        _apprenticeListLoadingState.value = LoadingState.LOADING
        val disposable =
            referralInteractor.getApprenticeList()
                .subscribeOn(ioScheduler)
                .observeOn(androidScheduler)
                .subscribe(::loadApprenticeListSuccess, ::loadApprenticeListFail)
        compositeDisposable.add(disposable)
    }

    fun callApprentice(apprentice: Apprentice) {
        _dialEvent.value = apprentice.phoneNumber
    }

    fun toggleExpanded(apprentice: Apprentice) {
        val oldData = _apprenticeList.value ?: emptyList()
        // The lookup uses equals. If the given item no longer matches a row, for example after a
        // reload changed it, the list is republished unchanged.
        val index = oldData.indexOf(apprentice)
        val newItem = apprentice.copy(isExpanded = !apprentice.isExpanded)
        val newData = oldData.toMutableList().apply {
            if (index >= 0) {
                this[index] = newItem
            }
        }
        // Keeps the mirror in step, so the next reload preserves the toggled flag.
        apprentices.clear()
        apprentices.addAll(newData)
        _apprenticeList.value = apprentices.toList()
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes in-flight requests, so their success or failure callbacks do not touch LiveData
        // once the ViewModel is gone.
        compositeDisposable.clear()
    }
}
