package com.wellaria.app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.wellaria.app.R;

/** Binding of layout item_environment: an environment's name, marked when it is the current one. */
public class ItemEnvironmentBinding extends ViewDataBinding {
  public final TextView tvName;
  private String environment;
  private String currentEnvironment;

  public ItemEnvironmentBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    tvName = root.findViewById(R.id.tvName);
    root.setTag(null);
    invalidateAll();
  }

  public void setEnvironment(String environment) {
    this.environment = environment;
    requestRebind();
  }

  public void setCurrentEnvironment(String currentEnvironment) {
    this.currentEnvironment = currentEnvironment;
    requestRebind();
  }

  @Override
  protected void executeBindings() {
    tvName.setText(environment);
    tvName.setSelected(environment != null && environment.equals(currentEnvironment));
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
