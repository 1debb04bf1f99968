package com.wellaria.base.analytics

import android.os.Bundle
import com.wellaria.analytics.centraltracker.ICentralTracker
import org.json.JSONObject

/** Reports where the driver came from (the deep-link parameters) to analytics. */
class AnalyticsProvider(private val tracker: ICentralTracker) {
    fun reportAcquisition(params: JSONObject?) {
        val bundle = Bundle()
        params?.keys()?.forEach { bundle.putString(it, params.optString(it)) }
        tracker.trackEvent("ACQUISITION", bundle)
    }
}
