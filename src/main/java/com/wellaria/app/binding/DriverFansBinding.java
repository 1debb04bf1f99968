/*
 * Binds a driver profile's fan count into the fans screen: the count as text in tvFans, and an
 * icon plus a tag string on ivFans, both chosen by whether the count is above zero. The
 * constructors map the view tree into an array, pass the views to FragmentBindingBase, then mark
 * everything dirty so the first pass binds. setDriverProfile stores the profile and raises bit 0x1
 * of mDirtyFlags, and invalidateAll sets bit 0x2. executeBindings reads and clears those bits
 * under the object lock before writing the views, and a null profile is bound as a count of 0.
 */
package com.wellaria.app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.binding.TextViewUtils;
import com.wellaria.base.profile.driver.DriverProfile;
import com.wellaria.driver.india.R;

public class DriverFansBinding extends FragmentBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Lists only views found by id; slots 1 and 2 are not listed here and are located by
     * mapBindings through their binding tags, and slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.progressBar, 3);
        sViewsWithIds.put(com.wellaria.app.R.id.tvHeader, 4);
        sViewsWithIds.put(com.wellaria.app.R.id.tvFleetInfo, 5);
    }

    // views
    private final FrameLayout rootLayout;
    // dirty flag
    private long mDirtyFlags = -1L;

    public DriverFansBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Six slots cover indices 0 to 5, so the highest id index here is 5.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private DriverFansBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast picks the slot handed to the matching FragmentBindingBase parameter, so these
        // arguments must stay in that constructor's order.
        super(bindingComponent, root, 0
                , (ImageView) bindings[2]
                , (ProgressBar) bindings[3]
                , (TextView) bindings[1]
                , (TextView) bindings[5]
                , (TextView) bindings[4]
        );
        // Clears the binding tag that mapBindings used to find ivFans, now that the view is
        // mapped.
        this.ivFans.setTag(null);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvFans.setTag(null);
        
        setRootTag(root);
        // Sets bit 0x2 and schedules a rebind, so the first executeBindings fills every view even
        // before any profile is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, which drops any pending 0x1, but 0x2 alone still passes the
            // 0x3 test in executeBindings, so the profile is still rebound.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit means a rebind is outstanding, including the initial -1 that has every
            // bit set.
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
            // Bit 0x1 marks the profile as changed; the lock pairs with the read-and-clear in
            // executeBindings so a set made during a pass is not lost.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked (the base is given 0 of them), so a field change never
        // asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copies and clears the flags together; a setter called after this point raises fresh
            // bits and causes another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String driverProfileFansInt0IvFansAndroidStringTagHasFansIvFansAndroidStringTagNoFans = null;
        com.wellaria.base.profile.driver.DriverProfile driverProfile = mDriverProfile;
        boolean driverProfileFansInt0 = false;
        int driverProfileFans = 0;
        android.graphics.drawable.Drawable driverProfileFansInt0IvFansAndroidDrawableIcIconFansIvFansAndroidDrawableIcIconNofans = null;
        java.lang.String javaLangStringValueOfDriverProfileFans = null;

        // Either a new profile (0x1) or a full invalidate (0x2) recomputes all three values.
        if ((dirtyFlags & 0x3L) != 0) {
        

            if (driverProfile != null) {
                // read driverProfile.fans
                driverProfileFans = driverProfile.getFans();
            }
            // read driverProfile.fans
            javaLangStringValueOfDriverProfileFans = java.lang.String.valueOf(driverProfileFans);
            // read driverProfile.fans > 0
            driverProfileFansInt0 = (driverProfileFans) > (0);
            if((dirtyFlags & 0x3L) != 0) {
                if(driverProfileFansInt0) {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x10L;
                }
            }


            // Example: fans 12 gives the text "12" and the ic_icon_fans drawable; fans 0, a
            // negative count or a null profile gives "0" (or that number) and ic_icon_nofans.
            driverProfileFansInt0IvFansAndroidDrawableIcIconFansIvFansAndroidDrawableIcIconNofans = ViewDataBinding.getDrawableFromResource(this.ivFans, driverProfileFansInt0 ? com.wellaria.app.R.drawable.ic_icon_fans : com.wellaria.app.R.drawable.ic_icon_nofans);

            // Resolved through ivFans' resources using the same above-zero test as the drawable,
            // so the icon and the tag string always agree.
            driverProfileFansInt0IvFansAndroidStringTagHasFansIvFansAndroidStringTagNoFans = ((driverProfileFansInt0) ? this.ivFans.getResources().getString(com.wellaria.app.R.string.tag_has_fans) : this.ivFans.getResources().getString(com.wellaria.app.R.string.tag_no_fans));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.ivFans, driverProfileFansInt0IvFansAndroidDrawableIcIconFansIvFansAndroidDrawableIcIconNofans);
            // TextViewUtils.bindText is given the ImageView itself, together with the chosen tag
            // string.
            TextViewUtils.bindText(this.ivFans, driverProfileFansInt0IvFansAndroidStringTagHasFansIvFansAndroidStringTagNoFans);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvFans, javaLangStringValueOfDriverProfileFans);
        }
    }

}
