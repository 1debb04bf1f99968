/*
 * Fills EnvironmentSelectionDialog's list from source, as ButterKnife generates it for its
 * @BindView field.
 */
package com.wellaria.app.settings;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wellaria.app.R;

/**
 * Looks up the target's list in the source view when constructed; unbind clears it exactly once.
 */
public final class EnvironmentSelectionDialog_ViewBinding implements Unbinder {
  private EnvironmentSelectionDialog target;

  public EnvironmentSelectionDialog_ViewBinding(EnvironmentSelectionDialog target, View source) {
    this.target = target;

    // Throws if R.id.list is missing from source or is not a RecyclerView.
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    EnvironmentSelectionDialog target = this.target;
    // A second unbind throws, since target is cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
  }
}
