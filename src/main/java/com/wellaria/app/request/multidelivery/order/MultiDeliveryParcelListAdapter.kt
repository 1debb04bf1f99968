/*
 * Lists parcels as check boxes in a diffing list adapter: each row shows the parcel number and its
 * selected state, while the view model decides whether the box is enabled and receives the taps.
 * Rows are matched by parcel id and redrawn when any field of the parcel differs.
 */
package com.wellaria.app.request.multidelivery.order

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.wellaria.app.R

/** The parcels as check boxes; only a parcel ready for the stop type can be ticked. */
class MultiDeliveryParcelListAdapter(
    private val viewModel: MultiDeliveryParcelListViewModel
) : ListAdapter<DeliveryItem, MultiDeliveryParcelListAdapter.ParcelViewHolder>(ParcelDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ParcelViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.multi_delivery_confirm_parcel_item, parent, false) as CheckBox
    )

    override fun onBindViewHolder(holder: ParcelViewHolder, position: Int) {
        val item = getItem(position)
        holder.checkBox.text = item.number
        holder.checkBox.isChecked = item.isSelected
        // A disabled box does not fire its click listener, so taps reach the view model only for
        // parcels it calls selectable.
        holder.checkBox.isEnabled = viewModel.isSelectable(item)
    }

    inner class ParcelViewHolder(val checkBox: CheckBox) : RecyclerView.ViewHolder(checkBox) {
        init {
            // The position is read when the tap happens, not captured at bind, so it stays right
            // after rows move; it is NO_POSITION (-1) while the holder is not bound.
            checkBox.setOnClickListener { viewModel.onClick(bindingAdapterPosition) }
        }
    }

    private class ParcelDiffCallback : DiffUtil.ItemCallback<DeliveryItem>() {

        /**
         * Matched by id, so a change of isSelected redraws the same row instead of removing one
         * and inserting another.
         */
        override fun areItemsTheSame(oldItem: DeliveryItem, newItem: DeliveryItem) = oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: DeliveryItem, newItem: DeliveryItem) = oldItem == newItem
    }
}
