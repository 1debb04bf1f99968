/*
 * Shows a web chat page in a WebView, loading a URL taken from the fragment arguments with query
 * parameters added from a parcelable GenesysChatData. onCreate injects the dependencies, and
 * onCreateView inflates the binding and reads the chat data before bindView runs. setUI configures
 * the WebView and its JavaScript bridge, while setData sets the title, loads the page and records
 * the screen name. Page JavaScript calls startChat and endChat on the bridge to flip
 * canNavigateBack, and onBackPressed reads that flag. ProgressChromeClient drives the progress bar
 * through listeners attached in onResume.
 */
package com.wellaria.arch.webpage

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import com.wellaria.app.R
import com.wellaria.app.binding.WebViewBaseBinding
import com.wellaria.arch.BackPressHandler
import com.wellaria.arch.fragment.AbstractFragment
import com.wellaria.arch.provider.UrlProvider
import com.wellaria.base.config.AppConfiguration
import com.wellaria.base.ifNull
import com.wellaria.chat.GenesysChatData
import com.wellaria.core.view.utils.ProgressChromeClient
import com.wellaria.core.view.utils.ProgressListener
import com.wellaria.core.view.utils.UrlLoadingListener
import dagger.Lazy
import javax.inject.Inject
import timber.log.Timber

@Suppress("TooManyFunctions")
class GenesysChatFragment : AbstractFragment<Bundle>(), ProgressListener, UrlLoadingListener,
        BackPressHandler {

    override fun getScreenName(): String? = screenName

    @Inject
    lateinit var locationHeaders: HashMap<String, String>

    @Inject
    lateinit var appConfiguration: AppConfiguration

    @Inject
    lateinit var urlProvider: Lazy<UrlProvider>

    private var screenName: String? = null

    private val progressChromeClient = ProgressChromeClient()
    lateinit var binding: WebViewBaseBinding
    private var canNavigateBack = true

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        fragmentComponent.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.web_view, container, false)
        // Reads the parcelable from a bundle nested under key_extraData, so a missing arguments
        // bundle, nested bundle or parcelable all give null. It is read before bindView because
        // loading the page depends on it.
        genesysChatData = arguments?.getBundle(S_KEY_EXTRADATA)?.getParcelable(S_TAG_EXTRAORDERDATA)
        bindView(binding.root, arguments)
        return binding.root
    }

    /**
     * While this is null, loadUrlWithQueryParams loads nothing, so the WebView stays blank.
     */
    private var genesysChatData: GenesysChatData? = null

    private fun updateWebPageSettings() {
        with(binding.webview) {
            settings.run {
                javaScriptEnabled = true
                domStorageEnabled = true
                allowFileAccess = true
                builtInZoomControls = true
                displayZoomControls = false
                loadWithOverviewMode = true
                useWideViewPort = true
                cacheMode = WebSettings.LOAD_DEFAULT
            }
        }
    }

    private fun getTitle(bundle: Bundle?) = bundle?.getString(KEY_TITLE) ifNull
            getString(R.string.app_name)

    private fun getUrl(bundle: Bundle?) = bundle?.getString(KEY_URL) ifNull
            urlProvider.get().getUrl("www.delivery-app.example")

    private fun loadUrlWithQueryParams(bundle: Bundle?) {
        val url = getUrl(bundle)
        genesysChatData?.run {
            val builtUri = Uri.parse(url)
                    .buildUpon()
                    .appendQueryParameter("driverFirstName", driverFirstName)
                    .appendQueryParameter("phoneNumber", phoneNumber)
                    .also {
                        if (driverInfoLink.isNotEmpty()) it.appendQueryParameter("driverInfoLink", driverInfoLink)
                    }
                    .also {
                        orderInfoLink?.let { link -> it.appendQueryParameter("orderInfoLink", link) }
                    }
                    .appendQueryParameter("queueName", queueName)
            val urlWithQuery = builtUri.build().toString()
            if (appConfiguration.isDebuggable) Timber.d(builtUri.build().toString())
            // The first load sends the injected locationHeaders. The content description is set to
            // the base URL without its query.
            binding.webview.loadUrl(urlWithQuery, locationHeaders)
            binding.webview.contentDescription = url
        }
    }

    /**
     * A null bundle leaves the previous screen name unchanged, and a bundle without KEY_SCREEN
     * sets it to null.
     */
    private fun setScreenName(bundle: Bundle?) {
        if (bundle != null) {
            screenName = bundle.getString(KEY_SCREEN)
        }
    }

    @Suppress("ComplexMethod")
    override fun setData(data: Bundle?) {
        setTitle(getTitle(data))
        loadUrlWithQueryParams(data)
        setScreenName(data)
        if (appConfiguration.isDebuggable) Timber.d(binding.webview.originalUrl)
    }

    override fun hideProgress(view: WebView) {
        binding.progressBar.visibility = View.GONE
    }

    override fun showProgress(view: WebView, progress: Int) {
        binding.progressBar.visibility = View.VISIBLE
    }

    override fun setUI(root: View) {
        // Only progressChromeClient, installed as the webViewClient, reports page progress and URL
        // loads back to this fragment. The chrome client here is the plain default.
        binding.webview.webChromeClient = WebChromeClient()
        binding.webview.webViewClient = this.progressChromeClient
        updateWebPageSettings()
        // Page scripts reach the bridge through the global object named "Android".
        binding.webview.addJavascriptInterface(GenesysWebAppInterface(requireContext()), "Android")
    }

    override fun onResume() {
        super.onResume()
        // Listeners are attached on resume. The progress listener is cleared in onPause so
        // progress callbacks stop updating the views while the fragment is paused.
        progressChromeClient.setProgressListener(this)
        progressChromeClient.setUrlLoadingListener(this)
        binding.webview.onResume()
    }

    override fun loadingUrl(url: String) {
        // This load passes no locationHeaders, unlike the first load in loadUrlWithQueryParams.
        binding.webview.loadUrl(url)
    }

    override fun onPause() {
        super.onPause()
        progressChromeClient.setProgressListener(null)
        binding.webview.onPause()
    }

    override fun onBackPressed(): Boolean {
        // Returns true, meaning the press is consumed, while a chat is active. Once the chat has
        // ended it returns false.
        return !canNavigateBack
    }

    /**
     * JavascriptInterface methods are called off the main thread, so each view or activity change
     * is posted with runOnUiThread.
     */
    inner class GenesysWebAppInterface(var context: Context) {

        @JavascriptInterface
        fun startChat() {
            canNavigateBack = false
            activity?.runOnUiThread {
                // Removing the navigation icon hides the toolbar's up button while the chat runs.
                activity?.findViewById<Toolbar>(R.id.toolbar)?.navigationIcon = null
            }
        }

        @JavascriptInterface
        fun endChat() {
            // The flag is reset before the back press is posted, so this fragment's onBackPressed
            // returns false and does not consume that press.
            canNavigateBack = true
            activity?.runOnUiThread {
                activity?.onBackPressed()
            }
        }
    }

    /**
     * Argument keys. S_KEY_EXTRADATA names the nested bundle and S_TAG_EXTRAORDERDATA names the
     * chat data inside it.
     */
    companion object {
        private const val KEY_TITLE = "key_title"
        private const val KEY_URL = "key_url"
        private const val KEY_SCREEN = "key_screen"
        private const val S_KEY_EXTRADATA = "key_extraData"
        private const val S_TAG_EXTRAORDERDATA = "tag_extraOrderData"
    }
}
