package com.wellaria.app.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/** Base of WebViewBinding, the generated implementation of web_view: a web view and its progress bar. */
public abstract class WebViewBaseBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final WebView webview;

  protected WebViewBaseBinding(Object bindingComponent, View root, int localFieldCount, ProgressBar progressBar,
      WebView webview) {
    super(bindingComponent, root, localFieldCount);
    this.progressBar = progressBar;
    this.webview = webview;
  }

  /** The layout has no variables. */
  @Override
  public boolean setVariable(int variableId, Object value) {
    return false;
  }
}
