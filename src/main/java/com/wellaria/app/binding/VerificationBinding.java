/*
 * Drives the verification form's submit button from a presenter: the button is enabled while the
 * presenter's canSubmitForm observable is true, and a click calls submitForm. Bit 1 means the
 * observable's value changed, bit 2 that the presenter was replaced, and bit 8 a full rebind.
 * executeBindings refreshes the enabled state on mask 0xB and attaches the click listener only on
 * a full rebind. The observable is registered as local field 0, so its changes return through
 * onFieldChange and onEnabledChanged, which set bit 1 and ask for another pass.
 */
package com.wellaria.app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import com.wellaria.app.R;
import com.wellaria.app.driververification.DriverVerificationPresenter;
import com.wellaria.app.generated.callback.ClickDispatcher;
import com.wellaria.app.signup.view.DriverVerificationFragment;
import com.wellaria.core.view.KeyboardDismissingScrollView;

public class VerificationBinding
  extends VerificationBaseBinding
  implements ClickDispatcher.ClickHandler
{
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  
  private static final SparseIntArray sViewsWithIds;
  private final FrameLayout frameRoot;
  
  /**
   * Created once in the constructor; it forwards clicks to onClick with id 1.
   */
  private final View.OnClickListener clickListener;
  private long mDirtyFlags = -1L;
  
  public VerificationBinding(DataBindingComponent bindingComponent, View root)
  {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  
  @Override
  public void setPresenter(DriverVerificationPresenter presenter) {
    mPresenter = presenter;
    synchronized (this) {
      mDirtyFlags |= 2L;
    }
    notifyPropertyChanged(24);
    super.requestRebind();
  }
  
  @Override
  protected void executeBindings() {
    long dirtyFlags = 0L;
    DriverVerificationPresenter presenter = null;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0L;
    }
    
    ObservableBoolean enabled = null;
    
    boolean enabled_ = false;
    
    if ((dirtyFlags & 0xB) != 0L)
    {
      presenter = mPresenter;
      if (presenter != null) {
        enabled = presenter.getCanSubmitForm();
      }
      // Moves the change listener for local field 0 onto the current observable, or removes it
      // when null, so a replaced presenter's old observable stops triggering rebinds.
      updateRegistration(0, enabled);
      
      if (enabled != null) {
        // With a null presenter or observable the button stays disabled.
        enabled_ = enabled.get();
      }
    }
    if ((dirtyFlags & 0xB) != 0L) {
      btnSubmit.setEnabled(enabled_);
    }
    if ((dirtyFlags & 0x8) != 0L) {
      // The listener never changes after construction, so it is attached only on the full rebind
      // that invalidateAll requests.
      btnSubmit.setOnClickListener(clickListener);
    }
  }
  
  @Override
  public boolean hasPendingBindings() {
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
      mDirtyFlags = 8L;
    }
    requestRebind();
  }
  
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
    case 0: 
      return onEnabledChanged((ObservableBoolean)object, fieldId);
    }
    return false;
  }
  
  private boolean onEnabledChanged(ObservableBoolean Enabled, int fieldId)
  {
    switch (fieldId)
    {
    // An ObservableBoolean reports a change of its value with field id 0; any other id is ignored.
    case 0: 
      synchronized (this) {
        mDirtyFlags |= 1L;
      }
      // Returning true tells the base class to schedule a rebind for the bit just set.
      return true;
    }
    
    return false;
  }
  
  @Override
  public void setFragment(DriverVerificationFragment fragment) {}
  
  @Override
  public final void onClick(int id, View view0) {
    // Reads the presenter at click time, so a click before setPresenter, or after it was set to
    // null, does nothing; the id and view are ignored.
    DriverVerificationPresenter presenter = mPresenter;
    boolean presenterNonNull = presenter != null;
    if (presenterNonNull) {
      presenter.submitForm();
    }
  }
  
  private VerificationBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 1 is the count of observable local fields, matching the single slot used by
    // updateRegistration(0, ...).
    super(bindingComponent, root, 1, (Button)bindings[1], (FrameLayout)bindings[5], (LinearLayout)bindings[3], (ProgressBar)bindings[4], (KeyboardDismissingScrollView)bindings[2]);
    
    btnSubmit.setTag(null);
    frameRoot = ((FrameLayout)bindings[0]);
    frameRoot.setTag(null);
    
    setRootTag(root);
    
    // Assigned before invalidateAll so the listener already exists when the first binding pass
    // attaches it.
    clickListener = new ClickDispatcher(this, 1);
    
    invalidateAll();
  }
  
  static { SparseIntArray tempArray = new SparseIntArray();
    
    tempArray.put(R.id.svVerification, 2);
    tempArray.put(R.id.llVerificationFields, 3);
    tempArray.put(com.wellaria.driver.india.R.id.progressBar, 4);
    tempArray.put(R.id.cardSubmit, 5);
    sViewsWithIds = tempArray;
  }
}
