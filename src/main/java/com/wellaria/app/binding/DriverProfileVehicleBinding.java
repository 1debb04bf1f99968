/*
 * Binds a driver's profile and vehicle into the profile screen: name, telephone, vehicle number,
 * verification state, tier text and the vehicle's name. setDriverProfile and setVehicle store
 * their object and raise their own dirty bit (0x1 and 0x2), and invalidateAll sets 0x4.
 * executeBindings reads and clears the bits under the object lock. Profile views rebind when 0x1
 * or 0x4 is set, and tvVehicle rebinds when 0x2 or 0x4 is set, so a new vehicle alone leaves the
 * profile views untouched. Null objects bind as null text, unverified and no tier.
 */
package com.wellaria.app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.wellaria.base.cache.Vehicle;
import com.wellaria.base.profile.driver.DriverProfile;
import com.wellaria.driver.india.R;

public class DriverProfileVehicleBinding extends DriverProfileBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids for views that take no bound values; the lower slots holding bound views are located by
     * mapBindings through their binding tags, and slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.progressBar, 9);
        sViewsWithIds.put(R.id.ivBanner, 10);
        sViewsWithIds.put(com.wellaria.app.R.id.tvTitleName, 11);
        sViewsWithIds.put(com.wellaria.app.R.id.tvTitlePhone, 12);
        sViewsWithIds.put(com.wellaria.app.R.id.tvTitleLicense, 13);
        sViewsWithIds.put(com.wellaria.app.R.id.tvTitleVehicle, 14);
    }

    // views
    private final FrameLayout rootLayout;
    // dirty flag
    private long mDirtyFlags = -1L;

    public DriverProfileVehicleBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Fifteen slots cover indices 0 to 14, so the highest id index here is 14.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    private DriverProfileVehicleBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast selects the slot given to the matching DriverProfileBindingBase parameter, so
        // the argument order must follow that constructor.
        super(bindingComponent, root, 0
                , (Button) bindings[8]
                , (ImageView) bindings[10]
                , (ProgressBar) bindings[9]
                , (TextView) bindings[4]
                , (TextView) bindings[7]
                , (TextView) bindings[2]
                , (TextView) bindings[3]
                , (TextView) bindings[1]
                , (TextView) bindings[13]
                , (TextView) bindings[6]
                , (TextView) bindings[11]
                , (TextView) bindings[12]
                , (TextView) bindings[14]
                , (TextView) bindings[5]
        );
        // Clears the binding tags mapBindings used to find the bound views, from here through
        // tvVehicle.
        this.verifyView.setTag(null);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvVehicleNumber.setTag(null);
        this.tvDriverTier.setTag(null);
        this.tvName.setTag(null);
        this.tvPhone.setTag(null);
        this.tvVerified.setTag(null);
        this.tierLabelView.setTag(null);
        this.tvVehicle.setTag(null);
        
        setRootTag(root);
        // Runs invalidateAll so the first pass binds both the profile and vehicle groups, even
        // with neither object set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 alone satisfies both the 0x5 and 0x6 masks, so assigning it (dropping any
            // pending 0x1 or 0x2) still rebinds every view.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }


    @Override
    public void setDriverProfile(DriverProfile DriverProfile) {
        this.mDriverProfile = DriverProfile;
        synchronized (this) {
            // The lock pairs with the read-and-clear in executeBindings, so a bit raised during a
            // pass carries into the next.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }
    @Override
    public void setVehicle(Vehicle Vehicle) {
        this.mVehicle = Vehicle;
        synchronized (this) {
            // Bit 0x2 lies outside the 0x5 mask, so a vehicle change rebinds only tvVehicle.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Example: setVehicle then setDriverProfile before a pass leaves 0x3, which matches
            // both masks and rebinds everything in one pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String driverProfileTelephone = null;
        int driverProfileIsVerifiedViewGONEViewVISIBLE = 0;
        boolean driverProfileIsVerified = false;
        java.lang.String vehicleName = null;
        java.lang.String driverProfileDriverTierTextValue = null;
        boolean driverProfileDriverTierTextJavaLangObjectNull = false;
        java.lang.String driverProfileName = null;
        com.wellaria.base.cache.Vehicle vehicle = mVehicle;
        java.lang.String driverProfileVehicleNumber = null;
        com.wellaria.base.city.Translation driverProfileDriverTierText = null;
        com.wellaria.base.profile.driver.DriverProfile driverProfile = mDriverProfile;
        java.lang.String driverProfileIsVerifiedTvVerifiedAndroidStringDriverSignUpVerifiedTvVerifiedAndroidStringDriverSignUpNotVerified = null;
        int driverProfileDriverTierTextJavaLangObjectNullViewGONEViewVISIBLE = 0;

        // Profile group: runs for 0x1 or 0x4.
        if ((dirtyFlags & 0x5L) != 0) {
        

            // With a null profile every local keeps its default: null strings, unverified, and
            // null tier text.
            if (driverProfile != null) {
                // read driverProfile.name
                driverProfileName = driverProfile.getName();
                // read driverProfile.telephone
                driverProfileTelephone = driverProfile.getTelephone();
                // read driverProfile.isVerified
                driverProfileIsVerified = driverProfile.isVerified();
                // read driverProfile.driverTierText
                driverProfileDriverTierText = driverProfile.getDriverTierText();
                // read driverProfile.vehicleNumber
                driverProfileVehicleNumber = driverProfile.getVehicleNumber();
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(driverProfileIsVerified) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
            }
            // read driverProfile.isVerified ? View.GONE : View.VISIBLE
            driverProfileIsVerifiedViewGONEViewVISIBLE = driverProfileIsVerified ? View.GONE : View.VISIBLE;


            // Picks the verified or not-verified string from tvVerified's resources, using the
            // same flag that drives verifyView.
            driverProfileIsVerifiedTvVerifiedAndroidStringDriverSignUpVerifiedTvVerifiedAndroidStringDriverSignUpNotVerified = ((driverProfileIsVerified) ? this.tvVerified.getResources().getString(com.wellaria.app.R.string.driver_sign_up_verified) : this.tvVerified.getResources().getString(com.wellaria.app.R.string.driver_sign_up_not_verified));

            // read driverProfile.driverTierText == null
            driverProfileDriverTierTextJavaLangObjectNull = (driverProfileDriverTierText) == (null);
            if((dirtyFlags & 0x5L) != 0) {
                if(driverProfileDriverTierTextJavaLangObjectNull) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            if (driverProfileDriverTierText != null) {
                // read driverProfile.driverTierText.value
                driverProfileDriverTierTextValue = driverProfileDriverTierText.getValue();
            }
            // read driverProfile.driverTierText == null ? View.GONE : View.VISIBLE
            driverProfileDriverTierTextJavaLangObjectNullViewGONEViewVISIBLE = driverProfileDriverTierTextJavaLangObjectNull ? View.GONE : View.VISIBLE;
        }
        // Vehicle group: runs for 0x2 or 0x4; a null vehicle binds a null name.
        if ((dirtyFlags & 0x6L) != 0) {
        

            if (vehicle != null) {
                // read vehicle.name
                vehicleName = vehicle.getName();
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            this.verifyView.setVisibility(driverProfileIsVerifiedViewGONEViewVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvVehicleNumber, driverProfileVehicleNumber);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDriverTier, driverProfileDriverTierTextValue);
            this.tvDriverTier.setVisibility(driverProfileDriverTierTextJavaLangObjectNullViewGONEViewVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvName, driverProfileName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPhone, driverProfileTelephone);
            // tvVerified is enabled only for verified drivers, matching the text set just below.
            this.tvVerified.setEnabled(driverProfileIsVerified);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvVerified, driverProfileIsVerifiedTvVerifiedAndroidStringDriverSignUpVerifiedTvVerifiedAndroidStringDriverSignUpNotVerified);
            this.tierLabelView.setVisibility(driverProfileDriverTierTextJavaLangObjectNullViewGONEViewVISIBLE);
        }
        // Written separately so that a vehicle-only change touches just this view.
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvVehicle, vehicleName);
        }
    }

}
