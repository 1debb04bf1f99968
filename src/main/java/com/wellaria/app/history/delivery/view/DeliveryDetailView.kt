/*
 * Declares the calls DeliveryDetailPresenter makes on the route detail screen, on top of the
 * progress, action-button, error and close calls it shares through DeliveryView and the chat
 * session callbacks.
 */
package com.wellaria.app.history.delivery.view

import android.os.Bundle
import com.wellaria.base.history.RouteOrder
import com.wellaria.base.order.LocationDetail
import com.wellaria.chat.ChatSessionListener

/** The route detail (DeliveryDetailFragment) as DeliveryDetailPresenter drives it. */
interface DeliveryDetailView : DeliveryView, ChatSessionListener {
    fun callSupport(phoneNumber: String)

    fun openFreshchat()

    /**
     * The three flags are passed separately from the stops, so the same list of stops can be drawn
     * collapsed or expanded, with or without details and actions.
     */
    fun showRoutes(orderId: String, stops: List<LocationDetail>, expanded: Boolean, showDetails: Boolean, showActions: Boolean)

    fun setServiceType(service: String, vehicle: String?)

    fun showContactNumber(number: String)

    fun showContactName(name: String)

    fun onLoadFinished()

    fun showOrderId(orderId: String)

    fun openStopDetail(bundle: Bundle)

    fun showRemarks(remarks: String)

    fun dialNumber(phoneNumber: String)

    fun showCashToCollect(amount: Double, direction: String)

    fun updateStatus(timestamp: Long, status: String)

    fun showRouteOrder(routeOrder: RouteOrder)

    fun onOrderCancelled(code: Int, routeOrder: RouteOrder)

    /**
     * Both this and showWaitingTime take a nullable value, so the screen must cope with a route
     * that has no purchase amount or waiting time.
     */
    fun showPurchaseAmount(amount: Double?)

    fun showWaitingTime(minutes: Int?)
}
