package com.wellaria.app.history.poa

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import com.wellaria.app.R
import com.wellaria.app.chatpush.FirebaseChatHelper
import com.wellaria.app.history.order.view.OrderDetailView
import com.wellaria.app.request.presenter.RequestPresenter
import com.wellaria.base.auth.IAuthProvider
import com.wellaria.base.city.Settings
import com.wellaria.base.event.push.OrderCancelledByLLMPush
import com.wellaria.base.event.push.OrderCancelledByUserPush
import com.wellaria.base.event.push.OrderRejectedByLLMPush
import com.wellaria.base.event.push.OrderUpdatedByUserForDriverPush
import com.wellaria.base.event.push.OrderUpdatedPush
import com.wellaria.base.google.GoogleApiManager
import com.wellaria.base.local.ContactProvider
import com.wellaria.base.order.VanOrder
import com.wellaria.base.profile.driver.DriverProfileProvider
import com.wellaria.base.push.type.Push
import com.wellaria.chat.GenesysChatData
import com.wellaria.core.BundleBuilder
import com.wellaria.remote.network.api.KrakenApi
import common.platform.device.beacon.BeaconDevice
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.zopim.android.sdk.api.ZopimChat
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.rxkotlin.plusAssign
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Drives the driver's van order (key_order_uid, key_order_id) against the server: loads it, and
 * moves it on: picked up (without proof of arrival, once the client was called; with it, from the
 * signature taken on arrival at the pickup), completed (with a cash order's payment QR code), or
 * cancelled. Calls the client or customer
 * service, opens the support chat and the ratings; an order push shows its dialog, and reloads the
 * order when it is this one.
 */
class OrderDetailPresenter(
    api: KrakenApi,
    auth: IAuthProvider,
    bus: EventBus,
    ioScheduler: Scheduler,
    androidScheduler: Scheduler,
    private val settings: Settings,
    private val contactProvider: ContactProvider,
    private val driverProfileProvider: DriverProfileProvider,
    private val chatHelper: FirebaseChatHelper,
    private val googleApiManager: GoogleApiManager,
    private val context: Context
) : RequestPresenter<OrderDetailView>(api, auth, bus, ioScheduler, androidScheduler) {

    var order: VanOrder? = null
        private set
    private var calledClient = false
    private var qrCodeSize = 256

    fun with(bundle: Bundle?) {
        readIds(bundle)
        // Opened from a push, the order's uid comes as key_order_id.
        if (uid.isEmpty()) uid = orderId
        fetchOrder(true)
    }

    fun fetchOrder(showProgress: Boolean) {
        if (showProgress) view.showProgress()
        disposables += api.getOrder(bearer(), uid).subscribeOn(ioScheduler).observeOn(androidScheduler)
            .subscribe({ show(it) }, { view.onLoadError(it) })
    }

    fun reloadOrder() = fetchOrder(false)

    /** Back on screen (from the signature screen, a chat, a call), the order may have moved on. */
    fun start() {
        if (order != null) reloadOrder()
    }

    fun retry() = fetchOrder(true)

    fun refresh() {
        view.showRouteLoading()
        disposables += api.getOrder(bearer(), uid).subscribeOn(ioScheduler).observeOn(androidScheduler)
            .doFinally { view.hideRouteLoading() }
            .subscribe({ show(it) }, { view.onLoadError(it) })
    }

    private fun show(order: VanOrder) {
        this.order = order
        orderId = order.orderId
        calledClient = order.poa
        val status = STATUSES[order.status] ?: "assigning"
        view.hideProgress()
        view.setOrderTitle(order.orderId)
        view.showOrderStatusDate(order.orderTime, order.status, false)
        view.setSubtype(order.serviceType)
        view.setClientName(order.clientName.orEmpty())
        view.showOrderDetails(order)
        view.showRoutes(order.orderId, null, order.orderTime, order.locations, order.timeEstimate, isOrderActive(), false)
        if (!order.remarks.isNullOrEmpty()) view.showRemark(order.remarks)
        view.updateOrderStatus(status, order.poa)
        view.setCallSwitchChecked(order.poa)
        view.updateRatingState(status, order.driverRating?.rating ?: 0f)
        view.updateRating(status, order.clientRating?.rating ?: 0f)
        if (isOrderActive()) googleApiManager.registerGeofences(uid, order.locations)
        if (status == "completed") {
            view.showQrCode(order.qrCode?.let(::qrCode), order.orderId, order.price, order.paymentMethod == "CASH")
        }
    }

    fun isOrderActive() = order?.status == "ASSIGNED" || order?.status == "PICKED_UP"

    fun toggleCalledClient() {
        calledClient = !calledClient
    }

    fun pickUpOrder() = update(api.updateOrderStatus(bearer(), uid, "PICKED_UP"), view::onUpdateError)

    fun completeOrder() = update(api.updateOrderStatus(bearer(), uid, "COMPLETED"), view::onUpdateError)

    fun cancelOrder() = update(api.cancelOrder(bearer(), uid), view::onCancelError)

    private fun update(call: Single<VanOrder>, onError: (Throwable) -> Unit) {
        view.showLoadingDialog()
        disposables += call.subscribeOn(ioScheduler).observeOn(androidScheduler).subscribe({
            view.hideLoadingDialog()
            show(it)
        }, {
            view.hideLoadingDialog()
            onError(it)
        })
    }

    /** No store beacon is detected here, so the driver is reminded, then confirms arrival without one. */
    fun requestArrivedAtPickup() = view.showPoaBeaconReminder()

    /** Arrival at the pickup is proven by the sender's signature (CollectSignatureActivity). */
    fun confirmArrivedAtPickup(beacon: BeaconDevice?) = view.openCollectSignature(
        BundleBuilder().putString("key_order_id", orderId).putString("key_order_uid", uid)
            .putString("key_recipient_name", order?.clientName)
            .putString("key_recipient_address", order?.locations?.firstOrNull { it.type == "PICKUP" }?.address)
            .build(), REQ_SIGNATURE)

    fun handleResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQ_SIGNATURE && resultCode == Activity.RESULT_OK) pickUpOrder()
        // The overlay settings screen answers RESULT_CANCELED either way: the chat needs the permission.
        if (requestCode == REQ_OVERLAY_PERMISSION && android.provider.Settings.canDrawOverlays(context)) startZendeskChat()
    }

    fun callClient() {
        order?.clientPhone?.let(view::dialNumber)
    }

    /** Calls customer service. */
    fun requestHelp() {
        contactProvider.supportNumber?.let(view::dialNumber)
    }

    fun isSupportChatEnabled() = settings.country.isGenesysChatEnabled || settings.city.zendeskChatEnabled ||
        !settings.country.freshchatAppId.isNullOrEmpty()

    fun startZendeskChat() = view.startZopimChat(ZopimChat.SessionConfig().tags(orderId),
        BundleBuilder().putParcelable("tag_extraOrderData", getOrderData()).build())

    /** What the live-chat page is opened with: the driver, this order and the city's queue. */
    fun getOrderData() = driverProfileProvider.profile.let {
        GenesysChatData(it?.name.orEmpty(), it?.telephone.orEmpty(), "", uid, settings.city.id)
    }

    /** The chat with the order's customer, whose chat id is their phone; without one there, the view says so. */
    fun openCustomerChat() {
        val order = order ?: return
        chatHelper.searchUser(order.clientPhone.orEmpty(), {
            chatHelper.createThreadWithUser(uid, it, order.clientPhone.orEmpty(), getDriverName().orEmpty(),
                driverProfileProvider.profile?.vehicleNumber.orEmpty(), order.orderId)
        }, view::onChatUnavailable)
    }

    fun getClientId() = order?.clientPhone

    fun getClientName() = order?.clientName

    fun getDriverId() = auth.driverId

    fun getDriverName() = driverProfileProvider.profile?.name

    fun rateClient(feedback: String?, rating: Float?) = reloadOrder()

    fun rateExperience() = view.showRateExperienceDialog(orderId, order?.driverRating?.rating ?: 0f, null)

    fun isWithinRatingTimeLimit(orderTime: Long, limitHours: Int) =
        System.currentTimeMillis() - orderTime <= limitHours * HOUR_MS

    fun getRatingDrawable(rating: Int) = when {
        rating <= 2 -> R.drawable.ic_rating_bad
        rating == 3 -> R.drawable.ic_rating_normal
        else -> R.drawable.ic_rating_good
    }

    fun setQrCodeSize(size: Int) {
        qrCodeSize = size
    }

    private fun qrCode(content: String): Bitmap {
        val matrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, qrCodeSize, qrCodeSize)
        val pixels = IntArray(qrCodeSize * qrCodeSize) { if (matrix[it % qrCodeSize, it / qrCodeSize]) Color.BLACK else Color.WHITE }
        return Bitmap.createBitmap(pixels, qrCodeSize, qrCodeSize, Bitmap.Config.RGB_565)
    }

    @Subscribe(priority = 1)
    fun onEvent(push: OrderUpdatedPush) = onOrderPush(push)

    @Subscribe(priority = 1)
    fun onEvent(push: OrderUpdatedByUserForDriverPush) = onOrderPush(push)

    @Subscribe(priority = 1)
    fun onEvent(push: OrderCancelledByUserPush) = onOrderPush(push)

    @Subscribe(priority = 1)
    fun onEvent(push: OrderCancelledByLLMPush) = onOrderPush(push)

    @Subscribe(priority = 1)
    fun onEvent(push: OrderRejectedByLLMPush) = onOrderPush(push)

    /** Runs before the screen's app-wide push dialog (priority 1): taken off the bus, the push shows here alone. */
    private fun onOrderPush(push: Push) {
        bus.removeStickyEvent(push)
        val isThisOrder = push.id == uid
        val type = if (push.order?.type == "ROUTE") "DRIVER_ROUTE" else "VAN"
        view.showPushDialog(push.javaClass, "#" + push.orderId.orEmpty(), push.id.orEmpty(), type, null, isThisOrder)
        if (isThisOrder) reloadOrder()
    }

    companion object {
        const val REQ_SIGNATURE = 1002
        const val REQ_OVERLAY_PERMISSION = 1001
        private const val HOUR_MS = 3_600_000L

        /** The server's statuses as the screen names them. */
        private val STATUSES = mapOf(
            "OPEN" to "assigning", "ASSIGNED" to "in_process", "PICKED_UP" to "picked_up",
            "COMPLETED" to "completed", "CANCELLED" to "cancelled", "EXPIRED" to "rejected"
        )
    }
}
