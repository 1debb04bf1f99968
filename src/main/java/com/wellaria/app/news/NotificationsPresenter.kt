/*
 * Loads news pages from a local and a remote INewsStore and pushes them to the attached view,
 * showing progress while the load runs. getNews builds one stream per store and, unless
 * refreshing, merges them so the view can receive results more than once. Each subscription is
 * held in one CompositeDisposable that detach clears, and both success and failure paths hide the
 * progress indicator.
 */
package com.wellaria.app.news

import com.wellaria.app.news.view.INotificationView
import com.wellaria.app.news.view.INotificationViewState
import com.wellaria.base.news.INewsStore
import com.wellaria.base.news.Page
import com.wellaria.base.presenter.AbstractPresenter
import com.wellaria.base.provider.scope.Local
import com.wellaria.base.provider.scope.Remote
import dagger.Lazy
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class NotificationsPresenter @Inject constructor(
    @Remote private val remoteStore: Lazy<INewsStore>,
    @Local private val localStore: Lazy<INewsStore>
) : AbstractPresenter<INotificationView, INotificationViewState>(INotificationViewState()) {

    /**
     * Holds every getNews subscription. Once disposed it also disposes anything added later, so
     * getNews called after detach delivers nothing to the view.
     */
    private val compositeDisposable: CompositeDisposable = CompositeDisposable()

    override fun detach() {
        super.detach()
        // The guard avoids disposing twice when detach runs more than once.
        if (!compositeDisposable.isDisposed) compositeDisposable.dispose()
    }

    /**
     * Local results are read on the computation scheduler and remote results on the io scheduler,
     * and both are delivered on the main thread.
     */
    fun getNews(refresh: Boolean = false) {
        val localNews = localStore.get()
            .news
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())

        val remoteNews = remoteStore.get()
            .news
            .subscribeOn(Schedulers.io())

        // A refresh skips the local cache and only loads from the remote store
        if (refresh) {
            compositeDisposable.add(
                remoteNews.toFlowable()
                    .doOnSubscribe {
                        view.showProgress()
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        onGetNewsSuccess(it)
                    }, {
                        onGetNewsFailure(it)
                    })
            )
        } else {
            // Single.merge emits each store's list as it completes, in completion order, so a
            // cached list can be shown first and then replaced by the remote one. An error from
            // either source ends the stream and goes to onGetNewsFailure.
            compositeDisposable.add(
                Single.merge(localNews, remoteNews)
                    .doOnSubscribe {
                        view.showProgress()
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ onGetNewsSuccess(it) }, {
                        onGetNewsFailure(it)
                    })
            )
        }
    }

    /**
     * With the merged stream this can run twice, and each call overwrites what setNews showed
     * before.
     */
    private fun onGetNewsSuccess(data: List<Page>) {
        view.hideProgress()
        view.setNews(data)
    }

    /**
     * The error is handed to the view before the progress indicator is hidden.
     */
    private fun onGetNewsFailure(error: Throwable) {
        view.handleNewsRetrieveError(error)
        view.hideProgress()
    }
}
