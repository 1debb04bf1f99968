package com.wellaria.app.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.wellaria.app.LaunchAccess;
import com.wellaria.app.R;
import com.wellaria.app.ServedTest;
import com.wellaria.app.history.delivery.view.DeliveryDetailActivity;
import com.wellaria.app.request.delivery.view.DeliveryRequestDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DeliveryRequestTest extends ServedTest {

    private static final String PHONE = "9876543210";

    /** The delivery request [uid] of the signed-in driver, as the request list opens it. */
    private Activity request(String uid) {
        app.getSharedPreferences("wellaria_auth", Context.MODE_PRIVATE).edit()
            .putString("key_token", server.openSession(PHONE)).commit();
        Intent intent = new Intent(app, DeliveryRequestDetailActivity.class).putExtra("key_order_uid", uid);
        return Robolectric.buildActivity(DeliveryRequestDetailActivity.class, intent).setup().get();
    }

    private static Fragment dialog(Activity screen, String tag) {
        Fragment detail = ((FragmentActivity) screen).getSupportFragmentManager()
            .findFragmentByTag(DeliveryRequestDetailActivity.TAG_DETAIL);
        return detail.getChildFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void takingADeliveryRequestAssignsItAndOpensItsDeliveryOverTheRecordsTab() throws Exception {
        Activity screen = request("ord-6001");
        LaunchAccess.until(screen, a -> ((TextView) a.findViewById(R.id.tvTotal)).length() > 0);
        assertEquals("PARTNER VAN", ((TextView) screen.findViewById(R.id.tvService)).getText().toString());

        screen.findViewById(R.id.btnPickupOrder).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((DialogFragment) dialog(screen, "DeliveryRequestDetailFragment_confirmation_dialog")).getDialog()
            .findViewById(R.id.btnConfirm).performClick();
        LaunchAccess.until(screen, a -> dialog(a, "DeliveryRequestDetailFragment_pickup_success_dialog") != null);
        assertEquals(PHONE, server.getOrderDriver("ord-6001"));
        ((DialogFragment) dialog(screen, "DeliveryRequestDetailFragment_pickup_success_dialog")).getDialog()
            .findViewById(R.id.btnConfirm).performClick();
        Intent top = shadowOf((android.app.Application) app).getNextStartedActivity();
        assertEquals(DeliveryDetailActivity.class.getName(), top.getComponent().getClassName());
        assertEquals("6001", top.getStringExtra("key_order_id"));
    }

    @Test
    public void anExpiredRequestShowsRequestExpiredWhoseButtonClosesIt() throws Exception {
        Activity screen = request("ord-6002");
        LaunchAccess.until(screen, a -> dialog(a, "DeliveryRequestDetailFragment_request_expired") != null);
        DialogFragment expired = (DialogFragment) dialog(screen, "DeliveryRequestDetailFragment_request_expired");
        assertNotNull(expired);
        expired.getDialog().findViewById(R.id.btnConfirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, screen.isFinishing());
    }
}
