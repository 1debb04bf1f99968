/*
 * Fills DeliveryConfirmationDialog's annotated view fields by looking up each required id under
 * the given root view, and clears them again on unbind. The four amount and message views are
 * taken as TextView, while the progress bar and the three row containers are taken as plain views.
 * unbind works only once: it nulls target first, so a second call throws IllegalStateException.
 */
package com.wellaria.app.history.delivery.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wellaria.app.R;

public class DeliveryConfirmationDialog_ViewBinding implements Unbinder {
    private DeliveryConfirmationDialog target;

    public DeliveryConfirmationDialog_ViewBinding(DeliveryConfirmationDialog deliveryConfirmationDialog, View view) {
        this.target = deliveryConfirmationDialog;
        deliveryConfirmationDialog.tvMessage = Utils.findRequiredViewAsType(view, R.id.tvMessage, "field 'tvMessage'", TextView.class);
        deliveryConfirmationDialog.tvTotalAmount = Utils.findRequiredViewAsType(view, R.id.tvTotalAmount, "field 'tvTotalAmount'", TextView.class);
        deliveryConfirmationDialog.tvPurchaseAmount = Utils.findRequiredViewAsType(view, R.id.tvPurchaseAmount, "field 'tvPurchaseAmount'", TextView.class);
        deliveryConfirmationDialog.tvDeliveryFee = Utils.findRequiredViewAsType(view, R.id.tvDeliveryFee, "field 'tvDeliveryFee'", TextView.class);
        // progressBar is the only id taken from the driver module's R class; every other id comes
        // from the app module's R, matching the dialog's annotations.
        deliveryConfirmationDialog.progressBar = Utils.findRequiredView(view, com.wellaria.driver.india.R.id.progressBar, "field 'progressBar'");
        deliveryConfirmationDialog.vgTotal = Utils.findRequiredView(view, R.id.vgTotal, "field 'vgTotal'");
        deliveryConfirmationDialog.vgPurchase = Utils.findRequiredView(view, R.id.vgPurchase, "field 'vgPurchase'");
        deliveryConfirmationDialog.vgDelivery = Utils.findRequiredView(view, R.id.vgDelivery, "field 'vgDelivery'");
    }

    @Override
    public void unbind() {
        DeliveryConfirmationDialog deliveryConfirmationDialog = this.target;
        // Nulls every field set in the constructor, so the dialog keeps no view references after
        // unbinding.
        if (deliveryConfirmationDialog != null) {
            this.target = null;
            deliveryConfirmationDialog.tvMessage = null;
            deliveryConfirmationDialog.tvTotalAmount = null;
            deliveryConfirmationDialog.tvPurchaseAmount = null;
            deliveryConfirmationDialog.tvDeliveryFee = null;
            deliveryConfirmationDialog.progressBar = null;
            deliveryConfirmationDialog.vgTotal = null;
            deliveryConfirmationDialog.vgPurchase = null;
            deliveryConfirmationDialog.vgDelivery = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
