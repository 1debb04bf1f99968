/*
 * Connects StopDetailFragment's annotated fields to the inflated layout and to resources. The
 * constructor first lets the superclass bind its own fields, then looks up each view by id;
 * findRequiredView and findRequiredViewAsType throw an exception naming the field when a view is
 * missing or has the wrong type. It then resolves the color and the three strings from the source
 * view's context. unbind sets the same fields to null, rejects a second call, and clears the
 * superclass bindings last.
 */
package com.wellaria.app.history.delivery.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.internal.Utils;

import com.wellaria.app.R;

public class StopDetailFragment_ViewBinding extends AbstractDeliveryFragment_ViewBinding {
  /**
   * Held only so unbind can clear the fields. It becomes null once unbind runs.
   */
  private StopDetailFragment target;

  public StopDetailFragment_ViewBinding(StopDetailFragment target, View source) {
    super(target, source);

    this.target = target;

    target.vgAction = Utils.findRequiredView(source, R.id.vgAction, "field 'vgAction'");
    target.cardContact = Utils.findRequiredView(source, R.id.cardContact, "field 'cardContact'");
    target.cardDelivery = Utils.findRequiredView(source, R.id.cardDelivery, "field 'cardDelivery'");
    target.cardPrice = Utils.findRequiredView(source, R.id.cardPrice, "field 'cardPrice'");
    target.tvContactTitle = Utils.findRequiredView(source, R.id.tvContactTitle, "field 'tvContactTitle'");
    target.ivCallContact = Utils.findRequiredView(source, R.id.ivCallContact, "field 'ivCallContact'");
    target.tvPriceTitle = Utils.findRequiredView(source, R.id.tvPriceTitle, "field 'tvPriceTitle'");
    target.vgPurchase = Utils.findRequiredView(source, R.id.vgPurchase, "field 'vgPurchase'");
    target.ivNavigate = Utils.findRequiredView(source, R.id.ivNavigate, "field 'ivNavigate'");
    // This view's id is taken from a different R class than the other views.
    target.progressBar = Utils.findRequiredView(source, com.wellaria.driver.india.R.id.progressBar, "field 'progressBar'");
    target.vgPaymentDetail = Utils.findRequiredViewAsType(source, R.id.vgPaymentDetail, "field 'vgPaymentDetail'", ViewGroup.class);
    target.vgPriceDetail = Utils.findRequiredViewAsType(source, R.id.vgPriceDetail, "field 'vgPriceDetail'", ViewGroup.class);
    target.vgContainer = Utils.findRequiredViewAsType(source, R.id.vgContainer, "field 'vgContainer'", ViewGroup.class);
    target.vgDeliveryPurchaseAmount = Utils.findRequiredViewAsType(source, R.id.vgDeliveryPurchaseAmount, "field 'vgDeliveryPurchaseAmount'", ViewGroup.class);
    target.vgDeliveryWaitingTime = Utils.findRequiredViewAsType(source, R.id.vgDeliveryWaitingTime, "field 'vgDeliveryWaitingTime'", ViewGroup.class);
    target.vgTotalPrice = Utils.findRequiredViewAsType(source, R.id.vgTotalPrice, "field 'vgTotalPrice'", ViewGroup.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
    target.tvContactName = Utils.findRequiredViewAsType(source, R.id.tvContactName, "field 'tvContactName'", TextView.class);
    target.tvContactNumber = Utils.findRequiredViewAsType(source, R.id.tvContactNumber, "field 'tvContactNumber'", TextView.class);
    target.tvDeliveryRemarks = Utils.findRequiredViewAsType(source, R.id.tvDeliveryRemarks, "field 'tvDeliveryRemarks'", TextView.class);
    target.tvRemarks = Utils.findRequiredViewAsType(source, R.id.tvRemarks, "field 'tvRemarks'", TextView.class);
    target.tvDeliveryPurchaseAmount = Utils.findRequiredViewAsType(source, R.id.tvDeliveryPurchaseAmount, "field 'tvDeliveryPurchaseAmount'", TextView.class);
    target.tvDeliveryWaitingTime = Utils.findRequiredViewAsType(source, R.id.tvDeliveryWaitingTime, "field 'tvDeliveryWaitingTime'", TextView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tvTotal, "field 'tvTotal'", TextView.class);
    target.tvRemarksTitle = Utils.findRequiredViewAsType(source, R.id.tvRemarksTitle, "field 'tvRemarksTitle'", TextView.class);

    // Strings and the color are resolved from the inflated view's context, so they follow that
    // context's configuration.
    Context context = source.getContext();
    Resources res = context.getResources();
    // ContextCompat.getColor resolves the color through the context, which applies its theme on
    // newer platform levels.
    target.totalTextColor = ContextCompat.getColor(context, R.color.color_primary_dark);
    target.deliveryFeeTitle = res.getString(R.string.payment_delivery_fee);
    target.creditTitle = res.getString(R.string.payment_amount_by_credit);
    target.goodsAmountTitle = res.getString(R.string.records_purchase_goods_amount);
  }

  @Override
  public void unbind() {
    StopDetailFragment target = this.target;
    // A second unbind fails here instead of repeating the clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks this binding as spent before the fields are released.
    this.target = null;

    target.vgAction = null;
    target.cardContact = null;
    target.cardDelivery = null;
    target.cardPrice = null;
    target.tvContactTitle = null;
    target.ivCallContact = null;
    target.tvPriceTitle = null;
    target.vgPurchase = null;
    target.ivNavigate = null;
    target.progressBar = null;
    target.vgPaymentDetail = null;
    target.vgPriceDetail = null;
    target.vgContainer = null;
    target.vgDeliveryPurchaseAmount = null;
    target.vgDeliveryWaitingTime = null;
    target.vgTotalPrice = null;
    target.tvStatus = null;
    target.tvAddress = null;
    target.tvContactName = null;
    target.tvContactNumber = null;
    target.tvDeliveryRemarks = null;
    target.tvRemarks = null;
    target.tvDeliveryPurchaseAmount = null;
    target.tvDeliveryWaitingTime = null;
    target.tvTotal = null;
    target.tvRemarksTitle = null;

    // The superclass bindings are cleared only after this class's fields.
    super.unbind();
  }
}
