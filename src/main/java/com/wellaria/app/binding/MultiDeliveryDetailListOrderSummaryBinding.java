/*
 * Shows the order summary row: its service type, and a totals line built from the parcel and stop
 * counts through a formatted string resource. Setting the summary calls changed, and bindViews
 * rewrites both texts from it.
 */
package com.wellaria.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.wellaria.app.R;
import com.wellaria.app.request.multidelivery.OrderSummary;

/**
 * Binding of layout multi_delivery_detail_list_order_summary: the service type, a divider
 * (serviceTypeDivider, which the sticky header follows) and the parcel and stop totals.
 */
public class MultiDeliveryDetailListOrderSummaryBinding extends PlainBinding {
  public final TextView tvServiceType;
  public final TextView tvTotals;
  private OrderSummary orderSummary;

  public MultiDeliveryDetailListOrderSummaryBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    tvServiceType = root.findViewById(R.id.tvServiceType);
    tvTotals = root.findViewById(R.id.tvTotals);
  }

  public void setOrderSummary(OrderSummary orderSummary) {
    this.orderSummary = orderSummary;
    changed();
  }

  public OrderSummary getOrderSummary() {
    return orderSummary;
  }

  @Override
  protected void bindViews() {
    // A null summary clears both the service type and the totals.
    tvServiceType.setText(orderSummary == null ? null : orderSummary.getServiceType());
    // The format arguments go in order, parcel count first and stop count second: 4 parcels over 2
    // stops pass 4 then 2. Reordering them here or in the resource swaps the numbers shown.
    tvTotals.setText(orderSummary == null ? null : tvTotals.getResources().getString(
        R.string.multi_delivery_totals, orderSummary.getParcelCount(), orderSummary.getStopCount()));
  }

  /**
   * A non-null root with attachToRoot false applies the parent's layout params but leaves the
   * caller to attach the row.
   */
  public static MultiDeliveryDetailListOrderSummaryBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.multi_delivery_detail_list_order_summary, root, attachToRoot);
  }
}
