/*
 * Binds the reject-order sheet by giving ReasonListBinding the view model's reasons and submit;
 * the reason list and confirm button are found and wired there.
 */
package com.wellaria.app.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.wellaria.app.history.order.view.rejection.RejectOrderViewModel;

/** Binding of layout reject_order_fragment: the rejection reasons and confirm (submit). */
public class RejectOrderFragmentBinding extends ReasonListBinding {
  public RejectOrderFragmentBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }

  public void setViewModel(RejectOrderViewModel viewModel) {
    setViewModel(viewModel.getReasons(), viewModel::submit);
  }

}
