/*
 * Binds a row holding two text views, a mission label and its points, without any variables. The
 * constructor maps three slots, keeps the LinearLayout root, hands both text views to the base
 * class, and marks the binding dirty so that one empty pass runs and clears the flag.
 */
package com.wellaria.app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.wellaria.driver.india.R;

public class MissionBinding
  extends MissionBaseBinding
{
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  
  private static final SparseIntArray sViewsWithIds;
  private final LinearLayout rootView;
  private long mDirtyFlags = -1L;
  
  public MissionBinding(DataBindingComponent bindingComponent, View root) {
    // Three slots: the root at 0 and the two text views at the indexes the id table gives them.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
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
      // Any nonzero value counts as pending; executeBindings only sets it back to 0.
      mDirtyFlags = 1L;
    }
    requestRebind();
  }
  
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observables are registered, since the constructor passes 0, so this always returns false.
    return false;
  }
  
  private MissionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings)
  {
    // Index 1 is the label and index 2 the points view, matching the static table.
    super(bindingComponent, root, 0, (TextView)bindings[1], (TextView)bindings[2]);
    rootView = ((LinearLayout)bindings[0]);
    rootView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
  
  static {
    SparseIntArray tempArray = new SparseIntArray();
    tempArray.put(R.id.tvMissionLabel, 1);
    tempArray.put(R.id.tvMissionPoints, 2);
    sViewsWithIds = tempArray;
  }
}
