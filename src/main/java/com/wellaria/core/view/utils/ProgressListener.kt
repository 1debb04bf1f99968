package com.wellaria.core.view.utils

import android.webkit.WebView

/** Told when a web view's page starts and stops loading. */
interface ProgressListener {
    fun showProgress(view: WebView, progress: Int)
    fun hideProgress(view: WebView)
}

/** Takes over the loading of a link the page follows. */
interface UrlLoadingListener {
    fun loadingUrl(url: String)
}
