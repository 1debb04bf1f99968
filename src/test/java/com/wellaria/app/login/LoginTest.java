/*
 * Exercises the driver login screen, reached through the launcher, against the test server. It
 * covers good and wrong logins, the loss of network, an empty phone, the region choice, forgot
 * password, sign-up and the hidden environment picker. The login form is the fragment tagged
 * DriverLoginActivity.DRIVER_LOGIN_FRAGMENT, and its dialogs are looked up in that form's child
 * manager. token() reads the saved session token, which is null until a login succeeds, so several
 * tests use it to tell whether a request went through.
 */
package com.wellaria.app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.wellaria.app.App;
import com.wellaria.app.LaunchAccess;
import com.wellaria.app.ServedTest;
import com.wellaria.app.R;
import com.wellaria.app.launcher.view.LauncherActivity;
import com.wellaria.app.login.view.DriverLoginActivity;
import com.wellaria.app.login.view.DriverLoginFragment;
import com.wellaria.app.password.request.view.VerificationRequestActivity;
import com.wellaria.app.request.view.HomeActivity;
import com.wellaria.app.signup.view.DriverSignUpActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;

public class LoginTest extends ServedTest {

    private static final String PHONE = "9876543210";

    /** The login screen as the launcher opens it, the region already chosen unless [askRegion]. */
    private Activity loginScreen(boolean askRegion) throws InterruptedException {
        // Setting key_is_locale_set to false is what makes the login screen open the region
        // dialog.
        app.getSharedPreferences("wellaria_preferences", Context.MODE_PRIVATE).edit()
            .putBoolean("key_is_locale_set", !askRegion).commit();
        Activity screen = LaunchAccess.run(new Intent(app, LauncherActivity.class));
        assertEquals(DriverLoginActivity.class, screen.getClass());
        return screen;
    }

    private static Fragment form(Activity screen) {
        // The form is found through LaunchAccess.dialog by its fragment tag.
        return LaunchAccess.dialog(screen, DriverLoginActivity.DRIVER_LOGIN_FRAGMENT);
    }

    private static Fragment shown(Activity screen, String tag) {
        return form(screen).getChildFragmentManager().findFragmentByTag(tag);
    }

    private static void logIn(Activity screen, String phone, String password) {
        ((EditText) screen.findViewById(R.id.etPhone)).setText(phone);
        ((EditText) screen.findViewById(R.id.etPassword)).setText(password);
        screen.findViewById(R.id.btnLogIn).performClick();
    }

