/*
 * Binds the order pickup detail fragment's views and two click handlers to the fragment when it is
 * built from the inflated root view, and clears them in unbind(). Each field comes from a required
 * lookup checked against the expected view class, so a missing id or wrong type fails at bind
 * time. btnPickUp calls onPickUpClicked and cardPrice calls togglePriceDetails through debounced
 * listeners. unbind() may run once; it nulls every field and detaches both listeners.
 */
package com.wellaria.app.request.order.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wellaria.core.view.ExpandableContentView;
import com.wellaria.driver.india.R;

public class OrderRequestDetailFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind(); null afterwards, which is how a second unbind() is detected.
   */
  private OrderRequestDetailFragment target;

  /**
   * Kept only so unbind() can remove the listener; the fragment's btnPickUp field is cleared
   * separately.
   */
  private View btnPickUpView;

  private View cardPriceView;

  public OrderRequestDetailFragment_ViewBinding(final OrderRequestDetailFragment target,
                                                View source) {
    this.target = target;

    View view;
    // Two R classes are mixed here. progressBar and tvDate come from the imported R and the rest
    // from com.wellaria.app.R, which must agree with the fragment's @BindView ids.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.vgDateTime = Utils.findRequiredViewAsType(source, com.wellaria.app.R.id.vgDateTime, "field 'vgDateTime'", ViewGroup.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, com.wellaria.app.R.id.tvTime, "field 'tvTime'", TextView.class);
    target.tvCashTotal = Utils.findRequiredViewAsType(source, com.wellaria.app.R.id.tvCashTotal, "field 'tvCashTotal'", TextView.class);
    target.vgCashPayment = Utils.findRequiredViewAsType(source, com.wellaria.app.R.id.vgCashPayment, "field 'vgCashPayment'", LinearLayout.class);
    target.tvCreditTotal = Utils.findRequiredViewAsType(source, com.wellaria.app.R.id.tvCreditTotal, "field 'tvCreditTotal'", TextView.class);
    target.vgCreditPayment = Utils.findRequiredViewAsType(source, com.wellaria.app.R.id.vgCreditPayment, "field 'vgCreditPayment'", LinearLayout.class);
    target.tvServiceType = Utils.findRequiredViewAsType(source, com.wellaria.app.R.id.tvServiceType, "field 'tvServiceType'", TextView.class);
    target.vgRoutes = Utils.findRequiredViewAsType(source, com.wellaria.app.R.id.vgRoutes, "field 'vgRoutes'", ExpandableContentView.class);
    target.tvRemarks = Utils.findRequiredViewAsType(source, com.wellaria.app.R.id.tvRemarks, "field 'tvRemarks'", TextView.class);
    target.cardRemarks = Utils.findRequiredViewAsType(source, com.wellaria.app.R.id.cardRemarks, "field 'cardRemarks'", CardView.class);
    target.vgPriceDetails = Utils.findRequiredViewAsType(source, com.wellaria.app.R.id.vgPriceDetails, "field 'vgPriceDetails'", LinearLayout.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, com.wellaria.app.R.id.tvTotal, "field 'tvTotal'", TextView.class);
    target.tvShowHideDetails = Utils.findRequiredViewAsType(source, com.wellaria.app.R.id.tvShowHideDetails, "field 'tvShowHideDetails'", TextView.class);
    target.vgContainer = Utils.findRequiredViewAsType(source, com.wellaria.app.R.id.vgContainer, "field 'vgContainer'", ScrollView.class);
    // One lookup serves both the field and the click handler; the quoted text appears in the
    // exception if the id is missing.
    view = Utils.findRequiredView(source, com.wellaria.app.R.id.btnPickUp, "field 'btnPickUp' and method 'onPickUpClicked'");
    target.btnPickUp = Utils.castView(view, com.wellaria.app.R.id.btnPickUp, "field 'btnPickUp'", Button.class);
    btnPickUpView = view;
    // The debouncing listener drops repeat taps while a click is being handled, so a double tap
    // does not open two confirmation dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPickUpClicked();
      }
    });
    // cardPrice is bound only for its click; the fragment keeps no field for it, only
    // vgPriceDetails, which the toggle changes.
    view = Utils.findRequiredView(source, com.wellaria.app.R.id.cardPrice, "method 'togglePriceDetails'");
    cardPriceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.togglePriceDetails();
      }
    });
  }

  @Override
  public void unbind() {
    OrderRequestDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later unbind() call fails at the check above.
    this.target = null;

    target.progressBar = null;
    target.vgDateTime = null;
    target.tvDate = null;
    target.tvTime = null;
    target.tvCashTotal = null;
    target.vgCashPayment = null;
    target.tvCreditTotal = null;
    target.vgCreditPayment = null;
    target.tvServiceType = null;
    target.vgRoutes = null;
    target.tvRemarks = null;
    target.cardRemarks = null;
    target.vgPriceDetails = null;
    target.tvTotal = null;
    target.tvShowHideDetails = null;
    target.vgContainer = null;
    target.btnPickUp = null;

    // Removing the listeners drops the anonymous classes, which hold the fragment, from the views.
    btnPickUpView.setOnClickListener(null);
    btnPickUpView = null;
    cardPriceView.setOnClickListener(null);
    cardPriceView = null;
  }
}
