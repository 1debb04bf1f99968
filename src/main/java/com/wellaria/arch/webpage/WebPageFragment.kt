/*
 * Shows one web page in the fragment and its title. onCreateView inflates the info_web layout and
 * passes the root and arguments to bindView. setUI gives the web view its client with JavaScript
 * and DOM storage on, and setData sets the title from key_title and loads key_url. The client's
 * progress callbacks show and hide the progress bar. A failed main-frame load hides the web view
 * and shows the error's description in the info view instead.
 */
package com.wellaria.arch.webpage

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.databinding.DataBindingUtil
import com.wellaria.app.R
import com.wellaria.app.binding.BaseDataBinding
import com.wellaria.arch.fragment.AbstractFragment
import com.wellaria.core.view.utils.ProgressChromeClient
import com.wellaria.core.view.utils.ProgressListener

/** A NORMAL web page: shows key_title as the title and loads key_url in the web view (or the error it met). */
class WebPageFragment : AbstractFragment<Bundle>(), ProgressListener {

    /**
     * Set in onCreateView. The overrides and the client's error handler all read it, so none of
     * them may run before that.
     */
    private lateinit var binding: BaseDataBinding

    /** Reports the page's progress; a page that fails to load gives way to the info view with the error. */
    private val client = object : ProgressChromeClient() {
        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            // A failed image or script leaves the page on show; only a failed main document brings
            // up the error text.
            if (!request.isForMainFrame) return
            binding.webView.visibility = View.GONE
            binding.infoView.text = error.description
            binding.infoView.visibility = View.VISIBLE
        }
    }.apply { setProgressListener(this@WebPageFragment) }

    /**
     * Null when the fragment has no arguments or no key_screen entry.
     */
    override fun getScreenName(): String? = arguments?.getString("key_screen")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.info_web, container, false)
        bindView(binding.root, arguments)
        return binding.root
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun setUI(root: View) {
        binding.webView.webViewClient = client
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.settings.domStorageEnabled = true
    }

    override fun setData(data: Bundle?) {
        setTitle(data?.getString("key_title"))
        // With no key_url, or no arguments, nothing is loaded and the web view stays blank, though
        // the title is still set, possibly to null.
        data?.getString("key_url")?.let { binding.webView.loadUrl(it) }
    }

    override fun showProgress(view: WebView, progress: Int) {
        binding.progressBar.visibility = View.VISIBLE
    }

    override fun hideProgress(view: WebView) {
        binding.progressBar.visibility = View.GONE
    }
}
