/*
 * Drives a partner route order (ord-6001) on DeliveryDetailActivity against the test server: the
 * full stop-by-stop flow after assignment, the help sheet's live chat, and the screen's reaction
 * to a cancellation. The detail helper opens a server session for the driver, stores its token in
 * the auth preferences and starts the activity with the order id and uid. Status changes made
 * through the buttons are checked afterwards in the server's per-stop status history.
 */
package com.wellaria.app.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.wellaria.app.LaunchAccess;
import com.wellaria.app.R;
import com.wellaria.app.ServedTest;
import com.wellaria.app.dialog.OrderHelpBottomSheetDialog;
import com.wellaria.app.history.delivery.view.DeliveryDetailActivity;
import com.wellaria.arch.webpage.WebPageActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * The route detail of a partner's route order (ord-6001, taken by the driver).
 */
public class DeliveryDetailTest extends ServedTest {

    private static final String PHONE = "9876543210";

    /**
     * Kept from the last detail call so a test can send its own authorised request to the server
     * as the same driver.
     */
    private String token;

    private Activity detail(String uid) {
        token = server.openSession(PHONE);
        app.getSharedPreferences("wellaria_auth", Context.MODE_PRIVATE).edit().putString("key_token", token).commit();
        // The order id is the uid without its four-character prefix: "ord-6001".substring(4) gives
        // "6001".
        Intent intent = new Intent(app, DeliveryDetailActivity.class)
            .putExtra("key_order_id", uid.substring(4)).putExtra("key_order_uid", uid);
        return Robolectric.buildActivity(DeliveryDetailActivity.class, intent).setup().get();
    }

    /**
     * Each step's button only appears after the previous step is done, so the tap waits for
     * visibility before clicking.
     */
    private static void tap(Activity screen, int button) throws InterruptedException {
        LaunchAccess.until(screen, a -> a.findViewById(button).getVisibility() == View.VISIBLE);
        screen.findViewById(button).performClick();
    }

    @Test
    public void aTakenRouteIsDeliveredFromBeginTripToCompleteOnItsDetail() throws Exception {
        server.assignOrder("ord-6001", PHONE);
        Activity screen = detail("ord-6001");
        tap(screen, R.id.btnBeginTrip);
        tap(screen, R.id.btnArrivedPickup);
        tap(screen, R.id.btnInputPurchase);
        // Input purchase opens a dialog for the amount; after the positive button, a confirmation
        // dialog fragment appears in the first fragment's child manager.
        AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.etPurchaseAmount)).setText("250");
        input.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment confirm = (DialogFragment) ((FragmentActivity) screen).getSupportFragmentManager()
            .getFragments().get(0).getChildFragmentManager()
            .findFragmentByTag("AbstractDeliveryFragment_purchase_confirmation");
        confirm.getDialog().findViewById(R.id.btnConfirm).performClick();
        tap(screen, R.id.btnPickedUp);
        tap(screen, R.id.btnNextStop);
        tap(screen, R.id.btnArrivedDelivery);
        tap(screen, R.id.btnDelivered);
        tap(screen, R.id.btnCompleted);
        // The hidden action group marks the route as finished.
        LaunchAccess.until(screen, a -> a.findViewById(R.id.vgAction).getVisibility() == View.GONE);
        // The server records statuses per stop: the pickup stop ends PICKED_UP and the delivery
        // stop DELIVERED, each after ON_THE_WAY and ARRIVED.
        assertEquals(List.of("ON_THE_WAY", "ARRIVED", "PICKED_UP"), server.getStatusHistory("ord-6001", "stp-1"));
        assertEquals(List.of("ON_THE_WAY", "ARRIVED", "DELIVERED"), server.getStatusHistory("ord-6001", "stp-2"));
    }

    @Test
    public void inMumbaiTheHelpsLiveChatLoadsTheWebLiveChatPage() throws Exception {
        // This test also logs in through the app before opening the detail.
        LaunchAccess.logIn(app, PHONE, "secret1");
        server.assignOrder("ord-6001", PHONE);
        Activity screen = detail("ord-6001");
        LaunchAccess.until(screen, a -> a.findViewById(R.id.btnBeginTrip).getVisibility() == View.VISIBLE);
        shadowOf(screen).clickMenuItem(R.id.action_help);
        shadowOf(Looper.getMainLooper()).idle();
        OrderHelpBottomSheetDialog help = (OrderHelpBottomSheetDialog) ((FragmentActivity) screen).getSupportFragmentManager()
            .getFragments().get(0).getChildFragmentManager().findFragmentByTag("OrderHelpBottomSheetDialog");
        help.getBinding().btnLiveChat.performClick();
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebPageActivity.class.getName(), page.getComponent().getClassName());
        // The live chat page URL starts with the server base URL followed by the driver/live-chat
        // path.
        assertTrue(page.getStringExtra("key_url").startsWith(server.getBaseUrl() + "driver/live-chat"));
    }

    @Test
    public void aCancelledOrderClosesWithResult1001() throws Exception {
        server.assignOrder("ord-6001", PHONE);
        Activity screen = detail("ord-6001");
        LaunchAccess.until(screen, a -> a.findViewById(R.id.btnBeginTrip).getVisibility() == View.VISIBLE);
        // Cancels the order through the server API with the driver's token while the screen still
        // shows it.
        HttpURLConnection cancel = (HttpURLConnection) new URL(server.getBaseUrl() + "v3/orders/ord-6001/cancel").openConnection();
        cancel.setRequestMethod("POST");
        cancel.setRequestProperty("Authorization", "Bearer " + token);
        assertEquals(200, cancel.getResponseCode());
        // The next action after cancellation makes the screen finish with result code 1001.
        screen.findViewById(R.id.btnBeginTrip).performClick();
        LaunchAccess.until(screen, Activity::isFinishing);
        assertEquals(1001, shadowOf(screen).getResultCode());
    }
}
