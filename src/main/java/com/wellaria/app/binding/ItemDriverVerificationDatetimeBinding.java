package com.wellaria.app.binding;

import android.view.View;
import android.widget.EditText;

import androidx.databinding.DataBindingComponent;

import com.wellaria.app.R;

/**
 * Binding of layout item_driver_verification_datetime: a labelled date field whose text is bound
 * both ways to the field's inputted value; a tap opens the handler's date picker.
 */
public class ItemDriverVerificationDatetimeBinding extends VerificationItemBinding {
  public final EditText etValue;

  public ItemDriverVerificationDatetimeBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
    etValue = root.findViewById(R.id.etValue);
    bindTwoWay(etValue);
    invalidateAll();
  }

  @Override
  protected void bindRow() {
    etValue.setOnClickListener(handler == null ? null : handler::onClickDateTimeEditText);
    showValue(etValue);
  }
}
