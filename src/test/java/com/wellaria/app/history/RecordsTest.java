/*
 * Signs a driver in through LaunchAccess, switches home to the records tab, and checks its list by
 * reading each row's order id. An assigned-order push must add the new order at the top, and
 * tapping a row must start the order detail with that order's uid.
 */
package com.wellaria.app.history;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.wellaria.app.LaunchAccess;
import com.wellaria.app.R;
import com.wellaria.app.ServedTest;
import com.wellaria.app.history.order.view.OrderDetailActivity;
import com.wellaria.base.event.push.OrderAssignedPush;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class RecordsTest extends ServedTest {

    private static final String PHONE = "9876543210";

    private static List<String> rows(Activity home) {
        RecyclerView list = home.findViewById(R.id.list);
        // Rows have no views until the list is measured and laid out. Without this, the holder
        // lookup below returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tvOrderId)).getText().toString());
        }
        return rows;
    }

    @Test
    public void theRecordsTabListsTheDriversOrdersKeepsThemCurrentAndOpensOne() throws Exception {
        Activity home = LaunchAccess.logIn(app, PHONE, "secret1");
        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(1).select();
        LaunchAccess.until(home, a -> rows(a).size() == 2);
        assertEquals(List.of("#4001", "#4002"), rows(home));

        // Another device picks an order up for this driver; its push brings it to the records.
        server.assignOrder("ord-5001", PHONE);
        EventBus.getDefault().post(new OrderAssignedPush("ord-5001", "5001", 0));
        LaunchAccess.until(home, a -> rows(a).size() == 3);
        // The newly assigned order is listed first, ahead of the two already listed.
        assertEquals(List.of("#5001", "#4001", "#4002"), rows(home));

        ((RecyclerView) home.findViewById(R.id.list)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // The detail is started through the application, so the application's shadow records the
        // intent.
        Intent next = shadowOf((android.app.Application) app).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ord-5001", next.getStringExtra("key_order_uid"));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
