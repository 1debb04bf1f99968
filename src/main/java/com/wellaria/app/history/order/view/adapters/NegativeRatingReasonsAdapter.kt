/*
 * Shows a selectable list of reasons, binding each row's text, click listener and text color.
 * setData replaces the whole list. bindData picks the color from the adapter's selectedIndex. A
 * tap reports the row to the item-click listener and then stores it as selectedIndex.
 */
package com.wellaria.app.history.order.view.adapters

import android.content.Context
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.NonNull
import androidx.databinding.DataBindingUtil
import com.wellaria.app.R
import com.wellaria.app.binding.RateNegativeReasonItemBinding
import com.wellaria.arch.binding.BindableAdapter
import com.wellaria.arch.binding.BindableViewHolder
import com.wellaria.base.cache.Reason
import com.wellaria.core.adapter.AbstractRecyclerAdapter

class NegativeRatingReasonsAdapter(
    context: Context
) : AbstractRecyclerAdapter<Reason, NegativeRatingReasonsAdapter.ViewHolder>(context),
    BindableAdapter<List<Reason>> {

    override fun setData(data: List<Reason>) {
        replaceItems(data)
    }

    /**
     * -1 matches no position, so every row binds gray after this.
     */
    fun resetSelection() = setSelectedIndex(-1)

    override fun onBindViewHolder(@NonNull viewHolder: NegativeRatingReasonsAdapter.ViewHolder, position: Int) {
        bindData(position, viewHolder, getItem(position))
    }

    override fun onCreateViewHolder(view: View, viewType: Int): ViewHolder? {
        val binding: RateNegativeReasonItemBinding? = DataBindingUtil.bind(view)
        return binding?.let { ViewHolder(it) }
    }

    override fun bindData(position: Int, viewHolder: ViewHolder, item: Reason) {
        // The last item is never highlighted as selected
        val colorRes = if (position == selectedIndex && position < itemCount - 1)
            R.color.color_primary_dark
        else
            R.color.color_gray
        viewHolder.bindReason(
            item.reason,
            View.OnClickListener {
                // The position is read when the click happens, not taken from the bind-time
                // position, because the row may have moved since it was bound.
                val positionIndex = viewHolder.adapterPosition
                notifyItemClick(
                    positionIndex,
                    viewHolder.itemView,
                    viewHolder,
                    getItem(positionIndex)
                )
                // This is set after the listener runs, so during notifyItemClick selectedIndex
                // still holds the previous selection.
                this@NegativeRatingReasonsAdapter.selectedIndex = positionIndex
            }, colorRes
        )
    }

    override fun getLayoutId(viewType: Int): Int = R.layout.rate_negative_reason_list_item

    inner class ViewHolder(binding: RateNegativeReasonItemBinding) :
        BindableViewHolder<RateNegativeReasonItemBinding>(binding) {

        fun bindReason(reason: String, listener: View.OnClickListener, @ColorRes colorRes: Int) {
            binding.apply {
                setListener(listener)
                setReason(reason)
                setColorRes(colorRes)
            }
        }
    }
}
