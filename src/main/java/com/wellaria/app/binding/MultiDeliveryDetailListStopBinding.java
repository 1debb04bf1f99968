/*
 * Shows one stop of a multi-delivery order. bindViews unwraps the DriverOrder.Stop held by the
 * Stop row. It writes the stop's type label, its address and a comma-separated list of its
 * parcels' numbers.
 */
package com.wellaria.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.wellaria.app.R;
import com.wellaria.app.request.enums.DeliveryStopType;
import com.wellaria.app.request.multidelivery.Stop;
import com.wellaria.domain.model.DriverOrder;

/** Binding of layout multi_delivery_detail_list_stop: a stop's type, its address and its parcels' numbers. */
public class MultiDeliveryDetailListStopBinding extends PlainBinding {
  public final TextView tvStopType;
  public final TextView tvAddress;
  public final TextView tvParcels;
  private Stop stop;

  public MultiDeliveryDetailListStopBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    tvStopType = root.findViewById(R.id.tvStopType);
    tvAddress = root.findViewById(R.id.tvAddress);
    tvParcels = root.findViewById(R.id.tvParcels);
  }

  public void setStop(Stop stop) {
    this.stop = stop;
    changed();
  }

  public Stop getStop() {
    return stop;
  }

  @Override
  protected void bindViews() {
    // A null stop returns early and leaves the three texts as they were, unlike the remarks, price
    // and summary rows, which clear theirs.
    if (stop == null) {
      return;
    }
    DriverOrder.Stop value = stop.getStop();
    // Only PICKUP maps to the pickup label; any other type, including null, shows the drop label.
    tvStopType.setText(value.getType() == DeliveryStopType.PICKUP
        ? R.string.multi_delivery_stop_pickup : R.string.multi_delivery_stop_drop);
    tvAddress.setText(value.getAddress());
    StringBuilder parcels = new StringBuilder();
    for (DriverOrder.Parcel parcel : value.getParcels()) {
      // The separator is added only once the builder holds text: numbers 12, 13 and 14 give "12,
      // 13, 14", and a stop with no parcels gives empty text.
      parcels.append(parcels.length() == 0 ? "" : ", ").append(parcel.getNumber());
    }
    // The builder is passed as a CharSequence, so no toString is needed.
    tvParcels.setText(parcels);
  }

  public static MultiDeliveryDetailListStopBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.multi_delivery_detail_list_stop, root, attachToRoot);
  }
}
