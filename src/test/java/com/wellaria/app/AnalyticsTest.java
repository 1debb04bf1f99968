/*
 * Checks how the central tracker routes events to Firebase Analytics and Google Analytics by
 * reading what each library recorded: Firebase's logged events, user id and current screen, and
 * the GA tracker's hits. Each test starts from the fresh app and server that ServedTest sets up,
 * so recorded events belong to that test alone.
 */
package com.wellaria.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.util.Pair;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;
import java.util.Map;

import org.junit.Test;

public class AnalyticsTest extends ServedTest {

    /**
     * The tracker is fetched again on every call, so the hits are read as they stand at each
     * assertion.
     */
    private List<Map<String, String>> hits() {
        return GoogleAnalytics.getInstance(app).newTracker(app.getString(R.string.ga_tracking_id)).hits;
    }

    /**
     * Returns true when any logged event has this name and its bundle's content_type equals
     * contentType; calling equals on contentType means a bundle without that key simply does not
     * match.
     */
    private boolean logged(String event, String contentType) {
        for (Pair<String, Bundle> logged : FirebaseAnalytics.getInstance(app).events) {
            if (logged.first.equals(event) && contentType.equals(logged.second.getString("content_type"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Hits are maps keyed by Measurement Protocol parameters: &t is the hit type, &el the event
     * label, &cd the screen name and &uid the user id.
     */
    private boolean hit(String type, String key, String value) {
        return hits().stream().anyMatch(hit -> type.equals(hit.get("&t")) && value.equals(hit.get(key)));
    }

    @Test
    public void theDriverTheTabAndTheScreenReachBothServicesUnderTheirMappedNames() throws Exception {
        // A login alone should produce the user id, the pickup tab's selection and the HOME screen
        // on both services.
        LaunchAccess.logIn(app, "9876543210", "secret1");
        FirebaseAnalytics firebase = FirebaseAnalytics.getInstance(app);
        assertEquals("drv-1001", firebase.userId);
        assertTrue(logged("select_content", "TAB_PICKUP"));
        assertEquals("HOME", firebase.currentScreen);
        assertTrue(hit("event", "&el", "TAB_PICKUP"));
        assertTrue(hit("screenview", "&cd", "HOME"));
        // The driver id is checked only on the most recent hit.
        assertEquals("drv-1001", hits().get(hits().size() - 1).get("&uid"));
    }

    @Test
    public void anEventThatAMapperDoesNotKnowReachesNoneOfItsAdapter() {
        FirebaseAnalytics firebase = FirebaseAnalytics.getInstance(app);
        ((App) app).centralTracker.get().trackEvent("ACCOUNT_LOGOUT");
        ((App) app).centralTracker.get().trackEvent("Feedback Submitted");
        ((App) app).centralTracker.get().trackEvent("RECORDS ORDER DETAILS PRICE DETAILS");
        // Of the three events, Firebase gets only the feedback one, GA only the logout one, and
        // the order price event neither.
        assertEquals(1, firebase.events.size());
        assertTrue(logged("select_content", "Feedback Submitted"));
        assertEquals(1, hits().size());
        assertTrue(hit("event", "&el", "ACCOUNT_LOGOUT"));
    }

    @Test
    public void aShareReachesGoogleAnalyticsOnce() {
        ((App) app).centralTracker.get().trackEvent("ACCOUNT_SHARE");
        // Exactly one hit, so the share is not sent to GA twice.
        assertEquals(1, hits().size());
        assertTrue(hit("event", "&el", "ACCOUNT_SHARE"));
    }
}