    /**
     * The list must be measured and laid out first; until then findViewHolderForAdapterPosition
     * returns null.
     */
    private static String rowName(RecyclerView list, int position) {
        TextView name = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tvName);
        return name.getText().toString();
    }

    private String token() {
        return app.getSharedPreferences("wellaria_auth", Context.MODE_PRIVATE).getString("key_token", null);
    }

    @Test
    public void aGoodLoginReachesHomeWithTheSessionKeptAndTheDetailsFilledInNextTime() throws Exception {
        Activity screen = loginScreen(false);
        logIn(screen, PHONE, "secret1");
        // A good login goes on to home and saves a token.
        assertEquals(HomeActivity.class, LaunchAccess.follow(screen).getClass());
        assertNotNull(token());

        // A login screen opened straight, not through the launcher, fills in the phone and
        // password of the last good login.
        Activity again = Robolectric.buildActivity(DriverLoginActivity.class).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(PHONE, ((EditText) again.findViewById(R.id.etPhone)).getText().toString());
        assertEquals("secret1", ((EditText) again.findViewById(R.id.etPassword)).getText().toString());
    }

    @Test
    public void autoLoginLogsInWithTheSavedDetailsOnceTheFormIsShown() throws Exception {
        Activity screen = loginScreen(false);
        logIn(screen, PHONE, "secret1");
        LaunchAccess.follow(screen);

        // key_auto_login makes the screen log in with the saved details by itself, with no clicks.
        Intent auto = new Intent(app, DriverLoginActivity.class).putExtra("key_auto_login", true);
        Activity again = Robolectric.buildActivity(DriverLoginActivity.class, auto).setup().get();
        assertEquals(HomeActivity.class, LaunchAccess.follow(again).getClass());
    }

    @Test
    public void aWrongPasswordShowsTheServersErrorAndStays() throws Exception {
        Activity screen = loginScreen(false);
        logIn(screen, PHONE, "wrong");
        LaunchAccess.until(screen, a -> shown(a, "ErrorProvider_error_dialog") != null);
        DialogFragment error = (DialogFragment) shown(screen, "ErrorProvider_error_dialog");
        assertNotNull(error);
        TextView message = error.getDialog().findViewById(R.id.tvMessage);
        assertEquals("The phone number or password is incorrect.", message.getText().toString());
        // Neither a next screen nor a token shows that the wrong password left the driver on the
        // login screen.
        assertNull(shadowOf((android.app.Application) app).getNextStartedActivity());
        assertNull(token());
    }

    @Test
    public void withNoNetworkALoginShowsTheDisconnectedBanner() throws Exception {
        Activity screen = loginScreen(false);
        // The server is stopped only after the login screen is up, so only the login request
        // fails.
        server.stop();
        logIn(screen, PHONE, "secret1");
        // The banner's title view only exists once the failure has been shown, so the test waits
        // for it to appear.
        LaunchAccess.until(screen, a -> a.findViewById(R.id.tvFeedbackTitle) != null);
        TextView title = screen.findViewById(R.id.tvFeedbackTitle);
        assertEquals(app.getString(R.string.info_enable_network_title), title.getText().toString());
        assertNull(token());
    }

    @Test
    public void anEmptyPhoneShowsTheHintAndSendsNothing() throws Exception {
        Activity screen = loginScreen(false);
        logIn(screen, "", "secret1");
        // The empty phone field carries the empty-field hint as its error.
        assertEquals(app.getString(R.string.hint_field_empty), ((EditText) screen.findViewById(R.id.etPhone)).getError());
        // A request would have put up the progress dialog first.
        assertNull(shown(screen, "AbsActivity_progress_dialog"));
    }

    @Test
    public void aChosenRegionIsKeptAfterTheGraphIsRebuilt() throws Exception {
        Activity screen = loginScreen(true);
        DialogFragment regions = (DialogFragment) shown(screen, "AuthActivity_region_dialog");
        assertNotNull(regions);
        RecyclerView list = regions.getDialog().findViewById(R.id.list);
        // A 1000 by 1000 layout is large enough for the region rows used below to get view
        // holders.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertEquals("India", rowName(list, 0));
        assertEquals("Thailand", rowName(list, 1));
        // Choosing the second region makes the screen go on to a fresh login screen.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();

        Activity next = LaunchAccess.follow(screen);
        assertEquals(DriverLoginActivity.class, next.getClass());
        // The rebuilt login screen shows the chosen region and no longer asks for one.
        assertNull(shown(next, "AuthActivity_region_dialog"));
        assertEquals("Thailand", ((TextView) next.findViewById(R.id.tvCountryName)).getText().toString());
    }

    @Test
    public void forgotPasswordAsksTheServerToResetThePhonesPasswordAndSaysSo() throws Exception {
        Activity screen = loginScreen(false);
        ((EditText) screen.findViewById(R.id.etPhone)).setText(PHONE);
        // The phone typed into the form is what reaches the server's reset list through the
        // verification screen.
        screen.findViewById(R.id.btnForgetPassword).performClick();
        Intent next = shadowOf((android.app.Application) app).getNextStartedActivity();
        assertEquals(VerificationRequestActivity.class.getName(), next.getComponent().getClassName());

        Activity verify = Robolectric.buildActivity(VerificationRequestActivity.class, next).setup().get();
        // The verification screen confirms the reset with its sent dialog once the server has
        // answered.
        LaunchAccess.until(verify, a -> LaunchAccess.dialog(a, "VerificationRequestActivity_sent_dialog") != null);
        assertNotNull(LaunchAccess.dialog(verify, "VerificationRequestActivity_sent_dialog"));
        assertEquals(Collections.singletonList(PHONE), server.getPasswordResets());
    }

    @Test
    public void signUpOpensTheSignUpScreen() throws Exception {
        Activity screen = loginScreen(false);
        screen.findViewById(R.id.btnSignUp).performClick();
        Intent next = shadowOf((android.app.Application) app).getNextStartedActivity();
        assertEquals(DriverSignUpActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theEnvironmentChoiceIsHiddenInAReleaseBuildAndAChosenOneRelaunchesOnIt() throws Exception {
        Activity screen = loginScreen(false);
        // In this build the environment button is hidden, so the picker is opened by calling the
        // form's handler directly.
        assertEquals(View.GONE, screen.findViewById(R.id.btnEnvironment).getVisibility());

        ((DriverLoginFragment) form(screen)).onEnvironmentClicked();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The environment list reuses the region dialog's tag.
        DialogFragment environments = (DialogFragment) shown(screen, "AuthActivity_region_dialog");
        RecyclerView list = environments.getDialog().findViewById(R.id.list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertEquals("sandbox", rowName(list, 2));
        // Choosing the third row stores that environment and restarts the launcher with
        // key_is_change_domain set.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();

        Intent next = shadowOf((android.app.Application) app).getNextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("key_is_change_domain", false));
        assertEquals("sandbox", ((App) app).getComponent().environmentStore().getEnvironment());
    }
}
