/*
 * Shows the order's price row. Each new Price is formatted with its payment method into one string
 * resource.
 */
package com.wellaria.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.wellaria.app.R;
import com.wellaria.app.request.multidelivery.Price;

/** Binding of layout multi_delivery_detail_list_price: the order's price and how it is paid. */
public class MultiDeliveryDetailListPriceBinding extends PlainBinding {
  public final TextView tvPrice;
  private Price price;

  public MultiDeliveryDetailListPriceBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    tvPrice = root.findViewById(R.id.tvPrice);
  }

  public void setPrice(Price price) {
    this.price = price;
    changed();
  }

  public Price getPrice() {
    return price;
  }

  @Override
  protected void bindViews() {
    // The resource receives the price first and the payment method second, both passed exactly as
    // Price returns them. A null Price clears the text.
    tvPrice.setText(price == null ? null
        : tvPrice.getResources().getString(R.string.multi_delivery_price, price.getPrice(), price.getPaymentMethod()));
  }

  /**
   * A non-null root with attachToRoot false applies the parent's layout params but leaves the
   * caller to attach the row.
   */
  public static MultiDeliveryDetailListPriceBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.multi_delivery_detail_list_price, root, attachToRoot);
  }
}
