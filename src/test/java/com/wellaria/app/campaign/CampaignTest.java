/*
 * Drives the driver's campaign screens end to end against the test server: the home backdrop opens
 * a campaign list, and tapping a row opens DriverIncentiveDescriptionActivity with its missions
 * and milestones. The texts helper reads one child view from each row of a RecyclerView, and every
 * wait condition and list assertion goes through it. Other tests check that a list restored from
 * the back stack starts exactly one detail per tap, and that an account with no campaigns sees the
 * empty state.
 */
package com.wellaria.app.campaign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.wellaria.app.LaunchAccess;
import com.wellaria.app.R;
import com.wellaria.app.ServedTest;
import com.wellaria.app.campaign.view.DriverIncentiveDescriptionActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class CampaignTest extends ServedTest {

    /**
     * Lays the list out at 1000 by 2000 pixels before reading, because
     * findViewHolderForAdapterPosition only returns holders for laid-out views, so each row must
     * fit in that area. A null list or a missing adapter gives an empty result, so wait conditions
     * can call this before the view or its adapter exists.
     */
    private static List<String> texts(RecyclerView list, int id) {
        if (list == null) return List.of();
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(id)).getText().toString());
        }
        return texts;
    }

    @Test
    public void theBackdropListsTheDriversCampaignsAndOneOpensWithItsMissionsAndMilestones() throws Exception {
        Activity home = LaunchAccess.logIn(app, "9876543210", "secret1");
        home.findViewById(R.id.fabGlobal).performClick();
        View entry = home.findViewById(R.id.tvBackdropCampaign);
        assertEquals(View.VISIBLE, entry.getVisibility());
        entry.performClick();
        // One description means this account's single campaign has loaded and bound.
        LaunchAccess.until(home, a -> texts(a.findViewById(R.id.recyclerView), R.id.tvCampaignDescription).size() == 1);
        RecyclerView list = home.findViewById(R.id.recyclerView);
        assertEquals(List.of("Monsoon rush: deliver more, earn more"), texts(list, R.id.tvCampaignDescription));
        // The driver completed the first two missions: 50 + 30.
        assertEquals(List.of("80"), texts(list, R.id.tvTotalPoints));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity detail = LaunchAccess.follow(home);
        assertEquals(DriverIncentiveDescriptionActivity.class, detail.getClass());
        ViewGroup missions = detail.findViewById(R.id.llContainer);
        // The wait needs both three mission rows in the container and four milestone labels before
        // anything is asserted.
        LaunchAccess.until(detail, a -> missions.getChildCount() == 3
            && texts(a.findViewById(R.id.recycleMilestones), R.id.tvMissionLabel).size() == 4);
        assertEquals("Complete 10 orders", ((TextView) missions.getChildAt(0).findViewById(R.id.tvMissionLabel)).getText().toString());
        RecyclerView milestones = detail.findViewById(R.id.recycleMilestones);
        assertEquals(List.of("Start", "Bronze", "Silver", "Gold"), texts(milestones, R.id.tvMissionLabel));
        // 80 points reach Silver, not Gold.
        View gold = milestones.findViewHolderForAdapterPosition(3).itemView;
        // The activated state marks a reached milestone: with 80 points the third one (Silver) is
        // activated and the fourth (Gold) is not.
        assertEquals(true, milestones.findViewHolderForAdapterPosition(2).itemView.isActivated());
        assertEquals(false, gold.isActivated());
    }

    @Test
    public void theListBackFromTheBackStackOpensACampaignOnceATap() throws Exception {
        Activity home = LaunchAccess.logIn(app, "9876543210", "secret1");
        // Opening the list twice leaves two entries on the back stack, and the pop brings back the
        // earlier list.
        for (int i = 0; i < 2; i++) {
            home.findViewById(R.id.fabGlobal).performClick();
            home.findViewById(R.id.tvBackdropCampaign).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        ((FragmentActivity) home).getSupportFragmentManager().popBackStackImmediate();
        LaunchAccess.until(home, a -> texts(a.findViewById(R.id.recyclerView), R.id.tvCampaignDescription).size() == 1);
        // Drains every activity started so far, so the assertions below see only what the single
        // tap starts.
        while (shadowOf(home).getNextStartedActivity() != null) {
        }
        ((RecyclerView) home.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DriverIncentiveDescriptionActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The second read being null shows the tap started one activity, not one per list opened.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void aDriverWithNoCampaignsSeesTheEmptyState() throws Exception {
        Activity home = LaunchAccess.logIn(app, "9000000003", "secret4");
        home.findViewById(R.id.fabGlobal).performClick();
        home.findViewById(R.id.tvBackdropCampaign).performClick();
        // The null check lets the condition run before the empty view exists.
        LaunchAccess.until(home, a -> a.findViewById(R.id.tvEmpty) != null && a.findViewById(R.id.tvEmpty).getVisibility() == View.VISIBLE);
        assertEquals("No campaigns right now", ((TextView) home.findViewById(R.id.tvEmpty)).getText().toString());
    }
}
