/*
 * Holds the views of the fans screen and one variable, a DriverProfile, for a subclass that
 * implements setDriverProfile and binds it. getDriverProfile returns the last profile stored, or
 * null before the first call.
 */
package com.wellaria.app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.wellaria.base.profile.driver.DriverProfile;

/** Base of DriverFansBinding (layout fragment_fans): the driver's fans. */
public abstract class FragmentBindingBase extends ViewDataBinding {
  public final ImageView ivFans;
  public final ProgressBar progressBar;
  public final TextView tvFans;
  public final TextView tvFleetInfo;
  public final TextView tvHeader;
  /**
   * Written only by the subclass's setter; nothing in this class clears it.
   */
  protected DriverProfile mDriverProfile;

  /**
   * The three TextViews come in the order tvFans, tvFleetInfo, tvHeader. Swapping them still
   * compiles, so the order must match every caller.
   */
  protected FragmentBindingBase(Object bindingComponent, View root, int localFieldCount, ImageView ivFans,
      ProgressBar progressBar, TextView tvFans, TextView tvFleetInfo, TextView tvHeader) {
    super(bindingComponent, root, localFieldCount);
    this.ivFans = ivFans;
    this.progressBar = progressBar;
    this.tvFans = tvFans;
    this.tvFleetInfo = tvFleetInfo;
    this.tvHeader = tvHeader;
  }

  public DriverProfile getDriverProfile() {
    return mDriverProfile;
  }

  public abstract void setDriverProfile(DriverProfile driverProfile);

  @Override
  public boolean setVariable(int variableId, Object value) {
    // Unless a subclass overrides this, no variable can be set by id.
    return false;
  }
}
