/*
 * Tests the home screen's wallet tab and the screens it opens against the test server: the balance
 * and rewards, the history, a top-up through a web page, cash-out limits, bank details that need
 * the password, an unverified driver, and the stats page. Every test starts with wallet(), which
 * logs in, selects tab 2 and waits for the expected balance. Screens opened from the wallet are
 * built from the intent the click recorded, using started(). Dialogs are found by tag in the
 * wallet fragment's child fragment manager. Server-side results are read back through
 * server.getWallet.
 */
package com.wellaria.app.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.tabs.TabLayout;
import com.wellaria.app.LaunchAccess;
import com.wellaria.app.R;
import com.wellaria.app.ServedTest;
import com.wellaria.app.wallet.view.DriverBankInfoActivity;
import com.wellaria.app.wallet.view.DriverTransactionHistoryActivity;
import com.wellaria.app.wallet.view.WalletTopUpActivity;
import com.wellaria.arch.webpage.WebPageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Method;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WalletTest extends ServedTest {

    /**
     * Phone of the verified driver whose wallet starts at 1250.00.
     */
    private static final String PHONE = "9876543210";

    /** Logs in and opens the wallet tab once it shows [balance]. */
    private Activity wallet(String phone, String password, String balance) throws Exception {
        Activity home = LaunchAccess.logIn(app, phone, password);
        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(2).select();
        // The balance comes from the server after the tab is selected, so the helper waits for the
        // text before checking it.
        LaunchAccess.until(home, a -> balance.equals(text(a, R.id.tvBalance)));
        assertEquals(balance, text(home, R.id.tvBalance));
        return home;
    }

    private static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        // A missing view gives null instead of throwing, so wait predicates can run before the
        // view exists. For example, balance.equals(null) is simply false.
        return view == null ? null : view.getText().toString();
    }

    private static Fragment walletFragment(Activity home) {
        // The fragment in the container is that of the selected tab, which here is the wallet.
        return ((FragmentActivity) home).getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static DialogFragment dialog(Fragment parent, String tag) {
        return (DialogFragment) parent.getChildFragmentManager().findFragmentByTag(tag);
    }

    private static Activity started(Activity from, Class<? extends Activity> type) {
        // This throws if nothing was started, and fails the test if the started activity is of
        // another class than the one expected.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /**
     * Clicks a ButterKnife @OnClick view. Its debouncing re-enables clicks from a message on the
     * main looper, which an earlier test's end may have dropped: enable them first.
     */
    private static void clickDebounced(View view) throws Exception {
        // The flag is a static field, which is why setBoolean gets a null target. setAccessible is
        // needed because the field is not public.
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        view.performClick();
    }

    private static boolean bold(TextView view) {
        // The style is a bit mask, so bold is tested with &. This also counts bold-italic, while a
        // null typeface counts as not bold.
        return view.getTypeface() != null && (view.getTypeface().getStyle() & Typeface.BOLD) != 0;
    }

    @Test
    public void theWalletShowsTheServersBalanceAndRewards() throws Exception {
        Activity home = wallet(PHONE, "secret1", "1250.00");
        assertEquals("₹", text(home, R.id.tvCurrency));
        assertEquals("80.00", text(home, R.id.tvPendingAmount));
        // Only the start of the text is fixed, so whatever follows the cash-out period is not
        // checked.
        assertTrue(text(home, R.id.tvBalanceText).startsWith("Cash-out period"));
        assertEquals("My wallet", ((androidx.appcompat.app.AppCompatActivity) home).getSupportActionBar().getTitle());
        // Mumbai's promotional banner opens the content cards under their title.
        assertEquals(View.VISIBLE, home.findViewById(R.id.ivPromotionalBanner).getVisibility());
        home.findViewById(R.id.ivPromotionalBanner).performClick();
        // The banner click starts the content screen, whose title travels as the "title" extra.
        assertEquals("Offers for you", shadowOf(home).getNextStartedActivity().getStringExtra("title"));
        // The pickup tab has the app's title again.
        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(0).select();
        shadowOf(Looper.getMainLooper()).idle();
        // Going back to tab 0 restores the app's title in the action bar, so the wallet tab's
        // title applies only while that tab is shown.
        assertEquals("Wellaria Driver", ((androidx.appcompat.app.AppCompatActivity) home).getSupportActionBar().getTitle());
    }

    @Test
    public void historyListsTheTransactionsAndMarksThemRead() throws Exception {
        Activity home = wallet(PHONE, "secret1", "1250.00");
        TextView history = home.findViewById(R.id.tvTransactionsHistory);
        // Unread transactions show the history label in bold. Tapping the row clears the bold
        // before the history screen opens.
        assertTrue(bold(history));
        home.findViewById(R.id.rowHistory).performClick();
        assertTrue(!bold(history));
        Activity list = started(home, DriverTransactionHistoryActivity.class);
        ViewGroup rows = list.findViewById(R.id.list);
        // Rows are added after the server answers, so the test waits for exactly two. The first
        // row's text holds both the order and its amount.
        LaunchAccess.until(list, a -> rows.getChildCount() == 2);
        assertTrue(((TextView) rows.getChildAt(0)).getText().toString().contains("Order #4001  ₹450.00"));
    }

    @Test
    public void topUpThroughThePageRaisesTheBalance() throws Exception {
        Activity home = wallet(PHONE, "secret1", "1250.00");
        home.findViewById(R.id.btnTopUp).performClick();
        Activity topUp = started(home, WalletTopUpActivity.class);
        WebView web = topUp.findViewById(R.id.webview);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals(server.getBaseUrl() + "wallet/topup", url);

        // The page, as the web view would run it: loaded with the session's headers, its form posts the amount.
        HttpClient http = HttpClient.newHttpClient();
        HttpRequest.Builder page = HttpRequest.newBuilder(URI.create(url));
        // The headers the web view received on load are copied, so the server sees the same
        // session as the page would.
        for (Map.Entry<String, String> header : shadowOf(web).getLastAdditionalHttpHeaders().entrySet()) {
            page.header(header.getKey(), header.getValue());
        }
        // The regex takes the first code= followed by word characters in the page body. It is the
        // value the page's form would send back with the amount.
        Matcher code = Pattern.compile("code=(\\w+)").matcher(http.send(page.build(), HttpResponse.BodyHandlers.ofString()).body());
        assertTrue(code.find());
        // Code and amount travel as query parameters on a POST with no body, topping up by 500.
        HttpRequest post = HttpRequest.newBuilder(URI.create(url + "?code=" + code.group(1) + "&amount=500"))
            .POST(HttpRequest.BodyPublishers.noBody()).build();
        assertEquals(200, http.send(post, HttpResponse.BodyHandlers.ofString()).statusCode());
        Object bridge = shadowOf(web).getJavascriptInterface("Android");
        // getMethod finds the public callback by its name and one String parameter, and
        // setAccessible lets invoke call it whatever the access of the bridge's class.
        Method done = bridge.getClass().getMethod("onTopUpComplete", String.class);
        done.setAccessible(true);
        // A page on another host can't close the top-up as done.
        web.loadUrl("https://elsewhere.example/topup");
        // With the other host loaded, the same callback leaves the screen open.
        done.invoke(bridge, "500");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(topUp.isFinishing());
        // Once the top-up URL is loaded again, the call finishes the screen with RESULT_OK.
        web.loadUrl(url);
        done.invoke(bridge, "500");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(topUp.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(topUp).getResultCode());

        // Back on the wallet tab, it shows the new balance.
        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(1).select();
        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(2).select();
        // Leaving the wallet tab and selecting it again loads the balance anew: 1250.00 + 500 =
        // 1750.00.
        LaunchAccess.until(home, a -> "1750.00".equals(text(a, R.id.tvBalance)));
        assertEquals("1750.00", text(home, R.id.tvBalance));
    }

    @Test
    public void cashOutWithinTheLimitsLowersTheBalanceAndAboveTheLimitIsRefused() throws Exception {
        Activity home = wallet(PHONE, "secret1", "1250.00");
        home.findViewById(R.id.rowCashOut).performClick();
        LaunchAccess.until(home, a -> dialog(walletFragment(a), "DriverWalletFragment_cashout_dialog") != null);
        DialogFragment cashOut = dialog(walletFragment(home), "DriverWalletFragment_cashout_dialog");
        EditText amount = cashOut.getView().findViewById(R.id.etAmount);
        LaunchAccess.until(home, a -> amount.getText().length() > 0);
        // The amount field is filled in after the dialog opens, and its value equals the 1000
        // limit named in the error below.
        assertEquals("1000.0", amount.getText().toString());

        amount.setText("1500");
        cashOut.getView().findViewById(R.id.btnConfirm).performClick();
        // 1500 is above the 1000 limit, so the dialog shows the error and the server balance stays
        // at 1250.
        assertEquals("The most you can cash out is ₹1000.00.", ((TextView) cashOut.getView().findViewById(R.id.tvError)).getText().toString());
        assertEquals(1250.0, server.getWallet(PHONE).get("balance").getAsDouble(), 0);

        amount.setText("300");
        cashOut.getView().findViewById(R.id.btnConfirm).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // An accepted amount opens a confirmation dialog nested in the cash-out dialog's own child
        // manager. Confirming it takes 1250 − 300 = 950, both on screen and on the server.
        dialog(cashOut, "DriverWalletFragment_confirm_cash_out_dialog").getView().findViewById(R.id.btnConfirm).performClick();
        LaunchAccess.until(home, a -> "950.00".equals(text(a, R.id.tvBalance)));
        assertEquals("950.00", text(home, R.id.tvBalance));
        assertEquals(950.0, server.getWallet(PHONE).get("balance").getAsDouble(), 0);
    }

    @Test
    public void bankDetailsSaveWithThePasswordAndAWrongPasswordIsRefused() throws Exception {
        Activity home = wallet(PHONE, "secret1", "1250.00");
        home.findViewById(R.id.btnBankInfo).performClick();
        Activity bank = started(home, DriverBankInfoActivity.class);
        EditText number = bank.findViewById(R.id.etAccountNumber);
        android.widget.Spinner banks = bank.findViewById(R.id.spBankName);
        // Both the bank list and the account number load from the server, so the wait covers both
        // before either is read.
        LaunchAccess.until(bank, a -> banks.getSelectedItem() != null && "50100012345678".equals(number.getText().toString()));
        assertEquals("HDFC Bank", banks.getSelectedItem().toString());
        // Saving is hidden until the edit menu item is chosen.
        assertEquals(View.GONE, bank.findViewById(R.id.cardSave).getVisibility());

        shadowOf(bank).clickMenuItem(R.id.action_edit);
        number.setText("99887766554433");
        // The wrong password runs first and must leave the stored number unchanged. The right one
        // then saves the new number.
        for (String password : new String[] {"wrong", "secret1"}) {
            // Each pass clicks Save again, so the helper re-enables the debounced click before
            // each click.
            clickDebounced(bank.findViewById(R.id.btnSave));
            shadowOf(android.os.Looper.getMainLooper()).idle();
            DialogFragment confirm = (DialogFragment) ((FragmentActivity) bank).getSupportFragmentManager()
                .findFragmentByTag("DriverWalletFragment_verification_dialog");
            ((EditText) confirm.getView().findViewById(R.id.etInput)).setText(password);
            confirm.getView().findViewById(R.id.btnConfirm).performClick();
            // A refused password shows the error provider's dialog, while a saved change shows the
            // wallet's message dialog.
            String tag = password.equals("wrong") ? "ErrorProvider_error_dialog" : "DriverWalletFragment_message_dialog";
            LaunchAccess.until(bank, a -> LaunchAccess.dialog(a, tag) != null);
            assertNotNull(LaunchAccess.dialog(bank, tag));
            String saved = server.getWallet(PHONE).getAsJsonObject("bankInfo").get("accountNumber").getAsString();
            assertEquals(password.equals("wrong") ? "50100012345678" : "99887766554433", saved);
            ((DialogFragment) LaunchAccess.dialog(bank, tag)).dismissNow();
        }
    }

    @Test
    public void anUnverifiedDriversCashOutShowsTheUnverifiedText() throws Exception {
        Activity home = wallet("9123456780", "secret2", "150.00");
        home.findViewById(R.id.rowCashOut).performClick();
        // For an unverified driver, the cash-out row shows the not-verified dialog instead of the
        // cash-out dialog.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment notVerified = dialog(walletFragment(home), "DriverWalletFragment_driver_not_verified_dialog");
        assertEquals("Your account is not verified yet.",
            ((TextView) notVerified.getView().findViewById(R.id.tvMessage)).getText().toString());
        assertEquals(null, dialog(walletFragment(home), "DriverWalletFragment_cashout_dialog"));
    }

    @Test
    public void theStatsPageOpensItsUrl() throws Exception {
        Activity home = wallet(PHONE, "secret1", "1250.00");
        home.findViewById(R.id.btnStats).performClick();
        Activity page = started(home, WebPageActivity.class);
        assertEquals("My stats", ((androidx.appcompat.app.AppCompatActivity) page).getSupportActionBar().getTitle());
        String url = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
        // Pattern.quote makes the base URL match literally. The token must be word characters, and
        // the language is fixed to en.
        assertTrue(url, url.matches(Pattern.quote(server.getBaseUrl()) + "driver/stats\\?token=\\w+&lang=en"));
        HttpResponse<String> stats = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(url)).build(),
            HttpResponse.BodyHandlers.ofString());
        // The stats page writes the balance as 1250.0, unlike the two-decimal 1250.00 on the
        // wallet tab.
        assertTrue(stats.body().contains("Balance: 1250.0"));
    }
}
