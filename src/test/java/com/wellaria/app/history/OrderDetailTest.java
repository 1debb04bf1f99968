package com.wellaria.app.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.wellaria.app.LaunchAccess;
import com.wellaria.app.R;
import com.wellaria.app.ServedTest;
import com.wellaria.app.dialog.OrderHelpBottomSheetDialog;
import com.wellaria.app.dialog.OrderHelpDialogItemClickListener;
import com.github.gcacace.signaturepad.views.SignaturePad;
import com.wellaria.app.history.order.pod.view.CollectSignatureActivity;
import com.wellaria.app.history.order.view.OrderDetailActivity;
import com.wellaria.app.history.view.OrderOnTheWayDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class OrderDetailTest extends ServedTest {

    private static final String PHONE = "9876543210";

    /** The detail of the signed-in driver's order [uid]. */
    private Activity detail(String uid) {
        app.getSharedPreferences("wellaria_auth", Context.MODE_PRIVATE).edit()
            .putString("key_token", server.openSession(PHONE)).commit();
        Intent intent = new Intent(app, OrderDetailActivity.class)
            .putExtra("key_order_id", uid.substring(4)).putExtra("key_order_uid", uid);
        return Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
    }

    @Test
    public void theOnTheWayDialogSetsTheStopOnTheWay() throws Exception {
        Activity screen = detail("ord-4001");
        DialogFragment dialog = new OrderOnTheWayDialog.Builder(screen, "4001", "stp-2", "ord-4001")
            .setTitle(R.string.notification_order_confirmed_title)
            .setPositiveButton(R.string.records_begin)
            .show(((FragmentActivity) screen).getSupportFragmentManager(), "_order_confirmed_push_dialog");
        shadowOf(Looper.getMainLooper()).idle();
        dialog.getDialog().findViewById(R.id.btnConfirm).performClick();
        LaunchAccess.until(screen, a -> !server.getStatusHistory("ord-4001", "stp-2").isEmpty());
        assertEquals(List.of("ON_THE_WAY"), server.getStatusHistory("ord-4001", "stp-2"));
    }

    @Test
    public void theSignatureScreenReturnsOnlyASignature() {
        Intent intent = new Intent(app, CollectSignatureActivity.class)
            .putExtra("key_order_uid", "ord-4002").putExtra("key_recipient_address", "1 Turner Road, Bandra West");
        Activity screen = Robolectric.buildActivity(CollectSignatureActivity.class, intent).setup().get();
        assertEquals("1 Turner Road, Bandra West", ((android.widget.TextView) screen.findViewById(R.id.tvRecipientAddress)).getText().toString());
        screen.findViewById(R.id.btnConfirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.isFinishing());
        assertEquals(android.view.View.VISIBLE, screen.findViewById(R.id.tvSignatureHint).getVisibility());
        ((SignaturePad) screen.findViewById(R.id.signaturePad)).setSignatureBitmap(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888));
        screen.findViewById(R.id.btnConfirm).performClick();
        assertTrue(screen.isFinishing());
        ShadowActivity shadow = shadowOf(screen);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("ord-4002", shadow.getResultIntent().getStringExtra("key_order_uid"));
    }

    @Test
    public void theHelpSheetOffersCancelWhileTheOrderIsActiveWhereTheCityAllowsIt() {
        app.getSharedPreferences("wellaria_cache_data", Context.MODE_PRIVATE).edit()
            .putString("settings", "{\"country\":{\"id\":\"IN\"},\"city\":{\"id\":\"BOM\",\"orderCancelBtnEnabled\":true}}").commit();
        Activity screen = detail("ord-4001");
        List<String> clicks = new ArrayList<>();
        OrderHelpBottomSheetDialog sheet = new OrderHelpBottomSheetDialog();
        sheet.setOrderHelpDialogItemClickListener(new OrderHelpDialogItemClickListener() {
            @Override public void onOrderCancelClicked() { clicks.add("cancel"); }
            @Override public void onCallCsClicked() { clicks.add("call"); }
            @Override public void onLiveChatClicked() { clicks.add("chat"); }
        }, true);
        sheet.show(((FragmentActivity) screen).getSupportFragmentManager(), "OrderHelpBottomSheetDialog");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sheet.getBinding().btnCancelOrder.isEnabled());
        assertFalse(sheet.getBinding().btnCallCs.isEnabled());
        sheet.getBinding().btnCancelOrder.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("cancel"), clicks);
        assertFalse(sheet.isAdded());
    }
}
