package com.wellaria.app.wallet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.wellaria.app.LaunchAccess;
import com.wellaria.app.R;
import com.wellaria.app.ServedTest;
import com.wellaria.arch.webpage.WebPageActivity;

import org.junit.Test;

public class WalletTest extends ServedTest {

    @Test
    public void aWebPageShowsItsTitleAndLoadsItsUrl() throws Exception {
        Activity home = LaunchAccess.logIn(app, "9876543210", "secret1");
        new WebPageActivity.Builder(home).setTitle("FAQ").setUrl(server.getBaseUrl() + "faq").start();
        Activity page = LaunchAccess.follow(home);
        assertEquals(WebPageActivity.class, page.getClass());
        assertEquals("FAQ", ((AppCompatActivity) page).getSupportActionBar().getTitle());
        WebView web = page.findViewById(R.id.webview);
        assertEquals(server.getBaseUrl() + "faq", shadowOf(web).getLastLoadedUrl());
    }
}
