/*
 * Binds the confirm button of a DeliveryFailureFragment on top of the fields set by the parent
 * failure binding. A debounced click calls onConfirmClick. unbind may run only once; it detaches
 * that listener and then lets the parent clear its part.
 */
package com.wellaria.app.history.delivery.view;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wellaria.driver.india.R;

public class DeliveryFailureFragment_ViewBinding extends AbstractFailureFragment_ViewBinding {
    private DeliveryFailureFragment target;

    private View confirmView;

    public DeliveryFailureFragment_ViewBinding(final DeliveryFailureFragment fragment, View source) {
        super(fragment, source);

        this.target = fragment;

        // Binding fails here with an exception if the layout has no btnConfirm.
        confirmView = Utils.findRequiredView(source, R.id.btnConfirm, "method 'onConfirmClick'");
        confirmView.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) { fragment.onConfirmClick(); }
        });
    }

    @Override
    public void unbind() {
        DeliveryFailureFragment fragment = target;
        // A second unbind throws here because target is already null.
        if(fragment == null) throw new IllegalStateException("Bindings already cleared.");

        target = null;
        confirmView.setOnClickListener(null);
        confirmView = null;

        super.unbind();
    }
}
