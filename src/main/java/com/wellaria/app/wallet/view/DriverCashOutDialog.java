/*
 * Dialog where a driver enters a cash-out amount and confirms it, acting as the view for a
 * CashOutPresenter. setUI binds the views and asks the presenter to load an amount. Pressing
 * confirm hands the raw text to the presenter, which replies through the show methods here. A
 * confirmed amount opens a nested confirm dialog whose positive button calls cashOut. On success a
 * message is shown, this dialog closes and the CashOutTarget is told, so the opener can refresh.
 * The presenter is attached in onCreate and detached in onDestroy.
 */
package com.wellaria.app.wallet.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTextChanged;

import com.wellaria.app.R;
import com.wellaria.app.wallet.CashOutPresenter;
import com.wellaria.arch.activity.AbstractActivity;
import com.wellaria.arch.provider.ErrorProvider;
import com.wellaria.arch.provider.PriceBreakdownRenderer;
import com.wellaria.base.city.Settings;
import com.wellaria.base.dialog.AbstractDialog;
import com.wellaria.base.dialog.MessageDialog;
import com.wellaria.base.helper.Attachable;
import com.wellaria.core.BundleBuilder;
import com.wellaria.core.view.utils.Animator;

import dagger.Lazy;
import javax.inject.Inject;
import kotlin.jvm.functions.Function0;

