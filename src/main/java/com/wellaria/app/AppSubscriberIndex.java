/*
 * Gives EventBus a prebuilt table of which classes receive which events, so that at registration
 * the bus can read handler details from a map instead of scanning each class by reflection. The
 * static block fills one HashMap through putSubscriberInfo when the class loads. getSubscriberInfo
 * then answers the bus's per-class lookups from that map. Each entry names an onEvent overload by
 * its event type, with a thread mode and, in the longer form, a priority and a sticky flag. Any
 * rename or parameter-type change to a listed handler has to be made here as well, or the table
 * and the class drift apart.
 */
package com.wellaria.app;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

/** Maps each subscriber class to its subscriber methods and the events they receive. */
public class AppSubscriberIndex implements org.greenrobot.eventbus.meta.SubscriberInfoIndex {
    /**
     * Keyed by the exact subscriber class, filled only inside the static block and only read
     * afterwards. Class initialization completes before any other thread can use the class, so
     * lookups from several threads see the whole map. Each class is listed once below, so no put
     * overwrites an earlier entry.
     */
    private static final Map<Class<?>, org.greenrobot.eventbus.meta.SubscriberInfo> subscriberInfos = new HashMap<Class<?>, org.greenrobot.eventbus.meta.SubscriberInfo>();

    static {

        // The five-argument form is method name, event type, thread mode, priority and sticky.
        // Priority 0 is EventBus's default. Sticky true makes the handler receive, as soon as it
        // registers, the last event of that type posted with postSticky. At registration the bus
        // resolves each name and type pair to a declared method and throws if the class has no
        // such method.
        putSubscriberInfo(new org.greenrobot.eventbus.meta.SimpleSubscriberInfo(app.helper.OrderCompleteHelper.class, true, new org.greenrobot.eventbus.meta.SubscriberMethodInfo[] {
                new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onEvent", com.wellaria.base.event.push.OrderCompletePush.class, ThreadMode.MAIN, 0, true),}));

        // The three-argument form means main-thread delivery, priority 0 and not sticky. This
        // handler therefore sees only payment updates posted after it registers; nothing earlier
        // is replayed.
        putSubscriberInfo(new org.greenrobot.eventbus.meta.SimpleSubscriberInfo(com.wellaria.app.history.order.OrderPaymentSubscriber.class, true, new org.greenrobot.eventbus.meta.SubscriberMethodInfo[] {
                new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onEvent", com.wellaria.base.event.push.OrderPaymentUpdatedPush.class, ThreadMode.MAIN),}));

        // These entries describe only methods declared in this class. A concrete activity
        // extending it is looked up under its own class first; the bus then walks up to
        // superclasses, where this entry supplies the shared handlers. All eleven run on the main
        // thread and are sticky.
        putSubscriberInfo(new org.greenrobot.eventbus.meta.SimpleSubscriberInfo(com.wellaria.arch.activity.AbstractUserActivity.class, true, new org.greenrobot.eventbus.meta.SubscriberMethodInfo[] {
                new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onEvent", com.wellaria.base.event.session.SessionExpiredEvent.class, ThreadMode.MAIN, 0, true),
                new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onEvent", com.wellaria.base.event.push.OrderAssignedPush.class, ThreadMode.MAIN, 0, true),
                new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onEvent", com.wellaria.base.event.push.OrderUpdatedPush.class, ThreadMode.MAIN, 0, true),
                new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onEvent", com.wellaria.base.event.push.OrderCancelledByLLMPush.class, ThreadMode.MAIN, 0, true),
                new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onEvent", com.wellaria.base.event.push.OrderCancelledByUserPush.class, ThreadMode.MAIN, 0, true),
                new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onEvent", com.wellaria.base.event.push.OrderRejectedByLLMPush.class, ThreadMode.MAIN, 0, true),
                new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onEvent", com.wellaria.base.event.push.OrderUpdatedByUserForDriverPush.class, ThreadMode.MAIN, 0, true),
                new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onEvent", com.wellaria.base.event.push.OrderConfirmedPush.class, ThreadMode.MAIN, 0, true),
                new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onEvent", com.wellaria.base.event.push.PurchaseConfirmedPush.class, ThreadMode.MAIN, 0, true),
                new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onEvent", com.wellaria.base.event.push.PurchaseRejectedPush.class, ThreadMode.MAIN, 0, true),
                new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onEvent", com.wellaria.base.event.system.GPSStateChangeEvent.class, ThreadMode.MAIN, 0, true),}));

        // ConnectivityChangeEvent is the only non-sticky entry here, so a connectivity change
        // posted before registration is not replayed. The other seven replay their last sticky
        // event on registration.
        putSubscriberInfo(new org.greenrobot.eventbus.meta.SimpleSubscriberInfo(com.wellaria.app.history.poa.OrderUpdateSubscriber.class, true, new org.greenrobot.eventbus.meta.SubscriberMethodInfo[] {
                new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onEvent", com.wellaria.base.event.system.ConnectivityChangeEvent.class, ThreadMode.MAIN),
                new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onEvent", com.wellaria.base.event.data.PODDispatchedEvent.class, ThreadMode.MAIN, 0, true),
                new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onEvent", com.wellaria.base.event.push.OrderUpdatedPush.class, ThreadMode.MAIN, 0, true),
                new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onEvent", com.wellaria.base.event.push.VendorCancelledPush.class, ThreadMode.MAIN, 0, true),
                new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onEvent", com.wellaria.base.event.push.OrderCancelledByLLMPush.class, ThreadMode.MAIN, 0, true),
                new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onEvent", com.wellaria.base.event.push.OrderCancelledByUserPush.class, ThreadMode.MAIN, 0, true),
                new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onEvent", com.wellaria.base.event.push.OrderRejectedByLLMPush.class, ThreadMode.MAIN, 0, true),
                new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onEvent", com.wellaria.base.event.push.OrderUpdatedByUserForDriverPush.class, ThreadMode.MAIN, 0, true),}));

        // Five order-ending pushes, all sticky and on the main thread. Each listed event type must
        // match the parameter of a declared onEvent overload in the activity, or registration
        // throws.
        putSubscriberInfo(new org.greenrobot.eventbus.meta.SimpleSubscriberInfo(com.wellaria.app.chat.view.UserDriverChatActivity.class, true, new org.greenrobot.eventbus.meta.SubscriberMethodInfo[] {
                new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onEvent", com.wellaria.base.event.push.OrderCancelledByUserPush.class, ThreadMode.MAIN, 0, true),
                new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onEvent", com.wellaria.base.event.push.OrderRejectedByLLMPush.class, ThreadMode.MAIN, 0, true),
                new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onEvent", com.wellaria.base.event.push.OrderCancelledByLLMPush.class, ThreadMode.MAIN, 0, true),
                new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onEvent", com.wellaria.base.event.push.OrderTimeoutPush.class, ThreadMode.MAIN, 0, true),
                new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onEvent", com.wellaria.base.event.push.VendorCancelledPush.class, ThreadMode.MAIN, 0, true),}));

        // PurchaseConfirmedPush and OrderUpdatedPush also appear under AbstractUserActivity. When
        // both kinds of subscriber are registered, one post reaches a handler in each.
        putSubscriberInfo(new org.greenrobot.eventbus.meta.SimpleSubscriberInfo(com.wellaria.app.history.order.OrderCancelSubscriber.class, true, new org.greenrobot.eventbus.meta.SubscriberMethodInfo[] {
                new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onEvent", com.wellaria.base.event.push.PurchaseConfirmedPush.class, ThreadMode.MAIN, 0, true),
                new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onEvent", com.wellaria.base.event.push.OrderUpdatedPush.class, ThreadMode.MAIN, 0, true),
                new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onEvent", com.wellaria.base.event.push.OrderCancelledByUserPush.class, ThreadMode.MAIN, 0, true),
                new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onEvent", com.wellaria.base.event.push.OrderCancelledByLLMPush.class, ThreadMode.MAIN, 0, true),
                new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onEvent", com.wellaria.base.event.push.OrderRejectedByLLMPush.class, ThreadMode.MAIN, 0, true),}));

        // POSTING runs the handler on whichever thread called post, with no hand-off to the main
        // thread. For example, a push posted from a background thread is handled on that same
        // background thread by all ten of these sticky handlers.
        putSubscriberInfo(new org.greenrobot.eventbus.meta.SimpleSubscriberInfo(com.wellaria.app.history.HistoryEventSubscriber.class, true, new org.greenrobot.eventbus.meta.SubscriberMethodInfo[] {
                new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onEvent", com.wellaria.base.event.data.PODDispatchedEvent.class, ThreadMode.POSTING, 0, true),
                new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onEvent", com.wellaria.base.event.push.OrderAssignedPush.class, ThreadMode.POSTING, 0, true),
                new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onEvent", com.wellaria.base.event.push.OrderUpdatedPush.class, ThreadMode.POSTING, 0, true),
                new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onEvent", com.wellaria.base.event.push.OrderCompletePush.class, ThreadMode.POSTING, 0, true),
                new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onEvent", com.wellaria.base.event.push.OrderPickupPush.class, ThreadMode.POSTING, 0, true),
                new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onEvent", com.wellaria.base.event.push.OrderPickedUpPush.class, ThreadMode.POSTING, 0, true),
                new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onEvent", com.wellaria.base.event.push.OrderTimeoutPush.class, ThreadMode.POSTING, 0, true),
                new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onEvent", com.wellaria.base.event.push.OrderRejectedByDriverPush.class, ThreadMode.POSTING, 0, true),
                new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onEvent", com.wellaria.base.event.push.OrderCancelledByLLMPush.class, ThreadMode.POSTING, 0, true),
                new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onEvent", com.wellaria.base.event.push.OrderUpdatedByUserForDriverPush.class, ThreadMode.POSTING, 0, true),}));

        // The two-argument form used for NotificationPush takes EventBus defaults: posting thread,
        // priority 0, not sticky. Because the bus walks superclasses, these two handlers apply to
        // every registered subclass of this activity, alongside any entries for that subclass.
        putSubscriberInfo(new org.greenrobot.eventbus.meta.SimpleSubscriberInfo(com.wellaria.arch.activity.AbstractActivity.class, true, new org.greenrobot.eventbus.meta.SubscriberMethodInfo[] {
                new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onEvent", com.wellaria.base.event.system.ConnectivityChangeEvent.class, ThreadMode.MAIN),
                new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onEvent", com.wellaria.base.event.push.NotificationPush.class),}));

        // LocationChangeEvent is sticky, so a newly registered adapter gets the last location
        // posted with postSticky straight away. NTPSyncEvent is not sticky and is delivered only
        // when posted after registration.
        putSubscriberInfo(new org.greenrobot.eventbus.meta.SimpleSubscriberInfo(com.wellaria.app.request.view.RequestListAdapter.class, true, new org.greenrobot.eventbus.meta.SubscriberMethodInfo[] {
                new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onEvent", com.wellaria.base.event.system.LocationChangeEvent.class, ThreadMode.MAIN, 0, true),
                new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onEvent", com.wellaria.base.event.system.NTPSyncEvent.class, ThreadMode.MAIN),}));

        // All four use the two-argument defaults, so they run on the posting thread and are not
        // sticky. RequestStore receives the same four pushes, and DeliveryRequestPresenter three
        // of them, on the main thread instead.
        putSubscriberInfo(new org.greenrobot.eventbus.meta.SimpleSubscriberInfo(com.wellaria.app.request.RequestListPresenter.class, true, new org.greenrobot.eventbus.meta.SubscriberMethodInfo[] {
                new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onEvent", com.wellaria.base.event.push.NewOrderPush.class),
                new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onEvent", com.wellaria.base.event.push.OrderRevokeByUserPush.class),
                new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onEvent", com.wellaria.base.event.push.OrderRevokeByTimeoutPush.class),
                new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onEvent", com.wellaria.base.event.push.OrderPickupByOtherDriverPush.class),}));

        // These are the same three pushes PickUpPresenter receives, but here they are delivered on
        // the main thread and are sticky. A presenter registered after one of them was posted with
        // postSticky still receives it, where PickUpPresenter would not.
        putSubscriberInfo(new org.greenrobot.eventbus.meta.SimpleSubscriberInfo(com.wellaria.app.request.presenter.DeliveryRequestPresenter.class, true, new org.greenrobot.eventbus.meta.SubscriberMethodInfo[] {
                new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onEvent", com.wellaria.base.event.push.OrderPickupByOtherDriverPush.class, ThreadMode.MAIN, 0, true),
                new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onEvent", com.wellaria.base.event.push.OrderRevokeByUserPush.class, ThreadMode.MAIN, 0, true),
                new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onEvent", com.wellaria.base.event.push.OrderRevokeByTimeoutPush.class, ThreadMode.MAIN, 0, true),}));

        // Posting-thread, non-sticky delivery, unlike the main-thread connectivity handlers in
        // AbstractActivity and OrderUpdateSubscriber.
        putSubscriberInfo(new org.greenrobot.eventbus.meta.SimpleSubscriberInfo(core.driver.base.network.ConnectivityObserver.class, true, new org.greenrobot.eventbus.meta.SubscriberMethodInfo[] {
                new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onEvent", com.wellaria.base.event.system.ConnectivityChangeEvent.class),}));

        putSubscriberInfo(new org.greenrobot.eventbus.meta.SimpleSubscriberInfo(com.wellaria.app.request.VerificationSubscriber.class, true, new org.greenrobot.eventbus.meta.SubscriberMethodInfo[] {
                new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onEvent", com.wellaria.base.event.data.NeedDriverVerificationEvent.class),}));

        // Seven main-thread, non-sticky handlers. They cover RequestListPresenter's four pushes
        // and add assignment, cancellation and rejection pushes.
        putSubscriberInfo(new org.greenrobot.eventbus.meta.SimpleSubscriberInfo(app.request.RequestStore.class, true, new org.greenrobot.eventbus.meta.SubscriberMethodInfo[] {
                new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onEvent", com.wellaria.base.event.push.NewOrderPush.class, ThreadMode.MAIN),
                new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onEvent", com.wellaria.base.event.push.OrderRevokeByUserPush.class, ThreadMode.MAIN),
                new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onEvent", com.wellaria.base.event.push.OrderRevokeByTimeoutPush.class, ThreadMode.MAIN),
                new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onEvent", com.wellaria.base.event.push.OrderPickupByOtherDriverPush.class, ThreadMode.MAIN),
                new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onEvent", com.wellaria.base.event.push.OrderAssignedPush.class, ThreadMode.MAIN),
                new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onEvent", com.wellaria.base.event.push.OrderCancelledByLLMPush.class, ThreadMode.MAIN),
                new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onEvent", com.wellaria.base.event.push.OrderRejectedByLLMPush.class, ThreadMode.MAIN),}));

        putSubscriberInfo(new org.greenrobot.eventbus.meta.SimpleSubscriberInfo(com.wellaria.app.request.presenter.PickUpPresenter.class, true, new org.greenrobot.eventbus.meta.SubscriberMethodInfo[] {
                new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onEvent", com.wellaria.base.event.push.OrderPickupByOtherDriverPush.class),
                new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onEvent", com.wellaria.base.event.push.OrderRevokeByUserPush.class),
                new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onEvent", com.wellaria.base.event.push.OrderRevokeByTimeoutPush.class),}));

    }

    /**
     * Keys the entry by the class the info object reports. getSubscriberInfo can then match it
     * with the same Class object the bus passes in.
     */
    private static void putSubscriberInfo(org.greenrobot.eventbus.meta.SubscriberInfo subscriberInfo) {
        subscriberInfos.put(subscriberInfo.getSubscriberClass(), subscriberInfo);
    }

    /**
     * Called by the bus for each class in a registering subscriber's hierarchy. A null result
     * tells the bus this class is not indexed, and the bus then scans that class by reflection.
     * Example: registering a subclass of AbstractUserActivity returns null for the subclass
     * itself, but the next level up finds the AbstractUserActivity entry.
     */
    @Override
    public org.greenrobot.eventbus.meta.SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Exact-class lookup only; any superclass matching comes from the bus calling again with
        // the superclass.
        org.greenrobot.eventbus.meta.SubscriberInfo info = subscriberInfos.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            // Reached for any class never passed to putSubscriberInfo.
            return null;
        }
    }
}
