/*
 * Collects a rejection comment for an order and sends the rejection, with the device's location,
 * to a remote IOrderRejectStore. The fragment fills orderID and reasonID, and onTextChanged keeps
 * the comment. onSubmitClicked asks LocationProvider for a location, and rejectOrder builds the
 * request from it. Results are exposed as read-only LiveData views of private sources:
 * successRespStatus for success and apiError, a LiveEvent, for failures.
 */
package com.wellaria.app.history.view

import android.location.Location
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.hadilq.liveevent.LiveEvent
import com.wellaria.arch.LoadingState
import com.wellaria.arch.provider.LocationProvider
import com.wellaria.base.callbacks.Callback
import com.wellaria.base.callbacks.OnContinueListener
import com.wellaria.base.orderrejection.IOrderRejectStore
import com.wellaria.base.provider.scope.Remote
import com.wellaria.data.order.OrderStatus
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable

class OtherCommentOrderRejectionViewModel(
    private val locationProvider: LocationProvider,
    @Remote
    private val store: IOrderRejectStore,
    private val androidScheduler: Scheduler,
    private val ioScheduler: Scheduler
) :
    ViewModel() {
    private val apiErrorSource = LiveEvent<Throwable>()
    val apiError = apiErrorSource as LiveData<Throwable>

    private val networkProgressStatusSource = MutableLiveData<LoadingState>()
        .apply { value = LoadingState.NOT_STARTED }
    val networkProgressStatus = networkProgressStatusSource as LiveData<LoadingState>

    private val successRespStatusSource = MutableLiveData<Unit>()
    val successRespStatus = successRespStatusSource as LiveData<Unit>

    /**
     * rejectOrder reads this, so it must be set before a submit.
     */
    lateinit var orderID: String
    private var strComments = ""
    private var reasonID: String? = null

    fun setReasonID(reasonID: String?) {
        this.reasonID = reasonID
    }

    fun setRating(rating: Int) {
        // The value is currently ignored.
    }

    fun onSubmitClicked() {
        networkProgressStatusSource.postValue(LoadingState.LOADING)
        // The listener ignores its error argument and rejects with whatever location arrives,
        // possibly null.
        val callback = Callback<Location>().setOnContinueListener (
            OnContinueListener<Location> { location, _ ->
                rejectOrder(location)
            }
        )
        locationProvider.requestLocation(callback)
    }

    private val disposable = CompositeDisposable()

    override fun onCleared() {
        disposable.dispose()
        super.onCleared()
    }

    // region Comment
    private val textCountSource = MutableLiveData<Int>(0)
    val textCount = textCountSource as LiveData<Int>
    fun setMaxAllowedCharacters(value: Int) {
        // The value is currently ignored.
    }
    /**
     * The count is the raw character length, so "ab c" gives 4.
     */
    fun onTextChanged(value: CharSequence) {
        strComments = value.toString()
        textCountSource.value = value.length
    }
    // endregion

    private fun rejectOrder(location: Location?) {
        // Order type and REJECTED status are fixed. With a null location, each coordinate is sent
        // as the string "null", because toString on a null value yields that text.
        disposable.add(
            store.rejectOrder(
                    orderType = "driver-orders",
                    orderID = orderID,
                    orderStatusVal = OrderStatus.Type.REJECTED.name,
                    reason = reasonID,
                    comments = strComments,
                    drvLat = location?.latitude.toString(),
                    drvLng = location?.longitude.toString(),
                    drvBearing = location?.bearing.toString())
                .subscribeOn(ioScheduler)
                .observeOn(androidScheduler)
                .subscribe({ onSubmitRatingSuccess(it) }, { onSubmitRatingFailure(it) }))
    }

    /**
     * Receives the store's Unit result. The fragment finishes with RESULT_OK on any
     * successRespStatus value.
     */
    private fun onSubmitRatingSuccess(unit: Unit) {
        networkProgressStatusSource.postValue(LoadingState.SUCCESS)
        successRespStatusSource.postValue(unit)
        disposable.dispose()
    }

    /**
     * The fragment shows apiError values through ErrorProvider.
     */
    private fun onSubmitRatingFailure(throwable: Throwable) {
        networkProgressStatusSource.postValue(LoadingState.FAIL)
        apiErrorSource.postValue(throwable)
        // Cleared, not disposed: a retried submit adds its call to this container.
        disposable.clear()
    }

}
