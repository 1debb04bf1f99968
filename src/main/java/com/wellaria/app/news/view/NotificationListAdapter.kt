/*
 * Shows news items as item_news rows. bind hands each row's generated binding its News item, and
 * BindingListAdapter drives the list.
 */
package com.wellaria.app.news.view

import android.app.Activity
import com.wellaria.app.R
import com.wellaria.app.binding.ItemNewsBinding
import com.wellaria.arch.binding.BindingListAdapter
import com.wellaria.base.news.News
import javax.inject.Inject

/** A news tab's items, each its title. */
class NotificationListAdapter @Inject constructor(activity: Activity) :
    BindingListAdapter<News, ItemNewsBinding>(activity, R.layout.item_news) {

    override fun bind(binding: ItemNewsBinding, item: News) = binding.setNews(item)
}
