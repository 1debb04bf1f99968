/*
 * Shows the rating and rejection sheets and dialogs over a bare signed-in Host activity, drives
 * them by tapping their views, and reads back what the test server stored for each order. host()
 * signs a driver in and caches lookups. show() attaches a sheet with a short order id, and
 * tapReason lays out the reason list so its rows exist before one is tapped. Reasons needing a
 * comment open a separate comment screen, which comments() builds from the intent the host
 * started. submitAgainOnceTheServerIsUp restarts the server after a failed submit and repeats it.
 * Results that go back to the caller are read from view models scoped to the host.
 */
package com.wellaria.app.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.wellaria.app.LaunchAccess;
import com.wellaria.app.R;
import com.wellaria.app.ServedTest;
import com.wellaria.app.history.order.view.OrderRateClientDialog;
import com.wellaria.app.history.order.view.RatingCallbackViewModel;
import com.wellaria.app.history.order.view.RatingExperienceFragment;
import com.wellaria.app.history.order.view.rejection.RejectOrderCallbackViewModel;
import com.wellaria.app.history.order.view.rejection.RejectOrderFragment;
import com.wellaria.app.history.view.OrderExperienceCommentsViewModel;
import com.wellaria.app.history.view.OtherCommentOrderRejectionViewModel;
import com.wellaria.arch.LoadingState;
import com.wellaria.arch.activity.AbstractUserActivity;
import com.wellaria.base.order.VanOrder;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import stubs.server.KrakenServer;

/** Rating a completed order (ord-4003, Priya's) and rejecting an active one (ord-4001, Ravi's). */
public class RatingsTest extends ServedTest {

    /**
     * Each driver signs in with a phone, so these values pick which orders the server lets the
     * session act on.
     */
    private static final String RAVI = "9876543210";
    private static final String PRIYA = "9123456780";

    /** A plain screen of the signed-in driver that the sheets and dialogs show over. */
    public static class Host extends AbstractUserActivity {
    }

    /** The host, signed in as [phone], with the server's lookups in the cache. */
    private FragmentActivity host(String phone) throws Exception {
        // The session token must be stored before the Host is built below, so the screen starts
        // signed in.
        app.getSharedPreferences("wellaria_auth", Context.MODE_PRIVATE).edit()
            .putString("key_token", server.openSession(phone)).commit();
        // Lookups are read from the server and cached as text, so the sheets find the data they
        // need in the cache.
        try (InputStream lookups = new URL(server.getBaseUrl() + "v3/lookups").openStream()) {
            app.getSharedPreferences("wellaria_cache_data", Context.MODE_PRIVATE).edit()
                .putString("lookup", new String(lookups.readAllBytes(), StandardCharsets.UTF_8)).commit();
        }
        return Robolectric.buildActivity(Host.class).setup().get();
    }

    /** Shows [sheet] over [host] with order_id [orderId]. */
    private static <T extends DialogFragment> T show(FragmentActivity host, T sheet, String orderId) {
        // The sheets read the short order id ("4003"), not the uid ("ord-4003"), from the
        // "order_id" argument.
        Bundle args = new Bundle();
        args.putString("order_id", orderId);
        sheet.setArguments(args);
        // Idling right after show() commits the transaction and creates the sheet's view, so
        // requireView works for the caller.
        sheet.show(host.getSupportFragmentManager(), "sheet");
        shadowOf(Looper.getMainLooper()).idle();
        return sheet;
    }

