/*
 * Tests taking a single order request from its detail screen, against the test server. detail()
 * stores a session token for PHONE and builds OrderRequestDetailActivity directly with request
 * ord-5001 as an extra. It keeps the activity controller in a field so that a test can recreate
 * the screen. pickUp() taps pick up, confirms the confirmation dialog and waits for the answer
 * dialog under the given tag. Each test sets server state first to pick the answer: success, the
 * order already given to another driver, or the driver marked unavailable.
 */
package com.wellaria.app.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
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
import com.wellaria.app.history.order.view.OrderDetailActivity;
import com.wellaria.app.request.order.view.OrderRequestDetailActivity;
import com.wellaria.app.request.view.HomeActivity;
import com.wellaria.base.order.OrderRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class PickUpTest extends ServedTest {

    private static final String PHONE = "9876543210";
    /**
     * Tag of the dialog shown after a successful pick-up, shared by the two success tests.
     */
    private static final String SUCCESS = "OrderRequestDetailFragment_pickup_success_dialog";

    /** The last detail opened, to recreate it. */
    private ActivityController<OrderRequestDetailActivity> controller;

    /** The detail of request ord-5001 of the signed-in driver, once it has loaded. */
    private Activity detail() throws InterruptedException {
        app.getSharedPreferences("wellaria_auth", Context.MODE_PRIVATE).edit()
            .putString("key_token", server.openSession(PHONE)).commit();
        Intent intent = new Intent(app, OrderRequestDetailActivity.class)
            .putExtra("key_order", new OrderRequest("ord-5001", "5001", 0L, false, "HIGH", "BOM-ANDHERI", 0L));
        controller = Robolectric.buildActivity(OrderRequestDetailActivity.class, intent).setup();
        Activity screen = controller.get();
        // The total is filled only when the server's answer arrives, so a non-empty tvTotal marks
        // the load as done.
        LaunchAccess.until(screen, a -> ((TextView) a.findViewById(R.id.tvTotal)).length() > 0);
        return screen;
    }

    private static Fragment dialog(Activity screen, String tag) {
        Fragment detail = ((FragmentActivity) screen).getSupportFragmentManager()
            .findFragmentByTag(OrderRequestDetailActivity.TAG_DETAIL);
        return detail.getChildFragmentManager().findFragmentByTag(tag);
    }

    /** Taps pick up and confirms, then waits for the answer's dialog under [tag]. */
    private DialogFragment pickUp(Activity screen, String tag) throws InterruptedException {
        screen.findViewById(R.id.btnPickUp).performClick();
        // Idling commits the confirmation dialog fragment so that it can be found.
        shadowOf(Looper.getMainLooper()).idle();
        ((DialogFragment) dialog(screen, "OrderRequestDetailFragment_confirmation_dialog")).getDialog()
            .findViewById(R.id.btnConfirm).performClick();
        // The answer dialog appears only after the server call returns, so this polls instead of
        // idling once.
        LaunchAccess.until(screen, a -> dialog(a, tag) != null);
        return (DialogFragment) dialog(screen, tag);
    }

    @Test
    public void aRequestFromTheListIsPickedUpAndItsOrderOpensOverTheRecordsTab() throws Exception {
        Activity home = LaunchAccess.logIn(app, PHONE, "secret1");
        // The four rows are the server's open orders; the list is then laid out by hand so that
        // position 0 has a view holder.
        LaunchAccess.until(home, a -> ((RecyclerView) a.findViewById(R.id.list)).getAdapter().getItemCount() == 4);
        RecyclerView list = home.findViewById(R.id.list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity screen = LaunchAccess.follow(home);
        assertEquals(OrderRequestDetailActivity.class, screen.getClass());
        LaunchAccess.until(screen, a -> ((TextView) a.findViewById(R.id.tvTotal)).length() > 0);
        assertEquals("₹450.00", ((TextView) screen.findViewById(R.id.tvTotal)).getText().toString());

        DialogFragment success = pickUp(screen, SUCCESS);
        assertEquals(PHONE, server.getOrderDriver("ord-5001"));
        success.getDialog().findViewById(R.id.btnConfirm).performClick();
        // The task stack starts the order's detail over the records tab.
        Intent top = shadowOf((android.app.Application) app).getNextStartedActivity();
        Intent under = shadowOf((android.app.Application) app).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), top.getComponent().getClassName());
        assertEquals("5001", top.getStringExtra("key_order_id"));
        assertEquals(HomeActivity.class.getName(), under.getComponent().getClassName());
        // GO_TO_ORDERS is the target that makes the home select its records tab, as the home tab
        // test shows.
        assertEquals("GO_TO_ORDERS", under.getStringExtra("key_target_fragment"));
    }

    @Test
    public void theSuccessDialogOfARecreatedScreenOpensTheOrder() throws Exception {
        pickUp(detail(), SUCCESS);
        // Recreating restores the success dialog from saved state; confirming it must still open
        // the order's detail.
        Activity screen = controller.recreate().get();
        ((DialogFragment) dialog(screen, SUCCESS)).getDialog().findViewById(R.id.btnConfirm).performClick();
        Intent top = shadowOf((android.app.Application) app).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), top.getComponent().getClassName());
    }

    @Test
    public void anOrderAnotherDriverTookFirstShowsTakenByOther() throws Exception {
        Activity screen = detail();
        // Giving the order to another driver after the detail has loaded makes the server refuse
        // this driver's pick-up.
        server.assignOrder("ord-5001", "9123456780");
        DialogFragment taken = pickUp(screen, "OrderRequestDetailFragment_pickup_by_others_dialog");
        assertEquals(app.getString(R.string.request_taken_by_other),
            ((TextView) taken.getDialog().findViewById(R.id.tvMessage)).getText().toString());
        // The other driver keeps the order.
        assertEquals("9123456780", server.getOrderDriver("ord-5001"));
    }

    @Test
    public void anOffDutyDriverGetsTheOffDutyErrorAndTheOrderStaysOpen() throws Exception {
        Activity screen = detail();
        // With the driver unavailable on the server, the pick-up fails with the off-duty message,
        // shown in the generic error dialog.
        server.setAvailable(PHONE, false);
        DialogFragment error = pickUp(screen, "ErrorProvider_error_dialog");
        assertEquals("Go on duty to take orders.", ((TextView) error.getDialog().findViewById(R.id.tvMessage)).getText().toString());
        assertNull(server.getOrderDriver("ord-5001"));
        error.getDialog().findViewById(R.id.btnCancel).performClick();
        // Cancelling the error leaves a result intent with error_driver_off_duty set to true for
        // whatever started the screen.
        assertEquals(true, shadowOf(screen).getResultIntent().getBooleanExtra("error_driver_off_duty", false));
    }
}
