/*
 * Carries one route for RoutePresenter.bind: the fixed data comes through the constructor, and the
 * switches come through chainable setters that each return this builder, as in
 * RouteDisplayBuilder(id, status, stops, 12, view).setExpanded(true).setClickable(true).
 */
package com.wellaria.arch.provider.routes

import com.wellaria.base.order.LocationDetail
import com.wellaria.core.view.ExpandableContentView

/** What RoutePresenter shows of an order's route, and where. */
class RouteDisplayBuilder(
    val id: String,
    val status: String?,
    val stops: List<LocationDetail>,
    val timeEstimate: Int?,
    val container: ExpandableContentView
) {
    /**
     * Readable anywhere but written only through the setters below; a fresh builder has no
     * listeners, every switch false and orderTime 0.
     */
    var listener: DeliveryRequestView? = null
        private set
    var isShowTimeEstimation = false
        private set
    var orderTime = 0L
        private set
    var isEditable = false
        private set

    fun setListener(listener: DeliveryRequestView) = apply { this.listener = listener }

    fun setShowTimeEstimation(show: Boolean) = apply { isShowTimeEstimation = show }

    fun setOrderTime(time: Long) = apply { orderTime = time }

    fun setEditable(editable: Boolean) = apply { isEditable = editable }

    var stopListener: RouteStopListener? = null
        private set
    var isExpanded = false
        private set
    var isShowDetails = false
        private set
    var isShowActions = false
        private set
    /**
     * RoutePresenter passes a stop tap to stopListener only when this is true; the listener's
     * address tap is passed on regardless.
     */
    var isClickable = false
        private set

    fun setStopListener(listener: RouteStopListener) = apply { stopListener = listener }

    fun setExpanded(expanded: Boolean) = apply { isExpanded = expanded }

    fun setShowDetails(show: Boolean) = apply { isShowDetails = show }

    fun setShowActions(show: Boolean) = apply { isShowActions = show }

    fun setClickable(clickable: Boolean) = apply { isClickable = clickable }
}
