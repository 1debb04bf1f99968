package com.wellaria.arch.push

import com.google.firebase.messaging.FirebaseMessagingService

/**
 * Receives the server's pushes. App stops it on every graph rebuild; turning pushes into the
 * app's events comes with the pushes issue.
 */
class WellariaFirebaseMessagingService : FirebaseMessagingService()
