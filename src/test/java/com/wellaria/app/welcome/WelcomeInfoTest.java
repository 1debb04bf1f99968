/*
 * Robolectric tests of the welcome flow after logging in. They check that the welcome dialog on
 * the home screen appears once, and that its button opens the welcome pages. They also cover how
 * each welcome page's button acts on its target: NEXT moves the pager, RESULT opens the confirm
 * step, and TURN_ON_POD sets an activity result and changes the server's proof-of-delivery flag.
 * The helpers podPage and confirm drive the pages by clicking the button of the page whose
 * WelcomeInfo target matches. After each click they idle the main looper so that posted work runs
 * before the asserts.
 */
package com.wellaria.app.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.wellaria.app.LaunchAccess;
import com.wellaria.app.R;
import com.wellaria.app.ServedTest;
import com.wellaria.app.request.view.HomeActivity;
import com.wellaria.app.result.Builder;
import com.wellaria.app.result.ResultActivity;
import com.wellaria.app.welcome.view.WelcomeInfoActivity;
import com.wellaria.app.welcome.view.WelcomeInfoFragment;
import com.wellaria.base.cache.WelcomeInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WelcomeInfoTest extends ServedTest {

    /**
     * The dialogs are looked up by this fragment tag, so it must match the tag the app shows the
     * welcome dialog under, or every lookup gives null.
     */
    private static final String TAG = "WelcomeInfoDialog";

    @Test
    public void theWelcomeDialogShowsOnceForANewVersionAndItsButtonOpensTheWelcomePages() throws Exception {
        Activity home = LaunchAccess.logIn(app, "9876543210", "secret1");
        // The dialog can attach after the activity is set up, so the test waits for it before
        // fetching it.
        LaunchAccess.until(home, a -> LaunchAccess.dialog(a, TAG) != null);
        DialogFragment dialog = (DialogFragment) LaunchAccess.dialog(home, TAG);
        assertNotNull(dialog);
        dialog.getDialog().findViewById(R.id.btnConfirm).performClick();
        // Runs the click's posted work, so the started activity is recorded before the next line
        // reads it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(WelcomeInfoActivity.class.getName(),
            shadowOf((Application) app).getNextStartedActivity().getComponent().getClassName());

        // A fresh HomeActivity that sees no dialog shows that the shown-once decision is not kept
        // in the first activity instance.
        Activity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(LaunchAccess.dialog(again, TAG));
    }

    /** The welcome pages after logging in; the first page's button (NEXT) moves on to the second. */
    private Activity podPage(String phone, String password) throws Exception {
        LaunchAccess.logIn(app, phone, password);
        Activity welcome = Robolectric.buildActivity(WelcomeInfoActivity.class).setup().get();
        confirm(welcome, "NEXT");
        // Item 1 proves the NEXT button moved the pager off the first page before TURN_ON_POD is
        // clicked.
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) welcome.findViewById(R.id.vpWelcomeInfo)).getCurrentItem());
        confirm(welcome, "TURN_ON_POD");
        // The activity's result can only be read once it is finishing, so callers read
        // getResultCode only after this wait.
        LaunchAccess.until(welcome, Activity::isFinishing);
        return welcome;
    }

    private static void confirm(Activity welcome, String target) {
        // Every fragment is checked, and every page with a matching target is clicked, not only
        // the visible one.
        for (Fragment page : ((FragmentActivity) welcome).getSupportFragmentManager().getFragments()) {
            // requireArguments throws IllegalStateException for a fragment with no arguments, and
            // a missing WelcomeInfo fails on getTarget.
            WelcomeInfo info = page.requireArguments().getParcelable(WelcomeInfoFragment.KEY_WELCOME_INFO);
            if (target.equals(info.getTarget())) page.requireView().findViewById(R.id.btnConfirm).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void turningOnProofOfDeliveryWithABalanceSucceeds() throws Exception {
        Activity welcome = podPage("9876543210", "secret1");
        // This account has a balance, so the activity ends with result code 201 and the server
        // records proof of delivery as on.
        assertEquals(201, shadowOf(welcome).getResultCode());
        assertTrue(server.isPodEnabled("9876543210"));
    }

    @Test
    public void aPageWhoseTargetIsResultClosesThePagesAndOpensTheConfirmStepWithItsTexts() throws Exception {
        LaunchAccess.logIn(app, "9876543210", "secret1");
        Activity welcome = Robolectric.buildActivity(WelcomeInfoActivity.class).setup().get();
        confirm(welcome, "NEXT");
        confirm(welcome, "RESULT");
        android.content.Intent next = shadowOf((Application) app).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), next.getComponent().getClassName());
        // The Builder sent under key_builder carries the RESULT page's texts; here its title is
        // expected to be "Go online".
        assertEquals("Go online", next.<Builder>getParcelableExtra("key_builder").title);
        // Opening the confirm step also closes the welcome pages.
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void withoutABalanceProofOfDeliveryStaysOff() throws Exception {
        Activity welcome = podPage("9000000003", "secret4");
        // The same path with an account that has no balance ends with result code 404 and leaves
        // the server flag off.
        assertEquals(404, shadowOf(welcome).getResultCode());
        assertFalse(server.isPodEnabled("9000000003"));
    }
}
