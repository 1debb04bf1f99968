/*
 * Holds the views of the driver profile and vehicle layout and two variables, DriverProfile and
 * Vehicle, for a subclass that implements the setters and binds them. Each getter returns what its
 * setter last stored, or null before the first call.
 */
package com.wellaria.app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.wellaria.base.cache.Vehicle;
import com.wellaria.base.profile.driver.DriverProfile;

/** Base of DriverProfileVehicleBinding (layout driver_profile_vehicle): the driver and the vehicle. */
public abstract class DriverProfileBindingBase extends ViewDataBinding {
  public final Button verifyView;
  public final ImageView ivBanner;
  public final ProgressBar progressBar;
  public final TextView tierLabelView;
  public final TextView tvDriverTier;
  public final TextView tvName;
  public final TextView tvPhone;
  public final TextView tvVehicleNumber;
  public final TextView tvTitleLicense;
  public final TextView tvVerified;
  public final TextView tvTitleName;
  public final TextView tvTitlePhone;
  public final TextView tvTitleVehicle;
  public final TextView tvVehicle;
  /**
   * Stored by the subclass's setDriverProfile. The profile and the vehicle are set independently,
   * so either may be null while the other is set.
   */
  protected DriverProfile mDriverProfile;
  protected Vehicle mVehicle;

  /**
   * The fourteen views come in a fixed order, and eleven of them are TextViews. Swapping two
   * TextView arguments still compiles, so the order must stay in step with every caller.
   */
  protected DriverProfileBindingBase(Object bindingComponent, View root, int localFieldCount, Button verifyView,
      ImageView ivBanner, ProgressBar progressBar, TextView tierLabelView, TextView tvDriverTier, TextView tvName,
      TextView tvPhone, TextView tvVehicleNumber, TextView tvTitleLicense, TextView tvVerified, TextView tvTitleName,
      TextView tvTitlePhone, TextView tvTitleVehicle, TextView tvVehicle) {
    // The base class receives the component, root and observed-field count before any view is
    // stored.
    super(bindingComponent, root, localFieldCount);
    this.verifyView = verifyView;
    this.ivBanner = ivBanner;
    this.progressBar = progressBar;
    this.tierLabelView = tierLabelView;
    this.tvDriverTier = tvDriverTier;
    this.tvName = tvName;
    this.tvPhone = tvPhone;
    this.tvVehicleNumber = tvVehicleNumber;
    this.tvTitleLicense = tvTitleLicense;
    this.tvVerified = tvVerified;
    this.tvTitleName = tvTitleName;
    this.tvTitlePhone = tvTitlePhone;
    this.tvTitleVehicle = tvTitleVehicle;
    this.tvVehicle = tvVehicle;
  }

  public DriverProfile getDriverProfile() {
    return mDriverProfile;
  }

  public Vehicle getVehicle() {
    return mVehicle;
  }

  public abstract void setDriverProfile(DriverProfile driverProfile);

  public abstract void setVehicle(Vehicle vehicle);

  @Override
  public boolean setVariable(int variableId, Object value) {
    // Unless a subclass overrides this, every id is rejected, so the variables go through
    // setDriverProfile and setVehicle only.
    return false;
  }
}
