package com.wellaria.app.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * What the hand-written bindings with plain variables share: a variable set, or a LiveData
 * they observe changing, binds the views again ([bindViews]) on the next pass.
 */
public abstract class PlainBinding extends ViewDataBinding {
  private boolean pending = true;

  protected PlainBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
    super(bindingComponent, root, localFieldCount);
    root.setTag(null);
    setRootTag(root);
  }

  /** A variable changed: the views are bound again on the next pass. */
  protected void changed() {
    pending = true;
    requestRebind();
  }

  /** Binds the views to the variables. */
  protected abstract void bindViews();

  @Override
  protected final void executeBindings() {
    pending = false;
    bindViews();
  }

  @Override
  public boolean hasPendingBindings() {
    return pending;
  }

  @Override
  public void invalidateAll() {
    changed();
  }

  @Override
  public boolean setVariable(int variableId, Object value) {
    return false;
  }

  /** An observed LiveData changed. */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    pending = true;
    return true;
  }
}
