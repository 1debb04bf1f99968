package com.wellaria.app.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.wellaria.core.view.InfoView;

/** Base of InfoWebBinding, the generated implementation of info_web: a web page, its progress and its info view. */
public abstract class BaseDataBinding extends ViewDataBinding {
  @NonNull
  public final InfoView infoView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final WebView webView;

  protected BaseDataBinding(Object bindingComponent, View root, int localFieldCount, InfoView infoView,
      ProgressBar progressBar, WebView webView) {
    super(bindingComponent, root, localFieldCount);
    this.infoView = infoView;
    this.progressBar = progressBar;
    this.webView = webView;
  }

  /** The layout has no variables. */
  @Override
  public boolean setVariable(int variableId, Object value) {
    return false;
  }
}
