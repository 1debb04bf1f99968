/*
 * Hands the server's data messages straight to WellariaFirebaseMessagingService.onMessageReceived
 * and checks what the app then shows: list rows, notifications, vibration, and push dialogs on the
 * screen that is open or on the next one opened. Each receive builds a new service and idles the
 * main looper, so work posted by the push has run before any assertion. The "type" entry of the
 * data decides what happens. Dialog pushes show once, whether they land on an open screen, wait
 * for the next screen, or are read back from preferences after the sticky events are gone.
 */
package com.wellaria.app.push;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.RemoteMessage;
import com.wellaria.app.LaunchAccess;
import com.wellaria.app.R;
import com.wellaria.app.ServedTest;
import com.wellaria.app.history.order.view.OrderDetailActivity;
import com.wellaria.app.opinion.view.FeedbackActivity;
import com.wellaria.app.request.view.HomeActivity;
import com.wellaria.arch.push.WellariaFirebaseMessagingService;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.Map;

/** The server's pushes, handed to the push service as the push host would. */
public class PushTest extends ServedTest {

    private static final String PHONE = "9876543210";

    private void receive(Map<String, String> data) {
        // A new service for each message, created but not started, as the push host would hand it
        // one.
        WellariaFirebaseMessagingService service = Robolectric.buildService(WellariaFirebaseMessagingService.class).create().get();
        // The builder needs a recipient; only the data map reaches the service.
        service.onMessageReceived(new RemoteMessage.Builder("driver@fcm.googleapis.com").setData(data).build());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens [screen] as the next screen of the app. */
    private static Activity open(Class<? extends Activity> screen) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static int tab(Activity home) {
        return ((TabLayout) home.findViewById(R.id.tabs)).getSelectedTabPosition();
    }

    /**
     * Saves a fresh session token, for tests that open screens without going through login.
     */
    private void signedIn() {
        app.getSharedPreferences("wellaria_auth", Context.MODE_PRIVATE).edit()
            .putString("key_token", server.openSession(PHONE)).commit();
    }

    /**
     * Every notification posted so far, as recorded by the Robolectric notification manager.
     */
    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void aNewOrderMessageAddsTheOrderToTheRequestList() throws Exception {
        Activity home = LaunchAccess.logIn(app, PHONE, "secret1");
        assertEquals(HomeActivity.class, home.getClass());
        RecyclerView list = home.findViewById(R.id.list);
        // Waits for the four requests the server already lists, so that the fifth row can only
        // come from the push.
        LaunchAccess.until(home, a -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        // The server gets the order too, before the push names it.
        server.addOrder("ord-7001", "7001", "BOM-ANDHERI", 1797599000000L);

        receive(Map.of("type", "NewOrder", "id", "ord-7001", "orderId", "7001",
            "order", "{\"id\":\"ord-7001\",\"orderId\":\"7001\",\"district\":\"BOM-ANDHERI\",\"orderTime\":1797599000000}"));
        assertEquals(5, list.getAdapter().getItemCount());
        // The new order's alert vibrates as its channel says.
        assertArrayEquals(new long[] {0, 400, 200, 400}, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getPattern());
        list.measure(0, 0);
        // A 2000-high layout makes room for all five rows; the pushed order is the last one, at
        // position 4.
        list.layout(0, 0, 1000, 2000);
        assertEquals("#7001", ((TextView) list.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.tvOrderId)).getText().toString());
    }

    @Test
    public void anOrderCancelledMessageOnTheOrderDetailShowsItsOwnDialogOnly() throws Exception {
        app.getSharedPreferences("wellaria_auth", Context.MODE_PRIVATE).edit()
            .putString("key_token", server.openSession(PHONE)).commit();
        Intent intent = new Intent(app, OrderDetailActivity.class).putExtra("key_order_id", "4001").putExtra("key_order_uid", "ord-4001");
        Activity screen = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        // Waits for the order's actions to show before the cancel, so the push finds a loaded
        // detail.
        LaunchAccess.until(screen, a -> a.findViewById(R.id.vgOrderAction).getVisibility() == View.VISIBLE);
        server.cancelByCustomer("ord-4001");

        receive(Map.of("type", "OrderCancelledByUser", "id", "ord-4001", "orderId", "4001"));
        // The cancel hides the pickup action once the push has been handled.
        LaunchAccess.until(screen, a -> a.findViewById(R.id.btnPickedUp).getVisibility() == View.GONE);
        // The detail fragment's child manager holds the cancel dialog.
        assertNotNull(LaunchAccess.dialog(screen, OrderDetailActivity.TAG_DETAIL).getChildFragmentManager().findFragmentByTag("TAG_ORDER_PUSH_DIALOG"));
        assertEquals("CANCELLED", ((TextView) screen.findViewById(R.id.tvStatus)).getText().toString());
        // The detail's dialog alone, and no other screen shows the push again.
        assertNull(LaunchAccess.dialog(screen, "_pickup_push_dialog"));
        assertNull(LaunchAccess.dialog(open(FeedbackActivity.class), "_pickup_push_dialog"));
    }

    @Test
    public void aNotificationMessageShowsANotification() {
        receive(Map.of("type", "Notification", "title", "Rain in Bandra", "message", "Expect delays this evening."));
        assertEquals(1, notifications().size());
        Notification shown = notifications().get(0);
        assertEquals("Rain in Bandra", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Expect delays this evening.", shown.extras.getString(Notification.EXTRA_TEXT));
        assertTrue(shown.contentIntent != null);
    }

    @Test
    public void anOrderAssignedWhileNoScreenIsOpenShowsItsDialogOnceOnTheNextScreen() {
        receive(Map.of("type", "OrderAssigned", "id", "ord-5001", "orderId", "5001"));
        // With no screen open, the assigned dialog waits for the first screen opened and shows
        // there only, so a second screen shows none.
        assertNotNull(LaunchAccess.dialog(open(FeedbackActivity.class), "_pickup_push_dialog"));
        assertNull(LaunchAccess.dialog(open(FeedbackActivity.class), "_pickup_push_dialog"));
    }

    @Test
    public void anOrderConfirmedMessageOnTheHomeShowsTheOnTheWayDialogWhoseConfirmOpensTheRecords() throws Exception {
        Activity home = LaunchAccess.logIn(app, PHONE, "secret1");
        receive(Map.of("type", "OrderConfirmed", "id", "ord-4001", "orderId", "4001", "stopId", "stp-2"));
        DialogFragment dialog = (DialogFragment) LaunchAccess.dialog(home, "_order_confirmed_push_dialog");
        // Clears the queue of started activities, so follow sees only what the confirm button
        // starts.
        shadowOf((Application) app).clearNextStartedActivities();
        dialog.getDialog().findViewById(R.id.btnConfirm).performClick();
        Activity records = LaunchAccess.follow(home);
        assertEquals(HomeActivity.class, records.getClass());
        // The confirm opens home again on its records tab.
        assertEquals(HomeActivity.TAB_RECORDS, tab(records));
    }

    @Test
    public void aTapOnAnOrdersNotificationOpensTheRecords() throws Exception {
        signedIn();
        receive(Map.of("type", "OrderUpdated", "id", "ord-4001", "orderId", "4001"));
        // Sending the content intent plays the tap on the notification.
        notifications().get(0).contentIntent.send();
        Intent tap = shadowOf((Application) app).getNextStartedActivity();
        assertEquals(HomeActivity.TAB_RECORDS, tab(Robolectric.buildActivity(HomeActivity.class, tap).setup().get()));
    }

    @Test
    public void anImportantMessageKeptWhileTheAppWasAwayShowsOnceOnTheHome() {
        signedIn();
        receive(Map.of("type", "OrderAssigned", "id", "ord-5001", "orderId", "5001"));
        // The process that got it has gone since.
        EventBus.getDefault().removeAllStickyEvents();
        assertNotNull(LaunchAccess.dialog(open(HomeActivity.class), "_pickup_push_dialog"));
        // Home clears the kept message once shown, so a second home shows no dialog.
        assertNull(LaunchAccess.dialog(open(HomeActivity.class), "_pickup_push_dialog"));
    }

    @Test
    public void anUnreadableKeptMessageLeavesTheHomeWithoutADialog() {
        signedIn();
        // A kept message that is not complete JSON must leave home to open normally, without a
        // dialog.
        app.getSharedPreferences("wellaria_user_country", Context.MODE_PRIVATE).edit()
            .putString("key_latest_pending_important_push", "{\"action\": ").commit();
        assertNull(LaunchAccess.dialog(open(HomeActivity.class), "_pickup_push_dialog"));
    }
}
