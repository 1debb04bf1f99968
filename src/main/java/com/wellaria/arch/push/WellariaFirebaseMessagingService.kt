package com.wellaria.arch.push

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.wellaria.app.App
import com.wellaria.base.event.push.NewOrderPush
import com.wellaria.base.event.push.NotificationPush
import com.wellaria.base.event.push.OrderPaymentUpdatedPush
import com.wellaria.base.order.OrderRequest
import dagger.Lazy
import org.greenrobot.eventbus.EventBus
import javax.inject.Inject

/**
 * Receives the server's pushes: each message's data (a "type", the order's "id", "orderId",
 * "stopId" and "order", or a notification's "title" and "message") becomes the app's push event,
 * posted on the app's bus; a notification push, and any push while the app is in the background,
 * also shows as a notification, an important one kept for the home. A support-chat push shows its
 * own notification. App stops it on every graph rebuild.
 */
class WellariaFirebaseMessagingService : FirebaseMessagingService() {

    @Inject
    lateinit var bus: Lazy<EventBus>

    @Inject
    lateinit var gson: Lazy<Gson>

    @Inject
    lateinit var notificationHelper: NotificationHelper

    @Inject
    lateinit var notificationCenter: NotificationCenter

    @Inject
    lateinit var importantPushProvider: ImportantPushProvider

    @Inject
    lateinit var zendeskNotificationHelper: Lazy<ZendeskNotificationHelper>

    override fun onCreate() {
        super.onCreate()
        (application as App).component.inject(this)
    }

    override fun onMessageReceived(message: RemoteMessage) {
        val data = message.data
        if (zendeskNotificationHelper.get().isZendeskNotification(data)) {
            zendeskNotificationHelper.get().handleZendeskPush()
            return
        }
        val order = data["order"]?.let { gson.get().fromJson(it, OrderRequest::class.java) }
        val push = notificationHelper.buildPush(data, order) ?: return
        val background = !ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
        if (push is NotificationPush || background) {
            notificationCenter.showPushNotification(push, data["title"], data["message"])
        }
        // Kept for the home while the app is away (the screens in front show it now).
        if (background && notificationHelper.getPushAction(push) != null) importantPushProvider.persistImportantPush(push)
        // Sticky as AppSubscriberIndex has them: all but new orders, notifications and payment updates.
        if (push is NewOrderPush || push is NotificationPush || push is OrderPaymentUpdatedPush) {
            bus.get().post(push)
        } else {
            bus.get().postSticky(push)
        }
    }
}
