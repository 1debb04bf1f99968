package com.wellaria.analytics.conversion

import android.os.Bundle
import com.wellaria.analytics.centraltracker.ICentralTracker

/** Reports the install of a build, once, to analytics. */
class ConversionReporter(private val tracker: ICentralTracker) {
    fun reportAppInstall(revision: Int) =
        tracker.trackEvent("APP_INSTALL", Bundle().apply { putInt("revision", revision) })
}
