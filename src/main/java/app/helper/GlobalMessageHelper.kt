/*
 * Shows message dialogs, progress dialogs and crouton-style feedback banners for an activity, and
 * routes taps on them to the launcher, the app settings, a pending permission request or an
 * order-history screen. Each dialog is shown through a FragmentManager under a fixed tag. Several
 * tap actions call a lambda stored in a field of this helper rather than holding the needed state
 * in the listener itself. bind later finds still-shown dialogs by those same tags and reattaches
 * listeners, which then run whatever the fields hold at tap time. Order-history navigation asks
 * NotificationRouter for a records-tab activity stack and starts it.
 */
package app.helper

import android.app.Activity
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentManager
import com.wellaria.analytics.AnalyticsBuilder
import com.wellaria.app.R
import com.wellaria.app.history.view.OrderOnTheWayDialog
import com.wellaria.app.launcher.view.LauncherActivity
import com.wellaria.app.request.view.HomeActivity
import com.wellaria.base.dialog.AbstractDialog
import com.wellaria.base.dialog.HorizontalActionMessageDialog
import com.wellaria.base.dialog.MessageDialog
import com.wellaria.base.dialog.OnClickListener
import com.wellaria.base.dialog.ProgressDialog
import com.wellaria.base.event.push.NotificationPush
import com.wellaria.base.notification.NotificationRouter
import com.wellaria.base.push.Pushable
import com.wellaria.base.push.type.Push
import com.wellaria.core.BundleBuilder
import com.wellaria.core.helper.IntentHelper
import com.wellaria.core.helper.SystemHelper
import com.wellaria.core.view.FeedbackView
import com.wellaria.core.view.FeedbackView.Builder
import com.wellaria.core.view.FeedbackView.FeedbackDisplay
import de.keyboardsurfer.android.widget.crouton.Configuration
import de.keyboardsurfer.android.widget.crouton.Feedback
import permissions.dispatcher.PermissionRequest

/**
 * Acts as the FeedbackDisplay for banners and as the confirm listener of the order-on-the-way
 * dialog, so one instance links dialogs to navigation.
 */
