package com.wellaria.arch.activity

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import app.dependency.ActivityComponent
import app.helper.GlobalMessageHelper
import com.wellaria.app.R
import com.wellaria.base.event.push.OrderAssignedPush
import com.wellaria.base.event.push.OrderCancelledByLLMPush
import com.wellaria.base.event.push.OrderCancelledByUserPush
import com.wellaria.base.event.push.OrderConfirmedPush
import com.wellaria.base.event.push.OrderRejectedByLLMPush
import com.wellaria.base.event.push.OrderUpdatedByUserForDriverPush
import com.wellaria.base.event.push.OrderUpdatedPush
import com.wellaria.base.event.push.PurchaseConfirmedPush
import com.wellaria.base.event.push.PurchaseRejectedPush
import com.wellaria.base.event.session.SessionExpiredEvent
import com.wellaria.base.event.system.GPSStateChangeEvent
import com.wellaria.base.push.type.Push
import com.wellaria.core.view.FeedbackView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Base of the signed-in driver's screens that inject themselves through the activity component.
 * While one is on screen, an expired session, a push about the driver's orders or purchases, and
 * GPS turned off show their global message.
 */
abstract class AbstractUserActivity : AbstractActivity() {

    fun getActivityComponent(): ActivityComponent = buildActivityComponent()

    override fun initInstance(extras: Bundle?, savedInstanceState: Bundle?) {
        initViews(savedInstanceState, extras)
    }

    /** Binds the toolbar of the layout set and shows [title] in it. */
    fun setupToolbar(savedInstanceState: Bundle?, title: String) = onInit(savedInstanceState, title)

    /** Shows [layoutId] with its toolbar titled [title], then runs [initViews]. */
    protected fun setupContentView(savedInstanceState: Bundle?, layoutId: Int, title: Int) =
        onInit(savedInstanceState, layoutId, title)

    /** Sets up the screen's views once the layout and toolbar are there. */
    protected open fun initViews(savedState: Bundle?, intentExtras: Bundle?) {
    }

    /** Sets the toolbar up as the action bar, with back. */
    protected open fun setupToolbar() = super.setToolBar()

    override fun setToolBar() = setupToolbar()

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(event: SessionExpiredEvent) {
        bus.get().removeStickyEvent(event)
        globalMessageHelper.showSessionExpiredDialog(this, supportFragmentManager)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(push: OrderAssignedPush) =
        showPickupPush(push, R.string.notification_order_assigned_title, GlobalMessageHelper::showPickupPushDialog)

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(push: OrderUpdatedPush) =
        showPickupPush(push, R.string.notification_order_updated_title, GlobalMessageHelper::showPickupPushHorizontalActionDialog)

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(push: OrderUpdatedByUserForDriverPush) =
        showPickupPush(push, R.string.notification_order_updated_for_user_title, GlobalMessageHelper::showPickupPushHorizontalActionDialog)

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(push: OrderCancelledByLLMPush) = showPickupPush(push, R.string.notification_order_cancelled_by_llm_title,
        GlobalMessageHelper::showPickupPushHorizontalActionNonCancellableDialog)

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(push: OrderCancelledByUserPush) = showPickupPush(push, R.string.notification_order_cancelled_by_user_title,
        GlobalMessageHelper::showPickupPushHorizontalActionNonCancellableDialog)

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(push: OrderRejectedByLLMPush) = showPickupPush(push, R.string.notification_order_rejected_by_llm_title,
        GlobalMessageHelper::showPickupPushHorizontalActionNonCancellableDialog)

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(push: OrderConfirmedPush) {
        bus.get().removeStickyEvent(push)
        globalMessageHelper.showOrderConfirmedPush(this, supportFragmentManager, push)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(push: PurchaseConfirmedPush) = showPurchasePush(push, FeedbackView.TYPE_SUCCESS, R.string.notification_purchase_confirmed_title)

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(push: PurchaseRejectedPush) = showPurchasePush(push, FeedbackView.TYPE_ALERT, R.string.notification_purchase_rejected_title)

    /** The GPS state stays posted: while it is off, each screen says so. */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(event: GPSStateChangeEvent) {
        if (!event.isEnabled) {
            globalMessageHelper.showFeedback(this, FeedbackView.Builder(this).setType(FeedbackView.TYPE_ALERT)
                .setTitle(R.string.info_enable_gps_title).setDescription(R.string.info_enable_gps))
        }
    }

    private fun showPickupPush(push: Push, title: Int,
                               show: GlobalMessageHelper.(Activity, FragmentManager, Push, String, String) -> Unit) {
        // Not when a screen of the order (its detail) has shown it already.
        if (bus.get().removeStickyEvent(push)) {
            globalMessageHelper.show(this, supportFragmentManager, push, getString(title), "#" + push.orderId.orEmpty())
        }
    }

    private fun showPurchasePush(push: Push, type: Int, title: Int) {
        bus.get().removeStickyEvent(push)
        globalMessageHelper.showFeedback(this, FeedbackView.Builder(this).setType(type).setTitle(title), null, push)
    }
}
