package com.wellaria.core.view.utils

import android.graphics.Bitmap
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * The web view client of the app's pages (a WebViewClient despite its name): reports the page's
 * start and end to its [ProgressListener], and hands followed links to its [UrlLoadingListener]
 * when one is set.
 */
open class ProgressChromeClient : WebViewClient() {

    private var progressListener: ProgressListener? = null
    private var urlLoadingListener: UrlLoadingListener? = null

    fun setProgressListener(listener: ProgressListener?) {
        progressListener = listener
    }

    fun setUrlLoadingListener(listener: UrlLoadingListener?) {
        urlLoadingListener = listener
    }

    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        progressListener?.showProgress(view, view.progress)
    }

    override fun onPageFinished(view: WebView, url: String?) {
        super.onPageFinished(view, url)
        progressListener?.hideProgress(view)
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val listener = urlLoadingListener ?: return false
        listener.loadingUrl(request.url.toString())
        return true
    }
}