class GlobalMessageHelper(
    private val notificationRouter: NotificationRouter,
    private val systemHelper: SystemHelper
) : FeedbackDisplay,
    OrderOnTheWayDialog.OnConfirmedListener {

    /**
     * These four lambdas start as no-ops, so a listener attached by bind before the matching show
     * method has run on this instance does nothing when tapped. Each show method overwrites its
     * field, so only the latest value is kept.
     */
    private var orderConfirmedCallback: () -> Unit = {}
    private var permissionRationaleNegativeCallback: () -> Unit = {}
    private var permissionRationalePositiveCallback: () -> Unit = {}
    private var pickupPushCallback: () -> Unit = {}
    /**
     * Uses the crouton default configuration and drops the Feedback that the three-argument
     * overload returns.
     */
    override fun showFeedback(activity: Activity, builder: Builder) {
        showFeedback(activity, builder, Configuration.DEFAULT)
    }

    /**
     * 展示Session过期提示的对话框
     * @param activity 提供Activity
     * @param fragmentManager FragmentManager
     */
    fun showSessionExpiredDialog(
        activity: Activity,
        fragmentManager: FragmentManager
    ) = MessageDialog.Builder(activity)
        .setMessage(R.string.info_session_expired_detail)
        .setTitle(R.string.info_session_expired_title)
        .setPositiveButton(R.string.btn_ok)
        .setCancelable(false)
        .show(fragmentManager, "_expire_dialog")
        .setOnPositiveClickListener(
            OnClickListener {
                // The dialog is not cancellable and has only an OK button, so leaving it always
                // restarts at the launcher.
                goToLauncher(activity)
            }
        )

    /**
     * 从pick up push相关的对话框
     *
     * @param activity [Activity] to provide localized string and show the feedback
     * @param push [Push]
     */
    fun showPickupPushDialog(
        activity: Activity,
        fragmentManager: FragmentManager,
        push: Push,
        title: String,
        message: String
    ) {
        // Stored in the field rather than captured by the listener, so a listener re-attached by
        // bind still reaches this push; a later pickup dialog replaces it.
        pickupPushCallback = { goToHistory(push) }
        HorizontalActionMessageDialog.Builder(activity)
            .setMessage(message)
            .setTitle(title)
            .setPositiveButton(R.string.text_view_details)
            .setCancelable(false)
            .show(fragmentManager, "_pickup_push_dialog")
            .setOnPositiveClickListener(
                OnClickListener {
                    pickupPushCallback()
                }
            )
    }

    fun showNotificationPushDialog(
        activity: Activity,
        fragmentManager: FragmentManager,
        push: NotificationPush
    ) {
        // Nothing is shown when the notification is null or its message is null or empty.
        val notification = push.notification
        if (notification != null && !notification.message.isNullOrEmpty()) {
            MessageDialog
                .Builder(activity)
                .setMessage(notification.message)
                .setTitle(co.chatsdk.ui.R.string.app_name)
                .setPositiveButton(R.string.text_view_details)
                .setNegativeButton(R.string.btn_later)
                .show(fragmentManager, "AbsActivity_notification_dialog")
                .setOnPositiveClickListener(
                    OnClickListener {
                        // Starts the launcher on top of the current task with no clearing flags,
                        // unlike goToLauncher; the Later button has no listener.
                        activity.startActivity(Intent(activity, LauncherActivity::class.java))
                    }
                )
        }
    }

    /**
     * NEW_TASK together with CLEAR_TASK makes the launcher the root of a fresh task, removing the
     * activities that were under the expired session.
     */
    private fun goToLauncher(activity: Activity) {
        IntentHelper.finishStartActivity(
            activity,
            Intent(
                activity,
                LauncherActivity::class.java
            )
                .addFlags(FLAG_ACTIVITY_NEW_TASK or FLAG_ACTIVITY_CLEAR_TASK)
        )
    }

    /**
     * 显示钱包不支持对话框
     * @param activity Activity
     * @param fragmentManager FragmentManager
     */
    fun showTopUpNotSupportedDialog(activity: Activity, fragmentManager: FragmentManager) {
        // No listener is attached, so bind has nothing to restore for this tag.
        MessageDialog
            .Builder(activity)
            .setMessage(R.string.top_up_device_not_supported)
            .setTitle(R.string.payment_top_up_your_wallet)
            .setPositiveButton(R.string.btn_ok)
            .show(fragmentManager, "_message_dialog")
    }

    /**
     * 从pick up push相关的不可取消的对话框
     *
     * @param activity [Activity] to provide localized string and show the feedback
     * @param push [Push]
     */
    fun showPickupPushHorizontalActionNonCancellableDialog(
        activity: Activity,
        fragmentManager: FragmentManager,
        push: Push,
        title: String,
        message: String
    ) {
        // Shares the "_pickup_push_dialog" tag with the two other pickup variants, so bind handles
        // all three the same way.
        pickupPushCallback = { goToHistory(push) }
        HorizontalActionMessageDialog.Builder(activity)
            .setMessage(message)
            .setTitle(title)
            .setPositiveButton(R.string.text_view_details)
            .setNegativeButton(R.string.btn_dismiss)
            .setCancelable(false)
            .show(fragmentManager, "_pickup_push_dialog")
            .apply {
                setOnPositiveClickListener(
                    OnClickListener {
                        pickupPushCallback()
                        // This variant dismisses explicitly after navigating, and its negative
                        // button only dismisses.
                        it.dismiss()
                    }
                )
                setOnNegativeClickListener(OnClickListener { it.dismiss() })
            }
    }

    /**
     * 从pick up push相关的横向提示对话框
     *
     * @param activity [Activity] to provide localized string and show the feedback
     * @param push [Push]
     */
    fun showPickupPushHorizontalActionDialog(
        activity: Activity,
        fragmentManager: FragmentManager,
        push: Push,
        title: String,
        message: String
    ) {
        pickupPushCallback = { goToHistory(push) }
        // Unlike the two variants above, this one does not call setCancelable and attaches no
        // negative listener.
        MessageDialog.Builder(activity)
            .setMessage(message)
            .setTitle(title)
            .setPositiveButton(R.string.text_view_details)
            .setNegativeButton(R.string.btn_dismiss)
            .show(fragmentManager, "_pickup_push_dialog")
            .setOnPositiveClickListener(OnClickListener { pickupPushCallback() })
    }

    /**
     * Puts push.id under key_order_id and marks the screen as opened from a notification; unlike
     * navigateToHistory it sends no key_order_uid.
     */
    private fun goToHistory(push: Push) {
        val bundle =
            BundleBuilder()
                .putString("key_order_id", push.id)
                .putBoolean("key_is_from_notification", true)
                .build()
        // push.type lets the router choose the destination within the records tab; startActivities
        // launches the whole stack at once.
        notificationRouter.getStack(
            HomeActivity.TAB_RECORDS,
            push.type,
            bundle
        ).startActivities()
    }

    fun showDisconnectedMessage(activity: Activity) {
        val configuration =
            with(Configuration.Builder()) {
                // Long duration keeps the network warning visible longer than the default
                // configuration.
                setDuration(Configuration.DURATION_LONG)
                build()
            }

        with(
            Builder(activity)
                .setType(FeedbackView.TYPE_ALERT)
                .setTitle(R.string.info_enable_network_title)
                .setDescription(R.string.info_enable_network)
        ) {
            // Inside the with block, this is the Builder, and the returned Feedback is discarded.
            showFeedback(
                activity,
                this,
                configuration
            )
        }
    }

    /**
     * Both progress methods lock on this helper instance and share the
     * "AbsActivity_progress_dialog" tag, which is how the dismiss call finds the dialog that show
     * created.
     */
    @Synchronized
    fun showProgressDialog(
        activity: Activity,
        fragmentManager: FragmentManager,
        @StringRes title: Int,
        @StringRes message: Int
    ) {
        ProgressDialog.Builder(activity)
            .setMessage(message)
            .setTitle(title)
            .setCancelable(false)
            .show(fragmentManager, "AbsActivity_progress_dialog")
    }

    @Synchronized
    fun dismissProgressDialog(fragmentManager: FragmentManager) {
        // Pass the same FragmentManager that was used to show the dialog, or the tag lookup will
        // not find it.
        AbstractDialog.dismiss(fragmentManager, "AbsActivity_progress_dialog")
    }

    /**
     * Sets the banner action to open order history for the push that pushable carries, then shows
     * the banner with the default configuration.
     */
    fun showFeedback(
        activity: Activity,
        builder: Builder,
        analyticsBuilder: AnalyticsBuilder?,
        pushable: Pushable
    ) {
        showFeedback(
            activity,
            builder
                .setAction(
                    View.OnClickListener {
                        // pushable.push is read when the banner is tapped, not when the banner is
                        // built.
                        with(pushable.push) { navigateToHistory(this, id, orderId) }
                    }
                )
        )
    }

    fun showFeedback(
        activity: Activity,
        builder: Builder,
        configuration: Configuration
    ): Feedback {
        // The inflated root must be a FeedbackView, or the cast throws ClassCastException.
        val feedbackView =
            LayoutInflater.from(activity).inflate(R.layout.view_feedback, null) as FeedbackView

        feedbackView.set(builder)
        val feedback = Feedback.show(activity, feedbackView, configuration)

        // Forwards the crouton lifecycle to the builder's onRemovedListener; the Feedback is
        // returned so callers can keep a handle to the banner.
        feedback.setLifecycleCallback(builder.onRemovedListener)
        return feedback
    }

    /**
     * 展示订单已确认推送的提示
     *
     * @param [activity] Activity
     * @param [fragmentManager] FragmentManager
     * @param push [Push]
     */
    fun showOrderConfirmedPush(
        activity: Activity,
        fragmentManager: FragmentManager,
        push: Push
    ) {
        val id = push.id
        val orderId = push.orderId
        val stopId = push.stopId
        // Both id and stopId are required by OrderOnTheWayDialog, so the push is dropped silently
        // when either is null or empty; orderId may still be null and is passed through as is.
        if (id.isNullOrEmpty() || stopId.isNullOrEmpty()) return
        // Captures the checked id and the possibly-null orderId; onConfirmed runs this lambda when
        // the dialog, which receives this helper as its listener, is confirmed.
        this.orderConfirmedCallback = { navigateToHistory(push, id, orderId) }
        OrderOnTheWayDialog
            .Builder(
                activity,
                orderId,
                stopId,
                id
            )
            .setTitle(R.string.notification_order_confirmed_title)
            .setPositiveButton(R.string.records_begin)
            .setCancelable(false)
            .show(fragmentManager, "_order_confirmed_push_dialog")
            .setListener(this)
    }

    /**
     * 查看订单详情
     */
    override fun onConfirmed() = this.orderConfirmedCallback()

    /**
     * Sends id under key_order_id and orderId under key_order_uid; for example, id "A" with a null
     * orderId yields key_order_id "A" and a null uid.
     */
    private fun navigateToHistory(push: Push, id: String?, orderId: String?) {

        val bundle =
            BundleBuilder()
                .putString("key_order_id", id)
                .putString("key_order_uid", orderId)
                .build()
        notificationRouter.getStack(
            HomeActivity.TAB_RECORDS,
            push.type,
            bundle
        )
            .startActivities()
    }

    /**
     * Formats messageRes with a single argument: the localized grant question when
     * shouldIncludeQuestion is true, otherwise an empty string.
     */
    fun getRequestPermissionMessage(
        activity: Activity,
        @StringRes messageRes: Int,
        shouldIncludeQuestion: Boolean
    ) =
        if (shouldIncludeQuestion) {
            activity.getString(
                messageRes,
                activity.getString(R.string.permission_hint_would_you_like_to_grant)
            )
        } else {
            // The empty argument fills the placeholder with nothing, so the settings dialog shows
            // the message without the question.
            activity.getString(messageRes, "")
        }

    companion object

    /**
     * 权限相关的对话框
     *
     * @param activity [Activity] to provide localized string and show the feedback
     * @param messageRes 提示信息的string资源id
     */
    fun showPermissionRationaleDialog(
        activity: Activity,
        fragmentManager: FragmentManager,
        @StringRes messageRes: Int,
        request: PermissionRequest
    ) {
        // These PermissionsDispatcher calls either continue the system permission request or abort
        // it. Storing them in fields lets bind re-attach buttons that act on this request.
        this.permissionRationalePositiveCallback = { request.proceed() }
        this.permissionRationaleNegativeCallback = { request.cancel() }
        MessageDialog.Builder(activity)
            .setMessage(getRequestPermissionMessage(activity, messageRes, true))
            .setTitle(R.string.permission_required)
            .setPositiveButton(R.string.permission_btn_grant)
            .setNegativeButton(R.string.permission_btn_deny)
            .show(fragmentManager, "_permission_rationale_dialog")
            .apply {
                // The buttons read the fields at tap time, so they act on the request from the
                // most recent rationale dialog on this instance.
                setOnPositiveClickListener(OnClickListener { permissionRationalePositiveCallback() })
                setOnNegativeClickListener(OnClickListener { permissionRationaleNegativeCallback() })
            }
    }

    /**
     *
     * 权限只能设置为永远不再询问时, 显示的对话框
     *
     * @param activity [Activity] to provide localized string and show the feedback
     * @param messageRes 提示信息的string资源id
     */
    fun showPermissionNeverAskAgainDialog(
        activity: Activity,
        fragmentManager: FragmentManager,
        @StringRes messageRes: Int
    ) {
        // Only Go to settings has a listener; Deny attaches none.
        MessageDialog.Builder(activity)
            .setMessage(getRequestPermissionMessage(activity, messageRes, false))
            .setTitle(R.string.permission_required)
            .setPositiveButton(R.string.permission_btn_go_to_settings)
            .setNegativeButton(R.string.permission_btn_deny)
            .show(fragmentManager, "_permission_never_ask_again_dialog")
            .setOnPositiveClickListener(OnClickListener { systemHelper.navigateToAppSettings() })
    }

    /**
     * 为已显示的对话框重新绑定点击监听
     */
    fun bind(activity: Activity, fragmentManager: FragmentManager) {
        (fragmentManager.findFragmentByTag("AbsActivity_notification_dialog") as? MessageDialog)
            ?.setOnPositiveClickListener(
                OnClickListener {
                    // Mirrors the listener that showNotificationPushDialog attached; each lookup
                    // does nothing when no dialog with that tag is shown or the cast fails.
                    activity.startActivity(Intent(activity, LauncherActivity::class.java))
                }
            )
        (fragmentManager.findFragmentByTag("_order_confirmed_push_dialog") as? OrderOnTheWayDialog)
            ?.setListener(this)
        (fragmentManager.findFragmentByTag("_expire_dialog") as? MessageDialog)
            ?.setOnPositiveClickListener(
                OnClickListener {
                    // Restores the session-expired action, which always restarts the task at the
                    // launcher.
                    goToLauncher(activity)
                }
            )
        (fragmentManager.findFragmentByTag("_pickup_push_dialog") as? MessageDialog)
            ?.setOnPositiveClickListener(
                OnClickListener {
                    // Only the positive button is restored, and only for dialogs that the as? cast
                    // accepts as a MessageDialog. It runs the pickup callback currently stored in
                    // the field.
                    pickupPushCallback()
                }
            )
        (fragmentManager.findFragmentByTag("_permission_rationale_dialog") as? MessageDialog)
            ?.apply {
                // Taps go through the fields, so they use the PermissionRequest most recently
                // stored by showPermissionRationaleDialog, or do nothing if none was stored.
                setOnPositiveClickListener(OnClickListener { permissionRationalePositiveCallback() })
                setOnNegativeClickListener(OnClickListener { permissionRationaleNegativeCallback() })
            }
        (fragmentManager.findFragmentByTag("_permission_never_ask_again_dialog") as? MessageDialog)
            ?.setOnPositiveClickListener(OnClickListener { systemHelper.navigateToAppSettings() })
    }
}
