package com.wellaria.app.news.view

import com.wellaria.base.news.News
import com.wellaria.base.news.Page

/** The news tabs as NotificationsPresenter drives them. */
interface INotificationView {
    fun showProgress()
    fun hideProgress()
    fun setNews(pageList: List<Page>)
    fun handleNewsRetrieveError(error: Throwable)
}

class INotificationViewState

/** One news tab as NotificationListPresenter drives it. */
interface INotificationListView {
    fun setNews(news: List<News>)
    fun handleNewsRetrieveError(error: Throwable)
    fun navigateToNews(url: String, title: String)
}
