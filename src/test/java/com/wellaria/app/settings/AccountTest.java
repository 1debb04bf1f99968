/*
 * Tests the account tab and the screens it links to, against the test server. account() logs in
 * and selects tab 3. tap() clicks a view, runs the main looper and returns the next started
 * intent, or null if the click started none. open() logs in and then builds a screen directly,
 * waiting for a condition that marks its data as loaded. Some tests log in as other stored drivers
 * or change the stored country and city first, because the results depend on who is signed in and
 * where.
 */
package com.wellaria.app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.freshchat.consumer.sdk.Freshchat;
import com.google.android.material.tabs.TabLayout;
import com.wellaria.app.LaunchAccess;
import com.wellaria.app.R;
import com.wellaria.app.ServedTest;
import com.wellaria.app.fans.view.FansActivity;
import com.wellaria.app.login.view.DriverLoginActivity;
import com.wellaria.app.news.view.NotificationsActivity;
import com.wellaria.app.opinion.view.FeedbackActivity;
import com.wellaria.app.profile.view.ProfileActivity;
import com.wellaria.app.ratings.view.RatingsActivity;
import com.wellaria.app.settings.view.SettingsActivity;
import com.wellaria.app.signup.view.DriverVerificationActivity;
import com.wellaria.arch.webpage.WebPageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

public class AccountTest extends ServedTest {

    private static final String PHONE = "9876543210";

    /** The home, logged in, on its account tab. */
    private Activity account() throws InterruptedException {
        return account(PHONE, "secret1");
    }

    private Activity account(String phone, String password) throws InterruptedException {
        Activity home = LaunchAccess.logIn(app, phone, password);
        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(3).select();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** Taps [id] and returns the screen it starts. */
    private Intent tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Each call takes one intent off the queue, so successive taps each read their own intent.
        return shadowOf((Application) app).getNextStartedActivity();
    }

