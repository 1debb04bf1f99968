/*
 * Binds a layout with a CoordinatorLayout root around a RelativeLayout that holds a web view, a
 * progress bar and an info view. No variables are bound, so executeBindings only clears the dirty
 * flag. Of the five slots mapBindings fills, slots 0 and 1 are kept here as the two roots and
 * slots 2 to 4 go to the base class.
 */
package com.wellaria.app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.wellaria.app.R;
import com.wellaria.core.view.InfoView;

public class InfoWebBinding
  extends BaseDataBinding
{
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  
  private static final SparseIntArray sViewsWithIds;
  private final CoordinatorLayout coordinatorRoot;
  /**
   * Slot 1 has no id table entry, so mapBindings finds this layout through its binding tag.
   */
  private final RelativeLayout contentRoot;
  private long mDirtyFlags = -1L;
  
  public InfoWebBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  
  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0L;
    }
  }
  
  @Override
  public boolean hasPendingBindings()
  {
    synchronized (this) {
      if (mDirtyFlags != 0L) {
        return true;
      }
    }
    return false;
  }
  
  @Override
  public void invalidateAll() {
    synchronized (this) {
      // A single bit is enough because any nonzero value counts as pending.
      mDirtyFlags = 1L;
    }
    requestRebind();
  }
  
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
  
  private InfoWebBinding(DataBindingComponent bindingComponent, View root, Object[] bindings)
  {
    // The base class receives the info view, progress bar and web view, in that order, from slots
    // 4, 3 and 2.
    super(bindingComponent, root, 0, (InfoView)bindings[4], (ProgressBar)bindings[3], (WebView)bindings[2]);
    coordinatorRoot = ((CoordinatorLayout)bindings[0]);
    coordinatorRoot.setTag(null);
    contentRoot = ((RelativeLayout)bindings[1]);
    contentRoot.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
  
  static
  {
    SparseIntArray tempArray = new SparseIntArray();
    tempArray.put(R.id.webView, 2);
    tempArray.put(com.wellaria.driver.india.R.id.progressBar, 3);
    tempArray.put(R.id.infoView, 4);
    sViewsWithIds = tempArray;
  }
}
