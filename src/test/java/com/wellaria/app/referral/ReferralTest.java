/*
 * Follows a referral code kept in preferences under key_latest_referral_code. When a driver
 * without a master logs in, home offers to connect to that code's master. Confirming links the two
 * on the server and clears the code, and an unknown code brings no offer and is cleared too. A
 * browsable link opened through the launcher is what stores the code in the first place.
 * connectDialog(code) writes the code before logging in, while connectDialog() reads whatever is
 * already kept; either returns null when home shows no connect dialog.
 */
package com.wellaria.app.referral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.wellaria.app.LaunchAccess;
import com.wellaria.app.ServedTest;
import com.wellaria.app.launcher.view.LauncherActivity;

import org.junit.Test;

public class ReferralTest extends ServedTest {

    private SharedPreferences preferences() {
        return app.getSharedPreferences("wellaria_preferences", Context.MODE_PRIVATE);
    }

    private AlertDialog connectDialog(String code) throws Exception {
        // commit() writes at once, so the code is in place before the login reads it.
        preferences().edit().putString("key_latest_referral_code", code).commit();
        return connectDialog();
    }

    /** The connect dialog the home offers once the driver without a master logs in. */
    private AlertDialog connectDialog() throws Exception {
        Activity home = LaunchAccess.logIn(app, "9123456780", "secret2");
        // Polls until the dialog is gone or its message has been filled in, so the text is not
        // read before the master's details arrive.
        LaunchAccess.until(home, a -> LaunchAccess.dialog(a, ReferralConnectMasterDialog.TAG) == null
            || ((TextView) ((DialogFragment) LaunchAccess.dialog(a, ReferralConnectMasterDialog.TAG)).getDialog()
                .findViewById(android.R.id.message)).getText().toString().contains("Ravi"));
        DialogFragment dialog = (DialogFragment) LaunchAccess.dialog(home, ReferralConnectMasterDialog.TAG);
        return dialog == null ? null : (AlertDialog) dialog.getDialog();
    }

    @Test
    public void confirmingAKeptReferralCodeLinksTheDriverToItsMasterAndClearsIt() throws Exception {
        AlertDialog dialog = connectDialog("KIRAN100");
        assertEquals("Become an apprentice of Kiran Rao (+919000000003)?",
            ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The link request completes asynchronously, so the test polls for up to 5000 ms. It idles
        // the main looper every 20 ms and stops early once the server names a master.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        long end = System.currentTimeMillis() + 5000;
        while (server.masterOf("9123456780") == null && System.currentTimeMillis() < end) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("drv-1003", server.masterOf("9123456780"));
        // A confirmed code is removed from preferences.
        assertNull(preferences().getString("key_latest_referral_code", null));
    }

    @Test
    public void aReferralLinkHandedToTheLauncherKeepsItsCodeAndTheHomeOffersItsMaster() throws Exception {
        // A VIEW intent with the BROWSABLE category, the way a browser hands over a link.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/driver/app?ref_code=KIRAN100"))
            .addCategory(Intent.CATEGORY_BROWSABLE);
        // The manifest must route the link to the launcher.
        ResolveInfo opens = app.getPackageManager().resolveActivity(link, 0);
        assertEquals(LauncherActivity.class.getName(), opens.activityInfo.name);
        // The launch alone stores the code from the link's ref_code parameter.
        LaunchAccess.run(link);
        assertEquals("KIRAN100", preferences().getString("key_latest_referral_code", null));
        // connectDialog() without a code uses the one the launcher kept.
        assertEquals("Become an apprentice of Kiran Rao (+919000000003)?",
            ((TextView) connectDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void anUnknownCodeClosesTheOfferAndIsForgotten() throws Exception {
        // An unknown code gives no dialog, leaves no code behind and links no master.
        assertNull(connectDialog("NOBODY"));
        assertNull(preferences().getString("key_latest_referral_code", null));
        assertNull(server.masterOf("9123456780"));
    }
}
