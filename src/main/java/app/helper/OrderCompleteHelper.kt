/*
 * Reacts to order-completion pushes by beeping and showing a success feedback on the attached
 * activity, then posts a rating event after a delay. attach() and detach() bracket an activity:
 * attach registers on bus and fires any stored push, and detach clears the activity and
 * unregisters. If no GlobalMessageHelper is attached, or the push was already notified, the push
 * is kept. The next attach then posts its rating right away, unless the activity was opened from a
 * notification. Rating events go out through a main-looper handler.
 */
package app.helper

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.wellaria.app.R
import com.wellaria.base.constants.Constants
import com.wellaria.base.event.push.OrderCompletePush
import com.wellaria.base.event.push.OrderRatePush
import com.wellaria.base.push.type.Push
import com.wellaria.core.view.FeedbackView
import dagger.Lazy
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OrderCompleteHelper(
        private val beepManager: BeepManager,
        private val bus: Lazy<EventBus>,
        private val internalBus: Lazy<EventBus>,
        context: Context
) {

    /**
     * Both message kinds post an OrderRatePush built from msg.obj, which must be a Push.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_POP_UP, MSG_POP_UP_DISPATCH_RATE -> bus.get().post(OrderRatePush(msg.obj as Push))
            }
        }
    }

    /**
     * Held weakly so this helper does not keep a finished activity alive.
     */
    private var weakActivity: WeakReference<Activity>? = null
    /**
     * Only the latest push is kept, and a newer one overwrites it.
     */
    private var lastUnnotifiedCompletedOrderWhenBackground: OrderCompletePush? = null
    private var globalMessageHelper: GlobalMessageHelper? = null

    init {
        internalBus.get().register(this)
    }

    /**
     * Sticky, so a push posted before registration is still delivered when register is called. It
     * is handled on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(push: OrderCompletePush) {
        // Removed from bus so the same push is not delivered again on the next attach.
        bus.get().removeStickyEvent(push)
        // A non-null globalMessageHelper means an activity is attached.
        if (!push.isNotified && globalMessageHelper != null) {
            beepManager.beep(3)
            handleOrderComplete(push)
        } else {
            // Already-notified pushes are stored here too. dispatchPendingPush skips them but does
            // not clear them.
            lastUnnotifiedCompletedOrderWhenBackground = push
        }
    }

    private fun handleOrderComplete(push: OrderCompletePush) {
        // If the activity has been collected, neither the feedback nor the rating is scheduled.
        weakActivity?.get()?.let {
            globalMessageHelper?.showFeedback(
                it, FeedbackView.Builder(it).setType(FeedbackView.TYPE_SUCCESS)
                    .setTitle(R.string.order_detail_feedback_completed)
                    .setDescription(R.string.order_detail_feedback_completed_desc),
                null,
                push
            )
            // The rating push is posted after a delay of
            // Constants.ORDER_COMPLETE_NOTIFICATION_TIME milliseconds.
            handler.sendMessageDelayed(
                handler.obtainMessage(MSG_POP_UP, 0, 0, push.push),
                Constants.ORDER_COMPLETE_NOTIFICATION_TIME
            )
        }
    }

    private fun dispatchPendingPush(bundle: Bundle?) {
        lastUnnotifiedCompletedOrderWhenBackground?.let {
            // A null bundle counts as not opened from a notification. When the activity was opened
            // from a notification, the push stays stored.
            if (bundle?.getBoolean("key_is_from_notification") != true && !it.isNotified) {
                handler.sendMessage(handler.obtainMessage(MSG_POP_UP_DISPATCH_RATE, 0, 0, it.push))
                // Cleared so that one stored push produces at most one rating event here.
                lastUnnotifiedCompletedOrderWhenBackground = null
            }
        }
    }

    fun attach(activity: Activity, bundle: Bundle?, globalMessageHelper: GlobalMessageHelper) {
        weakActivity = WeakReference(activity)
        this.globalMessageHelper = globalMessageHelper
        // Registering can deliver a sticky OrderCompletePush to onEvent before dispatchPendingPush
        // runs.
        bus.get().register(this)
        dispatchPendingPush(bundle)
    }

    fun detach() {
        weakActivity = null
        globalMessageHelper = null
        handler.removeMessages(MSG_POP_UP_DISPATCH_RATE)
        bus.get().unregister(this)
    }

    companion object {
        private const val MSG_POP_UP = 2
        private const val MSG_POP_UP_DISPATCH_RATE = 1
    }
}
