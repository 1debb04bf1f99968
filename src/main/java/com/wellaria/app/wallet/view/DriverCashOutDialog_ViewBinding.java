/*
 * Binds a DriverCashOutDialog's progress bar, amount field, currency text and error text, and adds
 * a text watcher that calls onAmountTextChanged on every change. unbind clears those fields and
 * removes that same watcher; a second unbind throws.
 */
package com.wellaria.app.wallet.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wellaria.driver.india.R;

public class DriverCashOutDialog_ViewBinding implements Unbinder {
  private DriverCashOutDialog target;

  private View amountView;

  /**
   * Kept so unbind removes exactly this watcher instance and leaves any other watchers on the
   * field alone.
   */
  private TextWatcher amountWatcher;

  public DriverCashOutDialog_ViewBinding(DriverCashOutDialog target, View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    View view;
    view = Utils.findRequiredView(source, com.wellaria.app.R.id.etAmount, "field 'etAmount' and method 'onAmountTextChanged'");
    target.etAmount = Utils.castView(view, com.wellaria.app.R.id.etAmount, "field 'etAmount'", EditText.class);
    amountView = view;
    amountWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
        // Only onTextChanged forwards. The before and after callbacks are empty, so the dialog is
        // called once per edit.
        target.onAmountTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    };
    ((TextView) view).addTextChangedListener(amountWatcher);
    target.tvCurrency = Utils.findRequiredViewAsType(source, com.wellaria.app.R.id.tvCurrency, "field 'tvCurrency'", TextView.class);
    target.tvError = Utils.findRequiredViewAsType(source, com.wellaria.app.R.id.tvError, "field 'tvError'", TextView.class);
  }

  @Override
  public void unbind() {
    DriverCashOutDialog target = this.target;
    // A repeat unbind fails here, instead of trying to remove a watcher that has already been set
    // to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.etAmount = null;
    target.tvCurrency = null;
    target.tvError = null;

    ((TextView) amountView).removeTextChangedListener(amountWatcher);
    amountWatcher = null;
    amountView = null;
  }
}
