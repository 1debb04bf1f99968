/*
 * bind must come first: it clears the given container, adds one row per stop and then the
 * estimate, and remembers the container; setLoading and setNote act on that last bound container
 * and do nothing before any bind.
 */
package com.wellaria.arch.provider.routes

import android.view.LayoutInflater
import android.widget.TextView
import com.wellaria.app.R
import com.wellaria.base.repository.AddressApi
import com.wellaria.core.view.ExpandableContentView
import dagger.Lazy
import javax.inject.Inject

/**
 * Shows an order's stops, in order, with the estimated minutes under the route; dims the route
 * while it reloads, and adds a note under it. The addresses shown are reported when one of them was
 * converted from its position.
 */
class RoutePresenter @Inject constructor(private val addressApi: Lazy<AddressApi>) {

    private var container: ExpandableContentView? = null

    fun bind(builder: RouteDisplayBuilder) {
        val container = builder.container
        this.container = container
        // Clearing first means a rebind replaces the rows instead of adding a second copy, and it
        // also drops the rows that setNote added.
        container.removeAllViews()
        val inflater = LayoutInflater.from(container.context)
        val route = RouteUIBuilder(builder.id, builder.stops.map { DriverRouteHolder(it) })
        val reporter = RouteConversionReporter(route, addressApi)
        route.holders.forEach { holder ->
            val stop = holder.location
            val row = inflater.inflate(R.layout.item_route_stop, container, false) as TextView
            row.text = container.context.getString(
                if (stop.type == "PICKUP") R.string.route_stop_pickup else R.string.route_stop_drop, stop.address)
            row.setOnClickListener {
                builder.listener?.onAddressClicked()
                if (builder.isClickable) builder.stopListener?.onStopClicked()
            }
            container.addView(row)
            // Each stop's address goes to the reporter as its row is added, in stop order.
            reporter.reportAddressConversion(holder, stop.address)
        }
        // The estimate row needs the switch on and a minutes value; if either is missing, the row
        // is left out.
        if (builder.isShowTimeEstimation && builder.timeEstimate != null) {
            val estimate = inflater.inflate(R.layout.item_route_stop, container, false) as TextView
            estimate.text = container.context.getString(R.string.route_time_estimate, builder.timeEstimate)
            container.addView(estimate)
        }
        // This only ever expands; a false switch leaves the container as it was.
        if (builder.isExpanded) container.setIsInfoExpanded(true)
    }

    fun setLoading(loading: Boolean) {
        container?.alpha = if (loading) 0.5f else 1f
    }

    fun setNote(note: String?) {
        val container = container ?: return
        val row = LayoutInflater.from(container.context).inflate(R.layout.item_route_stop, container, false) as TextView
        row.text = note
        container.addView(row)
    }
}
