/*
 * Binds the action buttons of an AbstractDeliveryFragment (layout_delivery_actions) and forwards
 * their debounced clicks to its on*Clicked methods; the subclasses' bindings extend it. unbind may
 * run once: it clears the buttons and their listeners.
 */
package com.wellaria.app.history.delivery.view;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wellaria.app.R;

import java.util.ArrayList;
import java.util.List;

public class AbstractDeliveryFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; a null here marks the binding as spent, so a
     * second unbind throws rather than clearing the fields again.
     */
    private AbstractDeliveryFragment<?> target;

    /**
     * Holds only the buttons that got a listener, so unbind removes exactly those listeners;
     * btnVendorPreparing never lands here because it is bound with no click.
     */
    private final List<View> clicked = new ArrayList<>();

    public AbstractDeliveryFragment_ViewBinding(final AbstractDeliveryFragment<?> target, View source) {
        this.target = target;

        // Passing null skips the listener: the button is still looked up and assigned, and a
        // missing view still fails the binding, but tapping it runs nothing from here.
        target.btnVendorPreparing = button(source, R.id.btnVendorPreparing, "btnVendorPreparing", null);
        // Each method reference captures this target, so every listener keeps the fragment
        // reachable until unbind clears the listeners.
        target.btnBeginTrip = button(source, R.id.btnBeginTrip, "btnBeginTrip", target::onBeginTripClicked);
        target.btnArrivedPickup = button(source, R.id.btnArrivedPickup, "btnArrivedPickup", target::onArrivedPickupClicked);
        target.btnInputPurchase = button(source, R.id.btnInputPurchase, "btnInputPurchase", target::onInputPurchaseClicked);
        target.btnEditPurchase = button(source, R.id.btnEditPurchase, "btnEditPurchase", target::onEditPurchaseClicked);
        target.btnPickedUp = button(source, R.id.btnPickedUp, "btnPickedUp", target::onPickedUpClicked);
        target.btnPickUpFail = button(source, R.id.btnPickUpFail, "btnPickUpFail", target::onPickUpFailClicked);
        target.btnNextStop = button(source, R.id.btnNextStop, "btnNextStop", target::onNextStopClicked);
        target.btnArrivedDelivery = button(source, R.id.btnArrivedDelivery, "btnArrivedDelivery", target::onArrivedDeliveryClicked);
        target.btnDelivered = button(source, R.id.btnDelivered, "btnDelivered", target::onDeliveredClicked);
        target.btnDeliveryFail = button(source, R.id.btnDeliveryFail, "btnDeliveryFail", target::onDeliveryFailClicked);
        target.btnReturnGoods = button(source, R.id.btnReturnGoods, "btnReturnGoods", target::onReturnGoodsClicked);
        target.btnArrivedReturn = button(source, R.id.btnArrivedReturn, "btnArrivedReturn", target::onArrivedReturnClicked);
        target.btnReturned = button(source, R.id.btnReturned, "btnReturned", target::onReturnedClicked);
        target.btnReturnFail = button(source, R.id.btnReturnFail, "btnReturnFail", target::onReturnFailClicked);
        target.btnReturnToWellaria = button(source, R.id.btnReturnToWellaria, "btnReturnToWellaria", target::onReturnToWellariaClicked);
        target.btnCompleted = button(source, R.id.btnCompleted, "btnCompleted", target::onCompletedClicked);
    }

    /** The required button [id]; a click on it runs [click] (none for a button that only shows). */
    private Button button(View source, int id, String name, Runnable click) {
        // Fails the whole binding if the layout has no view with this id or it is not a Button;
        // the quoted field name is only used to describe that failure.
        Button button = Utils.findRequiredViewAsType(source, id, "field '" + name + "'", Button.class);
        if (click != null) {
            clicked.add(button);
            // ButterKnife's debouncing listener drops a click that comes right after one already
            // accepted by any such listener, so a quick double tap does not run two delivery
            // steps.
            button.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View v) { click.run(); }
            });
        }
        return button;
    }

    @Override
    public void unbind() {
        AbstractDeliveryFragment<?> target = this.target;
        // Working on a local copy lets this.target be nulled first, so the once-only check holds
        // even though the fields are cleared afterwards.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnVendorPreparing = null;
        target.btnBeginTrip = null;
        target.btnArrivedPickup = null;
        target.btnInputPurchase = null;
        target.btnEditPurchase = null;
        target.btnPickedUp = null;
        target.btnPickUpFail = null;
        target.btnNextStop = null;
        target.btnArrivedDelivery = null;
        target.btnDelivered = null;
        target.btnDeliveryFail = null;
        target.btnReturnGoods = null;
        target.btnArrivedReturn = null;
        target.btnReturned = null;
        target.btnReturnFail = null;
        target.btnReturnToWellaria = null;
        target.btnCompleted = null;
        // Removing the listeners drops the references they hold to the fragment; clearing the list
        // then leaves nothing here pointing at the old buttons.
        for (View view : clicked) view.setOnClickListener(null);
        clicked.clear();
    }
}
