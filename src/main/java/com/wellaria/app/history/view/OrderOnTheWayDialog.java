/*
 * Confirmation dialog that, when its confirm button is pressed, asks the remote delivery store to
 * set a stop's status to "ON_THE_WAY" and notifies an optional listener on success. The Builder
 * writes the order id, stop id and uid into the argument bundle. setUI shows the formatted order
 * id, and markOnTheWay reads the uid and stop id back for the request. Dependencies are injected
 * in onCreate, so the store and error provider are usable only after that. A failure hides the
 * progress bar, passes the error to the error provider and makes the dialog cancelable.
 */
package com.wellaria.app.history.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wellaria.arch.activity.AbstractActivity;
import com.wellaria.arch.provider.ErrorProvider;
import com.wellaria.base.OrderUtils;
import com.wellaria.base.api.NoOpResult;
import com.wellaria.base.callbacks.Callback;
import com.wellaria.base.dialog.AbstractDialog;
import com.wellaria.base.dialog.DialogBuilder;
import com.wellaria.base.history.IDeliveryStore;
import com.wellaria.base.provider.scope.Remote;
import com.wellaria.driver.india.R;

import javax.inject.Inject;

public class OrderOnTheWayDialog
  extends AbstractDialog<OrderOnTheWayDialog.Builder>
{
  /**
   * dagger.Lazy defers creating the store until the first get(), which happens on the first
   * confirm click.
   */
  @Inject
  @Remote
  protected dagger.Lazy<IDeliveryStore> deliveryStoreProvider;
  @Inject
  protected dagger.Lazy<ErrorProvider> errorHandlerProvider;
  private OnConfirmedListener listener;
  private ProgressBar progressBar;
  private TextView messageView;
  
  private void showError(final Throwable throwable)
  {
    final Activity activity = getActivity();
    // The failure callback can arrive after the dialog is detached or while its activity is
    // finishing; in that case the UI is left alone.
    if ((!isAdded()) || (activity == null) || 
      (activity.isFinishing())) {
      return;
    }
    progressBar.setVisibility(View.GONE);
    errorHandlerProvider.get().process(activity, getChildFragmentManager(), throwable);
    // Lets the user dismiss the dialog after a failed request.
    setCancelable(true);
  }
  
  private void markOnTheWay()
  {
    // The progress bar shows while the request runs. The keys read here must match the ones the
    // Builder writes, or null ids are sent.
    progressBar.setVisibility(View.VISIBLE);
    deliveryStoreProvider.get().updateStopStatus(getArguments().getString("key_uid"), 
      getArguments().getString("key_stop_id"), "ON_THE_WAY", 
      
      new Callback<NoOpResult>()
      .setOnSuccessListener((result) -> onStatusUpdated())
      .setOnFailureListener((throwable) -> showError(throwable)));
  }
  
  private void notifyListener() {
    if (listener != null) {
      listener.onConfirmed();
    }
  }
  
  private void onStatusUpdated() {
    // Unlike showError, this checks only isAdded before touching the views and the listener.
    if (!isAdded()) {
      return;
    }
    progressBar.setVisibility(View.GONE);
    notifyListener();
  }
  
  @Override
  public void onClick(View v) {
    // Any other click falls through to the base dialog's handling.
    if (v.getId() == R.id.btnConfirm) {
      markOnTheWay();
    } else
      super.onClick(v);
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    ((AbstractActivity)getActivity()).getSharedUIComponent().inject(this);
  }
  
  @Override
  protected void setUI(View view) {
    super.setUI(view);
    // subView is filled by super.setUI, so these lookups must come after that call.
    progressBar = ((ProgressBar)subView.findViewById(com.wellaria.app.R.id.progress));
    progressBar.setVisibility(View.GONE);
    messageView = ((TextView)subView.findViewById(com.wellaria.app.R.id.tvMessage));
    // The order id comes from the bundle key the Builder sets.
    messageView.setText(getString(com.wellaria.app.R.string.notification_order_confirmed_detail, 
      OrderUtils.getFormattedOrderId(getArguments().getString("key_order_id"))));
  }
  
  public void setListener(OnConfirmedListener listener) {
    this.listener = listener;
  }
  
  public static abstract interface OnConfirmedListener {
    public abstract void onConfirmed();
  }
  
  public static class Builder extends DialogBuilder<OrderOnTheWayDialog, OrderOnTheWayDialog.Builder> {
    public Builder(Context context, String orderId, String stopId, String uid) {
      super(context);
      bundle.putString("key_order_id", orderId);
      bundle.putString("key_stop_id", stopId);
      bundle.putString("key_uid", uid);
    }
    
    @Override
    protected int getView()
    {
      return com.wellaria.app.R.layout.dialog_progress;
    }
    
    @Override
    public OrderOnTheWayDialog build()
    {
      // The dialog gets its arguments through setBuilder rather than through a constructor.
      OrderOnTheWayDialog dialog = new OrderOnTheWayDialog();
      dialog.setBuilder(this);
      return dialog;
    }
  }
}
