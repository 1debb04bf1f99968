/*
 * Binds the driver login screen's views to a DriverLoginModel presenter and a DriverLoginFragment,
 * and keeps the text fields and the checkbox in sync in both directions. Each setter stores its
 * value, ORs one bit into dirtyFlags and requests a rebind. executeBindings later takes and clears
 * those bits and touches only the views whose inputs changed. The presenter's phone, password and
 * remember-password observables are registered so that their changes set bits 0x1, 0x2 and 0x4
 * through onFieldChange, while the inverse listeners write user edits back into them. Clicks and
 * the password editor action are routed by numeric source id to fragment methods, and the fragment
 * is looked up when the event arrives.
 */
package com.wellaria.app.binding;

import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.wellaria.app.generated.callback.ClickDispatcher;
import com.wellaria.app.generated.callback.EditorActionListener;
import com.wellaria.app.login.view.DriverLoginFragment;
import com.wellaria.app.login.presenter.DriverLoginModel;

/**
 * One object receives every dispatcher callback. dirtyFlags bits: 0x1 phone, 0x2 password and 0x4
 * remember-password observable changed; 0x8 presenter, 0x10 versionName, 0x20 fragment, 0x40
 * buildCode and 0x80 buildName set; 0x100 full invalidation.
 */
public class LoginFragmentBinding extends FragmentDriverLoginBinding implements
        ClickDispatcher.ClickHandler, EditorActionListener.EditorActionHandler {

    // fields
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Maps these ids to slots 11 to 14 of the array that mapBindings fills. The constructor reads
     * those slots for the banner, the two dividers and the guideline.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    // views with ids
    static {
        viewsWithIds.put(com.wellaria.driver.india.R.id.ivBanner, 11);
        viewsWithIds.put(com.wellaria.app.R.id.dividerNumber, 12);
        viewsWithIds.put(com.wellaria.app.R.id.dividerPassword, 13);
        viewsWithIds.put(com.wellaria.app.R.id.gl50Vert, 14);
    }

    // listeners
    private final View.OnClickListener clickListener3;

    /**
     * Attached only to etPassword, so onEditorAction does not look at its source id.
     */
    private final TextView.OnEditorActionListener editorActionListener;

    private final View.OnClickListener clickListener6;

    private final View.OnClickListener clickListener4;

    private final View.OnClickListener clickListener2;

    private final View.OnClickListener clickListener5;

    /**
     * Root ScrollView, taken from slot 0 of the bindings array.
     */
    private final ScrollView rootLayout;

    // listeners
    private InverseBindingListener passwordWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Two-way path for the password: each text change is copied into the presenter's
            // password field. With no presenter or no field, the edit is dropped. Setting the
            // field fires its observer, which sets bit 0x2 and schedules a rebind.
            String etPasswordPassword = TextViewBindingAdapter.getTextString(etPassword);
            DriverLoginModel presenter = LoginFragmentBinding.this.presenter;
            if (presenter != null) {
                ObservableField<String> presenterPassword = presenter.getPassword();
                if (presenterPassword != null) {
                    presenterPassword.set(etPasswordPassword);
                }
            }
        }
    };

    /**
     * Copies each phone edit into the presenter's phone field, the same way passwordWatcher does.
     * The resulting observer callback sets bit 0x1.
     */
    private InverseBindingListener phoneWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            String etPhonePhone = TextViewBindingAdapter.getTextString(etPhone);
            DriverLoginModel presenter = LoginFragmentBinding.this.presenter;
            if (presenter != null) {
                ObservableField<String> presenterPhone = presenter.getPhone();
                if (presenterPhone != null) {
                    presenterPhone.set(etPhonePhone);
                }
            }
        }
    };

    /**
     * Copies the checkbox state into the presenter's remember-password flag on every toggle. The
     * observer callback then sets bit 0x4.
     */
    private InverseBindingListener rememberMeWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean rememberMeChecked = rememberMe.isChecked();
            DriverLoginModel presenter = LoginFragmentBinding.this.presenter;
            if (presenter != null) {
                ObservableBoolean presenterRememberPassword = presenter.getRememberPassword();
                if (presenterRememberPassword != null) {
                    presenterRememberPassword.set(rememberMeChecked);
                }
            }
        }
    };

    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x100 before
     * any pass runs. Every read and write happens under synchronized(this).
     */
    private long dirtyFlags = -1;

    /**
     * Collects the views of root into a 15-slot array, using viewsWithIds for views known only by
     * id, then casts them in the private constructor.
     */
    public LoginFragmentBinding(DataBindingComponent bindingComponent,
                                View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(
                bindingComponent, root, 15, includedLayouts, viewsWithIds));
    }

    private LoginFragmentBinding(DataBindingComponent bindingComponent,
                                 View root,
                                 Object[] bindings) {
        // The 3 is the number of observable slots, matching local ids 0 to 2 used by
        // updateRegistration and onFieldChange. Each array index here must match the slot that
        // mapBindings assigned to that view.
        super(bindingComponent, root, 3
                , (Button) bindings[8]
                , (Button) bindings[4]
                , (Button) bindings[5]
                , (AppCompatCheckBox) bindings[6]
                , (View) bindings[12]
                , (View) bindings[13]
                , (AppCompatEditText) bindings[2]
                , (AppCompatEditText) bindings[3]
                , (Guideline) bindings[14]
                , (ImageView) bindings[11]
                , (LinearLayout) bindings[9]
                , (TextView) bindings[1]
                , (TextView) bindings[7]
                , (TextView) bindings[10]
        );
        // Clears the tag of each bound view. setRootTag then links the root view to this binding.
        this.btnEnvironment.setTag(null);
        this.btnLogIn.setTag(null);
        this.btnSignUp.setTag(null);
        this.rememberMe.setTag(null);
        this.etPhone.setTag(null);
        this.etPassword.setTag(null);
        this.btnCountry.setTag(null);
        this.rootLayout = (ScrollView) bindings[0];
        this.rootLayout.setTag(null);
        this.tvBuildVersion.setTag(null);
        this.btnForgetPassword.setTag(null);
        this.tvCountryName.setTag(null);
        this.setRootTag(root);

        // listeners
        this.clickListener3 = new ClickDispatcher(this, 3);

        // The dispatchers carry the source ids that onClick switches on: 2 log in, 3 sign up, 4
        // forgot password, 5 environment, 6 country. Id 1 belongs to the password editor action.
        this.editorActionListener = new EditorActionListener(this, 1);

        this.clickListener6 = new ClickDispatcher(this, 6);

        this.clickListener4 = new ClickDispatcher(this, 4);

        this.clickListener2 = new ClickDispatcher(this, 2);

        this.clickListener5 = new ClickDispatcher(this, 5);

        // Marks everything dirty so that the first pass also attaches all listeners.
        invalidateAll();
    }

    @Override
    public void setPresenter(DriverLoginModel presenter) {
        this.presenter = presenter;

        // Bit 0x8 falls inside masks 0x109, 0x10a and 0x10c. The next pass therefore re-reads all
        // three observables and re-registers them against the new presenter.
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    public void setFragment(DriverLoginFragment fragment) {
        this.loginFragment = fragment;
        // Bit 0x20 drives only the fragment block: environment button state, debug visibility and
        // country name. Click handlers read the field directly, so they use the new fragment at
        // once.
        synchronized (this) {
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(70);
        super.requestRebind();
    }

    @Override
    public void setBuildCode(String buildCode) {
        this.buildCode = buildCode;
        // Bits 0x40, 0x80 and 0x10 from the three version setters all fall in mask 0x1d0. Any one
        // of them rebuilds the whole debug string from all three current values.
        synchronized (this) {
            dirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }

    @Override
    public void setBuildName(String buildName) {
        this.buildName = buildName;
        // Same pattern as setBuildCode, with bit 0x80.
        synchronized (this) {
            dirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(43);
        super.requestRebind();
    }

    @Override
    public void setVersionName(String versionName) {
        this.versionName = versionName;
        // Same pattern, with bit 0x10.
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Snapshots and clears the bits under the lock. A setter that runs during this pass sets
        // fresh bits and schedules another pass, so its change is not lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        // Each field is read once into a local, so the whole pass uses one consistent set of
        // values.
        DriverLoginModel presenter = this.presenter;
        String versionName = this.versionName;
        DriverLoginFragment loginFragment = this.loginFragment;
        String buildCode = this.buildCode;
        String buildName = this.buildName;
        // Lowered to GONE only in the fragment block, and applied only under the same mask.
        int debugInfoVisibility = View.VISIBLE;

        String presenterPhoneGet;
        String presenterPasswordGet;
        boolean presenterRememberPasswordGet;
        // 0x10f covers bits 0x1 to 0x8 plus 0x100, which is any presenter or observable change.
        // Each inner mask combines one field's bit with 0x8 and 0x100. For example, a phone edit
        // (0x1) passes 0x109 but not 0x10a or 0x10c, so only etPhone is rewritten.
        if ((dirtyFlags & 0x10fL) != 0) {
            if ((dirtyFlags & 0x109L) != 0) {
                ObservableField<String> presenterPhone;
                if (presenter != null) {
                    presenterPhone = presenter.getPhone();
                } else {
                    presenterPhone = null;
                }
                // Registers the current observable under local id 0, replacing any earlier one, so
                // that its changes reach onFieldChange case 0.
                updateRegistration(0, presenterPhone);
                if (presenterPhone != null) {
                    presenterPhoneGet = presenterPhone.get();
                } else {
                    presenterPhoneGet = null;
                }
            } else {
                presenterPhoneGet = null;
            }
            if ((dirtyFlags & 0x10aL) != 0) {
                ObservableField<String> presenterPassword;
                if (presenter != null) {
                    presenterPassword = presenter.getPassword();
                } else {
                    presenterPassword = null;
                }
                // Local id 1 routes password changes to onChangePresenterPassword.
                updateRegistration(1, presenterPassword);
                if (presenterPassword != null) {
                    presenterPasswordGet = presenterPassword.get();
                } else {
                    presenterPasswordGet = null;
                }
            } else {
                presenterPasswordGet = null;
            }
            if ((dirtyFlags & 0x10cL) != 0) {
                ObservableBoolean presenterRememberPassword;
                if (presenter != null) {
                    presenterRememberPassword = presenter.getRememberPassword();
                } else {
                    presenterRememberPassword = null;
                }
                // Local id 2 routes remember-password changes. A missing observable reads as
                // unchecked.
                updateRegistration(2, presenterRememberPassword);
                if (presenterRememberPassword != null) {
                    presenterRememberPasswordGet = presenterRememberPassword.get();
                } else {
                    presenterRememberPasswordGet = false;
                }
            } else {
                presenterRememberPasswordGet = false;
            }
        } else {
            presenterRememberPasswordGet = false;
            presenterPhoneGet = null;
            presenterPasswordGet = null;
        }

        // Fills the debug_build_version resource with versionName, buildName and buildCode when
        // bit 0x10, 0x40, 0x80 or 0x100 is set. Otherwise the value stays null and the view is not
        // touched.
        String buildVersionText = (dirtyFlags & 0x1d0L) != 0
                ? tvBuildVersion.getResources().getString(com.wellaria.app.R.string.debug_build_version,
                        versionName, buildName, buildCode)
                : null;

        boolean environmentBtnEnabled;
        String environmentText;
        String countryName;
        // Runs on a fragment change or a full invalidation. With no fragment, the environment
        // button is disabled with null text and the debug views are hidden.
        if ((dirtyFlags & 0x120L) != 0) {
            boolean debugInfoVisible;
            if (loginFragment != null) {
                debugInfoVisible = loginFragment.isDebugInfoVisible();
                environmentBtnEnabled = loginFragment.isEnvironmentEnabled();
                environmentText = loginFragment.getEnvironmentText();
                countryName = loginFragment.getCountryName();
            } else {
                countryName = null;
                debugInfoVisible = false;
                environmentBtnEnabled = false;
                environmentText = null;
            }

            if ((dirtyFlags & 0x120L) != 0) {
                dirtyFlags |= debugInfoVisible ? 0x400L : 0x200L;
            }
            // Example: isDebugInfoVisible() returns false, so debugInfoVisibility becomes GONE and
            // both btnEnvironment and tvBuildVersion are hidden below.
            if (!debugInfoVisible) {
                debugInfoVisibility = View.GONE;
            }
        } else {
            environmentText = null;
            countryName = null;
            environmentBtnEnabled = false;
        }

        if ((dirtyFlags & 0x120L) != 0) {
            btnEnvironment.setEnabled(environmentBtnEnabled);
            TextViewBindingAdapter.setText(btnEnvironment, environmentText);
            btnEnvironment.setVisibility(debugInfoVisibility);
            tvBuildVersion.setVisibility(debugInfoVisibility);
            TextViewBindingAdapter.setText(tvCountryName, countryName);
        }
        // Listeners are attached only on a full invalidation because the listener objects never
        // change. They read the current presenter or fragment when they fire.
        if ((dirtyFlags & 0x100L) != 0) {
            btnEnvironment.setOnClickListener(clickListener5);
            btnLogIn.setOnClickListener(clickListener2);
            btnSignUp.setOnClickListener(clickListener3);
            // The inverse listeners are passed as the change hooks, so a user toggle or keystroke
            // flows back into the presenter.
            CompoundButtonBindingAdapter.setListeners(rememberMe, null, rememberMeWatcher);
            TextViewBindingAdapter.setTextWatcher(etPhone, null, null, null, phoneWatcher);
            etPassword.setOnEditorActionListener(editorActionListener);
            TextViewBindingAdapter.setTextWatcher(etPassword, null, null, null, passwordWatcher);
            btnCountry.setOnClickListener(clickListener6);
            btnForgetPassword.setOnClickListener(clickListener4);
        }
        // Each view is written under the same mask that computed its value, so a value left at its
        // null or false default is never applied.
        if ((dirtyFlags & 0x10cL) != 0) {
            CompoundButtonBindingAdapter.setChecked(rememberMe, presenterRememberPasswordGet);
        }
        if ((dirtyFlags & 0x109L) != 0) {
            TextViewBindingAdapter.setText(etPhone, presenterPhoneGet);
        }
        if ((dirtyFlags & 0x10aL) != 0) {
            TextViewBindingAdapter.setText(etPassword, presenterPasswordGet);
        }
        if ((dirtyFlags & 0x1d0L) != 0) {
            TextViewBindingAdapter.setText(tvBuildVersion, buildVersionText);
        }
    }

    private boolean onChangePresenterPhone(ObservableField<String> PresenterPhone, int fieldId) {
        // Only a change reported with field id 0 marks bit 0x1 and returns true. Any other id is
        // ignored and causes no rebind.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangePresenterPassword(ObservableField<String> PresenterPassword, int fieldId) {
        // Same rule for the password observable, marking bit 0x2.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangePresenterRememberPassword(ObservableBoolean presenterRememberPassword,
                                                      int fieldId) {
        // Same rule for the remember-password observable, marking bit 0x4.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    // listeners
    @Override
    public final void onClick(int sourceId, View argView) {
        // The fragment is read when the click happens, and every case does nothing if it is null.
        // Source ids with no case are ignored.
        boolean loginFragmentNonNull = false;
        DriverLoginFragment loginFragment = null;

        loginFragment = this.loginFragment;

        switch (sourceId) {
            case 6: {
                loginFragmentNonNull = (loginFragment != null) ? true : false;

                if (loginFragmentNonNull) {
                    loginFragment.onCountryClicked();
                }
                break;
            }
            case 4: {
                loginFragmentNonNull = (loginFragment != null) ? true : false;

                if (loginFragmentNonNull) {
                    loginFragment.onForgetPasswordClicked();
                }
                break;
            }
            case 2: {
                loginFragmentNonNull = (loginFragment != null) ? true : false;

                if (loginFragmentNonNull) {
                    loginFragment.onLogInClicked();
                }
                break;
            }
            case 3: {
                loginFragmentNonNull = (loginFragment != null) ? true : false;

                if (loginFragmentNonNull) {
                    loginFragment.onSignUpClicked();
                }
                break;
            }
            case 5: {
                loginFragmentNonNull = (loginFragment != null) ? true : false;

                if (loginFragmentNonNull) {
                    loginFragment.onEnvironmentClicked();
                }
                break;
            }
        }
    }

    @Override
    public final boolean onEditorAction(int sourceId, TextView argTextView, int actionId,
                                        KeyEvent argKeyEvent) {
        // Returns false when there is no fragment, so the action is not consumed. Otherwise the
        // fragment's result decides.
        boolean loginFragmentNonNull = false;
        DriverLoginFragment loginFragment = this.loginFragment;

        loginFragmentNonNull = (loginFragment != null) ? true : false;

        return (!loginFragmentNonNull) ? false : loginFragment.onPasswordEditorAction(actionId);
    }

    @Override
    protected boolean onFieldChange(int localFieldId,
                                    Object object,
                                    int fieldId) {
        // Routes by the local id given to updateRegistration: 0 phone, 1 password, 2
        // remember-password. A true result tells the base class that a rebind is needed.
        switch (localFieldId) {
            case 0: {
                return onChangePresenterPhone((ObservableField<String>) object, fieldId);
            }
            case 1: {
                return onChangePresenterPassword((ObservableField<String>) object, fieldId);
            }
            case 2: {
                return onChangePresenterRememberPassword((ObservableBoolean) object, fieldId);
            }
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit counts as pending, including one a setter added since the last pass.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites rather than ORs, because 0x100 alone passes every mask in
            // executeBindings.
            dirtyFlags = 0x100L;
        }
        requestRebind();
    }
}
