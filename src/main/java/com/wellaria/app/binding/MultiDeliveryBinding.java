/*
 * Binds the multi-delivery detail layout, which takes no values from its request; the only
 * computed output is two plural-resource texts, one for tvStopTotal and one for tvParcelTotal. The
 * constructors map the view tree into a 14-slot array and pass the views to
 * MultiDeliveryBindingBase, then invalidateAll sets bit 0x2 of mDirtyFlags and schedules a rebind.
 * executeBindings reads and clears the flags under the object lock and, when 0x2 is set, resolves
 * both texts and writes them.
 */
package com.wellaria.app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.wellaria.app.R;
import com.wellaria.app.request.multidelivery.MultiDeliveryDetailViewModel;

public class MultiDeliveryBinding extends MultiDeliveryBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Lists only views found by id; slots 1 and 2, the two total texts, are located by mapBindings
     * through their binding tags.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.rvRequestDetail, 3);
        sViewsWithIds.put(R.id.bottomButtonLayer, 4);
        sViewsWithIds.put(R.id.btnTakeOrder, 5);
        sViewsWithIds.put(com.wellaria.driver.india.R.id.progressBar, 6);
        sViewsWithIds.put(R.id.stickyHeaderGroup, 7);
        sViewsWithIds.put(R.id.stickyHeaderLayer, 8);
        sViewsWithIds.put(R.id.numbersDivider, 9);
        sViewsWithIds.put(R.id.parcelFlow, 10);
        sViewsWithIds.put(R.id.tvParcelNumber, 11);
        sViewsWithIds.put(R.id.deliveryFlow, 12);
        sViewsWithIds.put(R.id.tvDeliveryNumber, 13);
    }

    // views
    private final ConstraintLayout rootLayout;
    // dirty flag
    private long mDirtyFlags = -1L;

    public MultiDeliveryBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Fourteen slots cover indices 0 to 13, so the highest id index here is 13.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private MultiDeliveryBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order must follow the MultiDeliveryBindingBase constructor, since each cast
        // selects the slot for that parameter.
        super(bindingComponent, root, 0
                , (Layer) bindings[4]
                , (Button) bindings[5]
                , (Flow) bindings[12]
                , (View) bindings[9]
                , (Flow) bindings[10]
                , (ProgressBar) bindings[6]
                , (RecyclerView) bindings[3]
                , (Group) bindings[7]
                , (Layer) bindings[8]
                , (TextView) bindings[2]
                , (TextView) bindings[13]
                , (TextView) bindings[1]
                , (TextView) bindings[11]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvStopTotal.setTag(null);
        this.tvParcelTotal.setTag(null);
        
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the only bit any method here sets, so a pass does work only after
            // invalidateAll.
            mDirtyFlags = 0x2L;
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
    public void setRequest(MultiDeliveryDetailViewModel Request) {
        // this layout binds nothing from the request
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so this never requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reads and clears under the lock, so an invalidate during the pass raises a fresh bit
            // for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String androidTextPluralsMultiDeliveryStopTotal999 = null;
        java.lang.String androidTextPluralsMultiDeliveryParcelTotal999 = null;

        if ((dirtyFlags & 0x2L) != 0) {
        

            // Both strings use the fixed quantity 999 to choose the plural form, so the texts
            // depend on no bound data; each is looked up through its own view's resources.
            androidTextPluralsMultiDeliveryStopTotal999 = this.tvStopTotal.getResources().getQuantityString(R.plurals.multi_delivery_stop_total, 999);
            androidTextPluralsMultiDeliveryParcelTotal999 = this.tvParcelTotal.getResources().getQuantityString(R.plurals.multi_delivery_parcel_total, 999);
        }
        if ((dirtyFlags & 0x2L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvStopTotal, androidTextPluralsMultiDeliveryStopTotal999);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvParcelTotal, androidTextPluralsMultiDeliveryParcelTotal999);
        }
    }

}
