/*
 * Exercises the pickup request list on the home screen, whose test server starts with four open
 * orders. The tests cover the row order, sorting, district filtering, refresh, the duty switch,
 * pushes and routing a tapped row to its detail screen. home() logs in and waits until rows()
 * reports the expected count. rows() lays the list out by hand and reads each row's tvOrderId. It
 * is package-visible so that DeliveryRequestTest can reuse it. Most tests assert the exact id
 * sequence, so any change in sorting, seeding or push handling shows up as a changed list.
 */
package com.wellaria.app.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.wellaria.app.LaunchAccess;
import com.wellaria.app.R;
import com.wellaria.app.ServedTest;
import com.wellaria.app.history.view.RecordsFragment;
import com.wellaria.app.request.delivery.view.DeliveryRequestDetailActivity;
import com.wellaria.app.request.multidelivery.MultiDeliveryDetailActivity;
import com.wellaria.app.request.order.view.OrderRequestDetailActivity;
import com.wellaria.app.request.view.HomeActivity;
import com.wellaria.app.request.view.RequestListFragment;
import com.wellaria.app.signup.view.DriverVerificationActivity;
import com.wellaria.base.event.push.NewOrderPush;
import com.wellaria.base.event.push.OrderPickupByOtherDriverPush;
import com.wellaria.base.order.OrderRequest;

