/*
 * Shared wiring for the route order screens: the injected presenter and helpers, the action
 * buttons a subclass assigns, and one click method per button. Most clicks call a single presenter
 * step. A failure and the purchase price first collect input from the driver. A failure fragment
 * is added over this screen, and its reason comes back as a fragment result under KEY_FAILURE,
 * which the listener set in onCreate passes to presenter.fail.
 */
package com.wellaria.app.history.delivery.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.wellaria.analytics.centraltracker.ICentralTracker;
import com.wellaria.app.R;
import com.wellaria.app.history.DateTimeBinder;
import com.wellaria.app.history.presenter.DeliveryPresenter;
import com.wellaria.arch.fragment.AbstractFragment;
import com.wellaria.arch.provider.PriceBreakdownRenderer;
import com.wellaria.arch.provider.routes.RoutePresenter;
import com.wellaria.base.dialog.MessageDialog;
import com.wellaria.base.local.ContactProvider;

import javax.inject.Inject;

import android.os.Bundle;

import dagger.Lazy;

/**
 * Base of the route order's screens (route detail, stop detail): the action buttons of every step
 * (the subclass shows those of the presenter's step) and what each one does: the presenter moves
 * the stop on, a failure first asks its reason (PickupFailureFragment, DeliveryFailureFragment),
 * the purchase price is typed in and then confirmed (DeliveryConfirmationDialog).
 */
public abstract class AbstractDeliveryFragment<P extends DeliveryPresenter<?>> extends AbstractFragment<Bundle> implements DeliveryView {
    /**
     * Key of the fragment result that carries a failure; KEY_REASON is the reason's key inside
     * that result's bundle.
     */
    static final String KEY_FAILURE = "key_failure";
    static final String KEY_REASON = "key_reason";

    /**
     * Lazy: each dependency is created on its first get().
     */
    @Inject protected Lazy<P> presenter;
    @Inject protected Lazy<ICentralTracker> tracker;
    @Inject protected Lazy<RoutePresenter> pathDrawer;
    @Inject protected Lazy<PriceBreakdownRenderer> currencyFormatter;
    @Inject protected Lazy<PriceBreakdownRenderer> priceRenderer;
    @Inject protected Lazy<DateTimeBinder> statusDisplay;
    @Inject protected Lazy<ContactProvider> contactProvider;
    @Inject protected Lazy<Navigator> navigator;

    /** The result a step done hands back to the screen that opened this one. */
    protected int resultCode = Activity.RESULT_OK;
    /**
     * Set in onAttach; the host must be an AppCompatActivity, or the cast throws.
     */
    protected AppCompatActivity activity;

    /**
     * These buttons are assigned outside this class. hideActionButtons needs every one set,
     * because a null entry would throw there.
     */
    protected Button btnVendorPreparing;
    protected Button btnBeginTrip;
    protected Button btnArrivedPickup;
    protected Button btnInputPurchase;
    protected Button btnEditPurchase;
    protected Button btnPickedUp;
    protected Button btnPickUpFail;
    protected Button btnNextStop;
    protected Button btnArrivedDelivery;
    protected Button btnDelivered;
    protected Button btnDeliveryFail;
    protected Button btnReturnGoods;
    protected Button btnArrivedReturn;
    protected Button btnReturned;
    protected Button btnReturnFail;
    protected Button btnReturnToWellaria;
    protected Button btnCompleted;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (AppCompatActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered on the parent fragment manager, the same one askFailureReason adds the
        // failure fragment to, so the result reaches this listener. Passing this as owner ties the
        // listener to this fragment's lifecycle.
        getParentFragmentManager().setFragmentResultListener(KEY_FAILURE, this,
                (key, result) -> presenter.get().fail(result.getString(KEY_REASON)));
    }

    protected void hideActionButtons() {
        // The array must name every button field, or a button missing from it stays visible.
        for (View button : new View[]{btnVendorPreparing, btnBeginTrip, btnArrivedPickup, btnInputPurchase,
                btnEditPurchase, btnPickedUp, btnPickUpFail, btnNextStop, btnArrivedDelivery, btnDelivered,
                btnDeliveryFail, btnReturnGoods, btnArrivedReturn, btnReturned, btnReturnFail,
                btnReturnToWellaria, btnCompleted}) {
            button.setVisibility(View.GONE);
        }
    }

