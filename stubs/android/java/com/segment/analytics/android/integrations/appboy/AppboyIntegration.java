// Stand-in for Segment's Braze (Appboy) integration (not served here): a real Segment
// Integration.Factory, keyed "Appboy", whose integration forwards nothing (Braze isn't here).
package com.segment.analytics.android.integrations.appboy;

import com.segment.analytics.Analytics;
import com.segment.analytics.ValueMap;
import com.segment.analytics.integrations.Integration;

public class AppboyIntegration extends Integration<Void> {

    private static final String APPBOY_KEY = "Appboy";

    public static final Factory FACTORY = new Factory() {
        @Override
        public Integration<?> create(ValueMap settings, Analytics analytics) {
            return new AppboyIntegration();
        }

        @Override
        public String key() {
            return APPBOY_KEY;
        }
    };

    private AppboyIntegration() {
    }
}