    /** Taps the reason at [position] of the sheet's list. */
    private static void tapReason(DialogFragment sheet, int position) {
        RecyclerView list = sheet.requireView().findViewById(R.id.rlNegativeReasons);
        // A RecyclerView creates no row views until it is measured and laid out. A 0 spec measures
        // unspecified, and the 1000 by 2000 layout gives room for the first rows. Without this,
        // findViewHolderForAdapterPosition returns null and the tap throws.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        shadowOf(Looper.getMainLooper()).idle();
        // Positions count from 0. After Terrible, position 2 is stored as reasonId OTHER_REASON.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Priya's host once her experience of ord-4003 is Terrible, for another reason (which asks for a comment). */
    private FragmentActivity terribleForAnotherReason() throws Exception {
        FragmentActivity host = host(PRIYA);
        RatingExperienceFragment sheet = show(host, new RatingExperienceFragment(), "4003");
        // Terrible is stored as rating 1, and a reason needing a comment starts the comment screen
        // from the host instead of sending at once.
        sheet.requireView().findViewById(R.id.tvExpTerrible).performClick();
        tapReason(sheet, 2);
        return host;
    }

    /** Sends [comment] on the comment screen [type] that [host] opened. */
    private static Activity comments(FragmentActivity host, Class<? extends Activity> type, String comment) {
        // Robolectric records the started intent but does not launch it, so the screen is built
        // here from that intent.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(type, intent).setup().get();
        ((EditText) screen.findViewById(R.id.etComment)).setText(comment);
        // Submitting is asynchronous. Callers wait for the screen to finish or fail.
        screen.findViewById(R.id.btnSubmit).performClick();
        return screen;
    }

    /**
     * Once [screen]'s submit has failed with the server down, starts the server again, signs
     * [phone] in to it and submits once more.
     */
    private void submitAgainOnceTheServerIsUp(Activity screen, String phone,
                                              Function<Fragment, LiveData<LoadingState>> progress) throws Exception {
        // The form fragment in container_fragment owns the view model; progress picks which one's
        // loading state to watch.
        Fragment form = ((FragmentActivity) screen).getSupportFragmentManager().findFragmentById(R.id.container_fragment);
        // The server was stopped beforehand, so the first submit must end in LoadingState.FAIL
        // before a retry means anything.
        LaunchAccess.until(screen, a -> progress.apply(form).getValue() == LoadingState.FAIL);
        assertEquals(LoadingState.FAIL, progress.apply(form).getValue());
        // A new server on the same port keeps the app's base URL valid. The server field is
        // replaced so later assertions read the new instance.
        server = new KrakenServer(server.getPort());
        server.start();
        // A session is opened on the new instance and its token stored before the retry submit.
        app.getSharedPreferences("wellaria_auth", Context.MODE_PRIVATE).edit()
            .putString("key_token", server.openSession(phone)).commit();
        screen.findViewById(R.id.btnSubmit).performClick();
        // The screen finishes only when the submit succeeds.
        LaunchAccess.until(screen, Activity::isFinishing);
    }

    @Test
    public void ratingTheClientSendsTheStars() throws Exception {
        FragmentActivity host = host(PRIYA);
        // Only id and orderId are set, the minimum this dialog uses to rate.
        VanOrder order = new Gson().fromJson("{\"id\":\"ord-4003\",\"orderId\":\"4003\"}", VanOrder.class);
        List<Float> ratings = new ArrayList<>();
        OrderRateClientDialog dialog = OrderRateClientDialog.newInstance(host, order);
        dialog.setTarget((rating, comment) -> ratings.add(rating));
        dialog.show(host.getSupportFragmentManager(), "rate");
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming with no stars opens a message dialog under the rating dialog instead of
        // reporting a rating.
        dialog.getDialog().findViewById(R.id.btnConfirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // No stars: the driver is asked for them and nothing is sent.
        assertNotNull(dialog.getChildFragmentManager().findFragmentByTag("OrderRatingDialog_message_dialog"));
        ((RatingBar) dialog.getDialog().findViewById(R.id.rbRating)).setRating(4);
        dialog.getDialog().findViewById(R.id.btnConfirm).performClick();
        LaunchAccess.until(host, a -> !ratings.isEmpty());
        assertEquals(List.of(4f), ratings);
        // The stored comment "Good" is never typed in this test. The dialog sends it along with
        // the four stars.
        assertEquals("{\"rating\":4,\"comment\":\"Good\"}", server.getOrderField("ord-4003", "clientRating"));
    }

    @Test
    public void theRatingDialogSharesTheAppsLink() throws Exception {
        FragmentActivity host = host(PRIYA);
        // An empty order is enough, since cancel here shares the app instead of rating.
        OrderRateClientDialog dialog = OrderRateClientDialog.newInstance(host, new VanOrder());
        dialog.show(host.getSupportFragmentManager(), "rate");
        shadowOf(Looper.getMainLooper()).idle();
        dialog.getDialog().findViewById(R.id.btnCancel).performClick();
        // btnCancel starts a chooser, and the share intent it wraps is read from EXTRA_INTENT.
        Intent share = shadowOf(host).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The link is the Play Store page built from the app's own package name.
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));
        shadowOf(Looper.getMainLooper()).idle();
        // After sharing, the dialog dismisses itself.
        assertFalse(dialog.isAdded());
    }

