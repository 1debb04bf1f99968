/*
 * Holds the state of a screen for rejecting an order: the reason list, the chosen reason's index,
 * progress and result. setReasons fills the list, setReasonIndex records the pick, and submit asks
 * the location provider for a position before calling the store's reject request on the I/O
 * scheduler. The outcome comes back on the Android scheduler and lands in progress, success and
 * one-shot error LiveData. orderID is lateinit, so it must be set before submit.
 */
package com.wellaria.app.history.order.view.rejection

import android.location.Location
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.hadilq.liveevent.LiveEvent
import com.wellaria.arch.LoadingState
import com.wellaria.arch.provider.LocationProvider
import com.wellaria.base.cache.Reason
import com.wellaria.base.callbacks.Callback
import com.wellaria.base.orderrejection.IOrderRejectStore
import com.wellaria.base.provider.scope.Remote
import com.wellaria.data.order.OrderStatus.Type.REJECTED
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable

class RejectOrderViewModel(
    val locationProvider: LocationProvider,
    @Remote val store: IOrderRejectStore,
    private val androidScheduler: Scheduler,
    private val ioScheduler: Scheduler
) : ViewModel() {
    lateinit var orderID: String

    /**
     * -1 means no reason is picked; submit goes on only when the index falls inside the current
     * list.
     */
    private val selectedReasonIndex = MutableLiveData<Int>().apply { value = -1 }
    private val reasonList = MutableLiveData<List<Reason>>(emptyList())
    private val networkProgressData = MutableLiveData<LoadingState>().apply { value = LoadingState.NOT_STARTED }
    private val successRespData = MutableLiveData<Unit>()
    /**
     * LiveEvent hands each error to observers once, so an observer that subscribes again does not
     * see an old failure.
     */
    private val apiErrorEvent = LiveEvent<Throwable>()

    val reasons: LiveData<List<Reason>> = reasonList
    var reasonIndex: LiveData<Int> = selectedReasonIndex
    val networkProgressStatus: LiveData<LoadingState> = networkProgressData
    val successRespStatus: LiveData<Unit> = successRespData
    val apiError: LiveData<Throwable> = apiErrorEvent

    /**
     * Collects each reject request's subscription so that onCleared can dispose of them when the
     * ViewModel is cleared.
     */
    private val compositeDisposable = CompositeDisposable()

    override fun onCleared() {
        compositeDisposable.dispose()
        super.onCleared()
    }

    fun setReasonIndex(position: Int) {
        selectedReasonIndex.value = position
    }

    // Moves the "OTHER" reason to the end of the list.
    fun setReasons(list: List<Reason>) {
        val mutableReasons = list.toMutableList()
        // Example: ids [OTHER, A, B] give index 0, and the list becomes [A, B, OTHER]; with no
        // OTHER the order stays as given.
        val otherReasonIndex = mutableReasons.findReason("OTHER")
        otherReasonIndex?.let {
            val reason = list[it]
            mutableReasons.removeAt(it)
            mutableReasons.add(reason)
        }
        reasonList.value = mutableReasons
    }

    fun submit() {
        networkProgressData.postValue(LoadingState.LOADING)
        // Nothing is sent until a reason is chosen (the index is -1 until then).
        val reason = reasons.value?.takeIf { (reasonIndex.value ?: -1) in it.indices }
        reason?.let {
            // If the location request fails, the order is still rejected, only with a null
            // location.
            val callback = Callback<Location>().setOnContinueListener { result, error ->
                rejectOrder(if (error == null) result else null, reason[reasonIndex.value as Int].id)
            }
            locationProvider.requestLocation(callback)
        }
    }

    private fun rejectOrder(location: Location?, reasonID: String) {
        val disposable = store.rejectOrder(
            "driver-orders", orderID, REJECTED.name, reasonID, "",
            location?.latitude.toString(), location?.longitude.toString(), location?.bearing.toString()
        ).subscribeOn(ioScheduler).observeOn(androidScheduler).subscribe(
            { onSubmitRatingSuccess(it) },
            { onSubmitRatingFailure(it) }
        )
        compositeDisposable.add(disposable)
    }

    private fun onSubmitRatingSuccess(data: Unit) {
        networkProgressData.postValue(LoadingState.SUCCESS)
        successRespData.postValue(data)
    }

    private fun onSubmitRatingFailure(throwable: Throwable) {
        networkProgressData.postValue(LoadingState.FAIL)
        apiErrorEvent.postValue(throwable)
    }

    /**
     * Returns the first index whose id matches, or null, so only the first OTHER reason is moved.
     */
    private fun List<Reason>.findReason(findID: String): Int? {
        this.forEachIndexed { index, reason ->
            if (reason.id == findID)
                return index
        }
        return null
    }
}
