/*
 * Renders one environment's name and selects the row when the name equals the current environment.
 * Both setters call changed, so either update refreshes the mark.
 */
package com.wellaria.app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.wellaria.app.R;

/** Binding of layout item_environment: an environment's name, marked when it is the current one. */
public class ItemEnvironmentBinding extends PlainBinding {
  public final TextView tvName;
  private String environment;
  private String currentEnvironment;

  public ItemEnvironmentBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    tvName = root.findViewById(R.id.tvName);
  }

  public void setEnvironment(String environment) {
    this.environment = environment;
    changed();
  }

  public void setCurrentEnvironment(String currentEnvironment) {
    this.currentEnvironment = currentEnvironment;
    changed();
  }

  @Override
  protected void bindViews() {
    tvName.setText(environment);
    // equals is called on environment, so a null environment is never selected, even when
    // currentEnvironment is null too.
    tvName.setSelected(environment != null && environment.equals(currentEnvironment));
  }
}
