/*
 * Finds the sheet's title and three buttons in the root, sends each button's click to the sheet
 * set by setView, and ties each button's enabled state to one of the view model's three LiveData
 * flags. Both setters call changed() so that bindViews runs again with the new values.
 */
package com.wellaria.app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;

import com.wellaria.app.R;
import com.wellaria.app.binding.PlainBinding;
import com.wellaria.app.dialog.OrderHelpBottomSheetDialog;
import com.wellaria.app.dialog.OrderHelpBottomSheetDialogViewModel;

/**
 * Binding of layout dialog_order_help (the order help sheet): its title (tvHelpTitle) and the
 * cancel order, call support and live chat buttons, each enabled by its view-model flag and
 * handled by the sheet ([view]).
 */
public class DialogOrderHelpBinding extends PlainBinding {
  public final TextView tvHelpTitle;
  public final Button btnCancelOrder;
  public final Button btnCallCs;
  public final Button btnLiveChat;
  private OrderHelpBottomSheetDialog view;
  private OrderHelpBottomSheetDialogViewModel viewModel;

  public DialogOrderHelpBinding(DataBindingComponent bindingComponent, View root) {
    // 3 is the number of observed fields, one per LiveData flag, used as indices 0 to 2 in
    // bindViews.
    super(bindingComponent, root, 3);
    tvHelpTitle = root.findViewById(R.id.tvHelpTitle);
    btnCancelOrder = root.findViewById(R.id.btnCancelOrder);
    btnCallCs = root.findViewById(R.id.btnCallCs);
    btnLiveChat = root.findViewById(R.id.btnLiveChat);
    // The lambdas read view at click time, so setView may come after construction.
    btnCancelOrder.setOnClickListener(v -> view.onOrderCancelBtnClicked(v));
    btnCallCs.setOnClickListener(v -> view.onCallCsBtnClicked(v));
    btnLiveChat.setOnClickListener(v -> view.onLiveChatClicked(v));
  }

  public void setView(OrderHelpBottomSheetDialog view) {
    this.view = view;
    changed();
  }

  public OrderHelpBottomSheetDialog getView() {
    return view;
  }

  public void setViewModel(OrderHelpBottomSheetDialogViewModel viewModel) {
    this.viewModel = viewModel;
    changed();
  }

  public OrderHelpBottomSheetDialogViewModel getViewModel() {
    return viewModel;
  }

  @Override
  protected void bindViews() {
    // With no view model, each button gets a null flag and is disabled.
    bind(0, btnCancelOrder, viewModel == null ? null : viewModel.getOrderCancelBtnEnabled());
    bind(1, btnCallCs, viewModel == null ? null : viewModel.getOrderCallCsBtnEnabled());
    bind(2, btnLiveChat, viewModel == null ? null : viewModel.getLiveChatBtnEnabled());
  }

  private void bind(int field, Button button, LiveData<Boolean> enabled) {
    // Registers the LiveData under this field index (a null clears it), so a change in the flag
    // triggers a rebind.
    updateLiveDataRegistration(field, enabled);
    // A button is enabled only when its flag holds TRUE. A null flag, a flag with no value yet, or
    // FALSE all disable it.
    button.setEnabled(enabled != null && Boolean.TRUE.equals(enabled.getValue()));
  }
}