    @Test
    public void ratingTheExperienceFiveSendsItWithNoReason() throws Exception {
        FragmentActivity host = host(PRIYA);
        RatingExperienceFragment sheet = show(host, new RatingExperienceFragment(), "4003");
        sheet.requireView().findViewById(R.id.tvExpGreat).performClick();
        sheet.requireView().findViewById(R.id.btnConfirm).performClick();
        LaunchAccess.until(host, a -> !sheet.isAdded());
        // Great is stored as rating 5 with no reasonId, so no reason has to be chosen.
        assertEquals("{\"rating\":5}", server.getOrderField("ord-4003", "driverRating"));
        // The host-scoped RatingCallbackViewModel gets the same rating, which is how the screen
        // that opened the sheet learns the result.
        assertEquals(5, new ViewModelProvider(host).get(RatingCallbackViewModel.class).getRatingResult().getValue().getRating());
    }

    @Test
    public void confirmNeedsARatingAndForTwoStarsAReason() throws Exception {
        FragmentActivity host = host(PRIYA);
        RatingExperienceFragment sheet = show(host, new RatingExperienceFragment(), "4003");
        sheet.requireView().findViewById(R.id.btnConfirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirm stays enabled. The missing rating is refused when tapped, not by disabling the
        // button.
        assertTrue(sheet.requireView().findViewById(R.id.btnConfirm).isEnabled());
        // Bad is stored as rating 2, which needs a reason. Without one, confirm keeps the sheet
        // open and sends nothing.
        sheet.requireView().findViewById(R.id.tvExpBad).performClick();
        sheet.requireView().findViewById(R.id.btnConfirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sheet.isAdded());
        assertNull(server.getOrderField("ord-4003", "driverRating"));
        assertTrue(sheet.requireView().findViewById(R.id.btnConfirm).isEnabled());
        // Reason position 0 is stored as CLIENT_LATE.
        tapReason(sheet, 0);
        sheet.requireView().findViewById(R.id.btnConfirm).performClick();
        LaunchAccess.until(host, a -> !sheet.isAdded());
        assertEquals("{\"rating\":2,\"reasonId\":\"CLIENT_LATE\"}", server.getOrderField("ord-4003", "driverRating"));
    }

    @Test
    public void aCommentFromTheCommentsScreenIsSentWithTheRating() throws Exception {
        Activity screen = comments(terribleForAnotherReason(), OrderExperienceCommentsActivity.class, "The client was rude");
        LaunchAccess.until(screen, Activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("{\"rating\":1,\"reasonId\":\"OTHER_REASON\",\"comments\":\"The client was rude\"}",
            server.getOrderField("ord-4003", "driverRating"));
    }

    @Test
    public void anEmptyCommentIsSentAndTheCounterCountsTypedCharacters() throws Exception {
        // One captured intent builds two separate comment screens: one to type into and one left
        // empty.
        Intent intent = shadowOf(terribleForAnotherReason()).getNextStartedActivity();
        Activity typed = Robolectric.buildActivity(OrderExperienceCommentsActivity.class, intent).setup().get();
        ((EditText) typed.findViewById(R.id.etComment)).setText("Late");
        shadowOf(Looper.getMainLooper()).idle();
        // The counter shows the typed length: "Late" has 4 characters, so "4".
        assertEquals("4", ((TextView) typed.findViewById(R.id.tvCount)).getText().toString());

        Activity empty = Robolectric.buildActivity(OrderExperienceCommentsActivity.class, intent).setup().get();
        // Submitting with nothing typed is allowed and stores comments as "".
        empty.findViewById(R.id.btnSubmit).performClick();
        LaunchAccess.until(empty, Activity::isFinishing);
        assertEquals("{\"rating\":1,\"reasonId\":\"OTHER_REASON\",\"comments\":\"\"}", server.getOrderField("ord-4003", "driverRating"));
    }

    @Test
    public void aCommentIsSentOnceTheServerIsBackAfterAFailedSubmit() throws Exception {
        FragmentActivity host = terribleForAnotherReason();
        // The server is stopped before the comment screen opens, so only its submit fails.
        server.stop();
        Activity screen = comments(host, OrderExperienceCommentsActivity.class, "Late");
        submitAgainOnceTheServerIsUp(screen, PRIYA,
            form -> new ViewModelProvider(form).get(OrderExperienceCommentsViewModel.class).getNetworkProgressStatus());
        assertEquals("{\"rating\":1,\"reasonId\":\"OTHER_REASON\",\"comments\":\"Late\"}", server.getOrderField("ord-4003", "driverRating"));
    }

    @Test
    public void aRecreatedCommentScreenShowsOneForm() throws Exception {
        // Only the sign-in is needed; the host itself is unused.
        host(RAVI);
        for (Class<? extends FragmentActivity> type : List.of(OrderExperienceCommentsActivity.class, OtherCommentRejectOrderActivity.class)) {
            Intent intent = new Intent(app, type).putExtra("order_id", "4001").putExtra("reason_id", "OTHER");
            // setup() then recreate(). The check is that restoring the activity yields one form
            // fragment, not a second one added next to the restored one.
            FragmentActivity screen = Robolectric.buildActivity(type, intent).setup().recreate().get();
            // The simple name labels the failure so it is clear which of the two screens broke.
            assertEquals(type.getSimpleName(), 1, screen.getSupportFragmentManager().getFragments().size());
        }
    }

    @Test
    public void theServerRefusesToRateAnActiveOrder() throws Exception {
        FragmentActivity host = host(RAVI);
        RatingExperienceFragment sheet = show(host, new RatingExperienceFragment(), "4001");
        sheet.requireView().findViewById(R.id.tvExpGood).performClick();
        sheet.requireView().findViewById(R.id.btnConfirm).performClick();
        LaunchAccess.until(host, a -> !sheet.isAdded());
        // The server refuses to rate an active order. The sheet closes and reports it as
        // dismissed, with no rating stored.
        assertEquals(Boolean.TRUE, new ViewModelProvider(host).get(RatingCallbackViewModel.class).getRatingDismissed().getValue());
        assertNull(server.getOrderField("ord-4001", "driverRating"));
    }

    @Test
    public void rejectingWithAReasonRejectsTheOrderWithTheDriversLocation() throws Exception {
        // With fine location granted and a last known GPS fix set, the rejection can attach the
        // driver's position.
        shadowOf((android.app.Application) app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(19.06);
        location.setLongitude(72.835);
        location.setBearing(90f);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        FragmentActivity host = host(RAVI);
        RejectOrderFragment sheet = show(host, new RejectOrderFragment(), "4001");
        tapReason(sheet, 0);
        sheet.requireView().findViewById(R.id.btnConfirm).performClick();
        LaunchAccess.until(host, a -> !sheet.isAdded());
        assertEquals("\"REJECTED\"", server.getOrderField("ord-4001", "status"));
        // Reason position 0 is stored as VEHICLE_BREAKDOWN with empty comments. Location values go
        // as strings, and the float bearing 90f becomes "90.0".
        assertEquals("{\"status\":\"REJECTED\",\"reason\":\"VEHICLE_BREAKDOWN\",\"comments\":\"\",\"lat\":\"19.06\",\"lng\":\"72.835\",\"bearing\":\"90.0\"}",
            server.getOrderField("ord-4001", "rejection"));
        // The host-scoped RejectOrderCallbackViewModel receives true once the rejection succeeds.
        assertEquals(Boolean.TRUE, new ViewModelProvider(host).get(RejectOrderCallbackViewModel.class).getRejectResult().getValue());
    }

    @Test
    public void otherAsksForACommentAndSendsIt() throws Exception {
        FragmentActivity host = host(RAVI);
        RejectOrderFragment sheet = show(host, new RejectOrderFragment(), "4001");
        // Reason position 2 is stored as OTHER, which opens the comment screen instead of sending.
        tapReason(sheet, 2);
        Activity screen = comments(host, OtherCommentRejectOrderActivity.class, "Family emergency");
        LaunchAccess.until(screen, Activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(List.of("REJECTED"), server.getStatusHistory("ord-4001", null));
        assertTrue(server.getOrderField("ord-4001", "rejection").contains("\"reason\":\"OTHER\",\"comments\":\"Family emergency\""));
        // Only the comment screen finishes; the host that showed the sheet stays open.
        assertFalse(host.isFinishing());
    }

    @Test
    public void aRejectionIsSentOnceTheServerIsBackAfterAFailedSubmit() throws Exception {
        FragmentActivity host = host(RAVI);
        // The reason is tapped while the server is still up, so the failure is confined to the
        // comment submit.
        tapReason(show(host, new RejectOrderFragment(), "4001"), 2);
        server.stop();
        Activity screen = comments(host, OtherCommentRejectOrderActivity.class, "Family emergency");
        submitAgainOnceTheServerIsUp(screen, RAVI,
            form -> new ViewModelProvider(form).get(OtherCommentOrderRejectionViewModel.class).getNetworkProgressStatus());
        assertTrue(server.getOrderField("ord-4001", "rejection").contains("\"reason\":\"OTHER\",\"comments\":\"Family emergency\""));
    }
}
