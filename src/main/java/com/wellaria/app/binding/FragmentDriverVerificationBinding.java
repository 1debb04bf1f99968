/*
 * Declares the typed view handles and bound variables of the driver verification form layout, and
 * leaves every variable setter to a concrete subclass. The static inflate goes through
 * DataBindingUtil, which creates the class registered for this layout id. That class looks up the
 * four views and passes them into the protected constructor. Because setPresenter and setHandler
 * are abstract, the subclass decides when the views refresh.
 */
package com.wellaria.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.wellaria.app.R;
import com.wellaria.app.driververification.DriverVerificationPresenter;
import com.wellaria.app.signup.view.DriverVerificationFragment;
import com.wellaria.core.view.KeyboardDismissingScrollView;

/**
 * Binding of layout fragment_driver_verification (the verification form), as the data-binding
 * compiler generates it: the views the fragment reaches, the variables and the static inflate.
 * VerificationBinding, through VerificationBaseBinding, is the implementation that
 * DataBinderMapperImpl creates. Variables (BR ids): presenter 24, handler (the fragment).
 */
public abstract class FragmentDriverVerificationBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout cardSubmit;

    @NonNull
    public final LinearLayout formContainer;

    @NonNull
    public final KeyboardDismissingScrollView hideKeyboardLayout;

    @NonNull
    public final ProgressBar progressBar;

    @Bindable
    protected DriverVerificationPresenter mPresenter;

    /**
     * Called by the subclass with views it found in the inflated root; localFieldCount sizes the
     * base class's table of observed fields.
     */
    protected FragmentDriverVerificationBinding(Object bindingComponent, View root, int localFieldCount,
            FrameLayout cardSubmit, LinearLayout formContainer, ProgressBar progressBar,
            KeyboardDismissingScrollView hideKeyboardLayout) {
        super(bindingComponent, root, localFieldCount);
        this.cardSubmit = cardSubmit;
        this.formContainer = formContainer;
        this.progressBar = progressBar;
        this.hideKeyboardLayout = hideKeyboardLayout;
    }

    public abstract void setPresenter(@Nullable DriverVerificationPresenter presenter);

    @Nullable
    public DriverVerificationPresenter getPresenter() {
        return mPresenter;
    }

    /**
     * Unlike the presenter, the handler has no field in this class, so both its setter and its
     * getter are left to the subclass.
     */
    public abstract void setHandler(@Nullable DriverVerificationFragment handler);

    @Nullable
    public abstract DriverVerificationFragment getHandler();

    /**
     * With attachToRoot true the inflated root is added to root; with root null the layout's own
     * layout params are not applied.
     */
    @NonNull
    public static FragmentDriverVerificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // The generic return is inferred as this type, so the class registered for the layout must
        // extend it or the cast fails.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_driver_verification, root, attachToRoot);
    }
}
