/*
 * Shows one city's name in a list row whose root view is itself the text view.
 */
package com.wellaria.app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.wellaria.base.city.City;

/** Binding of layout item_city: a city's name (the row itself). */
public class ItemCityBinding extends PlainBinding {
  private final TextView tvName;
  private City city;

  public ItemCityBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    // The cast needs the layout's root to be a TextView; any other root fails here with a
    // ClassCastException.
    tvName = (TextView) root;
  }

  public void setCity(City city) {
    this.city = city;
    changed();
  }

  @Override
  protected void bindViews() {
    // A null city clears the text, so a reused binding shows no stale name.
    tvName.setText(city == null ? null : city.getName().getValue());
  }
}
