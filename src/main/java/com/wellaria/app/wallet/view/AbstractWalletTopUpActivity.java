/*
 * Base screen for wallet top-up pages that show a remote page in a WebView. initViews calls
 * setupWebView, which does the following: attaches a chrome client that logs console messages;
 * attaches a page client that drives the progress bar through this class's ProgressListener
 * methods; registers the subclass's JavaScript object; applies the WebView settings; and loads
 * getUrl() with extraHeaders. Subclasses supply the JavaScript object and the URL. After every
 * finished page, built-in zoom is set again for that page's URL.
 */
package com.wellaria.app.wallet.view;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.wellaria.app.R;
import com.wellaria.arch.activity.AbstractUserActivity;
import com.wellaria.arch.provider.UrlProvider;
import com.wellaria.core.view.utils.ProgressChromeClient;
import com.wellaria.core.view.utils.ProgressListener;

import com.annimon.stream.Stream;

import javax.inject.Inject;
import timber.log.Timber;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public abstract class AbstractWalletTopUpActivity extends AbstractUserActivity
    implements ProgressListener {

  // Built-in zoom controls stay off on pages whose URL contains one of these hosts, and pages on
  // them may use the bridge.
  protected static final List<String> trustedDomains = Arrays
      .asList("parent-company.example", "adyen.com", "delivery-app.example");

  @BindView(com.wellaria.driver.india.R.id.progressBar)
  protected ProgressBar progressBar;
  @BindView(com.wellaria.app.R.id.webview)
  protected WebView webview;

  protected final ProgressChromeClient progressChromeClient = new ProgressChromeClient() {

    @Override
    public void onPageFinished(final WebView view, final String url) {
      super.onPageFinished(view, url);

      // A null URL leaves the earlier zoom setting as it was.
      if (url != null) {
        // The setting is the negation of the result the call returns for trustedDomains and
        // url::contains. It is recomputed on every finished page and can replace the false set in
        // configureWebSettings.
        view.getSettings().setBuiltInZoomControls(
            !Stream.of(trustedDomains).anyMatch(url::contains));
      }
    }
  };
  private final WebChromeClient consoleChromeClient = new WebChromeClient() {

    @Override
    public boolean onConsoleMessage(final ConsoleMessage consoleMessage) {
      // Each console message is logged with its line number and source id, then passed on to the
      // default handling.
      Timber.d(
          consoleMessage.message()
              + " -- From line "
              + consoleMessage.lineNumber()
              + " of "
              + consoleMessage.sourceId());
      return super.onConsoleMessage(consoleMessage);
    }
  };
  @Inject
  protected UrlProvider urlProvider;
  @Inject
  protected HashMap<String, String> extraHeaders;

  @SuppressLint("SetJavaScriptEnabled")
  private void configureWebSettings() {
    // Runs inside setupWebView before loadPage, so the first load already has JavaScript and DOM
    // storage.
    final WebSettings webSettings = webview.getSettings();
    webSettings.setJavaScriptEnabled(true);
    webSettings.setDomStorageEnabled(true);
    webSettings.setAllowFileAccess(true);
    // Zoom starts off for every page; onPageFinished may turn built-in zoom back on per URL.
    webSettings.setBuiltInZoomControls(false);
    webSettings.setDisplayZoomControls(false);
    webSettings.setLoadWithOverviewMode(true);
    webSettings.setUseWideViewPort(true);
    webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
  }

  @Override
  protected void setupToolbar() {
    super.setupToolbar();
    toolbar.setNavigationIcon(R.drawable.ic_icon_cancel);
  }

  @Override
  protected void initViews(final Bundle savedState, final Bundle intentExtras) {
    super.initViews(savedState, intentExtras);
    setupWebView();
  }

  protected abstract Object createJsInterface();

  /**
   * Whether the page now shown is on the top-up page's own host or a trusted domain: the bridge
   * that createJsInterface returns acts only for such a page. Call on the main thread.
   */
  protected boolean isTrustedPage() {
    final String url = webview.getUrl();
    final String host = url == null ? null : Uri.parse(url).getHost();
    return host != null && (host.equals(Uri.parse(getUrl()).getHost())
        || Stream.of(trustedDomains).anyMatch(domain -> host.equals(domain) || host.endsWith("." + domain)));
  }

  protected abstract String getUrl();

  protected void loadPage() {
    // extraHeaders is sent exactly as it stands when this runs; subclasses may override this
    // method to load differently.
    webview.loadUrl(getUrl(), extraHeaders);
  }

  @SuppressLint("JavascriptInterface")
  protected void setupWebView() {
    // The listener is set before the client is attached, so progress callbacks from the first load
    // reach showProgress and hideProgress.
    progressChromeClient.setProgressListener(this);
    webview.setWebChromeClient(consoleChromeClient);
    webview.setWebViewClient(progressChromeClient);
    // A new object from createJsInterface is exposed to page scripts under the name Android on
    // each setup; it acts only while isTrustedPage holds.
    webview.addJavascriptInterface(createJsInterface(), "Android");
    configureWebSettings();
    loadPage();
  }

  @Override
  public void hideProgress(final WebView webView) {
    progressBar.setVisibility(View.GONE);
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    overridePendingTransition(0, R.anim.activity_slide_out_down);
  }

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    getActivityComponent().inject(this);
    super.onCreate(savedInstanceState);
    setupContentView(savedInstanceState, R.layout.activity_wallet_topup, R.string.top_up_title);
  }

  @Override
  public void showProgress(final WebView webView, final int progress) {
    progressBar.setVisibility(View.VISIBLE);
  }
}
