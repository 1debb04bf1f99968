/*
 * Shows a confirmation dialog with a total, an optional purchase amount and an optional delivery
 * fee. The builder packs the three prices into its bundle, and setData reads them back under the
 * same keys and hands them to the injected presenter, which answers through the setters below.
 * setUI hides the purchase and delivery rows, so each one appears only when its setter runs. The
 * presenter is attached in onCreate and detached in onDestroy, so the setters work only between
 * those two calls.
 */
package com.wellaria.app.history.delivery.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import dagger.Lazy;

import javax.inject.Inject;

import com.wellaria.app.history.presenter.DeliveryConfirmationPresenter;
import com.wellaria.arch.activity.AbstractActivity;
import com.wellaria.arch.provider.ErrorProvider;
import com.wellaria.base.dialog.AbstractDialog;
import com.wellaria.base.dialog.DialogBuilder;
import com.wellaria.driver.india.R;

public class DeliveryConfirmationDialog extends AbstractDialog<DeliveryConfirmationDialog.ConfirmationBuilder> implements DeliveryConfirmationView {
    @Inject
    protected Lazy<ErrorProvider> errorProvider;
    @Inject
    protected Lazy<DeliveryConfirmationPresenter> presenter;
    @BindView(R.id.progressBar)
    protected View progressBar;
    @BindView(com.wellaria.app.R.id.tvDeliveryFee)
    protected TextView tvDeliveryFee;
    @BindView(com.wellaria.app.R.id.tvMessage)
    protected TextView tvMessage;
    @BindView(com.wellaria.app.R.id.tvPurchaseAmount)
    protected TextView tvPurchaseAmount;
    @BindView(com.wellaria.app.R.id.tvTotalAmount)
    protected TextView tvTotalAmount;
    @BindView(com.wellaria.app.R.id.vgDelivery)
    protected View vgDelivery;
    @BindView(com.wellaria.app.R.id.vgPurchase)
    protected View vgPurchase;
    @BindView(com.wellaria.app.R.id.vgTotal)
    protected View vgTotal;

    public static class ConfirmationBuilder extends DialogBuilder<DeliveryConfirmationDialog, ConfirmationBuilder> {
        /**
         * These keys must match the ones setData reads; if one side is renamed, getDouble returns
         * 0.0 for the missing key and the presenter receives a zero price.
         */
        public ConfirmationBuilder(Context context, double totalPrice, double deliveryFee, double purchaseFee) {
            super(context);
            this.bundle.putDouble("key_total_price", totalPrice);
            this.bundle.putDouble("key_delivery_fee", deliveryFee);
            this.bundle.putDouble("key_purchase_fee", purchaseFee);
        }

        @Override
        protected int getView() {
            return com.wellaria.app.R.layout.dialog_patner_delivery_confirmation;
        }

        @Override
        public DeliveryConfirmationDialog build() {
            DeliveryConfirmationDialog deliveryConfirmationDialog = new DeliveryConfirmationDialog();
            deliveryConfirmationDialog.setBuilder(this);
            return deliveryConfirmationDialog;
        }
    }

    @Override
    public void setPurchaseAmount(String amount) {
        // Reveals the row that setUI hid; if the presenter never calls this, the purchase row
        // stays hidden.
        this.vgPurchase.setVisibility(View.VISIBLE);
        this.tvPurchaseAmount.setText(amount);
    }

    @Override
    public void setDeliveryFee(String fee) {
        this.vgDelivery.setVisibility(View.VISIBLE);
        this.tvDeliveryFee.setText(fee);
    }

    @Override
    public void setTotalAmount(String amount) {
        // setUI never hides the total row, so this method only changes its text.
        this.tvTotalAmount.setText(amount);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ((AbstractActivity) getActivity()).getUserUIComponent().inject(this);
        this.presenter.get().attach(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.presenter.get().detach();
    }

    @Override
    protected void setData() {
        super.setData();
        // All three prices are read from the arguments under the builder's keys and passed to the
        // presenter in the order total, delivery fee, purchase fee.
        this.presenter.get().setPrices(getArguments().getDouble("key_total_price"), getArguments().getDouble("key_delivery_fee"), getArguments().getDouble("key_purchase_fee"));
    }

    @Override
    protected void setUI(View view) {
        super.setUI(view);
        // Binds the annotated fields to subView; the visibility calls below and every setter
        // depend on this running first.
        ButterKnife.bind(this, this.subView);
        this.progressBar.setVisibility(View.GONE);
        this.vgPurchase.setVisibility(View.GONE);
        this.vgDelivery.setVisibility(View.GONE);
    }
}
