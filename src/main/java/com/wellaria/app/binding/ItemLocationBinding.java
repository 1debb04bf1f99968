package com.wellaria.app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.wellaria.app.R;
import com.wellaria.base.city.Country;

/** Binding of layout item_location: a country's display name, marked when it is the current one. */
public class ItemLocationBinding extends ViewDataBinding {
  public final TextView tvName;
  private Country country;
  private String displayName;
  private boolean currentCountry;

  public ItemLocationBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    tvName = root.findViewById(R.id.tvName);
    root.setTag(null);
    invalidateAll();
  }

  public void setCountry(Country country) {
    this.country = country;
  }

  public Country getCountry() {
    return country;
  }

  public void setDisplayName(String displayName) {
    this.displayName = displayName;
    requestRebind();
  }

  public void setCurrentCountry(boolean currentCountry) {
    this.currentCountry = currentCountry;
    requestRebind();
  }

  @Override
  protected void executeBindings() {
    tvName.setText(displayName);
    tvName.setSelected(currentCountry);
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }

  @Override
  public void invalidateAll() {
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object value) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
