/*
 * One layout serves every view type; each new view is wrapped in its binding, and bind fills it
 * for each item.
 */
package com.wellaria.arch.binding

import android.app.Activity
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.wellaria.core.adapter.AbstractRecyclerAdapter

/** A list whose rows are one data-bound layout ([layoutId]), each bound to its item by [bind]. */
abstract class BindingListAdapter<T, B : ViewDataBinding>(activity: Activity, private val layoutId: Int) :
    AbstractRecyclerAdapter<T, BindableViewHolder<B>>(activity) {

    protected abstract fun bind(binding: B, item: T)

    override fun getLayoutId(viewType: Int) = layoutId

    /**
     * Throws unless the layout is a data-binding layout, because bind then gives null.
     */
    override fun onCreateViewHolder(view: View, viewType: Int) = BindableViewHolder<B>(DataBindingUtil.bind(view)!!)

    override fun bindData(position: Int, viewHolder: BindableViewHolder<B>, item: T) {
        bind(viewHolder.binding, item)
        // Applies the values now, so a recycled row doesn't draw its old item for a frame.
        viewHolder.binding.executePendingBindings()
    }
}
