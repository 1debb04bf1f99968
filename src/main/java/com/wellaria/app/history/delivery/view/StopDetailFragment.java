/*
 * Renders one delivery stop's details and the action buttons for its current step: status badge,
 * address, contact, remarks, purchase and waiting info, a price breakdown and a total. A presenter
 * is attached in onCreate and reattached after activity results, and it receives this fragment as
 * its view. hideProgress hides every section and empties the price rows, so each show method only
 * has to reveal the parts it fills. Each button click runs the superclass handler first and then
 * logs a tracking event, and some of those events carry the order id. priceTextStyle is built in
 * setUI and styles every breakdown value.
 */
package com.wellaria.app.history.delivery.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindString;
import butterknife.BindView;

import com.google.android.gms.maps.model.LatLng;
import com.wellaria.app.R;
import com.wellaria.app.history.presenter.StopDetailPresenter;
import com.wellaria.arch.provider.PriceBreakdownRenderer;
import com.wellaria.base.order.LocationDetail;
import com.wellaria.base.history.status.StopDetail;
import com.wellaria.core.helper.IntentHelper;
import com.wellaria.core.view.utils.TextStyle;

import dagger.Lazy;

import javax.inject.Inject;

public class StopDetailFragment extends AbstractDeliveryFragment<StopDetailPresenter> implements StopDetailView {
    @BindView(R.id.cardContact)
    protected View cardContact;

    @BindView(R.id.cardDelivery)
    protected View cardDelivery;

    @BindView(R.id.cardPrice)
    protected View cardPrice;

    @BindView(R.id.tvContactTitle)
    protected View tvContactTitle;

    @BindView(R.id.ivCallContact)
    protected View ivCallContact;

    @BindView(R.id.tvPriceTitle)
    protected View tvPriceTitle;

    @BindView(R.id.vgPurchase)
    protected View vgPurchase;

    @BindView(R.id.ivNavigate)
    protected View ivNavigate;

    @BindView(com.wellaria.driver.india.R.id.progressBar)
    protected View progressBar;

    @BindView(R.id.vgPaymentDetail)
    protected ViewGroup vgPaymentDetail;

    @BindView(R.id.vgPriceDetail)
    protected ViewGroup vgPriceDetail;

    @BindView(R.id.vgContainer)
    protected ViewGroup vgContainer;

    @BindView(R.id.vgDeliveryPurchaseAmount)
    protected ViewGroup vgDeliveryPurchaseAmount;

    @BindView(R.id.vgDeliveryWaitingTime)
    protected ViewGroup vgDeliveryWaitingTime;

    @BindView(R.id.vgTotalPrice)
    protected ViewGroup vgTotalPrice;

    @BindView(R.id.vgAction)
    protected View vgAction;

    @BindView(R.id.tvStatus)
    protected TextView tvStatus;

    @BindView(R.id.tvAddress)
    protected TextView tvAddress;

    @BindView(R.id.tvContactName)
    protected TextView tvContactName;

    @BindView(R.id.tvContactNumber)
    protected TextView tvContactNumber;

    @BindView(R.id.tvDeliveryRemarks)
    protected TextView tvDeliveryRemarks;

    @BindView(R.id.tvRemarks)
    protected TextView tvRemarks;

    @BindView(R.id.tvDeliveryPurchaseAmount)
    protected TextView tvDeliveryPurchaseAmount;

    @BindView(R.id.tvDeliveryWaitingTime)
    protected TextView tvDeliveryWaitingTime;

    @BindView(R.id.tvTotal)
    protected TextView tvTotal;

    @BindView(R.id.tvRemarksTitle)
    protected TextView tvRemarksTitle;

    /**
     * Lazy delays creating the StopDetail until showStatus first calls get(). Later calls return
     * that same instance.
     */
    @Inject
    protected Lazy<StopDetail> statusTextProvider;

    @BindString(R.string.records_purchase_goods_amount)
    protected String goodsAmountTitle;

    @BindString(R.string.payment_delivery_fee)
    protected String deliveryFeeTitle;

    @BindString(R.string.payment_amount_by_credit)
    protected String creditTitle;

    @BindColor(R.color.color_primary_dark)
    protected int totalTextColor;

