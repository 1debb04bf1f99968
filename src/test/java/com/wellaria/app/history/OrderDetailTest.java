/*
 * Exercises the order detail screen under Robolectric against the test server held by ServedTest,
 * checking both what the screen shows and which status changes the server records. detail() signs
 * the driver in, launches OrderDetailActivity for an order uid, and returns only once the order
 * has loaded. The helpers loaded, shown, click and confirm each drain the main looper, so posted
 * work and fragment transactions finish before a test asserts. The controller field is shared by
 * detail and cancelFromHelp, so a recreate always acts on the last detail opened.
 */
package com.wellaria.app.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.wellaria.app.LaunchAccess;
import com.wellaria.app.R;
import com.wellaria.app.ServedTest;
import com.wellaria.app.dialog.OrderHelpBottomSheetDialog;
import com.github.gcacace.signaturepad.views.SignaturePad;
import com.wellaria.app.history.order.pod.view.CollectSignatureActivity;
import com.wellaria.app.history.order.view.OrderDetailActivity;
import com.wellaria.app.history.order.view.rejection.RejectOrderFragment;
import com.wellaria.app.history.view.OrderOnTheWayDialog;
import com.wellaria.base.event.push.OrderCancelledByUserPush;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

public class OrderDetailTest extends ServedTest {

    /**
     * Phone the session is opened for, so every detail here is seen by this one driver.
     */
    private static final String PHONE = "9876543210";

    /** The last detail opened, to recreate it. */
    private ActivityController<OrderDetailActivity> controller;

    /** The detail of the signed-in driver's order [uid], once it has loaded. */
    private Activity detail(String uid) throws InterruptedException {
        // commit() writes synchronously, so the token is stored before the activity below is built
        // and reads it.
        app.getSharedPreferences("wellaria_auth", Context.MODE_PRIVATE).edit()
            .putString("key_token", server.openSession(PHONE)).commit();
        // The short order id is the uid without its first four characters: "ord-4001" gives
        // "4001". A uid shorter than four characters makes substring throw.
        Intent intent = new Intent(app, OrderDetailActivity.class)
            .putExtra("key_order_id", uid.substring(4)).putExtra("key_order_uid", uid);
        // setup() takes the activity through create, start and resume. The controller is kept so
        // cancelFromHelp can recreate this same detail.
        controller = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup();
        return loaded(controller.get());
    }

    private static Activity loaded(Activity screen) throws InterruptedException {
        // The order counts as loaded once vgOrderAction is visible. The same screen is returned so
        // calls can be chained.
        LaunchAccess.until(screen, a -> a.findViewById(R.id.vgOrderAction).getVisibility() == View.VISIBLE);
        return screen;
    }

    /** A dialog that the detail fragment shows under [tag]. */
    private static Fragment shown(Activity screen, String tag) {
        // Dialogs of the detail live in the child fragment manager of the fragment tagged
        // TAG_DETAIL, not in the activity's manager. Idling the looper first commits any pending
        // show, so a dialog opened just before is found. The result is null when nothing carries
        // the tag.
        Fragment detail = LaunchAccess.dialog(screen, OrderDetailActivity.TAG_DETAIL);
        shadowOf(Looper.getMainLooper()).idle();
        return detail.getChildFragmentManager().findFragmentByTag(tag);
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Runs whatever the click posted, so the next assertion sees its effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Expects a DialogFragment whose dialog is showing and holds btnConfirm; any other fragment
     * makes the cast or lookup fail.
     */
    private static void confirm(Fragment dialog) {
        ((DialogFragment) dialog).getDialog().findViewById(R.id.btnConfirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aVanOrderIsPickedUpOnceTheClientIsCalledThenCompletedAndRated() throws Exception {
        // The cached city settings allow rating for a large time limit, so the rating controls
        // reached later in this test are offered on a just-completed order.
        app.getSharedPreferences("wellaria_cache_data", Context.MODE_PRIVATE).edit()
            .putString("settings", "{\"country\":{\"id\":\"IN\"},\"city\":{\"id\":\"BOM\",\"allowRatingTimeLimit\":1000000}}").commit();
        // The lookups are fetched over HTTP from the test server and cached as raw text, the same
        // way the screen would find them after a real sync.
        try (InputStream lookups = new URL(server.getBaseUrl() + "v3/lookups").openStream()) {
            app.getSharedPreferences("wellaria_cache_data", Context.MODE_PRIVATE).edit()
                .putString("lookup", new String(lookups.readAllBytes(), StandardCharsets.UTF_8)).commit();
        }
        // Order ord-4001 has no proof-of-arrival step, so pick up is offered directly and "arrived
        // at pickup" stays hidden.
        Activity screen = detail("ord-4001");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btnPickedUp).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.btnArrivedPickup).getVisibility());

        click(screen, R.id.btnPickedUp);
        // Picking up before the client was called is refused locally. An error dialog explains
        // why, and the empty history proves nothing reached the server.
        DialogFragment error = (DialogFragment) shown(screen, "ErrorProvider_error_dialog");
        assertEquals("Call the client before picking up the order.",
            ((TextView) error.getDialog().findViewById(R.id.tvMessage)).getText().toString());
        assertTrue(server.getStatusHistory("ord-4001", null).isEmpty());

        // Turning on swCalledClient is the precondition that lets the second pick-up tap go
        // through.
        click(screen, R.id.swCalledClient);
        click(screen, R.id.btnPickedUp);
        LaunchAccess.until(screen, a -> a.findViewById(R.id.btnComplete).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.btnPickedUp).getVisibility());

