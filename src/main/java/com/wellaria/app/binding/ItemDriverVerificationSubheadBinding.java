package com.wellaria.app.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout item_driver_verification_subhead: a heading (tvLabel) over a group of form fields. */
public class ItemDriverVerificationSubheadBinding extends VerificationItemBinding {
  private String title;

  public ItemDriverVerificationSubheadBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
    invalidateAll();
  }

  public void setTitle(String title) {
    this.title = title;
    changed();
  }

  public String getTitle() {
    return title;
  }

  @Override
  protected void bindRow() {
    tvLabel.setText(title);
  }
}
