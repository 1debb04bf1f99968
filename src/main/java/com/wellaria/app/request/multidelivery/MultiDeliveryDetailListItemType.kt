package com.wellaria.app.request.multidelivery

import androidx.recyclerview.widget.DiffUtil
import com.wellaria.domain.model.DriverOrder

/** The rows of the multi-delivery detail: price, summary, the stops in order, remarks. */
sealed class MultiDeliveryDetailListItemType

data class Price(val price: Double, val paymentMethod: String) : MultiDeliveryDetailListItemType()

data class OrderSummary(val serviceType: String, val parcelCount: Int, val stopCount: Int) : MultiDeliveryDetailListItemType()

data class Stop(val stop: DriverOrder.Stop) : MultiDeliveryDetailListItemType()

data class Remarks(val remarks: String) : MultiDeliveryDetailListItemType()

/** Rows are the same row when of the same kind (and the same stop); they are drawn again when they differ. */
class MultiDeliveryDetailDiffCallback : DiffUtil.ItemCallback<MultiDeliveryDetailListItemType>() {

    override fun areItemsTheSame(oldItem: MultiDeliveryDetailListItemType, newItem: MultiDeliveryDetailListItemType) =
        if (oldItem is Stop && newItem is Stop) oldItem.stop.id == newItem.stop.id else oldItem::class == newItem::class

    override fun areContentsTheSame(oldItem: MultiDeliveryDetailListItemType, newItem: MultiDeliveryDetailListItemType) =
        oldItem == newItem
}
