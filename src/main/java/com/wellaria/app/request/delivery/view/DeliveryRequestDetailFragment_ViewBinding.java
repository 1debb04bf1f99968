/*
 * Binds the delivery request detail fragment's views, click handlers and strings to the fragment
 * when it is built from the inflated root view, and undoes that in unbind(). The constructor fills
 * the fragment's view fields, wires two debounced click listeners to fragment methods, and copies
 * three localized strings. unbind() may run once: it clears the fields and listeners so the
 * fragment stops referencing the views.
 */
package com.wellaria.app.request.delivery.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wellaria.app.R;
import com.wellaria.core.view.ExpandableContentView;

public class DeliveryRequestDetailFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind(); null afterwards, which is how a second unbind() is
   * detected.
   */
  private DeliveryRequestDetailFragment target;

  /**
   * Kept only so unbind() can remove the click listener; the fragment's own field is cleared
   * separately.
   */
  private View btnPickupOrderView;

  private View cardPriceView;

  public DeliveryRequestDetailFragment_ViewBinding(final DeliveryRequestDetailFragment target,
                                                   View source) {
    this.target = target;

    View view;
    target.vgContainer = Utils.findRequiredViewAsType(source, R.id.vgContainer, "field 'vgContainer'", ScrollView.class);
    target.cardRemarks = Utils.findRequiredView(source, R.id.cardRemarks, "field 'cardRemarks'");
    target.vgPriceDetail = Utils.findRequiredViewAsType(source, R.id.vgPriceDetail, "field 'vgPriceDetail'", ViewGroup.class);
    target.vgPaymentDetail = Utils.findRequiredViewAsType(source, R.id.vgPaymentDetail, "field 'vgPaymentDetail'", ViewGroup.class);
    target.vgRoutes = Utils.findRequiredViewAsType(source, R.id.vgRoutes, "field 'vgRoutes'", ExpandableContentView.class);
    // One lookup serves both the field and the click handler; the quoted text ends up in the
    // exception message if the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.btnPickupOrder, "field 'btnPickupOrder' and method 'onPickUpOrderClicked'");
    target.btnPickupOrder = Utils.castView(view, R.id.btnPickupOrder, "field 'btnPickupOrder'", Button.class);
    btnPickupOrderView = view;
    // The debouncing listener drops repeat taps that arrive while a click is still being handled,
    // so a double tap does not call onPickUpOrderClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPickUpOrderClicked();
      }
    });
    target.vgDateTime = Utils.findRequiredViewAsType(source, R.id.vgDateTime, "field 'vgDateTime'", ViewGroup.class);
    // tvDate is resolved through a different R class than the other ids, so the layout must
    // contain that id.
    target.tvDate = Utils.findRequiredViewAsType(source, com.wellaria.driver.india.R.id.tvDate, "field 'tvDate'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tvTotal, "field 'tvTotal'", TextView.class);
    target.tvShowHideDetails = Utils.findRequiredViewAsType(source, R.id.tvShowHideDetails, "field 'tvShowHideDetails'", TextView.class);
    target.tvService = Utils.findRequiredViewAsType(source, R.id.tvService, "field 'tvService'", TextView.class);
    target.tvRemarks = Utils.findRequiredViewAsType(source, R.id.tvRemarks, "field 'tvRemarks'", TextView.class);
    target.vgAction = Utils.findRequiredViewAsType(source, R.id.vgAction, "field 'vgAction'", LinearLayout.class);
    // cardPrice is bound only for its click; the fragment has no field for it.
    view = Utils.findRequiredView(source, R.id.cardPrice, "method 'onPriceClicked'");
    cardPriceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPriceClicked();
      }
    });

    // The strings are read once, at bind time, from the source view's context and stored on the
    // fragment as plain values.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.immediateTitle = res.getString(R.string.order_immediate);
    target.viewDetailTitle = res.getString(R.string.order_title_show_details);
    target.hideDetailTitle = res.getString(R.string.order_title_hide_details);
  }

  @Override
  public void unbind() {
    DeliveryRequestDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later unbind() call fails fast at the check above.
    this.target = null;

    target.vgContainer = null;
    target.cardRemarks = null;
    target.vgPriceDetail = null;
    target.vgPaymentDetail = null;
    target.vgRoutes = null;
    target.btnPickupOrder = null;
    target.vgDateTime = null;
    target.tvDate = null;
    target.tvTime = null;
    target.tvTotal = null;
    target.tvShowHideDetails = null;
    target.tvService = null;
    target.tvRemarks = null;
    target.vgAction = null;

    // Removing the listeners drops the anonymous classes, which hold the fragment, from the views.
    btnPickupOrderView.setOnClickListener(null);
    btnPickupOrderView = null;
    cardPriceView.setOnClickListener(null);
    cardPriceView = null;
  }
}
