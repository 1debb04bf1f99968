/*
 * Binds the chat screen's views without any bound variables. mapBindings fills eight slots, and
 * the constructor keeps slot 0 as the root and casts the rest into the base class fields. The
 * dirty flag only records whether the initial pass has run: executeBindings clears it and updates
 * no view, so hasPendingBindings turns false after that pass.
 */
package com.wellaria.app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.wellaria.app.R;
import com.wellaria.app.chat.view.DriverUserChatInputView;

public class ChatBinding
  extends ChatBaseBinding
{
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  
  private static final SparseIntArray sViewsWithIds;
  private final LinearLayout rootView;
  /**
   * -1 marks everything pending until the constructor's invalidateAll sets the single bit 1.
   */
  private long mDirtyFlags = -1L;
  
  public ChatBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  
  @Override
  protected void executeBindings() {
    synchronized (this) {
      // There is nothing to bind; clearing the flag under the lock is what makes
      // hasPendingBindings report false afterwards.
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
      mDirtyFlags = 1L;
    }
    requestRebind();
  }
  
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The constructor passes 0 observable local fields, so this always returns false.
    return false;
  }
  
  private ChatBinding(DataBindingComponent bindingComponent, View root, Object[] bindings)
  {
    // Slot 0 is the root and slots 1 to 7 come from the id table below, so each cast index must
    // stay in step with that table.
    super(bindingComponent, root, 0, (CoordinatorLayout)bindings[4], (SwipeRefreshLayout)bindings[5], (ProgressBar)bindings[3], (RecyclerView)bindings[6], (View)bindings[1], (DriverUserChatInputView)bindings[7], (LinearLayout)bindings[2]);
    
    rootView = ((LinearLayout)bindings[0]);
    rootView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
  
  static { SparseIntArray tempArray = new SparseIntArray();
    // Ids come from two R classes; the index values are the ones the private constructor casts.
    tempArray.put(R.id.toolbar, 1);
    tempArray.put(R.id.view_root, 2);
    tempArray.put(com.wellaria.driver.india.R.id.progressBar, 3);
    tempArray.put(R.id.card_container, 4);
    tempArray.put(com.wellaria.driver.india.R.id.chatSwipeRefresh, 5);
    tempArray.put(com.wellaria.driver.india.R.id.rvChat, 6);
    tempArray.put(com.wellaria.driver.india.R.id.tvChatInputView, 7);
    sViewsWithIds = tempArray;
  }
}