    protected void setToolbarTitle(int title) {
        activity.setTitle(title);
    }

    @Override
    public void onErrorMessage(String message) {
        // Shown in the child fragment manager under a fixed tag, with the app name as its title.
        new MessageDialog.Builder(this).setTitle(R.string.app_name).setMessage(message)
                .setPositiveButton(R.string.btn_ok).show(getChildFragmentManager(), "AbstractDeliveryFragment_error_dialog");
    }

    @Override
    public void close() {
        activity.finish();
    }

    /** The stop detail (1004) did a step: the order moved on. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes are ignored here.
        if (requestCode == 1004) {
            presenter.get().load();
        }
    }

    public void onBeginTripClicked() {
        presenter.get().beginTrip();
    }

    public void onArrivedPickupClicked() {
        // Both arrival buttons, at pickup and at delivery, call this same presenter step.
        presenter.get().arrived();
    }

    public void onInputPurchaseClicked() {
        // Entering and editing the purchase price share one prompt.
        askPurchasePrice();
    }

    public void onEditPurchaseClicked() {
        askPurchasePrice();
    }

    public void onPickedUpClicked() {
        presenter.get().pickedUp();
    }

    public void onPickUpFailClicked() {
        askFailureReason(new PickupFailureFragment());
    }

    public void onNextStopClicked() {
        presenter.get().nextStop();
    }

    public void onArrivedDeliveryClicked() {
        presenter.get().arrived();
    }

    public void onDeliveredClicked() {
        presenter.get().delivered();
    }

    public void onDeliveryFailClicked() {
        // Delivery failures and return failures share DeliveryFailureFragment.
        askFailureReason(new DeliveryFailureFragment());
    }

    public void onReturnGoodsClicked() {
        presenter.get().returnGoods();
    }

    public void onArrivedReturnClicked() {
        presenter.get().arrivedReturn();
    }

    public void onReturnedClicked() {
        presenter.get().returned();
    }

    public void onReturnFailClicked() {
        askFailureReason(new DeliveryFailureFragment());
    }

    public void onReturnToWellariaClicked() {
        presenter.get().returnToWellaria();
    }

    public void onCompletedClicked() {
        presenter.get().complete();
    }

    /** The failure screen over this one; its confirmed reason comes back under KEY_FAILURE. */
    private void askFailureReason(Fragment failure) {
        // Added to the container that holds this fragment's view (its parent's id), so it covers
        // this screen, and put on the back stack so Back removes it. requireView needs this
        // fragment's view to exist.
        getParentFragmentManager().beginTransaction().add(((View) requireView().getParent()).getId(), failure)
                .addToBackStack(null).commit();
    }

    /** The driver types the goods' price, then confirms what the requester will pay. */
    private void askPurchasePrice() {
        EditText input = new EditText(activity);
        input.setId(R.id.etPurchaseAmount);
        // Digits with a decimal point. There is no sign flag, so the keyboard offers no minus.
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        new AlertDialog.Builder(activity).setTitle(R.string.records_purchase_goods_amount).setView(input)
                .setPositiveButton(R.string.btn_ok, (d, w) -> {
                    // An empty field counts as 0. For example, 12.5 typed for an order priced 30
                    // gives a total of 42.5, shown as fee 30 plus amount 12.5.
                    double amount = input.length() == 0 ? 0 : Double.parseDouble(input.getText().toString());
                    double fee = presenter.get().getOrder().getPrice();
                    new DeliveryConfirmationDialog.ConfirmationBuilder(activity, fee + amount, fee, amount)
                            .setTitle(R.string.delivery_confirm_purchase_title).setPositiveButton(R.string.btn_confirm)
                            .setNegativeButton(R.string.btn_dismiss)
                            .setOnPositiveListener(dialog -> presenter.get().enterPurchase(amount))
                            .show(getChildFragmentManager(), "AbstractDeliveryFragment_purchase_confirmation");
                }).show();
    }
}
