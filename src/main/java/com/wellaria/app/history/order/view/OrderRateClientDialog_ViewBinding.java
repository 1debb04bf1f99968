/*
 * Fills OrderRateClientDialog's rating bar, comment field and progress bar from the source view,
 * failing at construction if any id is missing or of the wrong class. It also resolves shareTitle
 * from the resources of the source view's context. unbind clears the three views but leaves
 * shareTitle set, and a second unbind throws IllegalStateException.
 */
package com.wellaria.app.history.order.view;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RatingBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wellaria.app.R;

public class OrderRateClientDialog_ViewBinding implements Unbinder {
  private OrderRateClientDialog target;

  public OrderRateClientDialog_ViewBinding(OrderRateClientDialog target, View source) {
    this.target = target;

    target.rbRating = Utils.findRequiredViewAsType(source, R.id.rbRating, "field 'rbRating'", RatingBar.class);
    target.etComment = Utils.findRequiredViewAsType(source, R.id.etComment, "field 'etComment'", EditText.class);
    target.progressBar = Utils.findRequiredViewAsType(source, com.wellaria.driver.india.R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    Context context = source.getContext();
    target.shareTitle = context.getResources().getString(R.string.settings_share);
  }

  @Override
  public void unbind() {
    OrderRateClientDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rbRating = null;
    target.etComment = null;
    target.progressBar = null;
  }
}
