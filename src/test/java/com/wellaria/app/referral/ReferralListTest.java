/*
 * Logs in as a master driver and opens the referral screen from the account tab's share row. The
 * tests check the apprentice and reward lists that the server supplies, calling an expanded
 * apprentice, and the invite share. list finds the pager page of a given fragment class that has a
 * view, and count gives 0 while that page, its list or its adapter is missing. This lets the tests
 * poll before the pages have loaded.
 */
package com.wellaria.app.referral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.wellaria.app.LaunchAccess;
import com.wellaria.app.R;
import com.wellaria.app.ServedTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ReferralListTest extends ServedTest {

    /** The referral screen the master drv-1003 opens from the account tab's share row. */
    private Activity referral() throws Exception {
        // This login belongs to drv-1003, the master whose apprentices the server lists.
        Activity home = LaunchAccess.logIn(app, "9000000003", "secret4");
        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(3).select();
        shadowOf(Looper.getMainLooper()).idle();
        // Waits until the share row shows the referral label before tapping it.
        LaunchAccess.until(home, a -> ((TextView) a.findViewById(R.id.tvShare)).getText().toString().equals(a.getString(R.string.settings_referral)));
        home.findViewById(R.id.rlShare).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf((Application) app).getNextStartedActivity();
        assertEquals(ReferralActivity.class.getName(), next.getComponent().getClassName());
        // The referral screen is built from the intent the share row started.
        return Robolectric.buildActivity(ReferralActivity.class, next).setup().get();
    }

    private static RecyclerView list(Activity referral, Class<? extends Fragment> tab) {
        for (Fragment page : ((FragmentActivity) referral).getSupportFragmentManager().getFragments()) {
            // Pages without a view are skipped, since only a page with a view can hold a list.
            if (tab.isInstance(page) && page.getView() != null) return page.requireView().findViewById(R.id.recyclerView);
        }
        return null;
    }

    private static int count(Activity referral, Class<? extends Fragment> tab) {
        RecyclerView list = list(referral, tab);
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void aMastersApprenticesAndItsRewardPagesComeFromTheServer() throws Exception {
        Activity referral = referral();
        // The apprentice page loads three rows from the server.
        LaunchAccess.until(referral, a -> count(a, ApprenticeListFragment.class) == 3);
        assertEquals(3, count(referral, ApprenticeListFragment.class));

        ((TabLayout) referral.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // The first page holds two rewards; the third comes with the next page as the list shows them.
        LaunchAccess.until(referral, a -> count(a, ReferralRewardHistoryListFragment.class) == 3);
        RecyclerView rewards = list(referral, ReferralRewardHistoryListFragment.class);
        assertEquals(3, rewards.getAdapter().getItemCount());
        // Rows are laid out in list order, so the third child is the third reward.
        assertEquals("Vikram Das", ((TextView) rewards.getChildAt(2).findViewById(R.id.tvName)).getText().toString());
    }

    @Test
    public void anExpandedApprenticeCanBeCalledAndTheInviteSharesTheMastersCode() throws Exception {
        Activity referral = referral();
        LaunchAccess.until(referral, a -> count(a, ApprenticeListFragment.class) == 3);
        View row = list(referral, ApprenticeListFragment.class).getChildAt(0);
        // The call button stays hidden until the row is expanded by a click.
        assertEquals(View.GONE, row.findViewById(R.id.btnCall).getVisibility());
        row.performClick();
        // The row is fetched again after the click, since the expanded row may be a new view.
        LaunchAccess.until(referral, a -> list(a, ApprenticeListFragment.class).getChildAt(0).findViewById(R.id.btnCall).getVisibility() == View.VISIBLE);
        row = list(referral, ApprenticeListFragment.class).getChildAt(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.btnCall).getVisibility());
        row.findViewById(R.id.btnCall).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Calling starts an intent whose data holds the apprentice's number in international form.
        assertEquals("+919800000011", shadowOf((Application) app).getNextStartedActivity().getData().getSchemeSpecificPart());

        referral.findViewById(R.id.btnInvite).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The invite starts a chooser, and the share intent itself travels in its EXTRA_INTENT.
        Intent share = shadowOf((Application) app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The share text ends with the invite link carrying the master's referral code.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://example.com/driver/app?ref_code=KIRAN100"));
    }
}
