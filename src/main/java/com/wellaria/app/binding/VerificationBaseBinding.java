/*
 * Sits between FragmentDriverVerificationBinding and its generated implementation, keeping the
 * submit button, field list and scroll view as its own fields. It maps the parent's handler
 * variable onto the fragment variable. The constructor passes every view except btnSubmit up to
 * the parent, setHandler both stores the fragment and forwards it to the abstract setFragment, and
 * setVariable routes a single id to setPresenter.
 */
package com.wellaria.app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.wellaria.app.driververification.DriverVerificationPresenter;
import com.wellaria.app.signup.view.DriverVerificationFragment;
import com.wellaria.core.view.KeyboardDismissingScrollView;

/**
 * Base of VerificationBinding, the generated implementation of fragment_driver_verification: its
 * views under their layout names (the scroll view is the fragment's hideKeyboardLayout, the field
 * list its formContainer) and the fragment variable, which the fragment sets as its handler.
 */
public abstract class VerificationBaseBinding extends FragmentDriverVerificationBinding {
    @NonNull
    public final Button btnSubmit;

    @NonNull
    public final LinearLayout llVerificationFields;

    @NonNull
    public final KeyboardDismissingScrollView svVerification;

    protected VerificationBaseBinding(Object bindingComponent, View root, int localFieldCount, Button btnSubmit,
            FrameLayout cardSubmit, LinearLayout llVerificationFields, ProgressBar progressBar,
            KeyboardDismissingScrollView svVerification) {
        // btnSubmit is kept here, while cardSubmit is passed up but not stored here.
        super(bindingComponent, root, localFieldCount, cardSubmit, llVerificationFields, progressBar, svVerification);
        this.btnSubmit = btnSubmit;
        this.llVerificationFields = llVerificationFields;
        this.svVerification = svVerification;
    }

    public abstract void setFragment(@Nullable DriverVerificationFragment fragment);

    @Nullable
    protected DriverVerificationFragment mFragment;

    @Override
    public void setHandler(@Nullable DriverVerificationFragment handler) {
        // Handler and fragment are the same object, and getHandler returns whatever was last set
        // here.
        mFragment = handler;
        setFragment(handler);
    }

    @Nullable
    @Override
    public DriverVerificationFragment getHandler() {
        return mFragment;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Id 24 takes a DriverVerificationPresenter, and a value of another type fails the cast.
        // Every other id is refused.
        if (variableId == 24) {
            setPresenter((DriverVerificationPresenter) variable);
            return true;
        }
        return false;
    }
}