    /**
     * Stays null until setUI builds it. showDeliveryFee, showGoodsAmount and showCreditPayment
     * dereference it, so they need setUI to have run first.
     */
    private TextStyle priceTextStyle;

    /**
     * Builds a new bundle on each call with the presenter's order id under "order_id". The pickup,
     * delivery and return click events send it, and the other events send Bundle.EMPTY.
     */
    private Bundle createOrderArgs() {
        Bundle args = new Bundle();
        args.putString("order_id", presenter.get().getOrderId());
        return args;
    }

    /**
     * Reveals only the title and the card. The number and call icon stay hidden unless showContact
     * runs, so showContactName alone shows a name with no way to dial.
     */
    private void showContactSection() {
        tvContactTitle.setVisibility(View.VISIBLE);
        cardContact.setVisibility(View.VISIBLE);
    }

    /**
     * Only the three listed contact types are tracked. The call is logged and the dialer is
     * launched for any type, including an unmatched one.
     */
    private void callContact(String phoneNumber,
                             String type) {
        // Switching on a null type throws a NullPointerException, so type must not be null.
        switch (type) {
            case "DELIVERY_SENDER":
                tracker.get().trackEvent("PARTNER STOP DETAILS_CALL SENDER", Bundle.EMPTY);
                break;
            case "DELIVERY_RECIPIENT":
                tracker.get().trackEvent("PARTNER STOP DETAILS_CALL RECIPIENT", Bundle.EMPTY);
                break;
            case "DELIVERY_WELLARIA":
                tracker.get().trackEvent("PARTNER STOP DETAILS_CALL WELLARIA", Bundle.EMPTY);
                break;
            default:
                break;
        }
        // Logging and dialing sit after the switch, so a type matched by no case still reaches the
        // presenter and the dialer.
        presenter.get().logCall(type);
        IntentHelper.launchCallIntent(activity, phoneNumber);
    }

    @Override
    public void bindNavigate(LocationDetail stop) {
        // The listener captures this stop, so calling bindNavigate again replaces the target. A
        // stop whose LatLng is null is still tracked, but navigateTo then does nothing.
        ivNavigate.setOnClickListener((v) -> {
            tracker.get().trackEvent("PARTNER STOP DETAILS_NAVIGATE", Bundle.EMPTY);
            navigateTo(stop.getLatLng());
        });
    }

    @Override
    public void showAddress(LocationDetail stop) {
        navigator.get().bindAddress(stop, tvAddress);
    }

    @Override
    public void showContact(String phoneNumber, String type) {
        showContactSection();
        ivCallContact.setVisibility(View.VISIBLE);
        tvContactNumber.setVisibility(View.VISIBLE);
        tvContactNumber.setText(phoneNumber);
        // The number and type are captured when the listener is bound. Calling showContact again
        // rebinds the listener with the new values.
        ivCallContact.setOnClickListener(v -> callContact(phoneNumber, type));
    }

    @Override
    public void showRemarks(String remarks) {
        tvRemarks.setText(remarks);
    }

