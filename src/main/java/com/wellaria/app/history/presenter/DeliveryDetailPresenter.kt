package com.wellaria.app.history.presenter

import android.content.Context
import android.os.Bundle
import com.wellaria.app.history.delivery.view.DeliveryDetailView
import com.wellaria.arch.provider.ErrorProvider
import com.wellaria.arch.provider.UrlProvider
import com.wellaria.base.auth.IAuthProvider
import com.wellaria.base.city.Settings
import com.wellaria.base.history.RouteOrder
import com.wellaria.base.local.ContactProvider
import com.wellaria.base.profile.driver.DriverProfileProvider
import com.wellaria.chat.GenesysChatData
import com.wellaria.core.BundleBuilder
import com.wellaria.remote.network.api.KrakenApi
import com.zopim.android.sdk.api.ZopimChat
import io.reactivex.Scheduler
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

/**
 * Drives the route detail: shows the driver's route order and the step it is at, hands a step
 * that only the stop detail offers (a return) to the stop detail, closes with result 1001 once
 * the order is cancelled, and routes the help: the support number and the chat channels the
 * driver's country and city offer.
 */
class DeliveryDetailPresenter(
    api: KrakenApi,
    auth: IAuthProvider,
    bus: EventBus,
    ioScheduler: Scheduler,
    androidScheduler: Scheduler,
    context: Context,
    errorProvider: ErrorProvider,
    private val settings: Settings,
    private val urlProvider: UrlProvider,
    private val contactProvider: ContactProvider,
    private val driverProfileProvider: DriverProfileProvider
) : DeliveryPresenter<DeliveryDetailView>(api, auth, bus, ioScheduler, androidScheduler, context, errorProvider) {

    override fun currentStop(order: RouteOrder) = order.stops.firstOrNull { it.status !in DONE }

    override fun show(order: RouteOrder) {
        if (order.status == "CANCELLED") {
            view.onOrderCancelled(RESULT_CANCELLED, order)
            view.close()
            return
        }
        view.showOrderId(order.orderId)
        view.setServiceType(order.serviceType, null)
        view.updateStatus(order.orderTime, order.status)
        view.showRoutes(order.orderId, order.stops, true, true, false)
        order.requesterName?.let { view.showContactName(it) }
        order.requesterPhone?.let { view.showContactNumber(it) }
        if (!order.remarks.isNullOrBlank()) view.showRemarks(order.remarks)
        view.showPurchaseAmount(order.purchaseAmount)
        view.showRouteOrder(order)
        if (order.paymentMethod == "CASH") view.showCashToCollect(order.totalPrice, "TO")
        val step = step(order, currentStop(order))
        view.showActionButtons(step)
        view.onLoadFinished()
        if (step in STOP_STEPS) {
            view.openStopDetail(BundleBuilder().putString("key_order_id", orderId).putString("key_order_uid", uid)
                .putString("key_stop_id", currentStop(order)?.id).build())
        }
    }

    /** A step the server refused: show the order as the server has it. */
    fun handleError() = load()

    fun getRequesterName() = order?.requesterName

    fun getRequesterPhone() = order?.requesterPhone

    fun getDriverName() = driverProfileProvider.profile?.name

    fun getDriverPhone() = driverProfileProvider.profile?.telephone

    /** The help sheet offers cancelling while the order is in progress. */
    fun isSupportEnabled() = order?.status == "ASSIGNED"

    fun contactSupport() = view.callSupport(contactProvider.supportNumber.orEmpty())

    fun logCall(role: String) = Timber.i("Call to %s on order %s", role, orderId)

    fun isGenesysChatEnabled() = settings.country.isGenesysChatEnabled

    fun isZopimChatEnabled() = settings.city.zendeskChatEnabled

    fun isFreshchatEnabled() = !settings.country.freshchatAppId.isNullOrEmpty()

    fun isHelpCenterEnabled() = isGenesysChatEnabled() || isZopimChatEnabled() || isFreshchatEnabled()

    fun getLiveChatUrl() = urlProvider.getUrl("GENESYS_URL")

    fun getExtraOrderData() = GenesysChatData(getDriverName().orEmpty(), getDriverPhone().orEmpty(), "", orderId,
        settings.city.id)

    fun startChatSession() = view.startChat(ZopimChat.SessionConfig().tags(orderId),
        BundleBuilder().putParcelable("tag_extraOrderData", getExtraOrderData()).build())

    companion object {
        const val RESULT_CANCELLED = 1001

        /** The steps of a return, which the stop detail offers. */
        private val STOP_STEPS = listOf("ARRIVED_RETURN", "RETURN", "RETURN_WAREHOUSE")
    }
}
