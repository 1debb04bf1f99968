/*
 * Tests the driver verification form, whose rows are built from fields the server describes. Row 0
 * and row 5 are headings, rows 1 to 4 hold value fields, and row 6 is the photo row, seven
 * children in all. open() gives the unverified driver a session unless one already exists, then
 * builds the screen and waits for the seven rows. The dialogs the tests wait on are children of
 * the form fragment and are found by tag. The tests check that the draft survives leaving the
 * screen, that a logout clears it, and what a submit sends and keeps on both success and a server
 * error.
 */
package com.wellaria.app.signup;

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
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.tabs.TabLayout;
import com.wellaria.app.LaunchAccess;
import com.wellaria.app.R;
import com.wellaria.app.ServedTest;
import com.wellaria.app.binding.ItemDriverVerificationImageBinding;
import com.wellaria.app.launcher.view.LauncherActivity;
import com.wellaria.app.signup.view.DriverVerificationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Map;

public class VerificationTest extends ServedTest {

    /**
     * Phone of the unverified driver that open() signs in when no session token is stored yet.
     */
    private static final String PHONE = "9123456780";

    /** The verification screen of the signed-in unverified driver, once its fields have loaded. */
    private ActivityController<DriverVerificationActivity> open() throws InterruptedException {
        // A session is opened only when no token is stored. A test that has already logged in
        // keeps its own driver, so in the logout test the second open() shows the second driver's
        // form.
        if (app.getSharedPreferences("wellaria_auth", Context.MODE_PRIVATE).getString("key_token", null) == null) {
            app.getSharedPreferences("wellaria_preferences", Context.MODE_PRIVATE).edit()
                .putBoolean("key_is_locale_set", true).commit();
            LaunchAccess.run(new Intent(app, LauncherActivity.class));
            app.getSharedPreferences("wellaria_auth", Context.MODE_PRIVATE).edit()
                .putString("key_token", server.openSession(PHONE)).commit();
        }
        // The rows are built after the fields arrive from the server, so creating the activity is
        // not enough and the helper waits until all seven children exist.
        ActivityController<DriverVerificationActivity> controller = Robolectric.buildActivity(DriverVerificationActivity.class).setup();
        LaunchAccess.until(controller.get(), a -> fields(a).getChildCount() == 7);
        return controller;
    }

    private static ViewGroup fields(Activity screen) {
        return screen.findViewById(R.id.llVerificationFields);
    }

    /** The value field of row [index]: 1 name, 2 licence number, 3 vehicle year, 4 expiry. */
    private static EditText field(Activity screen, int index) {
        // Each row carries its own etValue view, so the lookup is scoped to the child at the given
        // index rather than to the whole screen.
        return fields(screen).getChildAt(index).findViewById(R.id.etValue);
    }

    private static ItemDriverVerificationImageBinding photoRow(Activity screen) {
        // Row 6 was inflated with data binding. getBinding returns that binding, and through it
        // the tests reach the photo view and the chosen image path.
        return DataBindingUtil.getBinding(fields(screen).getChildAt(6));
    }

