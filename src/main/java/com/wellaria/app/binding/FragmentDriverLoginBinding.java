/*
 * Holds the login form's views and five bindable variables: the DriverLoginModel presenter, the
 * DriverLoginFragment and three build strings. A concrete subclass implements the setters. Views
 * are passed in once through the constructor, and each getter returns its field, which is null
 * until the setter stores a value. Instances come from the static inflate and bind methods, which
 * ask the data-binding library for the class registered for this layout. setVariable lets callers
 * set a variable by its id instead of by setter.
 */
package com.wellaria.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.wellaria.app.R;
import com.wellaria.app.login.presenter.DriverLoginModel;
import com.wellaria.app.login.view.DriverLoginFragment;

/**
 * Binding of layout fragment_driver_login (the login form), as the data-binding compiler
 * generates it: the views with ids, the variables and the static inflate/bind. The bindings
 * themselves are in LoginFragmentBinding, the implementation that DataBinderMapperImpl creates.
 *
 * Variables (BR ids): presenter 16 (the form's DriverLoginModel), fragment 70 (the click handler
 * and source of the debug texts), versionName 31, buildName 43, buildCode 37.
 */
public abstract class FragmentDriverLoginBinding extends ViewDataBinding {
    @NonNull
    public final Button btnEnvironment;

    @NonNull
    public final Button btnLogIn;

    @NonNull
    public final Button btnSignUp;

    @NonNull
    public final AppCompatCheckBox rememberMe;

    @NonNull
    public final View dividerNumber;

    @NonNull
    public final View dividerPassword;

    /**
     * No field here holds the typed phone number, so it must be read from, or bound into, the view
     * itself.
     */
    @NonNull
    public final AppCompatEditText etPhone;

    @NonNull
    public final AppCompatEditText etPassword;

    @NonNull
    public final Guideline gl50Vert;

    @NonNull
    public final ImageView ivBanner;

    /**
     * btnCountry is typed LinearLayout and btnForgetPassword TextView; the field types decide
     * which methods are available without a cast.
     */
    @NonNull
    public final LinearLayout btnCountry;

    @NonNull
    public final TextView tvBuildVersion;

    @NonNull
    public final TextView btnForgetPassword;

    @NonNull
    public final TextView tvCountryName;

    /**
     * Set through setPresenter or through setVariable with id 16; getPresenter returns it.
     */
    @Bindable
    protected DriverLoginModel presenter;

    /**
     * The field is named loginFragment while its setter and getter say fragment. setVariable with
     * id 70 reaches it through setFragment.
     */
    @Bindable
    protected DriverLoginFragment loginFragment;

    /**
     * versionName, buildName and buildCode are set independently, through ids 31, 43 and 37, and
     * any of them may be null.
     */
    @Bindable
    protected String versionName;

    @Bindable
    protected String buildName;

    @Bindable
    protected String buildCode;

    /**
     * The fourteen views come in this fixed order, and several share a type: three Buttons, two
     * Views, two AppCompatEditTexts and three TextViews. A swapped pair still compiles, so the
     * order must match every caller.
     */
    protected FragmentDriverLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
            Button btnEnvironment, Button btnLogIn, Button btnSignUp, AppCompatCheckBox rememberMe,
            View dividerNumber, View dividerPassword, AppCompatEditText etPhone,
            AppCompatEditText etPassword, Guideline gl50Vert, ImageView ivBanner,
            LinearLayout btnCountry, TextView tvBuildVersion, TextView btnForgetPassword,
            TextView tvCountryName) {
        // The base class gets the component, root and observed-field count before any view is
        // stored.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnEnvironment = btnEnvironment;
        this.btnLogIn = btnLogIn;
        this.btnSignUp = btnSignUp;
        this.rememberMe = rememberMe;
        this.dividerNumber = dividerNumber;
        this.dividerPassword = dividerPassword;
        this.etPhone = etPhone;
        this.etPassword = etPassword;
        this.gl50Vert = gl50Vert;
        this.ivBanner = ivBanner;
        this.btnCountry = btnCountry;
        this.tvBuildVersion = tvBuildVersion;
        this.btnForgetPassword = btnForgetPassword;
        this.tvCountryName = tvCountryName;
    }

    /**
     * Abstract, so the concrete subclass decides how a new presenter reaches the views; null is
     * accepted.
     */
    public abstract void setPresenter(@Nullable DriverLoginModel presenter);

    @Nullable
    public DriverLoginModel getPresenter() {
        return presenter;
    }

    public abstract void setFragment(@Nullable DriverLoginFragment fragment);

    @Nullable
    public DriverLoginFragment getFragment() {
        return loginFragment;
    }

    public abstract void setVersionName(@Nullable String versionName);

    @Nullable
    public String getVersionName() {
        return versionName;
    }

    public abstract void setBuildName(@Nullable String buildName);

    @Nullable
    public String getBuildName() {
        return buildName;
    }

    public abstract void setBuildCode(@Nullable String buildCode);

    @Nullable
    public String getBuildCode() {
        return buildCode;
    }

    /**
     * Sets a variable by its BR id (the generic way, e.g. from an including layout). It is kept
     * here, next to the setters it dispatches to; returns false for an id this layout lacks.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Starts true and drops to false only in the final branch, so the result tells whether the
        // id matched one of the five variables.
        boolean variableSet = true;
        // Each branch casts to its setter's type, so a value of the wrong type for a known id
        // throws ClassCastException instead of returning false. For example, id 31 with an Integer
        // fails the String cast.
        if (16 == variableId) {
            setPresenter((DriverLoginModel) variable);
        } else if (70 == variableId) {
            setFragment((DriverLoginFragment) variable);
        } else if (31 == variableId) {
            setVersionName((String) variable);
        } else if (43 == variableId) {
            setBuildName((String) variable);
        } else if (37 == variableId) {
            setBuildCode((String) variable);
        } else {
            // An unknown id, for example 15, sets nothing and makes the method return false.
            variableSet = false;
        }
        return variableSet;
    }

    @NonNull
    public static FragmentDriverLoginBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the library's default component; the four-argument overload does the inflation.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated Pass the DataBindingComponent with {@link DataBindingUtil#setDefaultComponent}
     * and use {@link #inflate(LayoutInflater, ViewGroup, boolean)}.
     */
    @NonNull
    @Deprecated
    public static FragmentDriverLoginBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates this layout and returns the binding for it. With attachToRoot
        // false, a given root supplies only the layout parameters.
        return ViewDataBinding.<FragmentDriverLoginBinding>inflateInternal(inflater,
                R.layout.fragment_driver_login, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentDriverLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated Pass the DataBindingComponent with {@link DataBindingUtil#setDefaultComponent}
     * and use {@link #inflate(LayoutInflater)}.
     */
    @NonNull
    @Deprecated
    public static FragmentDriverLoginBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // With no parent, the root view's layout parameters from the XML are not applied, and the
        // caller must add the view to a container itself.
        return ViewDataBinding.<FragmentDriverLoginBinding>inflateInternal(inflater,
                R.layout.fragment_driver_login, null, false, component);
    }

    /**
     * Binds a view already inflated from this layout, using the default component.
     */
    public static FragmentDriverLoginBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated Pass the DataBindingComponent with {@link DataBindingUtil#setDefaultComponent}
     * and use {@link #bind(View)}.
     */
    @Deprecated
    public static FragmentDriverLoginBinding bind(@NonNull View view, @Nullable Object component) {
        // Passes this layout's id to ViewDataBinding's bind and casts the result to this type.
        return (FragmentDriverLoginBinding) bind(component, view, R.layout.fragment_driver_login);
    }
}
