package com.wellaria.app.history.order.view

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.hadilq.liveevent.LiveEvent
import com.wellaria.arch.LoadingState
import com.wellaria.base.cache.Reason
import com.wellaria.base.orderrating.IOrderRatingStore
import com.wellaria.base.orderrating.RatingDataModel
import com.wellaria.base.provider.scope.Remote
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class RateOrderExpViewModel @Inject constructor(@Remote private val store: IOrderRatingStore,
 private val androidScheduler: Scheduler,
 private val ioScheduler: Scheduler) : ViewModel() {

    lateinit var orderID: String
    /*
        Liveevents
     */
    private val reasonIndexMutable = MutableLiveData<Int>().apply {
        // -1 means no reason is selected; submit casts this value and uses it as a list index.
        value = -1
    }
    val reasonIndex: LiveData<Int>
        get() = reasonIndexMutable

    //rating selected by the user
    private val ratingMutable = MutableLiveData<Int>()
    val ratingLiveData: LiveData<Int>
        get() = ratingMutable

    //list of reasons to render
    private val reasonsMutable = MutableLiveData<List<Reason>>(emptyList())
    val reasons: LiveData<List<Reason>>
        get() = reasonsMutable

    //Network progress status
    private val networkProgressMutable = MutableLiveData<LoadingState>().apply {
        value = LoadingState.NOT_STARTED
    }

    val networkProgressStatus: LiveData<LoadingState>
        get() = networkProgressMutable

    //Data after successful submission of rating
    private val successRespMutable = MutableLiveData<RatingDataModel>()
    val successRespStatus: LiveData<RatingDataModel>
        get() = successRespMutable

    //Api error event
    private val apiErrorEvent = LiveEvent<Throwable>()
    val apiError: LiveData<Throwable>
        get() = apiErrorEvent

    private val disposable = CompositeDisposable()


    fun resetSelectedReason(){
        reasonIndexMutable.value = -1
    }

    fun setReasonIndex(index: Int){
        reasonIndexMutable.value = index
    }

    fun setRating(rating:Int){
        ratingMutable.value = rating
    }

    //moves the OTHER_REASON entry to the end of the list
    fun setReasons(lst: List<Reason>){
        // Works on a copy so the caller's list is never changed; only the first OTHER_REASON entry
        // is moved, e.g. [OTHER_REASON, A, B] becomes [A, B, OTHER_REASON].
        lst.toMutableList().apply {
            findReason(this, "OTHER_REASON").let { otherReasonPos ->
                if(otherReasonPos!=null){
                    val otherReason = lst[otherReasonPos]
                    removeAt(otherReasonPos)
                    add(otherReason)
                }
            }
            reasonsMutable.value = this
        }
    }

    fun submit() {
        // Loading is posted before the rating check; with no rating set no request is sent and the
        // state goes back to NOT_STARTED.
        networkProgressMutable.postValue(LoadingState.LOADING)
        ratingMutable.value?.let {
            // Only ratings of 2 or below send a reason id, and they need one: without it nothing is
            // sent and the state goes back to NOT_STARTED.
            val  reasonId = if (it <= 2){
                reasonsMutable.value?.getOrNull(reasonIndexMutable.value as Int)?.id
                    ?: return networkProgressMutable.postValue(LoadingState.NOT_STARTED)
            }else{
                null
            }

            disposable.add(store.updateRating("driver-orders", orderID, it, reasonId)
                .subscribeOn(ioScheduler)
                .observeOn(androidScheduler)
                .subscribe(::onSubmitRatingSuccess, ::onSubmitRatingFailure))
        } ?: networkProgressMutable.postValue(LoadingState.NOT_STARTED)

    }

    override fun onCleared() {
        disposable.dispose()
        super.onCleared()
    }

    /**
     * Runs on androidScheduler; posting still delivers on the main thread.
     */
    private fun onSubmitRatingSuccess(result: RatingDataModel) {
        networkProgressMutable.postValue(LoadingState.SUCCESS)
        successRespMutable.postValue(result)
    }

    private fun onSubmitRatingFailure(result: Throwable) {
        networkProgressMutable.postValue(LoadingState.FAIL)
        apiErrorEvent.postValue(result)
    }


    /**
     * Matches on id rather than display text and returns the first match, or null if there is
     * none.
     */
    private fun findReason(lst:List<Reason>, name: String): Int? {
        lst.forEachIndexed{i, other ->
            if(other.id == name){
                return i
            }
        }
        return null
    }

}
