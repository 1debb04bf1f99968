package com.wellaria.app.binding;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.wellaria.app.R;
import com.wellaria.app.signup.model.DriverVerificationInputtedValueObservable;
import com.wellaria.app.signup.view.DriverVerificationFragment;
import com.wellaria.base.signup.DriverInfoVerificationRecordsFormat;

/**
 * What the rows of the verification form share: the label (tvLabel), the field's records format
 * and its inputted value; the subclasses bind the rest in [bindRow].
 */
public abstract class VerificationItemBinding extends PlainBinding {
  public final TextView tvLabel;
  protected DriverInfoVerificationRecordsFormat recordsFormat;
  protected DriverVerificationInputtedValueObservable inputtedValues;
  /** Where the row's taps go (the date and photo rows). */
  protected DriverVerificationFragment handler;
  private boolean executing;

  protected VerificationItemBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    tvLabel = root.findViewById(R.id.tvLabel);
  }

  public void setRecordsFormat(DriverInfoVerificationRecordsFormat recordsFormat) {
    this.recordsFormat = recordsFormat;
    changed();
  }

  public DriverInfoVerificationRecordsFormat getRecordsFormat() {
    return recordsFormat;
  }

  public void setInputtedValues(DriverVerificationInputtedValueObservable inputtedValues) {
    this.inputtedValues = inputtedValues;
    changed();
  }

  public DriverVerificationInputtedValueObservable getInputtedValues() {
    return inputtedValues;
  }

  public void setHandler(DriverVerificationFragment handler) {
    this.handler = handler;
    changed();
  }

  public DriverVerificationFragment getHandler() {
    return handler;
  }

  /** Keeps [editText]'s text and the inputted value the same, both ways. */
  protected void bindTwoWay(EditText editText) {
    editText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        // Text set while binding is the value itself (or a view resetting its text); only the
        // driver's typing changes the value.
        if (inputtedValues != null && !executing) {
          inputtedValues.setValue(s.toString());
        }
      }
    });
  }

  @Override
  protected final void bindViews() {
    executing = true;
    tvLabel.setText(recordsFormat == null ? null : recordsFormat.getName());
    bindRow();
    executing = false;
  }

  /** Binds the row's own views to the variables. */
  protected abstract void bindRow();

  /** Shows the inputted value in [editText] unless it shows it already. */
  protected void showValue(EditText editText) {
    String value = inputtedValues == null ? "" : inputtedValues.getValue();
    if (!TextUtils.equals(value, editText.getText())) {
      editText.setText(value);
    }
  }
}
