/*
 * Shows one reason as a tappable, coloured text row. Each setter stores its value and schedules a
 * rebind, and the next pass copies the listener, text and colour onto the row's single TextView.
 */
package com.wellaria.app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingComponent;

/** Binding of layout rate_negative_reason_list_item: a reason's text in its colour; a tap calls listener. */
public class RateNegativeReasonItemBinding extends PlainBinding {
  public final TextView tvReason;
  private View.OnClickListener listener;
  private String reason;
  private int colorRes;

  public RateNegativeReasonItemBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    // The layout's root is the TextView itself, so no lookup by id is needed.
    tvReason = (TextView) root;
  }

  public void setListener(View.OnClickListener listener) {
    this.listener = listener;
    changed();
  }

  public void setReason(String reason) {
    this.reason = reason;
    changed();
  }

  public void setColorRes(int colorRes) {
    this.colorRes = colorRes;
    changed();
  }

  @Override
  protected void bindViews() {
    tvReason.setOnClickListener(listener);
    tvReason.setText(reason);
    // A colour of 0 means none is set, so the TextView keeps whatever colour it already has.
    if (colorRes != 0) {
      tvReason.setTextColor(ContextCompat.getColor(tvReason.getContext(), colorRes));
    }
  }
}