import org.greenrobot.eventbus.EventBus;
import com.wellaria.app.wallet.view.WalletFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class RequestListTest extends ServedTest {

    private static final String PHONE = "9876543210";

    /** The home screen that a login as [phone] reaches, once its list shows [count] requests. */
    private Activity home(String phone, String password, int count) throws InterruptedException {
        Activity home = LaunchAccess.logIn(app, phone, password);
        // Fails at once if the login lands on any screen other than the home.
        assertEquals(HomeActivity.class, home.getClass());
        LaunchAccess.until(home, a -> rows(a).size() == count);
        return home;
    }

    /** The order ids that the list shows, top first. */
    static List<String> rows(Activity home) {
        List<String> rows = new ArrayList<>();
        RecyclerView list = home.findViewById(R.id.list);
        // Before the list fragment is attached there is no list; returning an empty result lets
        // until() keep polling instead of throwing.
        if (list == null) {
            return rows;
        }
        // Laying out at 1000 by 2000 binds a holder for each row the tests touch; without layout,
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tvOrderId)).getText().toString());
        }
        return rows;
    }

    @Test
    public void theListShowsTheServersOpenOrdersByTimeAndATapOpensOne() throws Exception {
        Activity home = home(PHONE, "secret1", 4);
        // The default sort is by time, which gives #5001 through #6001 in this order.
        assertEquals(List.of("#5001", "#5002", "#5003", "#6001"), rows(home));

        RecyclerView list = home.findViewById(R.id.list);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = shadowOf((android.app.Application) app).getNextStartedActivity();
        assertEquals(OrderRequestDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5002", next.getStringExtra("key_order_id"));
        // A plain order opens the order detail with its id and interest level as extras.
        assertEquals("NORMAL", next.getStringExtra("key_order_interest"));

        // An order with two drops opens the multi-delivery detail, a partner route its own.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        next = shadowOf((android.app.Application) app).getNextStartedActivity();
        assertEquals(MultiDeliveryDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ord-5003", next.getStringExtra("key_order_id"));
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        next = shadowOf((android.app.Application) app).getNextStartedActivity();
        // Row 3, #6001, is the partner route and opens the delivery request detail.
        assertEquals(DeliveryRequestDetailActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void byDistanceOrdersTheRowsByTheirPickupStopsDistanceFromTheDriver() throws Exception {
        // The permission and a simulated GPS fix are set before login, so the list has a position
        // to measure distances from when it sorts.
        shadowOf((Application) app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(19.0544);
        here.setLongitude(72.8340);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        Activity home = home(PHONE, "secret1", 4);
        Spinner sort = home.findViewById(R.id.spSort);
        // Position 1 of the sort spinner is by distance; calling its listener directly selects it
        // without driving the spinner's popup.
        sort.getOnItemSelectedListener().onItemSelected(sort, null, 1, 1);
        // From Hill Road, Bandra: #5002 picks up there, then Saki Naka, MIDC Andheri, Link Road.
        assertEquals(List.of("#5002", "#6001", "#5003", "#5001"), rows(home));
    }

    @Test
    public void theEligibleDriverWithAnOrderInProgressSeesTheSortingTutorialOnce() throws Exception {
        Activity home = home(PHONE, "secret1", 4);
        // The tutorial appears only after the list has loaded, so the test waits for it.
        LaunchAccess.until(home, a -> tutorial(a) != null);
        assertTrue(tutorial(home) != null);
        TabLayout tabs = home.findViewById(R.id.tabs);
        // Switching tabs away and back rebuilds the list fragment, and the tutorial must not show
        // a second time.
        tabs.getTabAt(1).select();
        tabs.getTabAt(0).select();
        LaunchAccess.until(home, a -> rows(a).size() == 4);
        assertEquals(null, tutorial(home));
    }

    /** The sorting tutorial over the pickup list, if it shows. */
    private static androidx.fragment.app.Fragment tutorial(Activity home) {
        // The tutorial is a child of whatever fragment sits in R.id.container, so this only works
        // while the pickup tab is the one shown.
        return ((FragmentActivity) home).getSupportFragmentManager().findFragmentById(R.id.container)
            .getChildFragmentManager().findFragmentByTag(RequestListFragment.TAG_SORTING_TUTORIAL);
    }

    @Test
    public void pullToRefreshPicksUpAnOrderAddedOnTheServer() throws Exception {
        Activity home = home(PHONE, "secret1", 4);
        // The new order exists only on the server, so it can appear only after a real fetch.
        server.addOrder("ord-5004", "5004", "BOM-BANDRA", 1797570000000L);
        // A pull within 5 s of the last fetch is answered from the list at hand.
        Thread.sleep(5_100);
        SwipeRefreshLayout swipe = home.findViewById(R.id.swipeRefresh);
        // SwipeRefreshLayout has no getter for its refresh listener, so reflection reads the
        // private field and the test calls onRefresh() as a pull would.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        LaunchAccess.until(home, a -> rows(a).size() == 5);
        assertEquals(List.of("#5004", "#5001", "#5002", "#5003", "#6001"), rows(home));
        // The refresh spinner must be turned off once the fetch has finished.
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void aDistrictFilterLeavesOnlyItsOrders() throws Exception {
        Activity home = home(PHONE, "secret1", 4);
        Spinner districts = home.findViewById(R.id.spDistrict);
        // All districts, then the enabled ones by id: Andheri, Bandra.
        assertEquals(3, districts.getAdapter().getCount());
        // Position 2 is Bandra, which leaves only #5002; position 0, all districts, restores all
        // four rows.
        districts.getOnItemSelectedListener().onItemSelected(districts, null, 2, 2);
        assertEquals(List.of("#5002"), rows(home));
        districts.getOnItemSelectedListener().onItemSelected(districts, null, 0, 0);
        assertEquals(4, rows(home).size());
    }

    @Test
    public void goingOffDutyEmptiesTheListAndStopsTheHeartbeatAndGoingOnFetchesAgain() throws Exception {
        Activity home = home(PHONE, "secret1", 4);
        // The duty switch tells the server the driver is off duty; the wait needs both the server
        // flag and the emptied list.
        home.findViewById(R.id.swDuty).performClick();
        LaunchAccess.until(home, a -> !server.isAvailable(PHONE) && rows(a).isEmpty());
        assertTrue(rows(home).isEmpty());
        // heartBeat(), inherited from the test base, must stop while the driver is off duty.
        assertFalse(heartBeat().isRunning());

        // An order added while off duty appears after going back on duty, which shows that a fresh
        // fetch runs then.
        server.addOrder("ord-5004", "5004", "BOM-BANDRA", 1797570000000L);
        home.findViewById(R.id.swDuty).performClick();
        LaunchAccess.until(home, a -> rows(a).size() == 5);
        assertEquals(5, rows(home).size());
        assertTrue(server.isAvailable(PHONE));
        assertTrue(heartBeat().isRunning());
    }

    @Test
    public void aNewOrderPushAddsARowAndATakenByOtherPushRemovesIt() throws Exception {
        Activity home = home(PHONE, "secret1", 4);
        OrderRequest order = new OrderRequest("ord-7001", "7001", 0L, false, null, "BOM-ANDHERI", 1797599000000L);
        EventBus.getDefault().post(new NewOrderPush("ord-7001", "7001", 0, order, false));
        // Idling runs the main-thread work the push schedules before the rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        // The pushed order appears as a fifth row without any server fetch.
        assertEquals(List.of("#5001", "#5002", "#5003", "#6001", "#7001"), rows(home));

        // A taken-by-other push removes the row with the matching order id.
        EventBus.getDefault().post(new OrderPickupByOtherDriverPush("ord-5002", "5002", 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("#5001", "#5003", "#6001", "#7001"), rows(home));
    }

    @Test
    public void anUnverifiedDriversTapOpensTheVerificationFormInstead() throws Exception {
        // This driver is not verified: the list still loads, but a tap goes elsewhere.
        Activity home = home("9123456780", "secret2", 4);
        RecyclerView list = home.findViewById(R.id.list);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf((android.app.Application) app).getNextStartedActivity();
        assertEquals(DriverVerificationActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void goToOrdersOpensTheRecordsTabAndThePickupTabShowsTheList() throws Exception {
        Intent intent = new Intent(app, HomeActivity.class).putExtra("key_target_fragment", "GO_TO_ORDERS");
        // The home is built directly with the target extra, the same one the pick-up success flow
        // sends.
        FragmentActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        TabLayout tabs = home.findViewById(R.id.tabs);
        // Tab 1 is the records tab, selected because of the target extra.
        assertEquals(1, tabs.getSelectedTabPosition());
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof RecordsFragment);
        // Tab 2 is the wallet; each tab change replaces the fragment in R.id.container once the
        // looper runs.
        tabs.getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof WalletFragment);

        tabs.getTabAt(0).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof RequestListFragment);
    }
}
