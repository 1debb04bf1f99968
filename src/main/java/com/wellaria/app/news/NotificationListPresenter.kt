/*
 * Loads the news store's pages on an IO thread, picks the page whose id matches the tab's argument
 * and gives its items to the view on the main thread. A tap passes the item's url and title on.
 */
package com.wellaria.app.news

import android.os.Bundle
import com.wellaria.app.news.view.INotificationListView
import com.wellaria.base.news.INewsStore
import com.wellaria.base.news.News
import com.wellaria.base.presenter.AbstractPresenter
import com.wellaria.base.provider.scope.Remote
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/** One news tab: the items of the page whose id is the "_id" argument; a tap opens the item's page. */
class NotificationListPresenter @Inject constructor(@Remote private val store: INewsStore) :
    AbstractPresenter<INotificationListView, Unit>(Unit) {

    private val disposables = CompositeDisposable()

    override fun detach() {
        // Clearing on detach drops a pending load, so its result never reaches a detached view.
        disposables.clear()
        super.detach()
    }

    fun load(arguments: Bundle?) {
        // With no arguments or no "_id", id is null. Then only a page with a null id matches, and
        // when no page matches the view gets an empty list.
        val id = arguments?.getString("_id")
        disposables.add(store.news
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ pages ->
                view.setNews(pages.firstOrNull { it.id == id }?.news.orEmpty())
            }, { view.handleNewsRetrieveError(it) }))
    }

    fun onNewsClicked(news: News) {
        view.navigateToNews(news.url, news.title)
    }
}
