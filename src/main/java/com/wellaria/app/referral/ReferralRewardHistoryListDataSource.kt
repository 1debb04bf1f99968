/*
 * Supplies a paged list of referral reward history from
 * ReferralInteractor.getInvitedStudentDrivers, using each page's nextPageQueryParams map as the
 * key for the next request. The mapper turns raw page items into ReferralRewardHistory before they
 * reach the paging callbacks. Both the initial load and later loads publish progress as
 * LoadingState LiveData and forward errors to apiError. Subscriptions go into a
 * CompositeDisposable that the owner supplies and disposes.
 */
package com.wellaria.app.referral

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource
import com.wellaria.arch.LoadingState
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import timber.log.Timber

class ReferralRewardHistoryListDataSource(
    private val referralInteractor: ReferralInteractor,
    private val compositeDisposable: CompositeDisposable,
    private val referralRewardHistoryMapper: ReferralRewardHistoryMapper
) : PageKeyedDataSource<Map<String, String>, ReferralRewardHistory>() {

    private val _apiError = MutableLiveData<Throwable>()

    val apiError: LiveData<Throwable>
        get() = _apiError

    /**
     * postValue sets NOT_STARTED asynchronously on the main thread, not at construction.
     */
    private val _initialLoadingState = MutableLiveData<LoadingState>().apply { postValue(LoadingState.NOT_STARTED) }

    val initialLoadingState: LiveData<LoadingState>
        get() = _initialLoadingState

    private val _loadingState = MutableLiveData<LoadingState>().apply { postValue(LoadingState.NOT_STARTED) }

    override fun loadInitial(
        params: LoadInitialParams<Map<String, String>>,
        callback: LoadInitialCallback<Map<String, String>, ReferralRewardHistory>
    ) {
        // The first page is requested without a key. On subscribe, both the initial and the
        // general loading state move to LOADING.
        compositeDisposable += referralInteractor.getInvitedStudentDrivers()
            .doOnSubscribe {
                _initialLoadingState.postValue(LoadingState.LOADING)
                _loadingState.postValue(LoadingState.LOADING)
            }
            .subscribe({ page ->
                callback.onResult(
                    page.collection.map { referralRewardHistoryMapper.map(it) },
                    null,
                    page.nextPageQueryParams
                )
                _initialLoadingState.postValue(LoadingState.SUCCESS)
                _loadingState.postValue(LoadingState.SUCCESS)
                page.collection
            }, {
                Timber.e(it, "loadInitial: fail")
                // The throwable goes to apiError as well as the log, so observers can react to it.
                _apiError.postValue(it)
                _initialLoadingState.postValue(LoadingState.FAIL)
                _loadingState.postValue(LoadingState.FAIL)
            })
    }

    override fun loadAfter(
        params: LoadParams<Map<String, String>>,
        callback: LoadCallback<Map<String, String>, ReferralRewardHistory>
    ) {
        // params.key is the nextPageQueryParams map returned with the previous page. Only the
        // general loading state changes here.
        compositeDisposable += referralInteractor.getInvitedStudentDrivers(params.key)
            .doOnSubscribe { _loadingState.postValue(LoadingState.LOADING) }
            .subscribe({ page ->
                callback.onResult(
                    page.collection.map { referralRewardHistoryMapper.map(it) },
                    page.nextPageQueryParams
                )
                _loadingState.postValue(LoadingState.SUCCESS)
                page.collection
            }, {
                Timber.e(it, "loadAfter: fail")
                _apiError.postValue(it)
                _loadingState.postValue(LoadingState.FAIL)
            })
    }

    /**
     * loadInitial passes null as the previous key, so the paging library asks for no earlier pages
     * and this method has nothing to load.
     */
    override fun loadBefore(
        params: LoadParams<Map<String, String>>,
        callback: LoadCallback<Map<String, String>, ReferralRewardHistory>
    ) {
    }
}
