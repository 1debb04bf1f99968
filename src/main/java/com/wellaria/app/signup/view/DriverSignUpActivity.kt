/*
 * Shows a web page in a WebView and relays its events to DriverSignUpPresenter, which drives the
 * screen through the INewDriverSignUpView methods. The WebViewClient reports whether the page
 * loaded. The page's JavaScript bridge reports credentials and completion, and each of those is
 * moved onto the main thread before it reaches the presenter. The loadFailed flag ties these
 * together: showLoading clears it and an error sets it, so a page that finishes after an error
 * stays hidden. The presenter is attached in initInstance and detached in onDestroy.
 */
package com.wellaria.app.signup.view

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.view.isVisible
import com.google.gson.Gson
import com.wellaria.app.R
import com.wellaria.app.driververification.DriverSignUpPresenter
import com.wellaria.app.launcher.view.LauncherActivity
import com.wellaria.arch.activity.AbstractActivity
import com.wellaria.base.dialog.MessageDialog
import com.wellaria.base.signup.SignUpCredentials
import java.lang.ref.WeakReference
import java.util.Locale
import javax.inject.Inject

/**
 * The sign-up screen, opened from the login form (request code 1000) or, with driverSignupKey
 * GO_TO_TRAINING, from the home's training sheet: the registration (or training booking) web page,
 * which reports to DriverSignUpPresenter through DriverSignUpWebAppInterface.
 */
class DriverSignUpActivity : AbstractActivity(), INewDriverSignUpView, DriverSignUpWebAppInterface.Callback {

    @Inject
    lateinit var presenter: DriverSignUpPresenter

    @Inject
    lateinit var gson: Gson

    private lateinit var webView: WebView
    /**
     * Set by onReceivedError and cleared only by showLoading; while it is true, onPageFinished
     * neither reports success nor shows the page.
     */
    private var loadFailed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getSharedUIComponent().inject(this)
        onInit(savedInstanceState, R.layout.activity_driver_sign_up, R.string.login_title_sign_up)
    }

    @SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface")
    override fun initInstance(extras: Bundle?, savedInstanceState: Bundle?) {
        webView = findViewById(R.id.webview)
        webView.settings.javaScriptEnabled = true
        // The bridge holds the activity weakly, so the WebView does not keep a destroyed activity
        // alive. The page reaches the bridge under the name in JS_INTERFACE.
        webView.addJavascriptInterface(DriverSignUpWebAppInterface(WeakReference(this), gson), JS_INTERFACE)
        webView.webViewClient = object : WebViewClient() {
            // WebView calls onPageFinished after a failed load too, hence the loadFailed check.
            override fun onPageFinished(view: WebView, url: String?) {
                if (!loadFailed) {
                    presenter.onLoadSuccess()
                    showPage()
                }
            }

            @Deprecated("Still called for the page's own (main frame) errors")
            override fun onReceivedError(view: WebView, errorCode: Int, description: String?, failingUrl: String?) {
                // Set before the presenter is told, so the onPageFinished that follows the error
                // sees it.
                loadFailed = true
                presenter.onLoadError()
            }
        }
        // A retry passes the extras of the intent that opened the screen.
        findViewById<View>(R.id.btnTryAgain).setOnClickListener { presenter.tryAgain(intent.extras) }
        // The presenter is attached before onCompleteInit, so it already has its view when it
        // starts.
        presenter.attach(this)
        presenter.onCompleteInit(extras)
    }

    override fun onDestroy() {
        presenter.detach()
        super.onDestroy()
    }

    /**
     * Back never closes the screen directly; the presenter decides, as it does for the completed
     * dialog's OK button.
     */
    override fun onBackPressed() = presenter.onSignUpAborted()

    override fun loadUrl(url: String) = webView.loadUrl(url)

    override fun showLoading() {
        // A new load starts clean, so an earlier failure no longer hides the page once it
        // finishes.
        loadFailed = false
        findViewById<View>(R.id.progressBar).isVisible = true
        findViewById<View>(R.id.vgError).isVisible = false
    }

    override fun showLoadError() {
        findViewById<View>(R.id.progressBar).isVisible = false
        findViewById<View>(R.id.vgError).isVisible = true
        // After an error the WebView stays hidden until showPage runs after a successful finish.
        webView.isVisible = false
    }

    private fun showPage() {
        findViewById<View>(R.id.progressBar).isVisible = false
        webView.isVisible = true
    }

    override fun showSignUpCompleted() = showCompleted(R.string.sign_up_completed)

    override fun showTrainingCompleted() = showCompleted(R.string.sign_up_training_completed)

    private fun showCompleted(message: Int) {
        // The dialog cannot be cancelled, so OK is the only way out, and it goes through
        // onSignUpAborted.
        MessageDialog.Builder(this)
            .setMessage(message)
            .setPositiveButton(R.string.btn_ok)
            .setCancelable(false)
            .setOnPositiveListener { presenter.onSignUpAborted() }
            .show(supportFragmentManager, TAG_COMPLETED)
    }

    override fun updateLocale(locale: Locale) = systemHelper.setCurrentAppLocale(resources, locale)

    /** The launcher syncs the new country and city, then shows the login with the new driver's details. */
    override fun navigateToLogin() {
        startActivity(Intent(this, LauncherActivity::class.java)
            .putExtra("key_is_change_domain", true)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK))
        // finish runs as well; with CLEAR_TASK the launcher's new task replaces this one.
        finish()
    }

    override fun closeScreen() = finish()

    // The bridge is called on the page's thread; the presenter works on the main thread.
    override fun onCredentialsReceived(signUpCredentials: SignUpCredentials) =
        runOnUiThread { presenter.onSignedUp(signUpCredentials) }

    /**
     * Like onCredentialsReceived, this moves to the main thread before calling the presenter.
     */
    override fun onSignUpFinished() = runOnUiThread { presenter.onSignUpCompleted() }

    companion object {
        const val JS_INTERFACE = "Android"
        const val TAG_COMPLETED = "DriverSignUpActivity_completed_dialog"
    }
}
