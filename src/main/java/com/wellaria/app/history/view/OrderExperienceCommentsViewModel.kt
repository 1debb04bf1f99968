/*
 * Submits a driver-order rating and its typed comment through the remote rating store, and reports
 * progress, success and errors as LiveData. The fragment fills orderID, reasonID and rating, and
 * onTextChanged keeps the comment and its length. onSubmitClicked then sends them together. The
 * request runs on ioScheduler, and its result comes back on androidScheduler, where the handlers
 * set state directly.
 */
package com.wellaria.app.history.view

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.hadilq.liveevent.LiveEvent
import com.wellaria.arch.LoadingState
import com.wellaria.base.orderrating.IOrderRatingStore
import com.wellaria.base.orderrating.RatingDataModel
import com.wellaria.base.provider.scope.Remote
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable

class OrderExperienceCommentsViewModel(
    @Remote private val store: IOrderRatingStore,
    private val androidScheduler: Scheduler,
    private val ioScheduler: Scheduler
) : ViewModel() {

    lateinit var orderID: String
    var reasonID: String? = null
    var rating = 0
    private var strComments = ""

    private val _networkProgressStatus = MutableLiveData<LoadingState>()
    val networkProgressStatus: LiveData<LoadingState> = _networkProgressStatus

    private val _successRespStatus = MutableLiveData<RatingDataModel>()
    val successRespStatus: LiveData<RatingDataModel> = _successRespStatus

    /**
     * LiveEvent hands each error to an observer only once, so a recreated view does not show the
     * same error again.
     */
    private val _apiError = LiveEvent<Throwable>()
    val apiError: LiveData<Throwable> = _apiError

    private val _textCount = MutableLiveData(0)
    val textCount: LiveData<Int>
        get() = _textCount

    private val disposable = CompositeDisposable()

    init {
        _networkProgressStatus.postValue(LoadingState.NOT_STARTED)
    }

    // The limit is accepted but not stored.
    fun setMaxAllowedCharacters(@Suppress("UNUSED_PARAMETER") value: Int) {
    }

    fun onSubmitClicked() {
        // setValue requires the main thread, so onSubmitClicked must be called there.
        _networkProgressStatus.value = LoadingState.LOADING
        disposable.add(store.updateRating("driver-orders", orderID, rating, reasonID, strComments)
            .subscribeOn(ioScheduler)
            .observeOn(androidScheduler)
            .subscribe(::onSubmitRatingSuccess, ::onSubmitRatingFailure))
    }

    fun onTextChanged(text: CharSequence) {
        strComments = text.toString()
        // postValue can be called from any thread. The count is in chars, so typing "hello" posts
        // 5.
        _textCount.postValue(text.length)
    }

    private fun onSubmitRatingSuccess(rating: RatingDataModel) {
        _networkProgressStatus.value = LoadingState.SUCCESS
        _successRespStatus.value = rating
        disposable.dispose()
    }

    private fun onSubmitRatingFailure(throwable: Throwable) {
        _networkProgressStatus.value = LoadingState.FAIL
        _apiError.value = throwable
        // Cleared, not disposed: a retried submit adds its call to this container.
        disposable.clear()
    }

    override fun onCleared() {
        disposable.dispose()
        super.onCleared()
    }
}
