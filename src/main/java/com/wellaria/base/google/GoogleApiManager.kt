package com.wellaria.base.google

/** Holds the connection to Google's location APIs; nothing connects yet. */
class GoogleApiManager {
    var isConnected = false
        private set

    fun disconnectFromGoogleApiClient() {
        isConnected = false
    }
}
