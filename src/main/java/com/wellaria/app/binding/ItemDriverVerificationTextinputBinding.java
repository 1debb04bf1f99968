/*
 * Extends the shared verification row with the text field's input settings. The setters store a
 * focus listener, the allowed digits and an input type, and each calls changed. bindRow applies
 * them to etValue before showValue writes the current value. The constructor sets up two-way
 * binding on etValue first, and invalidateAll then forces the first bind.
 */
package com.wellaria.app.binding;

import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;

import androidx.databinding.DataBindingComponent;

import com.wellaria.app.R;

/**
 * Binding of layout item_driver_verification_textinput: a labelled text or number field whose
 * text is bound both ways to the field's inputted value.
 */
public class ItemDriverVerificationTextinputBinding extends VerificationItemBinding {
  public final EditText etValue;
  private View.OnFocusChangeListener focusListener;
  private String digits;
  private int inputType;

  public ItemDriverVerificationTextinputBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
    etValue = root.findViewById(R.id.etValue);
    bindTwoWay(etValue);
    invalidateAll();
  }

  public void setFocusListener(View.OnFocusChangeListener focusListener) {
    this.focusListener = focusListener;
    changed();
  }

  public View.OnFocusChangeListener getFocusListener() {
    return focusListener;
  }

  public void setDigits(String digits) {
    this.digits = digits;
    changed();
  }

  public String getDigits() {
    return digits;
  }

  public void setInputType(int inputType) {
    this.inputType = inputType;
    changed();
  }

  public int getInputType() {
    return inputType;
  }

  @Override
  protected void bindRow() {
    // Runs before the key listener because setInputType installs its own; if it ran after, it
    // would replace the digits restriction. inputType stays 0 until set.
    etValue.setInputType(inputType);
    // A null digits keeps the key listener from setInputType above, so clearing digits lifts an
    // earlier restriction on the next pass.
    if (digits != null) {
      etValue.setKeyListener(DigitsKeyListener.getInstance(digits));
    }
    // Passing null removes any earlier focus listener.
    etValue.setOnFocusChangeListener(focusListener);
    showValue(etValue);
  }
}
