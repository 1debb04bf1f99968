/*
 * Fills CitySelectionDialog's list and progressBar fields from source, finding each view by id and
 * checking its type, and clears them again on unbind. A second unbind throws because target is
 * already null.
 */
package com.wellaria.app.settings;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wellaria.app.R;

public final class CitySelectionDialog_ViewBinding implements Unbinder {
  private CitySelectionDialog target;

  public CitySelectionDialog_ViewBinding(CitySelectionDialog target, View source) {
    this.target = target;

    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, com.wellaria.driver.india.R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    // Copied to a local so its fields can still be cleared after this.target is set to null.
    CitySelectionDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
    target.progressBar = null;
  }
}
