/*
 * Drives a partner's route order through its stop detail screens against the test server and
 * checks the statuses the server records for each stop. Each helper call opens a fresh
 * StopDetailActivity with a newly saved session, taps an action once it shows, and then checks the
 * hand-back. In the hand-back, the screen relaunches itself, and that relaunch finishes with
 * RESULT_OK. The order must be assigned to the driver before any step. The steps only succeed in
 * route order, so stp-1 is taken to the pickup before anything is tried on stp-2.
 */
package com.wellaria.app.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.wellaria.app.LaunchAccess;
import com.wellaria.app.R;
import com.wellaria.app.ServedTest;
import com.wellaria.app.history.delivery.view.StopDetailActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A partner's route order (ord-6001, taken by the driver), moved on from its stops' detail screens. */
public class RouteDeliveryTest extends ServedTest {

    private static final String PHONE = "9876543210";

    /** The detail of stop [stopId] of ord-6001, as the route detail opens it. */
    private Activity stop(String stopId) {
        // Each call stores the token that server.openSession returns, so every screen opened here
        // starts from a live session of the same driver.
        app.getSharedPreferences("wellaria_auth", Context.MODE_PRIVATE).edit()
            .putString("key_token", server.openSession(PHONE)).commit();
        // The order is named both by its number and by its uid, and the stop by its id.
        Intent intent = new Intent(app, StopDetailActivity.class).putExtra("key_order_id", "6001")
            .putExtra("key_order_uid", "ord-6001").putExtra("key_stop_id", stopId);
        // setup() runs the activity through create, start and resume before it is handed back.
        return Robolectric.buildActivity(StopDetailActivity.class, intent).setup().get();
    }

    private static void tap(Activity screen, int button) throws InterruptedException {
        // The click waits until the action is visible, so it lands only once the screen has
        // offered that action for the stop's current state.
        LaunchAccess.until(screen, a -> a.findViewById(button).getVisibility() == View.VISIBLE);
        screen.findViewById(button).performClick();
    }

    /** Takes the step of [button] on stop [stopId]; the stop detail hands its result back and closes. */
    private void step(String stopId, int button) throws InterruptedException {
        Activity screen = stop(stopId);
        tap(screen, button);
        handBack(screen);
    }

    private static void handBack(Activity screen) throws InterruptedException {
        // A one-element array lets the lambda keep the intent it found, because a captured local
        // must be effectively final.
        Intent[] back = new Intent[1];
        // getNextStartedActivity takes the intent off the application's queue, so each hand-back
        // is read only once.
        LaunchAccess.until(screen, a -> (back[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // The flags must be exactly these two and no others.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_FORWARD_RESULT, back[0].getFlags());
        // Replaying the hand-back intent on a new stop detail stands in for the route detail
        // receiving it; the new screen must finish at once with RESULT_OK.
        Activity result = Robolectric.buildActivity(StopDetailActivity.class, back[0]).setup().get();
        assertTrue(result.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(result).getResultCode());
    }

    /** The driver has set off to the pickup and reached it; its detail, with [button] tapped. */
    private Activity atPickup(int button) throws InterruptedException {
        // Assigns the order to this driver's phone first, because the steps that follow act on the
        // driver's own order.
        server.assignOrder("ord-6001", PHONE);
        // Setting off and arriving each open their own stop detail, so the pickup screen below is
        // opened after both have been recorded.
        step("stp-1", R.id.btnBeginTrip);
        step("stp-1", R.id.btnArrivedPickup);
        Activity pickup = stop("stp-1");
        tap(pickup, button);
        return pickup;
    }

    /**
     * Looks in the child manager of the activity's first fragment, which is where the delivery
     * screens' dialogs are tagged; it throws if the activity holds no fragment.
     */
    private static Fragment child(Activity screen, String tag) {
        return ((FragmentActivity) screen).getSupportFragmentManager().getFragments().get(0)
            .getChildFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void aTakenRouteGoesFromBeginTripToCompleteAndTheServerRecordsEachStep() throws Exception {
        Activity pickup = atPickup(R.id.btnInputPurchase);
        // The purchase input is a plain AlertDialog, so it is reached through the latest dialog
        // rather than by a fragment tag.
        AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.etPurchaseAmount)).setText("250");
        input.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the confirmation dialog fragment's transaction run before it
        // is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment confirm = (DialogFragment) child(pickup, "AbstractDeliveryFragment_purchase_confirmation");
        // Only the ending is checked, so any prefix in front of the amount does not matter.
        assertTrue(((TextView) confirm.getDialog().findViewById(R.id.tvTotalAmount)).getText().toString().endsWith("1450.00"));
        confirm.getDialog().findViewById(R.id.btnConfirm).performClick();
        // Confirming the purchase hands back like any other step.
        handBack(pickup);

        // The rest of the route in order: picked up at stp-1, then set off to, arrive at, deliver
        // and complete stp-2.
        step("stp-1", R.id.btnPickedUp);
        step("stp-2", R.id.btnNextStop);
        step("stp-2", R.id.btnArrivedDelivery);
        step("stp-2", R.id.btnDelivered);
        step("stp-2", R.id.btnCompleted);
        // Each stop's history lists its statuses in the order recorded. Completing adds no entry
        // to stp-2, so stp-2 still has three entries after four steps.
        assertEquals(List.of("ON_THE_WAY", "ARRIVED", "PICKED_UP"), server.getStatusHistory("ord-6001", "stp-1"));
        assertEquals(List.of("ON_THE_WAY", "ARRIVED", "DELIVERED"), server.getStatusHistory("ord-6001", "stp-2"));
        // Once the route is complete, a reopened stop offers no actions.
        assertEquals(View.GONE, stop("stp-2").findViewById(R.id.vgAction).getVisibility());
    }

    @Test
    public void aPickupFailureWithAReasonMarksTheStopFailed() throws Exception {
        Activity pickup = atPickup(R.id.btnPickUpFail);
        // The failure tap first shows a confirm button; the reasons only appear after it is
        // pressed.
        shadowOf(Looper.getMainLooper()).idle();
        pickup.findViewById(R.id.btnConfirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RadioGroup reasons = pickup.findViewById(R.id.rgReasons);
        assertNotNull(reasons);
        // Picks the second reason; a reason must be chosen before the second confirm hands back.
        reasons.check(reasons.getChildAt(1).getId());
        pickup.findViewById(R.id.btnConfirm).performClick();
        handBack(pickup);
        assertEquals(List.of("ON_THE_WAY", "ARRIVED", "FAILED"), server.getStatusHistory("ord-6001", "stp-1"));
    }

    @Test
    public void aStopIsNotSetOffToBeforeTheStopsBeforeItAreDone() throws Exception {
        server.assignOrder("ord-6001", PHONE);
        // Only stp-1 is set off to, so stp-1 is not yet done when stp-2 is tried.
        step("stp-1", R.id.btnBeginTrip);
        Activity drop = stop("stp-2");
        tap(drop, R.id.btnNextStop);
        // The refusal shows as the delivery error dialog rather than as a hand-back.
        LaunchAccess.until(drop, a -> child(a, "AbstractDeliveryFragment_error_dialog") != null);
        assertNotNull(child(drop, "AbstractDeliveryFragment_error_dialog"));
        // Nothing is recorded for stp-2, so its history is an empty list.
        assertEquals(List.of(), server.getStatusHistory("ord-6001", "stp-2"));
    }
}
