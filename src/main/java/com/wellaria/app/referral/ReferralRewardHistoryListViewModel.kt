/*
 * Builds a paged reward history through a factory that records each new data source in source.
 * Setting refreshing to true invalidates the current source, so the pager creates a new one and
 * reloads; the next delivered list sets refreshing back to false. error follows the current
 * source's apiError.
 */
package com.wellaria.app.referral

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap
import androidx.paging.DataSource
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import io.reactivex.disposables.CompositeDisposable

/** The master's reward history in pages of [ReferralRewardHistoryListDataSource]; a pull loads it again. */
class ReferralRewardHistoryListViewModel(referralInteractor: ReferralInteractor) : ViewModel() {

    private val compositeDisposable = CompositeDisposable()

    private val source = MutableLiveData<ReferralRewardHistoryListDataSource>()

    /** Set true by a pull, which loads the first page again; false once it is there. */
    val refreshing: MutableLiveData<Boolean> = object : MutableLiveData<Boolean>() {
        override fun setValue(value: Boolean?) {
            super.setValue(value)
            if (value == true) source.value?.invalidate()
        }
    }

    val pages: LiveData<PagedList<ReferralRewardHistory>> = MediatorLiveData<PagedList<ReferralRewardHistory>>().apply {
        val factory = object : DataSource.Factory<Map<String, String>, ReferralRewardHistory>() {
            // Every source shares the view model's disposables, so onCleared cancels any source's
            // requests. postValue is used because the pager may call create off the main thread.
            override fun create() =
                ReferralRewardHistoryListDataSource(referralInteractor, compositeDisposable, ReferralRewardHistoryMapper())
                    .also { source.postValue(it) }
        }
        addSource(LivePagedListBuilder(factory, PAGE_SIZE).build()) {
            value = it
            // The guard lets the setter, and with it invalidate, run only while a refresh is
            // pending.
            if (refreshing.value == true) refreshing.value = false
        }
    }

    val error: LiveData<Throwable> = source.switchMap { it.apiError }

    override fun onCleared() = compositeDisposable.clear()

    companion object {
        private const val PAGE_SIZE = 10
    }
}
