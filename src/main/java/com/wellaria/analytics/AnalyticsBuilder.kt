package com.wellaria.analytics

import android.os.Bundle

/** An analytics event under construction: its name and parameters. */
class AnalyticsBuilder(val name: String, val params: Bundle = Bundle())
