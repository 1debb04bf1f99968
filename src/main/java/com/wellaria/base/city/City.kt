package com.wellaria.base.city

class City(
    val id: String = "",
    val name: Translation = Translation(),
    val zendeskChatEnabled: Boolean = false,
    val zendeskChatAccountKey: String? = null,
    /** Seconds between two heartbeats while the app is in the foreground. */
    val heartbeatInterval: Int = 60
)
