/*
 * Binds the confirm button of a PickupFailureFragment after the parent failure binding has set its
 * fields. A debounced click forwards to onConfirmClick. unbind, allowed only once, removes that
 * listener so the view no longer holds the fragment, then lets the parent clear its part.
 */
package com.wellaria.app.history.delivery.view;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wellaria.driver.india.R;

public class PickupFailureFragment_ViewBinding extends AbstractFailureFragment_ViewBinding {
    private PickupFailureFragment target;

    private View confirmView;

    public PickupFailureFragment_ViewBinding(final PickupFailureFragment fragment, View source) {
        super(fragment, source);

        this.target = fragment;

        // A layout without btnConfirm makes this lookup throw at bind time.
        confirmView = Utils.findRequiredView(source, R.id.btnConfirm, "method 'onConfirmClick'");
        confirmView.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) { fragment.onConfirmClick(); }
        });
    }

    @Override
    public void unbind() {
        PickupFailureFragment fragment = target;
        // target is null after the first unbind, so a repeat call throws here.
        if(fragment == null) throw new IllegalStateException("Bindings already cleared.");

        target = null;
        confirmView.setOnClickListener(null);
        confirmView = null;

        super.unbind();
    }
}
