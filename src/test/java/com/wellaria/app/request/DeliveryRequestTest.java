/*
 * Drives the partner-route delivery request screen against the test server that ServedTest
 * provides. request() logs the driver in and can post a new-order push on the EventBus first. It
 * then waits until the pickup list shows the order, taps that row and follows into the detail
 * screen the tap starts. dialog() finds the confirmation and result dialogs as child fragments of
 * the detail fragment tagged TAG_DETAIL, so each test can tap through taking the request or the
 * expiry dialog. Outcomes are checked on the server's order record and on the intents the app
 * starts.
 */
package com.wellaria.app.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.wellaria.app.LaunchAccess;
import com.wellaria.app.R;
import com.wellaria.app.ServedTest;
import com.wellaria.app.history.delivery.view.DeliveryDetailActivity;
import com.wellaria.app.request.delivery.view.DeliveryRequestDetailActivity;
import com.wellaria.base.event.push.NewOrderPush;
import com.wellaria.base.order.OrderRequest;

import org.greenrobot.eventbus.EventBus;

import org.junit.Test;

public class DeliveryRequestTest extends ServedTest {

    private static final String PHONE = "9876543210";

    /** The delivery request [orderId] (a new-order push brings [pushed]), as the driver opens it from the pickup list. */
    private Activity request(String orderId, OrderRequest pushed) throws InterruptedException {
        Activity home = LaunchAccess.logIn(app, PHONE, "secret1");
        // The push carries the pushed request's own id along with orderId, so a request the server
        // never listed can reach the list this way; with no push, the row has to come from the
        // server's fetch.
        if (pushed != null) EventBus.getDefault().post(new NewOrderPush(pushed.getId(), orderId, 0, pushed, false));
        // Rows read as "#" plus the order id, as RequestListTest.rows takes them from tvOrderId;
        // the wait keeps the click from running before the asynchronous fetch has filled the list.
        LaunchAccess.until(home, a -> RequestListTest.rows(a).contains("#" + orderId));
        RecyclerView list = home.findViewById(R.id.list);
        // rows() has just measured and laid out the list, so a view holder exists for the index it
        // found.
        list.findViewHolderForAdapterPosition(RequestListTest.rows(home).indexOf("#" + orderId)).itemView.performClick();
        // follow returns the activity the row's click started, which is the detail screen.
        return LaunchAccess.follow(home);
    }

    private static Fragment dialog(Activity screen, String tag) {
        // Dialogs live in the detail fragment's child manager, not the activity's, so the lookup
        // goes through TAG_DETAIL first; it throws if that fragment is not attached yet.
        Fragment detail = ((FragmentActivity) screen).getSupportFragmentManager()
            .findFragmentByTag(DeliveryRequestDetailActivity.TAG_DETAIL);
        return detail.getChildFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void takingADeliveryRequestAssignsItAndOpensItsDeliveryOverTheRecordsTab() throws Exception {
        Activity screen = request("6001", null);
        LaunchAccess.until(screen, a -> ((TextView) a.findViewById(R.id.tvTotal)).length() > 0);
        assertEquals("PARTNER VAN", ((TextView) screen.findViewById(R.id.tvService)).getText().toString());

        screen.findViewById(R.id.btnPickupOrder).performClick();
        // Idling the main looper commits the confirmation dialog fragment before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ((DialogFragment) dialog(screen, "DeliveryRequestDetailFragment_confirmation_dialog")).getDialog()
            .findViewById(R.id.btnConfirm).performClick();
        LaunchAccess.until(screen, a -> dialog(a, "DeliveryRequestDetailFragment_pickup_success_dialog") != null);
        // Order 6001 is stored on the server as ord-6001; its driver becoming PHONE shows the
        // pick-up was sent and accepted.
        assertEquals(PHONE, server.getOrderDriver("ord-6001"));
        ((DialogFragment) dialog(screen, "DeliveryRequestDetailFragment_pickup_success_dialog")).getDialog()
            .findViewById(R.id.btnConfirm).performClick();
        // Confirming the success dialog starts the delivery detail, which is taken from the
        // application's queue of started activities.
        Intent top = shadowOf((android.app.Application) app).getNextStartedActivity();
        assertEquals(DeliveryDetailActivity.class.getName(), top.getComponent().getClassName());
        assertEquals("6001", top.getStringExtra("key_order_id"));
    }

    @Test
    public void anExpiredRequestShowsRequestExpiredWhoseButtonClosesIt() throws Exception {
        Activity screen = request("6002",
            new OrderRequest("ord-6002", "6002", 0L, false, null, "BOM-ANDHERI", 1797570000000L, "ROUTE"));
        LaunchAccess.until(screen, a -> dialog(a, "DeliveryRequestDetailFragment_request_expired") != null);
        DialogFragment expired = (DialogFragment) dialog(screen, "DeliveryRequestDetailFragment_request_expired");
        assertNotNull(expired);
        expired.getDialog().findViewById(R.id.btnConfirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The expired dialog's confirm closes the detail instead of opening another screen.
        assertEquals(true, screen.isFinishing());
    }
}
