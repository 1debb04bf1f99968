package com.wellaria.base.config

/** What this build is: its store id, revision, version name, type and flavour settings. */
class AppConfiguration(
    val appId: String,
    val revision: Int,
    val versionName: String,
    val appType: String,
    val countryCodeName: String,
    val isDebuggable: Boolean,
    val segmentKey: String,
    /** The log server's Basic credential. */
    val wellariaLogKey: String = ""
)
