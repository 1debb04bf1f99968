/*
 * Checks where LauncherActivity lands: on login without a saved session, and on home with one. It
 * also checks how the launcher reacts to the revision numbers the server sends, and how its retry
 * dialog recovers once the server is back up. Where a dialog is expected, its tag is passed to
 * LaunchAccess.run so that run gives back the launcher showing it. LaunchAccess.follow then goes
 * on from a screen to the next one started.
 */
package com.wellaria.app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;

import com.wellaria.app.LaunchAccess;
import com.wellaria.app.ServedTest;
import com.wellaria.app.launcher.view.LauncherActivity;
import com.wellaria.app.login.view.DriverLoginActivity;
import com.wellaria.app.request.view.HomeActivity;

import org.junit.Test;

import stubs.server.KrakenServer;

public class LauncherTest extends ServedTest {

    /**
     * The tag of the launcher's error dialog, which is also the retry dialog.
     */
    private static final String ERROR = "LauncherActivity_error_dialog";
    private static final String MANDATORY = "tag_app_mandatory_update_dialog";
    private static final String OPTIONAL = "tag_app_optional_update_dialog";

    private Intent launcher() {
        return new Intent(app, LauncherActivity.class);
    }

    /** A driver who logged in before: a session of the server and a chosen region. */
    private void saveSession() {
        app.getSharedPreferences("wellaria_auth", Context.MODE_PRIVATE).edit()
            .putString("key_token", server.openSession("9876543210")).putString("key_driver_id", "d1").commit();
        app.getSharedPreferences("wellaria_preferences", Context.MODE_PRIVATE).edit()
            .putBoolean("key_is_locale_set", true).commit();
    }

    @Test
    public void withoutSessionTheLaunchLandsOnLogin() throws Exception {
        Activity screen = LaunchAccess.run(launcher());
        assertEquals(DriverLoginActivity.class, screen.getClass());
    }

    @Test
    public void withSavedSessionTheLaunchLandsOnHome() throws Exception {
        saveSession();
        Activity screen = LaunchAccess.run(launcher());
        assertEquals(HomeActivity.class, screen.getClass());
    }

    @Test
    public void updateStateOneShowsTheMandatoryDialogAndTwoTheOptionalOne() throws Exception {
        saveSession();
        // With both revisions at 900 the launcher stops on the mandatory dialog; with the first
        // one at 0 it shows the optional dialog instead.
        server.setRevisions(900, 900);
        Activity screen = LaunchAccess.run(launcher(), MANDATORY, OPTIONAL);
        assertNotNull(LaunchAccess.dialog(screen, MANDATORY));

        server.setRevisions(0, 900);
        screen = LaunchAccess.run(launcher(), MANDATORY, OPTIONAL);
        DialogFragment optional = (DialogFragment) LaunchAccess.dialog(screen, OPTIONAL);
        assertNotNull(optional);
        // "Later" goes on to the next screen.
        ((Button) optional.getView().findViewById(com.wellaria.app.R.id.btnCancel)).performClick();
        // "Later" moves on by finishing the launcher, so the test waits for that.
        LaunchAccess.until(screen, a -> a.isFinishing());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void withTheServerDownTheRetryDialogShowsAndRetryGoesOnOnceItIsUp() throws Exception {
        // Stopping the server before launch makes the launcher's first request fail.
        server.stop();
        Activity screen = LaunchAccess.run(launcher(), ERROR);
        DialogFragment dialog = (DialogFragment) LaunchAccess.dialog(screen, ERROR);
        assertNotNull(dialog);

        // The new server listens on the old one's port, because the app still calls that port.
        server = new KrakenServer(server.getPort());
        server.start();
        ((Button) dialog.getView().findViewById(com.wellaria.app.R.id.btnCancel)).performClick();
        // Without a saved session, the retried launch goes on to the login screen.
        Activity next = LaunchAccess.follow(screen);
        assertEquals(DriverLoginActivity.class, next.getClass());
    }
}