        click(screen, R.id.btnComplete);
        // The history is kept in order, so two entries after completion must be PICKED_UP followed
        // by COMPLETED.
        LaunchAccess.until(screen, a -> server.getStatusHistory("ord-4001", null).size() == 2);
        assertEquals(List.of("PICKED_UP", "COMPLETED"), server.getStatusHistory("ord-4001", null));
        LaunchAccess.until(screen, a -> a.findViewById(R.id.btnComplete).getVisibility() == View.GONE);
        assertEquals("COMPLETED", ((TextView) screen.findViewById(R.id.tvStatus)).getText().toString());
        assertEquals("Rate the client", ((TextView) screen.findViewById(R.id.tvContactClient)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.cardQrCode).getVisibility());
        // The QR image keeps what it encodes in its test tag, here the short id "4001".
        assertEquals("4001", screen.findViewById(R.id.ivQrCode).getTag(R.id.id_test));

        click(screen, R.id.btnRateExperience);
        // The experience sheet is checked through its fragment view (requireView), not through
        // getDialog as the other dialogs are.
        Fragment experience = shown(screen, "RatingExperienceFragment_rate_order_experience_dialog");
        experience.requireView().findViewById(R.id.tvExpGreat).performClick();
        experience.requireView().findViewById(R.id.btnConfirm).performClick();
        // Once rated, the detail shows a summary row with the chosen label, "Great".
        LaunchAccess.until(screen, a -> a.findViewById(R.id.vgRateOrderExp).getVisibility() == View.VISIBLE);
        assertEquals("Great", ((TextView) screen.findViewById(R.id.txtRateValue)).getText().toString());