    /** Picks [photo] for the licence photo, as the driver would through the photo dialog. */
    private void pickPhoto(Activity screen, File photo) throws InterruptedException {
        // The storage read permission is granted up front, so no permission request stands between
        // the tap on the photo and the photo dialog.
        shadowOf((android.app.Application) app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        photoRow(screen).ivPhoto.performClick();
        LaunchAccess.until(screen, a -> dialog(a, "DriverVerificationFragment_selectPhoto_dialog") != null);
        ((DialogFragment) dialog(screen, "DriverVerificationFragment_selectPhoto_dialog")).getDialog()
            .findViewById(R.id.tvLibrary).performClick();
        // Choosing the library starts a GET_CONTENT intent, which Robolectric records.
        // receiveResult then delivers the file's URI as the picker's result would.
        Intent picker = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The image path is set some time after the result arrives, hence the wait before it is
        // checked.
        LaunchAccess.until(screen, a -> photoRow(a).getImagePath() != null);
        assertNotNull(photoRow(screen).getImagePath());
    }

    private static Fragment dialog(Activity screen, String tag) {
        // If no form fragment is attached under this tag, form is null and the next line throws.
        // Otherwise the result is null only when no dialog with that tag is showing.
        Fragment form = ((FragmentActivity) screen).getSupportFragmentManager()
            .findFragmentByTag("DriverVerificationActivity_driver_verification_fragment");
        return form.getChildFragmentManager().findFragmentByTag(tag);
    }

    /** The title the submit overlay shows once the server has answered. */
    private static String outcome(Activity screen) throws InterruptedException {
        // The submit overlay exists from the moment of submitting. Its state icon becomes visible
        // only once the server has answered, and then the title holds the success or failure text.
        LaunchAccess.until(screen, a -> {
            Fragment overlay = dialog(a, "DriverVerificationFragment_submitting_dialog");
            return overlay != null && overlay.getView() != null
                && overlay.getView().findViewById(R.id.ivState).getVisibility() == View.VISIBLE;
        });
        View overlay = dialog(screen, "DriverVerificationFragment_submitting_dialog").getView();
        return ((TextView) overlay.findViewById(R.id.tvTitle)).getText().toString();
    }

    private File photo() throws Exception {
        // The 64 by 48 bitmap is filled with one opaque colour and written as PNG into the cache
        // directory, replacing the file on each call.
        File file = new File(app.getCacheDir(), "licence.png");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void theFieldsComeFromTheServerWithTheDriversValues() throws Exception {
        Activity screen = open().get();
        Object b = DataBindingUtil.getBinding(fields(screen).getChildAt(1));
        assertEquals("Your details", ((TextView) fields(screen).getChildAt(0)).getText().toString());
        assertEquals("Priya Sharma", field(screen, 1).getText().toString());
        // The licence number starts empty because the server has no value for this driver yet,
        // while the name comes back from the server.
        assertEquals("", field(screen, 2).getText().toString());
        assertEquals("Your documents", ((TextView) fields(screen).getChildAt(5)).getText().toString());
    }

    @Test
    public void leavingWithChangesAsksFirstAndTheDraftComesBack() throws Exception {
        Activity screen = open().get();
        field(screen, 2).setText("MH-01-2024-555");
        pickPhoto(screen, photo());

        // With a typed value and a picked photo, going back shows the discard confirmation instead
        // of finishing, as the isFinishing check then confirms.
        screen.onBackPressed();
        LaunchAccess.until(screen, a -> dialog(a, "DriverVerificationFragment_confirm_discard_dialog") != null);
        DialogFragment holdUp = (DialogFragment) dialog(screen, "DriverVerificationFragment_confirm_discard_dialog");
        assertFalse(screen.isFinishing());
        // Cancel in that dialog is what lets the screen finish. The typed value is never sent, as
        // the last assertion checks on the server.
        holdUp.getDialog().findViewById(R.id.btnCancel).performClick();
        assertTrue(screen.isFinishing());

        // A newly built screen shows the draft again, both the typed licence number and the picked
        // photo.
        Activity again = open().get();
        assertEquals("MH-01-2024-555", field(again, 2).getText().toString());
        assertNotNull(photoRow(again).getImagePath());
        assertFalse(server.getVerification(PHONE).containsKey("LICENSE_NUMBER"));
    }

    @Test
    public void afterALogoutTheNextDriversFormHoldsNoneOfTheFirstDriversDraft() throws Exception {
        Activity home = LaunchAccess.logIn(app, PHONE, "secret2");
        field(open().get(), 2).setText("MH-01-2024-555");
        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(3).select();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(home).clickMenuItem(R.id.action_logout);
        LaunchAccess.follow(home);

        // For the second driver, both the name and the licence number are empty, so neither the
        // first driver's draft nor the first driver's server values carry over.
        LaunchAccess.logIn(app, "9876543210", "secret1");
        Activity next = open().get();
        assertEquals("", field(next, 1).getText().toString());
        assertEquals("", field(next, 2).getText().toString());
    }

    @Test
    public void submitSendsTheValuesAndThePhotoAndTheServerKeepsThem() throws Exception {
        Activity screen = open().get();
        field(screen, 2).setText("MH-01-2024-555");
        field(screen, 3).setText("2019");
        field(screen, 4).setText("31/12/2030");
        pickPhoto(screen, photo());
        ((ViewGroup) screen.findViewById(R.id.cardSubmit)).getChildAt(0).performClick();
        String title = outcome(screen);
        assertEquals(app.getString(R.string.driver_verification_upload_success_title), title);
        // Two seconds of main-looper time let the success state run its delayed step, after which
        // the screen is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(screen.isFinishing());
        Map<String, String> kept = server.getVerification(PHONE);
        assertEquals("MH-01-2024-555", kept.get("LICENSE_NUMBER"));
        assertEquals("2019", kept.get("VEHICLE_YEAR"));
        // The kept photo value starts with jpeg: even though the picked file was written as PNG.
        assertTrue(kept.get("LICENSE_PHOTO"), kept.get("LICENSE_PHOTO").startsWith("jpeg:"));
        // The name came from the server and was not changed, so it is not sent again.
        assertEquals("Priya Sharma", kept.get("FULL_NAME"));
    }

    @Test
    public void aServerErrorKeepsTheScreenOpenWithTheError() throws Exception {
        Activity screen = open().get();
        // Only the expiry changes before submitting, and the server answers with an error that the
        // overlay shows as the failure title.
        field(screen, 4).setText("01/01/2020");
        ((ViewGroup) screen.findViewById(R.id.cardSubmit)).getChildAt(0).performClick();
        assertEquals(app.getString(R.string.driver_verification_upload_fail_title), outcome(screen));
        // Two seconds later the overlay has gone but the screen stays open, and the server has
        // kept no expiry.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(dialog(screen, "DriverVerificationFragment_submitting_dialog"));
        assertFalse(screen.isFinishing());
        assertFalse(server.getVerification(PHONE).containsKey("LICENSE_EXPIRY"));
    }
}
