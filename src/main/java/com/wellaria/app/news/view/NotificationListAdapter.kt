package com.wellaria.app.news.view

import android.app.Activity
import android.view.View
import androidx.databinding.DataBindingUtil
import com.wellaria.app.R
import com.wellaria.app.binding.ItemNewsBinding
import com.wellaria.arch.binding.BindableViewHolder
import com.wellaria.base.news.News
import com.wellaria.core.adapter.AbstractRecyclerAdapter
import javax.inject.Inject

/** A news tab's items, each its title. */
class NotificationListAdapter @Inject constructor(activity: Activity) :
    AbstractRecyclerAdapter<News, BindableViewHolder<ItemNewsBinding>>(activity) {

    override fun getLayoutId(viewType: Int) = R.layout.item_news

    override fun onCreateViewHolder(view: View, viewType: Int) =
        BindableViewHolder<ItemNewsBinding>(DataBindingUtil.bind(view)!!)

    override fun bindData(position: Int, viewHolder: BindableViewHolder<ItemNewsBinding>, item: News) {
        viewHolder.binding.setNews(item)
        viewHolder.binding.executePendingBindings()
    }
}
