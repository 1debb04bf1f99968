/*
 * Binds the delivery detail layout to a DeliveryDetailFragment. The constructor first lets the
 * parent binding set its own fields, then looks up each view in the given root and stores it in a
 * fragment field. It also attaches click listeners that forward taps on the call icon and the
 * price card to the fragment. The target and the two clicked views are kept so that unbind can
 * clear every field, detach both listeners and then hand over to the parent; a binding allows
 * exactly one unbind after construction.
 */
package com.wellaria.app.history.delivery.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wellaria.app.R;
import com.wellaria.core.view.ExpandableContentView;

public class DeliveryDetailFragment_ViewBinding extends AbstractDeliveryFragment_ViewBinding {
    /**
     * The fragment being bound; it is set to null by unbind, which is how a second unbind call is
     * detected.
     */
    private DeliveryDetailFragment target;

    /**
     * The same view as ivCallContact, held as a plain View so unbind can remove its listener.
     */
    private View callContactView;

    /**
     * Held only to carry the click listener and to detach it later; the fragment gets no field for
     * the price card.
     */
    private View priceCardView;

    public DeliveryDetailFragment_ViewBinding(final DeliveryDetailFragment fragment, View source) {
        // The parent binding runs first, so its fields are set before this class fills in its own.
        super(fragment, source);

        this.target = fragment;

        // Each required lookup fails with an exception naming the quoted field when the layout
        // lacks that id, so a layout that drops a view fails at bind time rather than as a later
        // null.
        fragment.vgAction = Utils.findRequiredView(source, R.id.vgAction, "field 'vgAction'");

        fragment.progressBar = Utils.findRequiredView(source, com.wellaria.driver.india.R.id.progressBar, "field 'progressBar'");
        fragment.cardContact = Utils.findRequiredView(source, R.id.cardContact, "field 'cardContact'");
        fragment.cardRemarks = Utils.findRequiredView(source, R.id.cardRemarks, "field 'cardRemarks'");
        // The AsType variant also checks the view's class; for example, vgContainer must be a
        // ScrollView in the layout or binding fails.
        fragment.vgPriceDetail = Utils.findRequiredViewAsType(source, R.id.vgPriceDetail, "field 'vgPriceDetail'", ViewGroup.class);
        fragment.vgPaymentDetail = Utils.findRequiredViewAsType(source, R.id.vgPaymentDetail, "field 'vgPaymentDetail'", ViewGroup.class);
        fragment.vgPurchase = Utils.findRequiredViewAsType(source, R.id.vgPurchase, "field 'vgPurchase'", ViewGroup.class);
        fragment.vgContainer = Utils.findRequiredViewAsType(source, R.id.vgContainer, "field 'vgContainer'", ScrollView.class);
        fragment.vgDeliveryPurchaseAmount = Utils.findRequiredViewAsType(source, R.id.vgDeliveryPurchaseAmount, "field 'vgDeliveryPurchaseAmount'", ViewGroup.class);
        fragment.vgDeliveryWaitingTime = Utils.findRequiredViewAsType(source, R.id.vgDeliveryWaitingTime, "field 'vgDeliveryWaitingTime'", ViewGroup.class);
        fragment.vgRoutes = Utils.findRequiredViewAsType(source, R.id.vgRoutes, "field 'vgRoutes'", ExpandableContentView.class);
        fragment.vgDateStatus = Utils.findRequiredViewAsType(source, R.id.vgDateStatus, "field 'vgDateStatus'", ViewGroup.class);
        fragment.tvDate = Utils.findRequiredViewAsType(source, com.wellaria.driver.india.R.id.tvDate, "field 'tvDate'", TextView.class);

        fragment.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
        fragment.tvTotal = Utils.findRequiredViewAsType(source, R.id.tvTotal, "field 'tvTotal'", TextView.class);
        fragment.tvShowHideDetails = Utils.findRequiredViewAsType(source, R.id.tvShowHideDetails, "field 'tvShowHideDetails'", TextView.class);
        fragment.tvService = Utils.findRequiredViewAsType(source, R.id.tvService, "field 'tvService'", TextView.class);
        fragment.tvRemarks = Utils.findRequiredViewAsType(source, R.id.tvRemarks, "field 'tvRemarks'", TextView.class);
        fragment.tvContactName = Utils.findRequiredViewAsType(source, R.id.tvContactName, "field 'tvContactName'", TextView.class);
        fragment.tvContactNumber = Utils.findRequiredViewAsType(source, R.id.tvContactNumber, "field 'tvContactNumber'", TextView.class);
        fragment.tvWaitingTime = Utils.findRequiredViewAsType(source, R.id.tvWaitingTime, "field 'tvWaitingTime'", TextView.class);
        fragment.tvPurchaseAmount = Utils.findRequiredViewAsType(source, R.id.tvPurchaseAmount, "field 'tvPurchaseAmount'", TextView.class);

        // One lookup serves both the field and the click method, which is why the description
        // names both.
        View callContact = Utils.findRequiredView(source, R.id.ivCallContact, "field 'ivCallContact' and method 'onCallContactClicked'");
        fragment.ivCallContact = Utils.castView(callContact, R.id.ivCallContact, "field 'ivCallContact'", ImageView.class);
        callContactView = callContact;
        // Debounced, so a quick double tap calls onCallContactClicked once rather than twice.
        callContactView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) { fragment.onCallContactClicked(); }
        });
        // Only the click is bound here; no fragment field receives this view.
        priceCardView = Utils.findRequiredView(source, R.id.cardPrice, "method 'onTotalViewClicked'");
        priceCardView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                fragment.onTotalViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        DeliveryDetailFragment fragment = target;
        // target is cleared on the first call, so any repeat call reaches this check and throws.
        if(fragment == null) throw new IllegalStateException("Bindings already cleared.");

        target = null;

        // Nulling the view fields means the fragment no longer keeps the old views reachable once
        // its view hierarchy is gone.
        fragment.vgAction = null;
        fragment.progressBar = null;
        fragment.cardContact = null;
        fragment.cardRemarks = null;
        fragment.vgPriceDetail = null;
        fragment.vgPaymentDetail = null;
        fragment.vgPurchase = null;
        fragment.vgContainer = null;
        fragment.vgDeliveryPurchaseAmount = null;
        fragment.vgDeliveryWaitingTime = null;
        fragment.vgRoutes = null;
        fragment.vgDateStatus = null;
        fragment.tvDate = null;
        fragment.tvStatus = null;
        fragment.tvTotal = null;
        fragment.tvShowHideDetails = null;
        fragment.tvService = null;
        fragment.tvRemarks = null;
        fragment.tvContactName = null;
        fragment.tvContactNumber = null;
        fragment.tvWaitingTime = null;
        fragment.tvPurchaseAmount = null;
        fragment.ivCallContact = null;

        // The listeners are removed because each anonymous listener captures the fragment, and the
        // view would otherwise keep holding it.
        callContactView.setOnClickListener(null);
        callContactView = null;
        priceCardView.setOnClickListener(null);
        priceCardView = null;

        // Parent cleanup runs last, after this class's own fields, which mirrors the order used in
        // the constructor.
        super.unbind();
    }
}
