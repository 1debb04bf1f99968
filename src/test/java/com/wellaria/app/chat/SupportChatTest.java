/*
 * Checks how the order detail's live chat action picks a support chat from the city settings. The
 * detail helper fetches the served settings for country IN and city BOM, overrides the web chat
 * and Zopim flags, stores them and an opened session token in shared preferences, then opens order
 * 4001's detail and returns its detail fragment. With the web chat enabled the action opens
 * WebPageActivity on the live chat page; with it disabled and Zopim enabled, the action first
 * needs overlay permission and then opens ChatActivity.
 */
package com.wellaria.app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.wellaria.app.LaunchAccess;
import com.wellaria.app.R;
import com.wellaria.app.ServedTest;
import com.wellaria.app.history.order.view.OrderDetailActivity;
import com.wellaria.app.history.order.view.OrderDetailFragment;
import com.wellaria.arch.webpage.GenesysChatFragment;
import com.wellaria.arch.webpage.WebPageActivity;
import com.wellaria.chat.ChatActivity;
import com.zopim.android.sdk.api.ZopimChat;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;

public class SupportChatTest extends ServedTest {

    /**
     * Reads the whole response body from the test server as a UTF-8 string; try-with-resources
     * closes the stream.
     */
    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The van order ord-4001's detail, with the city's settings as served and the live chat's flags. */
    private OrderDetailFragment detail(boolean genesys, boolean zopim) throws Exception {
        // The settings come from the same server the app talks to, so only the two chat flags
        // differ from what it would otherwise load.
        JsonObject settings = JsonParser.parseString(get(server.getBaseUrl() + "v3/settings?country=IN&city=BOM"))
            .getAsJsonObject();
        settings.getAsJsonObject("country").addProperty("genesysChatEnabled", genesys);
        settings.getAsJsonObject("city").addProperty("zendeskChatEnabled", zopim);
        // commit writes synchronously, so the preferences are in place before the activity is
        // built.
        app.getSharedPreferences("wellaria_cache_data", Context.MODE_PRIVATE).edit()
            .putString("settings", settings.toString()).commit();
        app.getSharedPreferences("wellaria_auth", Context.MODE_PRIVATE).edit()
            .putString("key_token", server.openSession("9876543210")).commit();
        Intent intent = new Intent(app, OrderDetailActivity.class)
            .putExtra("key_order_id", "4001").putExtra("key_order_uid", "ord-4001");
        Activity screen = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        LaunchAccess.until(screen, a -> a.findViewById(R.id.vgOrderAction).getVisibility() == View.VISIBLE);
        return (OrderDetailFragment) LaunchAccess.dialog(screen, OrderDetailActivity.TAG_DETAIL);
    }

    @Test
    public void theWebLiveChatOpensOnItsPageAndItsEndClosesIt() throws Exception {
        OrderDetailFragment detail = detail(true, true);
        detail.onLiveChatClicked();
        Intent started = shadowOf(detail.requireActivity()).getNextStartedActivity();
        assertEquals(WebPageActivity.class.getName(), started.getComponent().getClassName());

        Activity page = Robolectric.buildActivity(WebPageActivity.class, started).setup().get();
        GenesysChatFragment chat = (GenesysChatFragment) LaunchAccess.dialog(page, "WebPageActivity_webpage");
        // The loaded URL carries the order uid as orderInfoLink and the city code from the
        // settings as queueName.
        Uri loaded = Uri.parse(shadowOf(chat.binding.webview).getLastLoadedUrl());
        assertEquals("/driver/live-chat", loaded.getPath());
        assertEquals("ord-4001", loaded.getQueryParameter("orderInfoLink"));
        assertEquals("BOM", loaded.getQueryParameter("queueName"));
        // The served page calls back into the app through the Android.endChat bridge.
        assertTrue(get(loaded.toString()).contains("Android.endChat()"));

        // The bridge is the object registered on the WebView under the name Android, the same name
        // the page script calls.
        GenesysChatFragment.GenesysWebAppInterface bridge = (GenesysChatFragment.GenesysWebAppInterface)
            shadowOf(chat.binding.webview).getJavascriptInterface("Android");
        bridge.startChat();
        shadowOf(Looper.getMainLooper()).idle();
        // While a chat is started, back does not finish the page; only endChat from the bridge
        // closes it.
        page.onBackPressed();
        assertFalse(page.isFinishing());
        bridge.endChat();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }

    @Test
    public void withoutTheWebChatTheZopimChatOpensOnceTheOverlayIsPermitted() throws Exception {
        OrderDetailFragment detail = detail(false, true);
        // With overlays not permitted, the action opens the overlay permission settings for a
        // result instead of the chat.
        ShadowSettings.setCanDrawOverlays(false);
        detail.onLiveChatClicked();
        ShadowActivity.IntentForResult permission = shadowOf(detail.requireActivity()).getNextStartedActivityForResult();
        assertEquals(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, permission.intent.getAction());
        // The settings screen answers the fragment's request 1001, RESULT_CANCELED either way.
        shadowOf(detail.requireActivity()).clearNextStartedActivities();
        shadowOf(detail.requireActivity()).receiveResult(permission.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(detail.requireActivity()).getNextStartedActivity());

        detail.onLiveChatClicked();
        permission = shadowOf(detail.requireActivity()).getNextStartedActivityForResult();
        // Permission is granted before the result arrives; the result code stays RESULT_CANCELED,
        // so the chat opens on the permission check alone.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(detail.requireActivity()).receiveResult(permission.intent, Activity.RESULT_CANCELED, null);
        Intent chat = shadowOf(detail.requireActivity()).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The client name passed to the chat is the order's customer, and the session config
        // travels as a serializable extra.
        assertEquals("Anita Desai", chat.getStringExtra("key_client_name"));
        assertTrue(chat.getSerializableExtra("key_session_config") instanceof ZopimChat.SessionConfig);
    }
}
