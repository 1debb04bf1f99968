/*
 * Shows a multi-delivery order's details as a RecyclerView list with four kinds of row: price,
 * order summary, stop and remarks. The layout resource id of each kind is used as its view type.
 * getItemViewType picks that id from the item's class, onCreateViewHolder inflates the matching
 * binding from the same id, and onBindViewHolder casts the item back according to the holder's
 * class. Each holder gives its binding the adapter's lifecycle owner so data binding can observe
 * LiveData. Stop rows pass taps to the view model, and ListAdapter uses
 * MultiDeliveryDetailDiffCallback to diff list updates.
 */
package com.wellaria.app.request.multidelivery

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.wellaria.app.R
import com.wellaria.app.binding.MultiDeliveryDetailListOrderSummaryBinding
import com.wellaria.app.binding.MultiDeliveryDetailListPriceBinding
import com.wellaria.app.binding.MultiDeliveryDetailListRemarksBinding
import com.wellaria.app.binding.MultiDeliveryDetailListStopBinding

class MultiDeliveryDetailListAdapter(
    private val lifecycleOwner: LifecycleOwner,
    private val viewModel: MultiDeliveryDetailViewModel
) : ListAdapter<MultiDeliveryDetailListItemType, RecyclerView.ViewHolder>(MultiDeliveryDetailDiffCallback()) {

    @LayoutRes
    override fun getItemViewType(position: Int): Int {
        // This when is an expression with no else branch, so it compiles only while these cases
        // cover every subtype of the item type. A new row kind needs a layout here, a holder, and
        // a case in both methods below.
        return when (getItem(position)) {
            is Price -> R.layout.multi_delivery_detail_list_price
            is OrderSummary -> R.layout.multi_delivery_detail_list_order_summary
            is Stop -> R.layout.multi_delivery_detail_list_stop
            is Remarks -> R.layout.multi_delivery_detail_list_remarks
        }
    }

    /**
     * RecyclerView created this holder from getItemViewType for an item of the same kind, so each
     * cast matches. A holder outside these four would be left unbound without any error.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is PriceViewHolder ->
                holder.bind(getItem(position) as Price)
            is OrderSummaryViewHolder ->
                holder.bind(getItem(position) as OrderSummary)
            is StopViewHolder ->
                holder.bind(getItem(position) as Stop)
            is RemarksViewHolder ->
                holder.bind(getItem(position) as Remarks)
        }
    }

    /**
     * viewType is the layout id returned by getItemViewType. Each branch's return leaves the
     * function directly, so only the else branch's throw reaches past the when.
     */
    override fun onCreateViewHolder(parent: ViewGroup, @LayoutRes viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            R.layout.multi_delivery_detail_list_price -> {
                // Passing false leaves attaching to RecyclerView, while parent still supplies the
                // layout params.
                val binding = MultiDeliveryDetailListPriceBinding.inflate(inflater, parent, false)
                return PriceViewHolder(binding)
            }
            R.layout.multi_delivery_detail_list_order_summary -> {
                val binding = MultiDeliveryDetailListOrderSummaryBinding.inflate(inflater, parent, false)
                return OrderSummaryViewHolder(binding)
            }
            R.layout.multi_delivery_detail_list_stop -> {
                val binding = MultiDeliveryDetailListStopBinding.inflate(inflater, parent, false)
                return StopViewHolder(binding)
            }
            R.layout.multi_delivery_detail_list_remarks -> {
                val binding = MultiDeliveryDetailListRemarksBinding.inflate(inflater, parent, false)
                return RemarksViewHolder(binding)
            }
            else -> throw IllegalArgumentException("Unknown view type $viewType")
        }
    }

    /**
     * The holders are inner classes so bind can reach the adapter's lifecycleOwner and viewModel.
     */
    inner class PriceViewHolder(
        private val binding: MultiDeliveryDetailListPriceBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(price: Price) = with(binding) {
            // Inside with(binding), an unqualified lifecycleOwner means the binding's own
            // property, so the qualifier is needed to read the adapter's owner instead of
            // assigning the binding's value to itself.
            lifecycleOwner = this@MultiDeliveryDetailListAdapter.lifecycleOwner
            this.price = price
        }
    }

    inner class OrderSummaryViewHolder(
        private val binding: MultiDeliveryDetailListOrderSummaryBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(orderSummary: OrderSummary) = with(binding) {
            lifecycleOwner = this@MultiDeliveryDetailListAdapter.lifecycleOwner
            this.orderSummary = orderSummary
        }
    }

    inner class StopViewHolder(
        private val binding: MultiDeliveryDetailListStopBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(stop: Stop) = with(binding) {
            lifecycleOwner = this@MultiDeliveryDetailListAdapter.lifecycleOwner
            this.stop = stop
            // The listener is set again on every bind, so a recycled holder reports the stop it
            // currently shows. stop.stop is the DriverOrder.Stop wrapped by this row.
            root.setOnClickListener { viewModel.onStopClick(stop.stop) }
        }
    }

    inner class RemarksViewHolder(
        private val binding: MultiDeliveryDetailListRemarksBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(remarks: Remarks) = with(binding) {
            lifecycleOwner = this@MultiDeliveryDetailListAdapter.lifecycleOwner
            this.remarks = remarks
        }
    }

    companion object
}
