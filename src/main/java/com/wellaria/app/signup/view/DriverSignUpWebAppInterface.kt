/*
 * Bridges JavaScript in the sign-up web page to native code. onSignedUp parses the page's JSON
 * into SignUpCredentials with Gson, and each call is forwarded to a weakly held callback. If that
 * callback has been collected, the call is dropped.
 */
package com.wellaria.app.signup.view

import android.webkit.JavascriptInterface
import com.google.gson.Gson
import com.wellaria.base.signup.SignUpCredentials
import java.lang.ref.WeakReference

class DriverSignUpWebAppInterface(
        private val weakCallback: WeakReference<Callback>,
        private val gson: Gson
) {

    interface Callback {
        fun onCredentialsReceived(signUpCredentials: SignUpCredentials)
        fun onSignUpFinished()
    }

    /**
     * WebView runs JavaScript interface methods on its own background thread, so the callback runs
     * there too.
     */
    @JavascriptInterface
    fun onSignedUp(json: String) {
        val signUpCredentials = gson.fromJson(json, SignUpCredentials::class.java)
        weakCallback.get()?.onCredentialsReceived(signUpCredentials)
    }

    @JavascriptInterface
    fun onSignUpCompleted() {
        weakCallback.get()?.onSignUpFinished()
    }
}