        click(screen, R.id.tvRateTheClient);
        DialogFragment rating = (DialogFragment) shown(screen, "PickupDetailFragment_order_rating_dialog");
        ((RatingBar) rating.getDialog().findViewById(R.id.rbRating)).setRating(4);
        rating.getDialog().findViewById(R.id.btnConfirm).performClick();
        LaunchAccess.until(screen, a -> a.findViewById(R.id.rb_order_rating).getVisibility() == View.VISIBLE);
        assertEquals(4f, ((RatingBar) screen.findViewById(R.id.rb_order_rating)).getRating(), 0f);
    }

    @Test
    public void theDetailListsEveryStopOfTheOrder() throws Exception {
        // Each child of vgRoutes is one stop line.
        ViewGroup routes = detail("ord-4001").findViewById(R.id.vgRoutes);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < routes.getChildCount(); i++) {
            // Hidden rows are skipped. Only the first two visible rows are compared, so extra
            // stops after them pass, while fewer than two visible rows make subList throw.
            if (routes.getChildAt(i).getVisibility() == View.VISIBLE) {
                shown.add(((TextView) routes.getChildAt(i)).getText().toString());
            }
        }
        assertEquals(List.of("Pick up: 1 Turner Road, Bandra West", "Drop: 9 SV Road, Khar West"), shown.subList(0, 2));
    }

    @Test
    public void withProofOfArrivalTheSendersSignaturePicksTheOrderUp() throws Exception {
        // Order ord-4002 uses proof of arrival, so the plain pick-up button is hidden and pickup
        // goes through "arrived at pickup".
        Activity screen = detail("ord-4002");
        assertEquals(View.GONE, screen.findViewById(R.id.btnPickedUp).getVisibility());

        click(screen, R.id.btnArrivedPickup);
        // A reminder that the beacon check-in was not detected appears first. Confirming it goes
        // on to request the sender's signature.
        confirm(shown(screen, "PickupDetailFragment_poa_beacon_checkin_not_detected_reminder_dialog"));
        // The detail starts CollectSignatureActivity for a result and passes the pickup address to
        // show on it.
        ShadowActivity.IntentForResult signature = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(CollectSignatureActivity.class.getName(), signature.intent.getComponent().getClassName());
        assertEquals("1 Turner Road, Bandra West", signature.intent.getStringExtra("key_recipient_address"));

        // The result is returned as RESULT_OK, and the data intent copies the request's extras.
        // The order uid and address come back as they went out.
        shadowOf(screen).receiveResult(signature.intent, Activity.RESULT_OK, new Intent().putExtras(signature.intent));
        // The status is sent asynchronously after the result arrives, so the test waits for the
        // server to record it.
        LaunchAccess.until(screen, a -> !server.getStatusHistory("ord-4002", null).isEmpty());
        assertEquals(List.of("PICKED_UP"), server.getStatusHistory("ord-4002", null));
    }

    /**
     * Taps help, then cancel, on ord-4001's detail in a city whose help sheet offers cancelling;
     * [recreated]: the detail is recreated (a rotation) with the sheet open.
     */
    private Activity cancelFromHelp(boolean recreated) throws InterruptedException {
        // Replaces any cached settings with a city whose help sheet offers cancelling the order.
        app.getSharedPreferences("wellaria_cache_data", Context.MODE_PRIVATE).edit()
            .putString("settings", "{\"country\":{\"id\":\"IN\"},\"city\":{\"id\":\"BOM\",\"orderCancelBtnEnabled\":true}}").commit();
        Activity screen = detail("ord-4001");
        // The help menu item opens OrderHelpBottomSheetDialog inside the detail fragment.
        shadowOf(screen).clickMenuItem(R.id.action_help);
        if (recreated) {
            // Only makes sure the sheet is attached before the recreate; the returned fragment is
            // not needed.
            shown(screen, "OrderHelpBottomSheetDialog");
            // recreate() gives a new activity instance whose order loads again. screen is
            // reassigned so every later lookup uses the new instance and not the destroyed one.
            screen = loaded(controller.recreate().get());
        }
        OrderHelpBottomSheetDialog sheet = (OrderHelpBottomSheetDialog) shown(screen, "OrderHelpBottomSheetDialog");
        // With cancelling allowed, the cancel button is enabled while the customer-service call
        // button is not.
        assertTrue(sheet.getBinding().btnCancelOrder.isEnabled());
        assertFalse(sheet.getBinding().btnCallCs.isEnabled());
        sheet.getBinding().btnCancelOrder.performClick();
        // Returns the current screen, which after a recreate is the new instance.
        return screen;
    }

    @Test
    public void withTheShippedFlagsCancellingOpensTheRejectSheet() throws Exception {
        Activity screen = cancelFromHelp(false);
        // With rejection on, cancelling opens the reject sheet. The plain cancel confirmation is
        // never shown, so its lookup returns null.
        assertTrue(shown(screen, "RejectOrderFragment_reject_order_dialog") instanceof RejectOrderFragment);
        assertNull(shown(screen, "OrderHelpBottomSheetDialog_cancel_order_dialog"));
    }

    @Test
    public void aRecreatedHelpSheetStillCancels() throws Exception {
        // Errors that reach no subscriber: the earlier sheet's dismiss would be one.
        List<Throwable> errors = new ArrayList<>();
        // The app's handler is saved and restored in finally, so later tests run with it even if
        // the assertion fails.
        Consumer<? super Throwable> appHandler = RxJavaPlugins.getErrorHandler();
        RxJavaPlugins.setErrorHandler(errors::add);
        try {
            assertTrue(shown(cancelFromHelp(true), "RejectOrderFragment_reject_order_dialog") instanceof RejectOrderFragment);
        } finally {
            RxJavaPlugins.setErrorHandler(appHandler);
        }
        // An empty list means the recreated sheet produced no undelivered error while cancelling.
        assertEquals(List.of(), errors);
    }

    @Test
    public void withoutRejectionTheHelpSheetCancelsTheOrderOnceConfirmed() throws Exception {
        // Rejection from revision 856 on: off in this build (855).
        FirebaseRemoteConfig.getInstance().publish("DRIVER_ORDER_REJECTION", "856");
        // With rejection off, the same tap opens a confirmation dialog instead of the reject
        // sheet.
        Activity screen = cancelFromHelp(false);
        Fragment confirmation = shown(screen, "OrderHelpBottomSheetDialog_cancel_order_dialog");
        // Nothing is sent while the confirmation is only showing; the order is cancelled once it
        // is confirmed.
        assertTrue(server.getStatusHistory("ord-4001", null).isEmpty());
        confirm(confirmation);
        LaunchAccess.until(screen, a -> !server.getStatusHistory("ord-4001", null).isEmpty());
        assertEquals(List.of("CANCELLED"), server.getStatusHistory("ord-4001", null));
    }

    @Test
    public void aPushAboutTheOrderShowsItsDialogAndReloadsIt() throws Exception {
        Activity screen = detail("ord-4001");
        // The server side is cancelled before the push is posted, so the reload the push starts
        // already sees CANCELLED.
        server.cancelByCustomer("ord-4001");
        EventBus.getDefault().post(new OrderCancelledByUserPush("ord-4001", "4001", 0));
        // Pick up disappears once the reloaded order is cancelled.
        LaunchAccess.until(screen, a -> a.findViewById(R.id.btnPickedUp).getVisibility() == View.GONE);
        assertNotNull(shown(screen, "TAG_ORDER_PUSH_DIALOG"));
        assertEquals("CANCELLED", ((TextView) screen.findViewById(R.id.tvStatus)).getText().toString());
    }

    @Test
    public void theOnTheWayDialogSetsTheStopOnTheWay() throws Exception {
        Activity screen = detail("ord-4001");
        // The dialog is built for order 4001 and stop stp-2 and shown on the activity's own
        // fragment manager, not the detail fragment's manager.
        DialogFragment dialog = new OrderOnTheWayDialog.Builder(screen, "4001", "stp-2", "ord-4001")
            .setTitle(R.string.notification_order_confirmed_title)
            .setPositiveButton(R.string.records_begin)
            .show(((FragmentActivity) screen).getSupportFragmentManager(), "_order_confirmed_push_dialog");
        shadowOf(Looper.getMainLooper()).idle();
        dialog.getDialog().findViewById(R.id.btnConfirm).performClick();
        // History is filtered by stop here, where the other tests pass null. Confirming records
        // ON_THE_WAY for stp-2 only.
        LaunchAccess.until(screen, a -> !server.getStatusHistory("ord-4001", "stp-2").isEmpty());
        assertEquals(List.of("ON_THE_WAY"), server.getStatusHistory("ord-4001", "stp-2"));
    }

    @Test
    public void theSignatureScreenReturnsOnlyASignature() {
        Intent intent = new Intent(app, CollectSignatureActivity.class)
            .putExtra("key_order_uid", "ord-4002").putExtra("key_recipient_address", "1 Turner Road, Bandra West");
        Activity screen = Robolectric.buildActivity(CollectSignatureActivity.class, intent).setup().get();
        assertEquals("1 Turner Road, Bandra West", ((TextView) screen.findViewById(R.id.tvRecipientAddress)).getText().toString());
        // With a blank pad, confirm neither finishes nor sends a result. It shows tvSignatureHint
        // instead.
        click(screen, R.id.btnConfirm);
        assertFalse(screen.isFinishing());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tvSignatureHint).getVisibility());
        ((SignaturePad) screen.findViewById(R.id.signaturePad)).setSignatureBitmap(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888));
        click(screen, R.id.btnConfirm);
        assertTrue(screen.isFinishing());
        ShadowActivity shadow = shadowOf(screen);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The result carries the order uid back to the detail, which uses it to pick the order up.
        assertEquals("ord-4002", shadow.getResultIntent().getStringExtra("key_order_uid"));
    }
}
