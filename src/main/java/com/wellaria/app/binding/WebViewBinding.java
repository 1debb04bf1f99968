/*
 * Binds a FrameLayout root that holds a web view and a progress bar, with no variables. One dirty
 * bit records whether the initial pass has run, and executeBindings only clears it.
 */
package com.wellaria.app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.wellaria.app.R;

public class WebViewBinding
  extends WebViewBaseBinding
{
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  
  private static final SparseIntArray sViewsWithIds;
  private final FrameLayout rootFrame;
  /**
   * -1 until the constructor's invalidateAll sets 1; any nonzero value counts as pending.
   */
  private long mDirtyFlags = -1L;
  
  public WebViewBinding(DataBindingComponent bindingComponent, View root) {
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
      mDirtyFlags = 1L;
    }
    requestRebind();
  }
  
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
  
  private WebViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings)
  {
    // The base class receives the progress bar from slot 2 and the web view from slot 1, matching
    // the id table.
    super(bindingComponent, root, 0, (ProgressBar)bindings[2], (WebView)bindings[1]);
    rootFrame = ((FrameLayout)bindings[0]);
    rootFrame.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
  
  static {
    SparseIntArray tempArray = new SparseIntArray();
    tempArray.put(R.id.webview, 1);
    tempArray.put(com.wellaria.driver.india.R.id.progressBar, 2);
    sViewsWithIds = tempArray;
  }
}
