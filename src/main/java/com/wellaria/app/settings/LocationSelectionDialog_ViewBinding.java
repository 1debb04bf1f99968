/*
 * Fills LocationSelectionDialog's list and progressBar from source. Each view is found by id and
 * cast to RecyclerView or ProgressBar, so binding fails at once if a view is missing or of another
 * type. unbind clears both fields once; a repeated call throws IllegalStateException.
 */
package com.wellaria.app.settings;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wellaria.app.R;

public final class LocationSelectionDialog_ViewBinding implements Unbinder {
  private LocationSelectionDialog target;

  public LocationSelectionDialog_ViewBinding(LocationSelectionDialog target, View source) {
    this.target = target;

    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, com.wellaria.driver.india.R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    LocationSelectionDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
    target.progressBar = null;
  }
}