    @Override
    public void setData(Bundle data) {
        // Hands the bundle to presenter.with without reading it here.
        presenter.get().with(data);
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
        // all view should be hidden here
        vgPurchase.setVisibility(View.GONE);
        cardDelivery.setVisibility(View.GONE);
        cardContact.setVisibility(View.GONE);
        cardPrice.setVisibility(View.GONE);

        tvContactTitle.setVisibility(View.GONE);
        tvContactNumber.setVisibility(View.GONE);
        ivCallContact.setVisibility(View.GONE);

        tvRemarksTitle.setVisibility(View.GONE);
        tvDeliveryRemarks.setVisibility(View.GONE);

        tvPriceTitle.setVisibility(View.GONE);

        vgTotalPrice.setVisibility(View.GONE);
        // Removing the rows, rather than just hiding vgPriceDetail, discards breakdowns from an
        // earlier render, because each breakdown method adds into it again.
        vgPriceDetail.removeAllViews();

        vgPaymentDetail.setVisibility(View.GONE);
        vgDeliveryPurchaseAmount.setVisibility(View.GONE);
        vgDeliveryWaitingTime.setVisibility(View.GONE);

        // The container becomes visible while every section inside it stays hidden until a show
        // method reveals it.
        vgContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void showDeliveryRemarks(String remarks) {
        tvRemarksTitle.setVisibility(View.VISIBLE);
        tvDeliveryRemarks.setVisibility(View.VISIBLE);

        cardDelivery.setVisibility(View.VISIBLE);
        tvDeliveryRemarks.setText(remarks);
    }

    @Override
    public void showActionButtons(String status) {
        // Hiding every button first leaves only this status's buttons visible. For example,
        // "PICKUP" shows btnPickedUp and btnPickUpFail, while an unknown value such as "FOO" falls
        // to default and hides vgAction. A null status throws NullPointerException at the switch.
        hideActionButtons();
        vgAction.setVisibility(View.VISIBLE);
        switch (status) {
            case "BEGIN_TRIP":
                btnBeginTrip.setVisibility(View.VISIBLE);
                break;
            case "PENDING_TRIP":
                btnVendorPreparing.setVisibility(View.VISIBLE);
                break;
            case "INPUT_PURCHASE":
                btnInputPurchase.setVisibility(View.VISIBLE);
                break;
            case "EDIT_PURCHASE":
                btnEditPurchase.setVisibility(View.VISIBLE);
                break;
            case "ARRIVED_PICKUP":
                btnArrivedPickup.setVisibility(View.VISIBLE);
                break;
            case "PICKUP":
                btnPickedUp.setVisibility(View.VISIBLE);
                btnPickUpFail.setVisibility(View.VISIBLE);
                break;
            case "NEXT_STOP":
                btnNextStop.setVisibility(View.VISIBLE);
                break;
            case "ARRIVED_DELIVERY":
                btnArrivedDelivery.setVisibility(View.VISIBLE);
                break;
            case "DELIVER":
                btnDelivered.setVisibility(View.VISIBLE);
                btnDeliveryFail.setVisibility(View.VISIBLE);
                break;
            case "RETURN_GOODS":
                btnReturnGoods.setVisibility(View.VISIBLE);
                break;
            case "ARRIVED_RETURN":
                btnArrivedReturn.setVisibility(View.VISIBLE);
                break;
            case "RETURN":
                btnReturned.setVisibility(View.VISIBLE);
                btnReturnFail.setVisibility(View.VISIBLE);
                break;
            case "RETURN_WAREHOUSE":
                btnReturnToWellaria.setVisibility(View.VISIBLE);
                break;
            case "COMPLETE":
                btnCompleted.setVisibility(View.VISIBLE);
                break;
            default:
                vgAction.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        // The presenter is bound to this view again before the superclass processes the result.
        presenter.get().reattach(this);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onArrivedDeliveryClicked() {
        // Like the other click handlers, the superclass action runs before the event is tracked.
        // This event carries the order id.
        super.onArrivedDeliveryClicked();
        tracker.get().trackEvent("PARTNER STOP DETAILS_ARRIVED DELVIERY", createOrderArgs());
    }

    @Override
    public void onArrivedPickupClicked() {
        super.onArrivedPickupClicked();
        tracker.get().trackEvent("PARTNER STOP DETAILS_ARRIVED PICKUP", createOrderArgs());
    }

    @Override
    public void onArrivedReturnClicked() {
        super.onArrivedReturnClicked();
        tracker.get().trackEvent("PARTNER STOP DETAILS_ARRIVED RETURN", Bundle.EMPTY);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injection at attach time runs before onCreate, so injected fields such as
        // statusTextProvider are set before the presenter is attached.
        getUiComponent().inject(this);
    }

    @Override
    public void onBeginTripClicked() {
        super.onBeginTripClicked();
        // A null status throws at the switch after the superclass action has already run. Values
        // other than the three listed are not tracked.
        String stopDetailsStatus = presenter.get().getStopDetailsStatus();
        switch (stopDetailsStatus) {
            case "DELIVERY_TO_DESTINATION":
                tracker.get().trackEvent("PARTNER STOP DETAILS_DESTINATION_BEGIN TRIP", Bundle.EMPTY);
                break;
            case "RETURN_TO_SENDER":
                tracker.get().trackEvent("PARTNER STOP DETAILS_SENDER_BEGIN TRIP", Bundle.EMPTY);
                break;
            case "RETURN_TO_WELLARIA":
                tracker.get().trackEvent("PARTNER STOP DETAILS_WELLARIA_BEGIN TRIP", Bundle.EMPTY);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCompletedClicked() {
        super.onCompletedClicked();
        tracker.get().trackEvent("PARTNER STOP DETAILS_COMPLETED", Bundle.EMPTY);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Attaching happens before onCreateView inflates and binds the layout.
        presenter.get().attach(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the container adds the returned view itself. The view is
        // bound along with the fragment's arguments before it is returned.
        View view = inflater
                .inflate(R.layout.fragment_partner_stop_detail, container, false);
        bindView(view, getArguments());
        return view;
    }

    @Override
    public void onDeliveredClicked() {
        super.onDeliveredClicked();
        tracker.get().trackEvent("PARTNER STOP DETAILS_DELIVERED", createOrderArgs());
    }

    @Override
    public void onDeliveryFailClicked() {
        super.onDeliveryFailClicked();
        tracker.get().trackEvent("PARTNER STOP DETAILS_DELVIERY FAIL", createOrderArgs());
    }

    @Override
    public void onEditPurchaseClicked() {
        super.onEditPurchaseClicked();
        tracker.get().trackEvent("PARTNER STOP DETAILS_EDIT PURCHASE", Bundle.EMPTY);
    }

    @Override
    public void onInputPurchaseClicked() {
        super.onInputPurchaseClicked();
        tracker.get().trackEvent("PARTNER STOP DETAILS_INPUT PURCHASE", Bundle.EMPTY);
    }

    @Override
    public void onNextStopClicked() {
        super.onNextStopClicked();
        tracker.get().trackEvent("PARTNER STOP DETAILS_NEXT STOP", Bundle.EMPTY);
    }

    @Override
    public void onPickUpFailClicked() {
        super.onPickUpFailClicked();
        tracker.get().trackEvent("PARTNER STOP DETAILS_PICKUP FAIL", createOrderArgs());
    }

    @Override
    public void onPickedUpClicked() {
        super.onPickedUpClicked();
        tracker.get().trackEvent("PARTNER STOP DETAILS_PICKED UP", createOrderArgs());
    }

    @Override
    public void onReturnFailClicked() {
        super.onReturnFailClicked();
        tracker.get().trackEvent("PARTNER STOP DETAILS_RETURN FAIL", createOrderArgs());
    }

    @Override
    public void onReturnGoodsClicked() {
        super.onReturnGoodsClicked();
        tracker.get().trackEvent("PARTNER STOP DETAILS_RETURN GOODS", createOrderArgs());
    }

    @Override
    public void onReturnToWellariaClicked() {
        super.onReturnToWellariaClicked();
        tracker.get().trackEvent("PARTNER STOP DETAILS_RETURN TO WELLARIA", createOrderArgs());
    }

    @Override
    public void onReturnedClicked() {
        super.onReturnedClicked();
        tracker.get().trackEvent("PARTNER STOP DETAILS_RETURNED", createOrderArgs());
    }

    @Override
    public void showCreditPayment() {
        // Returns without rendering when the fragment is not attached, since addBreakdown receives
        // this fragment. The credit row shows creditTitle in place of a formatted amount.
        if (!isAdded()) {
            return;
        }
        final PriceBreakdownRenderer.Breakdown breakdown = priceRenderer.get()
                .addBreakdown(this, vgPriceDetail, R.drawable.ic_icon_wallet, deliveryFeeTitle, creditTitle);
        priceTextStyle.into(breakdown.valueView).apply();
        cardPrice.setVisibility(View.VISIBLE);
    }

    @Override
    public void setUI(View view) {
        super.setUI(view);
        // Bold text in color_primary_dark, reused for each breakdown value view.
        priceTextStyle = new TextStyle()
                .setColor(totalTextColor)
                .setTypeface(Typeface.BOLD);
    }

    @Override
    public void showProgress() {
        // The reverse of hideProgress: the spinner is shown, and the content and actions are
        // hidden.
        progressBar.setVisibility(View.VISIBLE);
        vgContainer.setVisibility(View.GONE);
        vgAction.setVisibility(View.GONE);
        hideActionButtons();
    }

    @Override
    public void showTitle(String title) {
        setToolbarTitle(R.string.records_stop_details);
    }

    /**
     * The status must not be null. "UNDEFINED" hides the badge, and any other value shows it with
     * the in-process background and its text resource.
     */
    @Override
    public void showStatus(String status) {
        if (status.equals("UNDEFINED")) {
            tvStatus.setVisibility(View.GONE);
        } else {
            tvStatus.setVisibility(View.VISIBLE);
            tvStatus.setBackgroundResource(R.drawable.indicator_inprocess);
            // getTextResource maps the status to a string resource id, which setText resolves.
            tvStatus.setText(statusTextProvider.get().getTextResource(status));
        }
    }

    @Override
    public void showTotal(double totalAmount) {
        cardPrice.setVisibility(View.VISIBLE);
        tvPriceTitle.setVisibility(View.VISIBLE);

        vgTotalPrice.setVisibility(View.VISIBLE);
        // The card, title and total row are revealed together, and formatPrice turns the double
        // into the displayed text.
        tvTotal.setText(priceRenderer.get().formatPrice(totalAmount));
    }

    @Override
    public void showContactName(String contactName) {
        showContactSection();
        tvContactName.setText(contactName);
    }

    private void navigateTo(LatLng latLng) {
        // Null coordinates are ignored rather than passed to the navigator.
        if (latLng != null) {
            navigator.get().navigate(latLng);
        }
    }

    @Override
    public void showDeliveryFee(double deliveryFee) {
        if (!isAdded()) {
            return;
        }
        // Uses the same attachment guard as showCreditPayment. Here the value is the fee formatted
        // by formatPrice.
        final PriceBreakdownRenderer.Breakdown breakdown = priceRenderer.get()
                .addBreakdown(this, vgPriceDetail, R.drawable.ic_icon_cash, deliveryFeeTitle,
                        priceRenderer.get().formatPrice(deliveryFee));
        priceTextStyle.into(breakdown.valueView).apply();
        cardPrice.setVisibility(View.VISIBLE);
    }

    @Override
    public void finishWithResult(Bundle data) {
        // The result code is written into the caller's bundle, so data must not be null and is
        // changed in place.
        data.putInt("_result_code", resultCode);
        // CLEAR_TOP finishes any activities above an existing StopDetailActivity in the task and
        // delivers these extras to it. FORWARD_RESULT passes this activity's result target on to
        // the started one.
        startActivity(new Intent(activity, StopDetailActivity.class)
                .putExtras(data)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_FORWARD_RESULT));
        // Replaces the default transition with a slide from the right. It has to follow
        // startActivity to apply to that launch.
        activity
                .overridePendingTransition(R.anim.activity_slide_in_right,
                        R.anim.activity_slide_out_left);
    }

    @Override
    public void showGoodsAmount(double goodsAmount) {
        if (!isAdded()) {
            return;
        }
        final PriceBreakdownRenderer.Breakdown breakdown = priceRenderer.get()
                .addBreakdown(this, vgPriceDetail, R.drawable.ic_detail_purchase, goodsAmountTitle,
                        priceRenderer.get().formatPrice(goodsAmount));
        priceTextStyle.into(breakdown.valueView).apply();
        cardPrice.setVisibility(View.VISIBLE);
    }

    @Override
    public void showPurchaseAmount(Double purchaseAmount) {
        // A null amount leaves the rows hidden, but zero is still shown.
        if (purchaseAmount != null) {
            cardDelivery.setVisibility(View.VISIBLE);
            vgPurchase.setVisibility(View.VISIBLE);
            vgDeliveryPurchaseAmount.setVisibility(View.VISIBLE);
            tvDeliveryPurchaseAmount.setText(priceRenderer.get().formatPrice(purchaseAmount));
        }
    }

    @Override
    public void showWaitingTime(Integer waitingTime) {
        // For example, 5 makes getQuantityString pick the plural form for 5 and format it with 5.
        // Null, zero and negative values leave the rows hidden.
        if (waitingTime != null && waitingTime > 0) {
            cardDelivery.setVisibility(View.VISIBLE);
            vgPurchase.setVisibility(View.VISIBLE);
            vgDeliveryWaitingTime.setVisibility(View.VISIBLE);
            tvDeliveryWaitingTime.setText(
                    activity.getResources().getQuantityString(R.plurals.records_minute,
                            waitingTime, waitingTime));
        }
    }

    @Override
    public String getScreenName() {
        // A fixed name that the event names above also start with.
        return "PARTNER STOP DETAILS";
    }
}
