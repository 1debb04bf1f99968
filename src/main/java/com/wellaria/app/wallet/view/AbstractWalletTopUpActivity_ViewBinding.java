/*
 * Fills the webview and progressBar fields of AbstractWalletTopUpActivity from source after the
 * base activity binding, checking each view's type. unbind clears the target, nulls both fields
 * and then calls the base unbind; calling it twice throws. The class is not final, so bindings of
 * subclasses can extend it.
 */
package com.wellaria.app.wallet.view;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.internal.Utils;

import com.wellaria.app.R;
import com.wellaria.arch.activity.AbstractActivity_ViewBinding;

public class AbstractWalletTopUpActivity_ViewBinding extends AbstractActivity_ViewBinding {
  private AbstractWalletTopUpActivity target;

  public AbstractWalletTopUpActivity_ViewBinding(AbstractWalletTopUpActivity target, View source) {
    super(target, source);

    this.target = target;

    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, com.wellaria.driver.india.R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    AbstractWalletTopUpActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webview = null;
    target.progressBar = null;

    super.unbind();
  }
}
