/*
 * Binds a Builder's public fields into a result screen: title, sub-title, secondary text, button
 * label and a header image resource. setBuilder stores the builder and raises bit 0x1 of
 * mDirtyFlags, and invalidateAll sets 0x2. executeBindings reads and clears the flags under the
 * object lock, then rebinds every view when either bit is set. The title and secondary views are
 * hidden when their text is null or empty, while the sub-title and button are written without any
 * visibility check.
 */
package com.wellaria.app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.binding.TextViewUtils;
import com.wellaria.app.result.Builder;
import com.wellaria.driver.india.R;

public class RequestBuilderBinding extends ActivityResultBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only the banner is found by id; slots 1 to 5 are the bound views, located by mapBindings
     * through their binding tags.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.ivBanner, 6);
    }

    // views
    private final ConstraintLayout rootLayout;
    // dirty flag
    private long mDirtyFlags = -1L;

    public RequestBuilderBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Seven slots cover indices 0 to 6.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private RequestBuilderBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order must follow the ActivityResultBinding constructor, since each cast
        // chooses the slot given to that parameter.
        super(bindingComponent, root, 0
                , (Button) bindings[5]
                , (Button) bindings[4]
                , (ImageView) bindings[6]
                , (ImageView) bindings[1]
                , (TextView) bindings[3]
                , (TextView) bindings[2]
        );
        // Clears the binding tags on the five bound views and the root once they are mapped.
        this.titleView.setTag(null);
        this.secondaryView.setTag(null);
        this.headerImageView.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.buttonView.setTag(null);
        this.subTitleView.setTag(null);
        
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns 0x2 rather than ORing; any pending 0x1 is dropped, but 0x2 still passes the
            // 0x3 test, so the builder is still rebound.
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
    public void setBuilder(Builder Builder) {
        this.mBuilder = Builder;
        synchronized (this) {
            // The lock pairs with the read-and-clear in executeBindings, so a builder set during a
            // pass triggers another one.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(58);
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String builderSubTitle = null;
        java.lang.String builderSecondary = null;
        java.lang.String builderButton = null;
        int builderHeaderImage = 0;
        java.lang.String builderTitle = null;
        boolean builderTitleJavaLangStringIsEmptyBuilderTitle = false;
        int builderTitleVisibility = 0;
        int builderSecondaryVisibility = 0;
        // Reads mBuilder once, so every field in this pass comes from the same builder reference.
        com.wellaria.app.result.Builder builder = mBuilder;
        boolean builderSecondaryJavaLangStringIsEmptyBuilderSecondary = false;

        if ((dirtyFlags & 0x3L) != 0) {
        

            // A null builder leaves null strings and header image 0, which hides the title and
            // secondary views.
            if (builder != null) {
                // read Builder.subTitle
                builderSubTitle = builder.subTitle;
                // read Builder.secondary
                builderSecondary = builder.secondary;
                // read Builder.title
                builderTitle = builder.title;
                // read Builder.headerImage
                builderHeaderImage = builder.headerImage;
                // read Builder.button
                builderButton = builder.button;
            }
            // read android.text.TextUtils.isEmpty(Builder.secondary)
            builderSecondaryJavaLangStringIsEmptyBuilderSecondary = android.text.TextUtils.isEmpty(builderSecondary);
            // read android.text.TextUtils.isEmpty(Builder.title)
            builderTitleJavaLangStringIsEmptyBuilderTitle = android.text.TextUtils.isEmpty(builderTitle);
            if((dirtyFlags & 0x3L) != 0) {
                if(builderSecondaryJavaLangStringIsEmptyBuilderSecondary) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(builderTitleJavaLangStringIsEmptyBuilderTitle) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


            // Example: title "Done" with secondary "" makes titleView VISIBLE and secondaryView
            // GONE; TextUtils.isEmpty treats null the same as "".
            builderSecondaryVisibility = builderSecondaryJavaLangStringIsEmptyBuilderSecondary ? View.GONE : View.VISIBLE;
            builderTitleVisibility = builderTitleJavaLangStringIsEmptyBuilderTitle ? View.GONE : View.VISIBLE;
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, builderTitle);
            this.titleView.setVisibility(builderTitleVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.secondaryView, builderSecondary);
            this.secondaryView.setVisibility(builderSecondaryVisibility);
            // headerImage is passed as a plain int resource value, which is 0 when no builder is
            // set.
            TextViewUtils.bindImageResource(this.headerImageView, builderHeaderImage);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.buttonView, builderButton);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subTitleView, builderSubTitle);
        }
    }

}