    /** [screen] started once the driver has logged in, once [done] holds. */
    private <A extends Activity> A open(Class<A> screen, java.util.function.Predicate<Activity> done) throws InterruptedException {
        // The login only sets up the session; the home screen it returns is not used.
        LaunchAccess.logIn(app, PHONE, "secret1");
        A activity = Robolectric.buildActivity(screen, new Intent(app, screen)).setup().get();
        LaunchAccess.until(activity, done);
        return activity;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void eachRowOpensItsScreen() throws Exception {
        Activity home = account();
        assertEquals(SettingsActivity.class.getName(), tap(home, R.id.rlSettings).getComponent().getClassName());
        assertEquals(RatingsActivity.class.getName(), tap(home, R.id.rlRatings).getComponent().getClassName());
        assertEquals(ProfileActivity.class.getName(), tap(home, R.id.rlProfile).getComponent().getClassName());
        assertEquals(NotificationsActivity.class.getName(), tap(home, R.id.rlNews).getComponent().getClassName());
        assertEquals(FeedbackActivity.class.getName(), tap(home, R.id.rlContact).getComponent().getClassName());
        assertEquals(FansActivity.class.getName(), tap(home, R.id.rlFans).getComponent().getClassName());
        // Static pages open the web page screen, with the address passed in key_url.
        assertEquals("https://example.com/terms", tap(home, R.id.rlTerms).getStringExtra("key_url"));
        assertEquals("https://example.com/privacy", tap(home, R.id.rlPrivacy).getStringExtra("key_url"));
        assertEquals("https://example.com/driver/faq", tap(home, R.id.rlFaq).getStringExtra("key_url"));
        // The rates page comes from the local test server, so its address includes that server's
        // port.
        assertEquals("http://127.0.0.1:" + server.getPort() + "/driver/rates", tap(home, R.id.rlRates).getStringExtra("key_url"));
        Intent share = tap(home, R.id.rlShare);
        // Share wraps a send intent in a chooser, so the shared text is read from the wrapped
        // intent.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals("https://example.com/driver/app",
            share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(text(home, R.id.tvVersion).startsWith("v"));
    }

    @Test
    public void inMumbaiTheLiveChatOpensTheWebLiveChatPage() throws Exception {
        Intent page = tap(account(), R.id.rlLiveChat);
        assertEquals(WebPageActivity.class.getName(), page.getComponent().getClassName());
        // With the default city, live chat is a web page on the test server.
        assertTrue(page.getStringExtra("key_url").startsWith(server.getBaseUrl() + "driver/live-chat"));
    }

    @Test
    public void inChiangMaiTheLiveChatOpensFreshchatOnceTheLoginStartedIt() throws Exception {
        // Country TH and city CNX are stored before login so that the account's live chat takes
        // the chat library path.
        app.getSharedPreferences("wellaria_preferences", Context.MODE_PRIVATE).edit()
            .putString("key_country", "TH").putString("key_city", "CNX").commit();
        // This driver's login starts the chat library, and tapping live chat should show its
        // conversations.
        tap(account("0812345678", "secret5"), R.id.rlLiveChat);
        assertTrue(Freshchat.getInstance(app).isConversationsShown());
    }

    @Test
    public void logoutEndsTheSessionAndLandsOnLogin() throws Exception {
        Activity home = account();
        // The token is read before logout, so the server session it names can be checked
        // afterwards.
        String token = app.getSharedPreferences("wellaria_auth", Context.MODE_PRIVATE).getString("key_token", null);
        assertTrue(server.hasSession(token));
        shadowOf(home).clickMenuItem(R.id.action_logout);
        // Logout ends the server session asynchronously; the login screen opens only after that.
        LaunchAccess.until(home, a -> !server.hasSession(token));
        Activity next = LaunchAccess.follow(home);
        assertEquals(DriverLoginActivity.class, next.getClass());
        // The stored token is removed outright, not just blanked.
        assertFalse(app.getSharedPreferences("wellaria_auth", Context.MODE_PRIVATE).contains("key_token"));
    }

    @Test
    public void theProfileShowsTheServersDriverAndVehicle() throws Exception {
        // A non-empty vehicle text marks the profile's load as done.
        Activity profile = open(ProfileActivity.class, a -> text(a, R.id.tvVehicle).length() > 0);
        assertEquals("Ravi Kumar", text(profile, R.id.tvName));
        assertEquals("Van", text(profile, R.id.tvVehicle));
        assertEquals("MH 01 AB 1234", text(profile, R.id.tvVehicleNumber));
    }

    @Test
    public void theProfilesVerifyButtonOpensTheVerificationForm() throws Exception {
        LaunchAccess.logIn(app, "9123456780", "secret2");
        Activity profile = Robolectric.buildActivity(ProfileActivity.class, new Intent(app, ProfileActivity.class)).setup().get();
        // For this unverified driver the verify view becomes visible once the profile has loaded.
        LaunchAccess.until(profile, a -> a.findViewById(R.id.verifyView).getVisibility() == View.VISIBLE);
        assertEquals(DriverVerificationActivity.class.getName(), tap(profile, R.id.verifyView).getComponent().getClassName());
    }

    @Test
    public void theRatingsShowTheAverageOfTheClientsScores() throws Exception {
        // 4.5 is the average of the clients' scores the server holds for this driver.
        Activity ratings = open(RatingsActivity.class, a -> text(a, R.id.tvRating).equals("4.5"));
        assertEquals("4.5", text(ratings, R.id.tvRating));
    }

    @Test
    public void theFansAreTheServersCount() throws Exception {
        Activity fans = open(FansActivity.class, a -> text(a, R.id.tvFans).equals("12"));
        assertEquals("12", text(fans, R.id.tvFans));
    }

    @Test
    public void feedbackReachesTheServerAndAnEmptyMessageIsRefused() throws Exception {
        FragmentActivity feedback = open(FeedbackActivity.class, a -> a.findViewById(R.id.btnSend) != null);
        // Sending an empty comment shows the invalid-comment dialog inside the feedback fragment
        // and posts nothing.
        feedback.findViewById(R.id.btnSend).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(feedback.getSupportFragmentManager().findFragmentByTag("FeedbackActivity_feedback")
            .getChildFragmentManager().findFragmentByTag("ContactFragment_invalid_comment_dialog"));
        assertTrue(server.getFeedback().isEmpty());

        ((EditText) feedback.findViewById(R.id.etComment)).setText("The app works well");
        feedback.findViewById(R.id.btnSend).performClick();
        LaunchAccess.until(feedback, a -> !server.getFeedback().isEmpty());
        // The server records the comment together with the driver who sent it.
        assertEquals("The app works well", server.getFeedback().get(0).get("comment").getAsString());
        assertEquals(PHONE, server.getFeedback().get(0).get("driver").getAsString());
    }

    @Test
    public void newsListsTheServersItemsAndATapOpensItsPage() throws Exception {
        Activity news = open(NotificationsActivity.class, a -> a.findViewById(R.id.lvNews) != null
            && ((RecyclerView) a.findViewById(R.id.lvNews)).getAdapter().getItemCount() == 2);
        assertEquals(2, ((TabLayout) news.findViewById(R.id.tabs)).getTabCount());
        RecyclerView list = news.findViewById(R.id.lvNews);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // Each news row is itself a TextView holding the item's title.
        assertEquals("New pickup zones", ((TextView) list.findViewHolderForAdapterPosition(0).itemView).getText().toString());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent page = shadowOf((Application) app).getNextStartedActivity();
        assertEquals(WebPageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://example.com/news/zones", page.getStringExtra("key_url"));
    }

    @Test
    public void aChosenCityIsKeptAfterTheRebuild() throws Exception {
        // Settings needs no data load, so the wait condition is always true.
        FragmentActivity settings = open(SettingsActivity.class, a -> true);
        assertEquals("City: Mumbai", text(settings, R.id.tvCity));
        settings.findViewById(R.id.tvCity).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment picker = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag(SettingsActivity.TAG_CITY);
        RecyclerView cities = picker.getDialog().findViewById(R.id.list);
        cities.measure(0, 0);
        cities.layout(0, 0, 1000, 2000);
        // Position 0 of the city picker is Delhi; choosing it restarts into the home screen.
        cities.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity next = LaunchAccess.follow(settings);
        assertEquals("DEL", app.getSharedPreferences("wellaria_preferences", Context.MODE_PRIVATE).getString("key_city", null));
        // A fresh settings screen reads the stored city, which shows the choice outlived the
        // rebuild.
        Activity again = Robolectric.buildActivity(SettingsActivity.class, new Intent(app, SettingsActivity.class)).setup().get();
        assertEquals("City: Delhi", text(again, R.id.tvCity));
        assertTrue(List.of("HomeActivity").contains(next.getClass().getSimpleName()));
    }

    @Test
    public void acceptingTheNewTermsSendsTheirVersion() throws Exception {
        // This driver has new terms to accept, so the pickup list shows the terms dialog after
        // login.
        FragmentActivity home = (FragmentActivity) LaunchAccess.logIn(app, "9000000003", "secret4");
        // The lookup returns null while the container is empty, so until() can poll before the
        // list fragment attaches.
        java.util.function.Supplier<androidx.fragment.app.Fragment> terms = () -> {
            androidx.fragment.app.Fragment list = home.getSupportFragmentManager().findFragmentById(R.id.container);
            return list == null ? null : list.getChildFragmentManager().findFragmentByTag("RequestListFragment_tnc_dialog");
        };
        LaunchAccess.until(home, a -> terms.get() != null);
        ((DialogFragment) terms.get()).getDialog().findViewById(R.id.btnConfirm).performClick();
        // Accepting sends the terms version, which the server records as 1 for this driver.
        LaunchAccess.until(home, a -> server.getTermsVersion("9000000003") == 1);
        assertEquals(1, server.getTermsVersion("9000000003"));
    }
}
