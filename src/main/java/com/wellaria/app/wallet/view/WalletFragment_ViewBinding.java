/*
 * Binds WalletFragment's progress bar and resolves its gray color and wallet title once, from the
 * view's context. unbind clears only the progress bar; the color and title keep their values, and
 * a second unbind throws.
 */
package com.wellaria.app.wallet.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wellaria.driver.india.R;

public class WalletFragment_ViewBinding implements Unbinder {
  /**
   * Held only so unbind can detect a repeat call; the first unbind sets it to null.
   */
  private WalletFragment target;

  public WalletFragment_ViewBinding(WalletFragment target, View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    Context context = source.getContext();
    Resources res = context.getResources();
    target.textColorGray = ContextCompat.getColor(context, com.wellaria.app.R.color.color_gray_disabled);
    target.title = res.getString(com.wellaria.app.R.string.wallet_title);
  }

  @Override
  public void unbind() {
    WalletFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
  }
}
