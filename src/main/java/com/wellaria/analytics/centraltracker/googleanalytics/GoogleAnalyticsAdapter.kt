/*
 * Wraps Google Analytics. A tracker created for the given tracking ID receives field values,
 * screen names and hits, while activity start and stop are reported to the GoogleAnalytics
 * instance itself.
 */
package com.wellaria.analytics.centraltracker.googleanalytics

import android.app.Activity
import android.content.Context
import com.google.android.gms.analytics.GoogleAnalytics

/** Google Analytics' tracker [trackingId]; hits are sent as the measurement protocol's fields. */
class GoogleAnalyticsAdapter(context: Context, trackingId: String) : IGoogleAnalyticsAdapter {
    private val analytics = GoogleAnalytics.getInstance(context)
    /**
     * Each adapter creates its own tracker; fields set on it persist and go with every later hit
     * it sends.
     */
    private val tracker = analytics.newTracker(trackingId)

    override fun set(key: String, value: String?) = tracker.set(key, value)

    override fun reportActivityStart(activity: Activity) = analytics.reportActivityStart(activity)

    override fun reportActivityStop(activity: Activity) = analytics.reportActivityStop(activity)

    /**
     * This only sets the tracker's screen name field and sends nothing, so sendScreenView must
     * follow for a screen view to be recorded.
     */
    override fun setScreenName(name: String) = tracker.setScreenName(name)

    /**
     * The hit carries just its type; the screen name comes from the field set earlier on the
     * tracker.
     */
    override fun sendScreenView() = tracker.send(mapOf("&t" to "screenview"))

    override fun sendEvent(category: String, action: String, label: String) =
        tracker.send(mapOf("&t" to "event", "&ec" to category, "&ea" to action, "&el" to label))
}
