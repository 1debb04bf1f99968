/*
 * Shows a country's display name and a selected state for the current country. The Country object
 * is only carried for callers to read back; just the name and the flag reach the view.
 */
package com.wellaria.app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.wellaria.app.R;
import com.wellaria.base.city.Country;

/** Binding of layout item_location: a country's display name, marked when it is the current one. */
public class ItemLocationBinding extends PlainBinding {
  public final TextView tvName;
  private Country country;
  private String displayName;
  private boolean currentCountry;

  public ItemLocationBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    tvName = root.findViewById(R.id.tvName);
  }

  /**
   * Unlike the other setters this one does not call changed: country is kept only for getCountry,
   * and bindViews never reads it.
   */
  public void setCountry(Country country) {
    this.country = country;
  }

  public Country getCountry() {
    return country;
  }

  public void setDisplayName(String displayName) {
    this.displayName = displayName;
    changed();
  }

  public void setCurrentCountry(boolean currentCountry) {
    this.currentCountry = currentCountry;
    changed();
  }

  @Override
  protected void bindViews() {
    tvName.setText(displayName);
    // The flag is used as the caller passed it; this binding does not compare countries itself.
    tvName.setSelected(currentCountry);
  }
}
