/*
 * Wires the three volume radio buttons of an order-notification layout to a view model. Each click
 * hands a fixed NotificationVolume to onVolumeSelected, and nothing else is bound, so the binding
 * pass does no work.
 */
package com.wellaria.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.wellaria.app.R;
import com.wellaria.app.settings.OrderNotificationViewModel;
import com.wellaria.base.settings.ordernotification.NotificationVolume;

/** Binding of layout order_notification: the high, medium and low volume choices, told to [viewModel]. */
public class OrderNotificationBinding extends PlainBinding {
  private OrderNotificationViewModel viewModel;

  public OrderNotificationBinding(DataBindingComponent bindingComponent, View root) {
    // No LiveData is observed, so there are zero local field slots.
    super(bindingComponent, root, 0);
    // Each listener reads viewModel when it is clicked, not now, so setViewModel may come after
    // construction but must come before the first tap.
    root.findViewById(R.id.rbHigh).setOnClickListener(v -> viewModel.onVolumeSelected(NotificationVolume.HIGH));
    root.findViewById(R.id.rbMedium).setOnClickListener(v -> viewModel.onVolumeSelected(NotificationVolume.MEDIUM));
    root.findViewById(R.id.rbLow).setOnClickListener(v -> viewModel.onVolumeSelected(NotificationVolume.LOW));
  }

  public static OrderNotificationBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.order_notification, root, attachToRoot);
  }

  public void setViewModel(OrderNotificationViewModel viewModel) {
    this.viewModel = viewModel;
  }

  public OrderNotificationViewModel getViewModel() {
    return viewModel;
  }

  @Override
  protected void bindViews() {
  }
}
