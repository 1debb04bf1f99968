package com.wellaria.app.request.view

import android.content.Context
import android.location.Location
import android.text.format.DateFormat
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.wellaria.app.R
import com.wellaria.base.event.system.LocationChangeEvent
import com.wellaria.base.event.system.NTPSyncEvent
import com.wellaria.base.order.OrderRequest
import com.wellaria.base.order.VanOrder
import com.wellaria.core.adapter.AbstractRecyclerAdapter
import java.util.Date
import kotlin.properties.Delegates
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The pickup requests of one district (or all), sorted by pickup time or by distance from the
 * driver. Off duty it shows none. The records tab lists the driver's orders with it too.
 */
class RequestListAdapter(context: Context) :
    AbstractRecyclerAdapter<OrderRequest, RequestListAdapter.ViewHolder>(context) {

    private var requests: List<OrderRequest> = emptyList()

    var isOnDuty by Delegates.observable(false) { _, _, _ -> show() }

    /** The key of the district shown; null: all. */
    var district by Delegates.observable<String?>(null) { _, _, _ -> show() }

    var sortOption by Delegates.observable(SORT_TIME) { _, _, _ -> show() }

    var location by Delegates.observable<Location?>(null) { _, _, _ -> show() }

    /** The device's position comes from the location service while the list is shown. */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEvent(event: LocationChangeEvent) {
        location = event.location
    }

    /** The clock was synced with the time server: the times shown are drawn again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: NTPSyncEvent) = notifyDataSetChanged()

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        EventBus.getDefault().unregister(this)
        super.onDetachedFromRecyclerView(recyclerView)
    }

    fun setRequests(requests: List<OrderRequest>) {
        this.requests = requests
        show()
    }

    private fun show() {
        replaceItems(
            if (!isOnDuty) emptyList()
            else requests.filter { district == null || it.district == district }
                .sortedWith(when (sortOption) {
                SORT_DISTANCE -> compareBy { distanceTo(it) }
                SORT_NEWEST -> compareByDescending { it.orderTime }
                else -> compareBy { it.orderTime }
            })
        )
    }

    /** Metres from the driver to the pickup (its stop, as the server sends it); unknown ones sort last. */
    private fun distanceTo(request: OrderRequest): Float {
        val from = location ?: return Float.MAX_VALUE
        val to = (request as? VanOrder)?.latlng ?: request.locations.firstOrNull { it.type == "PICKUP" }?.latLng
            ?: return Float.MAX_VALUE
        val result = FloatArray(1)
        Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, result)
        return result[0]
    }

    override fun getLayoutId(viewType: Int) = R.layout.item_request

    override fun onCreateViewHolder(view: View, viewType: Int) = ViewHolder(view)

    override fun bindData(position: Int, viewHolder: ViewHolder, item: OrderRequest) {
        viewHolder.tvOrderId.text = viewHolder.itemView.context.getString(R.string.text_hash_id, item.orderId)
        // Read anew on each bind, so a change of the 12/24-hour setting shows on the next rebind.
        viewHolder.tvTime.text = DateFormat.getTimeFormat(viewHolder.itemView.context).format(Date(item.orderTime))
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvOrderId: TextView = view.findViewById(R.id.tvOrderId)
        val tvTime: TextView = view.findViewById(R.id.tvTime)
    }

    companion object {
        const val SORT_TIME = 0
        const val SORT_DISTANCE = 1

        /** The records tab's order: the newest order first. */
        const val SORT_NEWEST = 2
    }
}
