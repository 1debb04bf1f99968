/*
 * Runs the driver sign-up flows end to end against the test server that ServedTest provides. Each
 * test reaches the sign-up screen either from the login screen's sign-up button or from the home
 * screen's training entry. It then does what the registration page would do: it sends the page's
 * HTTP calls with post, and calls the page's JavaScript callbacks directly on the bridge object.
 * The completed dialog then either returns to a prefilled login screen or shows the training
 * message, and the test checks what the server recorded.
 */
package com.wellaria.app.signup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.wellaria.app.LaunchAccess;
import com.wellaria.app.R;
import com.wellaria.app.ServedTest;
import com.wellaria.app.launcher.view.LauncherActivity;
import com.wellaria.app.login.view.DriverLoginActivity;
import com.wellaria.app.request.view.HomeActivity;
import com.wellaria.app.signup.view.DriverSignUpActivity;
import com.wellaria.app.signup.view.DriverSignUpWebAppInterface;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

public class SignUpTest extends ServedTest {

    /** The login screen as the launcher opens it, the region already chosen. */
    private Activity loginScreen() throws InterruptedException {
        // commit() writes the flag synchronously, so it is already stored when the launcher reads
        // the preferences on the next line.
        app.getSharedPreferences("wellaria_preferences", Context.MODE_PRIVATE).edit()
            .putBoolean("key_is_locale_set", true).commit();
        return LaunchAccess.run(new Intent(app, LauncherActivity.class));
    }

    /** Sends what the server stand-in's page sends, as its script does; answers the HTTP status. */
    private int post(String path, String token, String json) throws Exception {
        // The path is appended with no separator, so the base URL must end in a slash: base +
        // "v3/drivers", just as the page URL checked below is base + "driver/register".
        HttpURLConnection connection = (HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        // A null token sends no Authorization header, which is how registration is sent. The
        // training booking passes the session token instead.
        if (token != null) {
            connection.setRequestProperty("Authorization", "Bearer " + token);
        }
        // Closing the stream ends the body before getResponseCode sends the request and waits for
        // the status. An empty json string sends a zero-length body.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        return connection.getResponseCode();
    }

    /**
     * The activity's web view, found by its id, whose loaded URL and client the shadow exposes.
     */
    private static WebView page(Activity signUp) {
        return signUp.findViewById(R.id.webview);
    }

    /**
     * The object the screen registered with the web view under the JavaScript name "Android". The
     * cast fails if something else was registered under that name.
     */
    private static DriverSignUpWebAppInterface bridge(Activity signUp) {
        return (DriverSignUpWebAppInterface) shadowOf(page(signUp)).getJavascriptInterface("Android");
    }

    @Test
    public void theRegistrationPageCreatesADriverWhoComesBackPrefilledOnTheLoginAndCanLogIn() throws Exception {
        Activity login = loginScreen();
        login.findViewById(R.id.btnSignUp).performClick();
        // Robolectric records the intent the sign-up button started instead of launching it, so
        // the test builds the sign-up activity from that intent and runs it to resumed with
        // setup().
        Intent next = shadowOf((android.app.Application) app).getNextStartedActivity();
        Activity signUp = Robolectric.buildActivity(DriverSignUpActivity.class, next).setup().get();
        assertEquals(server.getBaseUrl() + "driver/register", shadowOf(page(signUp)).getLastLoadedUrl());

        // The 201 shows the driver exists on the server before the bridge is told. The credentials
        // passed to onSignedUp match the posted ones so that the later login can succeed.
        assertEquals(201, post("v3/drivers", null,
            "{\"name\":\"Asha Patel\",\"phone\":\"9000000001\",\"password\":\"secret3\",\"country\":\"IN\",\"city\":\"BOM\"}"));
        bridge(signUp).onSignedUp("{\"country\":\"IN\",\"city\":\"BOM\",\"language\":\"en\",\"username\":\"9000000001\",\"password\":\"secret3\"}");
        bridge(signUp).onSignUpCompleted();
        // Idling the main looper runs the work the bridge callbacks posted, so the completed
        // dialog exists before it is looked up by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment done = (DialogFragment) LaunchAccess.dialog(signUp, DriverSignUpActivity.TAG_COMPLETED);
        done.getDialog().findViewById(R.id.btnConfirm).performClick();

        // Confirming the dialog leads to the login screen with the phone and password from
        // onSignedUp already in the fields, and logging in from there reaches the home screen.
        Activity back = LaunchAccess.follow(signUp);
        assertEquals(DriverLoginActivity.class, back.getClass());
        assertEquals("9000000001", ((EditText) back.findViewById(R.id.etPhone)).getText().toString());
        assertEquals("secret3", ((EditText) back.findViewById(R.id.etPassword)).getText().toString());
        back.findViewById(R.id.btnLogIn).performClick();
        assertEquals(HomeActivity.class, LaunchAccess.follow(back).getClass());
    }

    @Test
    public void aLoadErrorShowsTryAgainWhichLoadsThePageAgain() throws Exception {
        loginScreen();
        Activity signUp = Robolectric.buildActivity(DriverSignUpActivity.class).setup().get();
        WebView page = page(signUp);
        // The client's error callback is called directly with a refused connection for the page
        // URL, as the web view would report it, and the error group becomes visible.
        shadowOf(page).getWebViewClient().onReceivedError(page, -2, "net::ERR_CONNECTION_REFUSED", server.getBaseUrl());
        assertEquals(View.VISIBLE, signUp.findViewById(R.id.vgError).getVisibility());

        // Loading about:blank first replaces the last loaded URL, so the assertion after the click
        // proves that Try again itself reloaded the registration page.
        page.loadUrl("about:blank");
        signUp.findViewById(R.id.btnTryAgain).performClick();
        assertEquals(server.getBaseUrl() + "driver/register", shadowOf(page).getLastLoadedUrl());
        assertEquals(View.GONE, signUp.findViewById(R.id.vgError).getVisibility());
        // The click already hid the error group, but the web view only shows again once the page
        // reports that it finished loading.
        shadowOf(page).getWebViewClient().onPageFinished(page, server.getBaseUrl() + "driver/register");
        assertEquals(View.VISIBLE, page.getVisibility());
    }

    @Test
    public void theHomesTrainingEntryLoadsTheBookingPageWhichBooksTheDriver() throws Exception {
        // The token read here is the one the login stored, and the booking URL must carry exactly
        // that value after token=.
        Activity home = LaunchAccess.logIn(app, "9876543210", "secret1");
        String token = app.getSharedPreferences("wellaria_auth", Context.MODE_PRIVATE).getString("key_token", null);
        assertEquals(View.VISIBLE, home.findViewById(R.id.vgEnrollTrainingSheet).getVisibility());
        home.findViewById(R.id.btnEnrollTrainingSheetAction).performClick();
        Activity signUp = LaunchAccess.follow(home);
        String url = shadowOf(page(signUp)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.getBaseUrl() + "driver/register?action=training-session-booking&token=" + token));

        // The booking call has an empty body and is answered 204. The server then holds a single
        // booking under this driver's phone.
        assertEquals(204, post("v3/drivers/me/training", token, ""));
        bridge(signUp).onSignUpCompleted();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment done = (DialogFragment) LaunchAccess.dialog(signUp, DriverSignUpActivity.TAG_COMPLETED);
        assertEquals(app.getString(R.string.sign_up_training_completed),
            ((android.widget.TextView) done.getDialog().findViewById(R.id.tvMessage)).getText().toString());
        assertEquals(Collections.singletonList("9876543210"), server.getTrainingBookings());
    }
}
