/*
 * Checks the multi-stop order detail and its per-stop parcel picker against the test server.
 * detail() marks the locale as chosen, runs the launcher, stores a fresh session token and then
 * builds the detail for ord-5003 directly, waiting for its six rows. rows() and text() flatten
 * each list row into one string so that assertions compare whole rows. A text view gives its text,
 * a checked CheckBox is prefixed with "[x] ", a disabled view gets " (not ready)", and a group
 * joins its children's non-empty texts with " | ". The second test carries the stop's type from
 * the detail into the parcel list through the started intent.
 */
package com.wellaria.app.request;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.wellaria.app.LaunchAccess;
import com.wellaria.app.R;
import com.wellaria.app.ServedTest;
import com.wellaria.app.launcher.view.LauncherActivity;
import com.wellaria.app.request.multidelivery.MultiDeliveryDetailActivity;
import com.wellaria.app.request.multidelivery.order.MultiDeliveryParcelListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class MultiDeliveryTest extends ServedTest {

    /** The detail of order ord-5003 as driver 9876543210 sees it, once its rows have loaded. */
    private Activity detail() throws InterruptedException {
        // The locale flag is written before the launcher runs, so the launcher reads it as already
        // set.
        app.getSharedPreferences("wellaria_preferences", Context.MODE_PRIVATE).edit()
            .putBoolean("key_is_locale_set", true).commit();
        LaunchAccess.run(new Intent(app, LauncherActivity.class));
        // The token is written after the launcher has run, so the detail built next is signed in
        // with a session the server itself opened.
        app.getSharedPreferences("wellaria_auth", Context.MODE_PRIVATE).edit()
            .putString("key_token", server.openSession("9876543210")).commit();
        Intent intent = new Intent(app, MultiDeliveryDetailActivity.class).putExtra("key_order_id", "ord-5003");
        // setup() takes the activity through create, start and resume, which starts loading the
        // order.
        Activity detail = Robolectric.buildActivity(MultiDeliveryDetailActivity.class, intent).setup().get();
        // Six rows: the amount, the service, one pickup, two drop-offs and a note, as the first
        // test lists them.
        LaunchAccess.until(detail, a -> rows(a, R.id.rvRequestDetail).size() == 6);
        return detail;
    }

    /** The rows of list [id], each as the texts of its views joined by " | ", top first. */
    private static List<String> rows(Activity screen, int id) {
        RecyclerView list = screen.findViewById(id);
        // Robolectric does not lay out views by itself; without this measure and layout at 1000 by
        // 4000, findViewHolderForAdapterPosition returns null for unbound positions.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows.add(text(list.findViewHolderForAdapterPosition(i).itemView));
        }
        return rows;
    }

    private static String text(View view) {
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // CheckBox is a TextView, so it is handled in this branch: a checked "P-5003-1"
            // becomes "[x] P-5003-1", and a disabled "P-5003-3" becomes "P-5003-3 (not ready)".
            return (view instanceof CheckBox && ((CheckBox) view).isChecked() ? "[x] " : "") + text
                + (view.isEnabled() ? "" : " (not ready)");
        }
        List<String> texts = new ArrayList<>();
        // A view that is neither a TextView nor a ViewGroup skips the loop and yields an empty
        // string, which its parent then drops.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = text(((ViewGroup) view).getChildAt(i));
            // Dropping empty texts keeps blank labels from adding stray " | " separators.
            if (!text.isEmpty()) {
                texts.add(text);
            }
        }
        return String.join(" | ", texts);
    }

    @Test
    public void theDetailListsTheLoadedOrdersStopsAndParcels() throws Exception {
        assertEquals(List.of(
            "920.00 · CASH",
            "VAN | 3 parcels · 3 stops",
            "Pickup | 88 MIDC Central Road, Andheri East | P-5003-1, P-5003-2, P-5003-3",
            "Drop-off | 5 Marol Maroshi Road, Marol | P-5003-1",
            "Drop-off | 40 Powai Lake Road, Powai | P-5003-2, P-5003-3",
            "Call before each drop"), rows(detail(), R.id.rvRequestDetail));
    }

    @Test
    public void theParcelListOfAStopSelectsOnlyItsParcelsReadyForItsType() throws Exception {
        Activity detail = detail();
        ((RecyclerView) detail.findViewById(R.id.rvRequestDetail)).findViewHolderForAdapterPosition(2).itemView.performClick();
        // Tapping row 2, the pickup stop, starts the parcel list with stop_type PICKUP.
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals("PICKUP", next.getStringExtra("stop_type"));
        Activity parcels = Robolectric.buildActivity(MultiDeliveryParcelListActivity.class, next).setup().get();
        TextView count = parcels.findViewById(R.id.tvCount);
        LaunchAccess.until(parcels, a -> count.length() > 0);
        // The count reads selected over total, so none of the three parcels is selected at first.
        assertEquals("0/3", count.getText().toString());
        assertEquals(List.of("P-5003-1", "P-5003-2", "P-5003-3 (not ready)"), rows(parcels, R.id.recyclerView));

        // Select all checks only enabled parcels, so the count becomes 2/3 and P-5003-3 stays
        // unchecked.
        parcels.findViewById(R.id.btnSelectAll).performClick();
        LaunchAccess.until(parcels, a -> rows(a, R.id.recyclerView).toString().contains("[x] P-5003-2"));
        assertEquals("2/3", count.getText().toString());
        assertEquals(List.of("[x] P-5003-1", "[x] P-5003-2", "P-5003-3 (not ready)"), rows(parcels, R.id.recyclerView));

        parcels.findViewById(R.id.btnUnselectAll).performClick();
        LaunchAccess.until(parcels, a -> !rows(a, R.id.recyclerView).toString().contains("[x]"));
        assertEquals("0/3", count.getText().toString());
        ((RecyclerView) parcels.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(1).itemView.performClick();
        LaunchAccess.until(parcels, a -> rows(a, R.id.recyclerView).toString().contains("[x]"));
        assertEquals("1/3", count.getText().toString());
        assertEquals(List.of("P-5003-1", "[x] P-5003-2", "P-5003-3 (not ready)"), rows(parcels, R.id.recyclerView));
    }
}