public class DriverCashOutDialog extends AbstractDialog implements DriverCashOutView,
    Attachable<DriverCashOutDialog.CashOutTarget> {

  @Inject
  protected Lazy<Animator> animatorProvider;

  @BindView(R.id.etAmount)
  protected EditText etAmount;

  @Inject
  protected Lazy<ErrorProvider> errorHandlerProvider;

  @BindView(com.wellaria.driver.india.R.id.progressBar)
  protected ProgressBar progressBar;

  @Inject
  protected Settings settings;

  @Inject
  protected Lazy<PriceBreakdownRenderer> amountFormatterProvider;

  @Inject
  protected Lazy<CashOutPresenter> presenterProvider;

  /**
   * Set by the opener through setTarget. It may stay null, and then completion is simply not
   * reported.
   */
  private CashOutTarget target;

  @BindView(R.id.tvCurrency)
  protected TextView tvCurrency;

  @BindView(R.id.tvError)
  protected TextView tvError;

  /**
   * Runs when the confirm dialog's positive button is pressed. It starts as a no-op, and
   * showConfirmDialog replaces it with an action that cashes out the amount it captured; a
   * recreated dialog builds it again from the saved confirmAmount.
   */
  private Function0<Void> positiveAction = () -> null;

  /** The amount of the last confirm prompt, saved with the dialog's state. */
  private double confirmAmount;

  private void notifyTarget() {
    if (target != null) {
      target.onCashOutComplete();
    }
  }

  private void showUpdateSuccessDialog() {
    // Shown on the manager that hosts this dialog, not on the child manager, because this dialog
    // is dismissed right after and its child fragments go with it.
    new MessageDialog.Builder(this).setMessage(R.string.wallet_message_update_success)
        .setTitle(R.string.wallet_title_cash_out_amount)
        .setPositiveButton(R.string.btn_ok).show(getFragmentManager(),
            "DriverWalletFragment_update_success_dialog");
  }

  @Override
  public void showAmountError() {
    etAmount.setError(getString(R.string.hint_field_invalid));
    animatorProvider.get().animateShake(etAmount);
  }

  @Override
  public void setAmount(double amount, boolean isDecimalSupported) {
    etAmount.setText(Double.toString(amount));
    // number with decimal point allowed, otherwise signed number
    if (isDecimalSupported) {
      etAmount.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
      return;
    }
    etAmount.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
  }

  @Override
  public void close() {
    dismiss();
  }

  @Override
  public void onCashOutSuccess(double amount) {
    showUpdateSuccessDialog();
    // The order matters: the success message appears first, then this dialog closes, then the
    // target is told so it can reload the balance.
    dismiss();
    notifyTarget();
  }

  @Override
  public void showMaxWarning(double max) {
    tvError.setText(getString(R.string.wallet_title_cash_out_max_warning,
        amountFormatterProvider.get().formatPrice(max)));
    tvError.setVisibility(View.VISIBLE);
  }

  @Override
  public void showMinWarning(double min) {
    tvError.setText(getString(R.string.wallet_title_cash_out_min_warning,
        amountFormatterProvider.get().formatPrice(min)));
    tvError.setVisibility(View.VISIBLE);
  }

  @Override
  public void hideProgress() {
    // btnCancel and btnConfirm are not declared here, so they come from the superclass.
    // Re-enabling them together with the field undoes showProgress.
    btnCancel.setEnabled(true);
    btnConfirm.setEnabled(true);
    etAmount.setEnabled(true);
    progressBar.setVisibility(View.GONE);
  }

  @OnTextChanged(callback = OnTextChanged.Callback.TEXT_CHANGED, value = {R.id.etAmount})
  public void onAmountTextChanged() {
    // Any edit clears the min or max warning, so an old warning never stays beside a changed
    // amount.
    tvError.setVisibility(View.GONE);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    attach(this, CashOutTarget.class);
  }

  @Override
  public void onClick(View view) {
    if (view.getId() == com.wellaria.driver.india.R.id.btnConfirm) {
      // Only the confirm button is handled here. The text is passed as typed, even when empty;
      // parsing and range checks are left to the presenter.
      presenterProvider.get().validateAmount(etAmount.getText().toString());
    } else {
      // Every other click, such as cancel, goes to the superclass.
      super.onClick(view);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ((AbstractActivity) getActivity()).getUserUIComponent().inject(this);
    presenterProvider.get().attach(this);
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // The arguments are written before super.onCreateDialog runs, so the title, the button labels
    // and the layout id are already present when the superclass builds the dialog.
    this.setArguments(new BundleBuilder()
        .putString("key_title", getString(R.string.wallet_title_cash_out_title))
        .putString("key_positive_btn", getString(R.string.wallet_title_cash_out_confirm))
        .putString("key_negative_btn", getString(R.string.btn_cancel)).putInt("key_view_id",
            R.layout.dialog_wallet_cashout).build());
    Dialog dialog = super.onCreateDialog(savedInstanceState);
    Window window = dialog.getWindow();
    // getWindow can return null, so the soft input mode is set only when a window exists.
    if (window != null) {
      // adjust pan and show the keyboard
      window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }
    return dialog;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    presenterProvider.get().detach();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    MessageDialog dialog = (MessageDialog) getChildFragmentManager()
        .findFragmentByTag("DriverWalletFragment_confirm_cash_out_dialog");
    if (dialog != null) {
      final double amount = savedInstanceState.getDouble("key_confirm_amount");
      this.positiveAction = () -> {
        presenterProvider.get().cashOut(amount);
        return null;
      };
      dialog.setOnPositiveClickListener(clickedDialog -> positiveAction.invoke());
      dialog.setOnNegativeClickListener(clickedDialog -> dismiss());
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putDouble("key_confirm_amount", confirmAmount);
  }

  @Override
  protected void setUI(View view) {
    super.setUI(view);
    // Views inside subView are bound before loadAmount is called, so setAmount can reach etAmount
    // when it runs.
    ButterKnife.bind(this, this.subView);
    this.presenterProvider.get().loadAmount();
    this.tvCurrency.setText(this.settings.getCountry().getCurrencySymbol());
    this.progressBar.setVisibility(View.GONE);
    // Selecting the loaded amount means the first keystroke replaces it.
    this.etAmount.selectAll();
  }

  @Override
  public void showProgress() {
    this.btnCancel.setEnabled(false);
    this.btnConfirm.setEnabled(false);
    this.etAmount.setEnabled(false);
    this.progressBar.setVisibility(View.VISIBLE);
  }

  @Override
  public void showError(Throwable throwable) {
    this.errorHandlerProvider.get().process(requireActivity(), getChildFragmentManager(), throwable);
  }

  @Override
  public void showConfirmDialog(double amount) {
    // Captures the amount the presenter passed in, so a later confirm cashes out exactly that
    // value and not whatever the field holds at that moment.
    this.confirmAmount = amount;
    this.positiveAction = () -> {
      presenterProvider.get().cashOut(amount);
      return null;
    };
    MessageDialog dialog = new MessageDialog.Builder(this)
        .setMessage(
            getString(R.string.wallet_title_cash_out_confirm_message,
                amountFormatterProvider.get().formatPrice(amount)))
        .setTitle(R.string.wallet_title_cash_out_confirm_title).setPositiveButton(
            R.string.btn_confirm).setNegativeButton(R.string.btn_cancel)
        .show(getChildFragmentManager(), "DriverWalletFragment_confirm_cash_out_dialog");
    // The listener reads positiveAction when the click happens, which matches the listener set
    // again in onViewCreated.
    dialog.setOnPositiveClickListener(clickedDialog -> this.positiveAction.invoke());
    dialog.setOnNegativeClickListener(clickedDialog -> this.dismiss());
  }

  @Override
  public void setTarget(CashOutTarget target) {
    this.target = target;
  }


  /**
   * Implemented by whoever opens the dialog, to learn that a cash-out has finished.
   */
  public interface CashOutTarget {
    void onCashOutComplete();
  }
}
