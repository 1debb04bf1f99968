/*
 * Shows a partner driver's delivery order in detail: route stops, status, contact, remarks,
 * purchase and waiting-time extras, the price and payment breakdowns, and the action buttons for
 * the order's current step. The presenter is injected in onAttach, attached in onCreate and given
 * the arguments through setData, and then drives the screen through the view callbacks.
 * showProgress hides the content, hideProgress resets every optional section to hidden, and the
 * show methods then reveal only what applies. Most button clicks defer to the base class and then
 * log a tracking event, some with the order id attached, while the help menu routes to one of
 * several chat channels chosen by presenter flags.
 */
package com.wellaria.app.history.delivery.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.freshchat.consumer.sdk.Freshchat;
import com.wellaria.app.R;
import com.wellaria.app.dialog.OrderHelpBottomSheetDialog;
import com.wellaria.app.dialog.OrderHelpDialogItemClickListener;
import com.wellaria.app.history.presenter.DeliveryDetailPresenter;
import com.wellaria.arch.provider.PriceBreakdownRenderer;
import com.wellaria.arch.provider.routes.DeliveryRequestView;
import com.wellaria.arch.provider.routes.RouteDisplayBuilder;
import com.wellaria.arch.provider.routes.RouteStopListener;
import com.wellaria.arch.webpage.WebPageActivity;
import com.wellaria.arch.webpage.WebPageType;
import com.wellaria.base.dialog.AbstractDialog;
import com.wellaria.base.dialog.MessageDialog;
import com.wellaria.base.history.RouteOrder;
import com.wellaria.base.order.LocationDetail;
import com.wellaria.chat.ChatActivity;
import com.wellaria.chat.ChatSessionListener;
import com.wellaria.core.BundleBuilder;
import com.wellaria.core.helper.IntentHelper;
import com.wellaria.core.view.ExpandableContentView;
import com.zopim.android.sdk.api.ZopimChat;

import java.util.List;

public class DeliveryDetailFragment extends AbstractDeliveryFragment<DeliveryDetailPresenter> implements DeliveryDetailView, DeliveryRequestView, RouteStopListener, OrderHelpDialogItemClickListener, ChatSessionListener {
    @BindView(R.id.cardContact)
    protected View cardContact;
    @BindView(R.id.cardRemarks)
    protected View cardRemarks;
    @BindView(R.id.ivCallContact)
    protected ImageView ivCallContact;
    @BindView(com.wellaria.driver.india.R.id.progressBar)
    protected View progressBar;
    @BindView(R.id.tvContactName)
    protected TextView tvContactName;
    @BindView(R.id.tvContactNumber)
    protected TextView tvContactNumber;
    @BindView(com.wellaria.driver.india.R.id.tvDate)
    protected TextView tvDate;
    @BindView(R.id.tvPurchaseAmount)
    protected TextView tvPurchaseAmount;
    @BindView(R.id.tvRemarks)
    protected TextView tvRemarks;
    @BindView(R.id.tvService)
    protected TextView tvService;
    @BindView(R.id.tvShowHideDetails)
    protected TextView tvShowHideDetails;
    @BindView(R.id.tvStatus)
    protected TextView tvStatus;
    @BindView(R.id.tvTotal)
    protected TextView tvTotal;
    @BindView(R.id.tvWaitingTime)
    protected TextView tvWaitingTime;
    @BindView(R.id.vgAction)
    protected View vgAction;
    @BindView(R.id.vgContainer)
    protected ScrollView vgContainer;
    @BindView(R.id.vgDateStatus)
    protected ViewGroup vgDateStatus;
    @BindView(R.id.vgDeliveryPurchaseAmount)
    protected ViewGroup vgDeliveryPurchaseAmount;
    @BindView(R.id.vgDeliveryWaitingTime)
    protected ViewGroup vgDeliveryWaitingTime;
    @BindView(R.id.vgPaymentDetail)
    protected ViewGroup vgPaymentDetail;
    @BindView(R.id.vgPriceDetail)
    protected ViewGroup vgPriceDetail;
    @BindView(R.id.vgPurchase)
    protected ViewGroup vgPurchase;
    @BindView(R.id.vgRoutes)
    protected ExpandableContentView vgRoutes;
    /**
     * Formatted purchase amount sent with the input-purchase tracking event; it stays null until
     * showPurchaseAmount receives a non-null amount.
     */
    private String goodsAmount;

    /**
     * Builds a new bundle on every call, so callers such as onInputPurchaseClicked can add keys
     * without affecting other events; the order id is read from the presenter at click time.
     */
    private Bundle createOrderBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("order_id", this.presenter.get().getOrderId());
        return bundle;
    }

    /**
     * Opens the order's live chat as a web page, passing the presenter's extra order data under
     * tag_extraOrderData.
     */
    private void openLiveChat() {
        WebPageActivity.Builder builder = new WebPageActivity.Builder(getActivity());
        builder.setTitleRes(R.string.order_detail_help_live_chat);
        builder.setUrl(this.presenter.get().getLiveChatUrl());
        builder.setPageType(WebPageType.GENESYS_CHAT);
        builder.setExtraData(new BundleBuilder().putParcelable("tag_extraOrderData", this.presenter.get().getExtraOrderData()).build());
        builder.start();
    }

    /**
     * Switches the price breakdown between gone and visible and sets the matching link text. setUI
     * starts the breakdown gone, so the first tap shows it.
     */
    private void togglePriceDetails() {
        if (this.vgPriceDetail.getVisibility() == View.VISIBLE) {
            this.vgPriceDetail.setVisibility(View.GONE);
            this.tvShowHideDetails.setText(R.string.order_title_show_details);
            return;
        }
        this.vgPriceDetail.setVisibility(View.VISIBLE);
        this.tvShowHideDetails.setText(R.string.order_title_hide_details);
        // Posted, so the scroll to the top runs after the newly visible breakdown has been laid
        // out.
        this.vgContainer.post(() -> this.vgContainer.smoothScrollTo(0, 0));
    }

    @Override
    public void callSupport(String phoneNumber) {
        dialNumber(phoneNumber);
    }

    /**
     * Starts the chat session at once when overlays may be drawn: below API 23 there is no runtime
     * check, and from 23 up Settings.canDrawOverlays decides. Otherwise it opens the system
     * overlay settings for this package with request code 1001, and onActivityResult starts the
     * session when that screen returns.
     */
    public void requestOverlayPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            this.presenter.get().startChatSession();
        } else if (Settings.canDrawOverlays(getActivity())) {
            this.presenter.get().startChatSession();
        } else {
            startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getContext().getPackageName())), 1001);
        }
    }

    /**
     * The sheet's click listener is not set here; onAttachFragment sets it, so the sheet is also
     * wired when the fragment manager restores it.
     */
    protected void showHelpBottomSheet() {
        new OrderHelpBottomSheetDialog().show(getChildFragmentManager(), "OrderHelpBottomSheetDialog");
    }

    /**
     * With the help center enabled, the first enabled channel is used, in the order Genesys live
     * chat, the overlay-permission chat path, then Freshchat; if none is enabled, nothing happens.
     * With the help center disabled, the overlay-permission path is always taken.
     */
    @Override
    public void onLiveChatClicked() {
        if (this.presenter.get().isHelpCenterEnabled()) {
            if (this.presenter.get().isGenesysChatEnabled()) {
                openLiveChat();
            } else if (this.presenter.get().isZopimChatEnabled()) {
                requestOverlayPermission();
            } else if (this.presenter.get().isFreshchatEnabled()) {
                openFreshchat();
            }
        } else {
            requestOverlayPermission();
        }
    }

    /**
     * Asks to confirm: a route order is cancelled by customer service, so the confirmation calls
     * the support number (onViewCreated wires the same button of a restored dialog).
     */
    @Override
    public void onOrderCancelClicked() {
        new MessageDialog.Builder(this).setTitle(R.string.order_help_cancel_order_confirmation_title)
                .setMessage(R.string.order_help_cancel_order_confirmation_message)
                .setPositiveButton(R.string.order_help_cancel_order_confirmation_primary_action)
                .setNegativeButton(R.string.order_help_cancel_order_confirmation_secondary_action)
                .setOnPositiveListener(dialogFragment -> dialNumber(this.contactProvider.get().getSupportNumber()))
                .show(getChildFragmentManager(), "DeliveryDetailFragment_confirm_cancel_dialog");
    }

    @Override
    public void onCallCsClicked() {
        // The tracking event is logged only when support is enabled, but contactSupport runs
        // either way.
        if (this.presenter.get().isSupportEnabled()) {
            this.tracker.get().trackEvent("PARTNER ORDER DETAILS_HELP", Bundle.EMPTY);
        }
        this.presenter.get().contactSupport();
    }

    @Override
    public void showRoutes(String orderId, List<LocationDetail> stops, boolean expanded, boolean showDetails, boolean showActions) {
        // Stops can be tapped only when the route is expanded, and this fragment receives both the
        // request-view and the stop callbacks.
        this.pathDrawer.get().bind(new RouteDisplayBuilder(orderId, null, stops, null, this.vgRoutes).setListener(this).setStopListener(this).setExpanded(expanded).setShowDetails(showDetails).setShowActions(showActions).setClickable(expanded));
    }

    @Override
    public void setServiceType(String service, String vehicle) {
        this.tvService.setText(service);
    }

    @Override
    public void openFreshchat() {
        Freshchat.showConversations(getActivity().getApplicationContext());
    }

    @Override
    public void onErrorMessage(String message) {
        // The base class shows the error first, and then the presenter reacts to it.
        super.onErrorMessage(message);
        this.presenter.get().handleError();
    }

    @Override
    public void setData(Bundle bundle) {
        this.presenter.get().with(bundle);
    }

    /**
     * Ends the loading state by resetting the contact, remarks, purchase and waiting-time sections
     * to gone and emptying both breakdown containers, so a reload never shows stale values. The
     * presenter's later show calls then reveal only what applies to this order; anything shown
     * before this call gets hidden again.
     */
    @Override
    public void hideProgress() {
        this.progressBar.setVisibility(View.GONE);
        this.cardContact.setVisibility(View.GONE);
        this.cardRemarks.setVisibility(View.GONE);
        this.ivCallContact.setVisibility(View.GONE);
        this.tvContactName.setVisibility(View.GONE);
        this.tvContactNumber.setVisibility(View.GONE);
        this.tvRemarks.setVisibility(View.GONE);
        this.vgDeliveryPurchaseAmount.setVisibility(View.GONE);
        this.vgDeliveryWaitingTime.setVisibility(View.GONE);
        this.vgPurchase.setVisibility(View.GONE);
        this.vgContainer.setVisibility(View.VISIBLE);
        this.vgPriceDetail.removeAllViews();
        this.vgPaymentDetail.removeAllViews();
    }

    /**
     * Hides every action button and then shows the one or two that match the step name. For
     * example, PICKUP shows both the pickup-fail and the picked-up buttons, and any unknown name
     * hides the whole action bar.
     */
    @Override
    public void showActionButtons(String action) {
        hideActionButtons();
        this.vgAction.setVisibility(View.VISIBLE);
        switch (action) {
            case "PENDING_TRIP":
                this.btnVendorPreparing.setVisibility(View.VISIBLE);
                break;
            case "ARRIVED_PICKUP":
                this.btnArrivedPickup.setVisibility(View.VISIBLE);
                break;
            case "INPUT_PURCHASE":
                this.btnInputPurchase.setVisibility(View.VISIBLE);
                break;
            case "EDIT_PURCHASE":
                this.btnEditPurchase.setVisibility(View.VISIBLE);
                break;
            case "PICKUP":
                this.btnPickUpFail.setVisibility(View.VISIBLE);
                this.btnPickedUp.setVisibility(View.VISIBLE);
                break;
            case "NEXT_STOP":
                this.btnNextStop.setVisibility(View.VISIBLE);
                break;
            case "ARRIVED_DELIVERY":
                this.btnArrivedDelivery.setVisibility(View.VISIBLE);
                break;
            case "DELIVER":
                this.btnDeliveryFail.setVisibility(View.VISIBLE);
                this.btnDelivered.setVisibility(View.VISIBLE);
                break;
            case "RETURN_GOODS":
                this.btnReturnGoods.setVisibility(View.VISIBLE);
                break;
            case "COMPLETE":
                this.btnCompleted.setVisibility(View.VISIBLE);
                break;
            case "BEGIN_TRIP":
                this.btnBeginTrip.setVisibility(View.VISIBLE);
                break;
            default:
                this.vgAction.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void showContactNumber(String number) {
        this.cardContact.setVisibility(View.VISIBLE);
        this.ivCallContact.setVisibility(View.VISIBLE);
        this.tvContactNumber.setVisibility(View.VISIBLE);
        this.tvContactNumber.setText(number);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Reattaches this view to the presenter before acting on any result.
        this.presenter.get().reattach(this);
        // Request 1001 comes from the overlay-settings screen opened in requestOverlayPermission;
        // the chat session starts on return whatever the result code is.
        if (requestCode == 1001) {
            this.presenter.get().startChatSession();
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onArrivedDeliveryClicked() {
        super.onArrivedDeliveryClicked();
        this.tracker.get().trackEvent("PARTNER ORDER DETAILS_ARRIVED DELVIERY", createOrderBundle());
    }

    @Override
    public void onArrivedPickupClicked() {
        super.onArrivedPickupClicked();
        this.tracker.get().trackEvent("PARTNER ORDER DETAILS_ARRIVED PICKUP", createOrderBundle());
    }

    @Override
    public void onArrivedReturnClicked() {
        this.tracker.get().trackEvent("PARTNER ORDER DETAILS_ARRIVED RETURN", Bundle.EMPTY);
        this.presenter.get().arrivedReturn();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injection runs here, so the presenter and tracker already exist when onCreate attaches
        // the presenter.
        getUiComponent().inject(this);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Wires the help sheet's item clicks back to this fragment each time the sheet attaches,
        // along with whether support is enabled.
        if (fragment instanceof OrderHelpBottomSheetDialog) {
            ((OrderHelpBottomSheetDialog) fragment).setOrderHelpDialogItemClickListener(this, this.presenter.get().isSupportEnabled());
        }
    }

    @Override
    public void onBeginTripClicked() {
        this.tracker.get().trackEvent("PARTNER ORDER DETAILS_BEGIN TRIP", Bundle.EMPTY);
        this.presenter.get().beginTrip();
    }

    @OnClick(R.id.ivCallContact)
    public void onCallContactClicked() {
        // Logs the call against the requester role and then dials whatever number tvContactNumber
        // currently shows.
        this.tracker.get().trackEvent("PARTNER ORDER DETAILS_CALL REQUESTER", Bundle.EMPTY);
        this.presenter.get().logCall("DRIVER_ROUTE_REQUESTER");
        IntentHelper.launchCallIntent(this.activity, this.tvContactNumber.getText().toString());
    }

    @Override
    public void onCompletedClicked() {
        super.onCompletedClicked();
        this.tracker.get().trackEvent("PARTNER ORDER DETAILS_COMPLETED", Bundle.EMPTY);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Needed so that onCreateOptionsMenu runs and adds the help menu.
        setHasOptionsMenu(true);
        this.presenter.get().attach(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        menuInflater.inflate(R.menu.menu_partner_detail, menu);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_partner_history_detail, viewGroup, false);
        bindView(view, getArguments());
        return view;
    }

    @Override
    public void onDeliveredClicked() {
        super.onDeliveredClicked();
        this.tracker.get().trackEvent("PARTNER ORDER DETAILS_DELIVERED", createOrderBundle());
    }

    @Override
    public void onDeliveryFailClicked() {
        super.onDeliveryFailClicked();
        this.tracker.get().trackEvent("PARTNER ORDER DETAILS_DELVIERY FAIL", createOrderBundle());
    }

    @Override
    public void onEditPurchaseClicked() {
        super.onEditPurchaseClicked();
        this.tracker.get().trackEvent("PARTNER ORDER DETAILS_EDIT PURCHASE", Bundle.EMPTY);
    }

    @Override
    public void onInputPurchaseClicked() {
        super.onInputPurchaseClicked();
        Bundle bundle = createOrderBundle();
        // Adds the formatted goods amount to the order bundle; the value is null if no purchase
        // amount has been shown.
        bundle.putString("goods_amount", this.goodsAmount);
        this.tracker.get().trackEvent("PARTNER ORDER DETAILS_INPUT PURCHASE", bundle);
    }

    @Override
    public void onLoadFinished() {
    }

    @Override
    public void onNextStopClicked() {
        super.onNextStopClicked();
        this.tracker.get().trackEvent("PARTNER ORDER DETAILS_NEXT STOP", Bundle.EMPTY);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Returns true only for the help item, which opens the help sheet; every other item is
        // passed to the base class.
        if (menuItem.getItemId() != R.id.action_help) {
            return super.onOptionsItemSelected(menuItem);
        }
        showHelpBottomSheet();
        return true;
    }

    @Override
    public void onPickUpFailClicked() {
        super.onPickUpFailClicked();
        this.tracker.get().trackEvent("PARTNER ORDER DETAILS_PICKUP FAIL", createOrderBundle());
    }

    @Override
    public void onPickedUpClicked() {
        super.onPickedUpClicked();
        this.tracker.get().trackEvent("PARTNER ORDER DETAILS_PICKED UP", createOrderBundle());
    }

    @Override
    public void onReturnFailClicked() {
        super.onReturnFailClicked();
        this.tracker.get().trackEvent("PARTNER ORDER DETAILS_RETURN FAIL", createOrderBundle());
    }

    @Override
    public void onReturnGoodsClicked() {
        super.onReturnGoodsClicked();
        this.tracker.get().trackEvent("PARTNER ORDER DETAILS_RETURN GOODS", createOrderBundle());
    }

    @Override
    public void onReturnToWellariaClicked() {
        super.onReturnToWellariaClicked();
        this.tracker.get().trackEvent("PARTNER ORDER DETAILS_RETURN TO WELLARIA", createOrderBundle());
    }

    @Override
    public void onReturnedClicked() {
        super.onReturnedClicked();
        this.tracker.get().trackEvent("PARTNER ORDER DETAILS_RETURNED", createOrderBundle());
    }

    @OnClick(R.id.cardPrice)
    public void onTotalViewClicked() {
        this.tracker.get().trackEvent("PARTNER ORDER DETAILS_TOGGLE DETAILS", createOrderBundle());
        togglePriceDetails();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Looks up a cancel-confirmation dialog by tag in the child fragment manager and, if it is
        // still present when the view is created, sets its positive button to show the support
        // number as a message.
        AbstractDialog dialog = (MessageDialog) getChildFragmentManager().findFragmentByTag("DeliveryDetailFragment_confirm_cancel_dialog");
        if (dialog != null) {
            dialog.setOnPositiveClickListener(dialogFragment -> dialNumber(this.contactProvider.get().getSupportNumber()));
        }
    }

    @Override
    public void showOrderId(String orderId) {
        // Rebuilds the options menu once the order id is known, then uses the id in the screen
        // title.
        this.activity.invalidateOptionsMenu();
        setTitle(getString(R.string.text_hash_id, orderId));
    }

    @Override
    public void setUI(View view) {
        super.setUI(view);
        // The content and the price breakdown start hidden, and hideProgress later reveals the
        // container; the next-stop button is relabeled for this screen.
        this.vgPriceDetail.setVisibility(View.GONE);
        this.vgContainer.setVisibility(View.GONE);
        this.btnNextStop.setText(R.string.records_begin);
    }

    @Override
    public void showProgress() {
        // While loading, the content and every action button are hidden.
        this.progressBar.setVisibility(View.VISIBLE);
        this.vgContainer.setVisibility(View.GONE);
        this.vgAction.setVisibility(View.GONE);
        hideActionButtons();
    }

    @Override
    public void onStopClicked() {
        this.tracker.get().trackEvent("PARTNER ORDER DETAILS_STOP", Bundle.EMPTY);
    }

    @Override
    public void openStopDetail(Bundle bundle) {
        // Opens stop detail for a result with request code 1004, using the presenter's bundle as
        // the intent extras, followed by a slide-in transition.
        startActivityForResult(new Intent(this.activity, StopDetailActivity.class).putExtras(bundle).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), 1004);
        this.activity.overridePendingTransition(R.anim.activity_slide_in_right, R.anim.activity_slide_out_left);
    }

    @Override
    public void showContactName(String name) {
        this.cardContact.setVisibility(View.VISIBLE);
        this.tvContactName.setVisibility(View.VISIBLE);
        this.tvContactName.setText(name);
    }

    @Override
    public void showRemarks(String remarks) {
        this.tvRemarks.setVisibility(View.VISIBLE);
        this.cardRemarks.setVisibility(View.VISIBLE);
        this.tvRemarks.setText(remarks);
        // After the text is set, recognized patterns in the remarks become tappable links.
        androidx.core.text.util.LinkifyCompat.addLinks(this.tvRemarks, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
    }

    @Override
    public void dialNumber(String phoneNumber) {
        IntentHelper.launchCallIntent(this.activity, phoneNumber);
    }

    @Override
    public void showCashToCollect(double amount, String direction) {
        // Reads the holder tagged on the cash row of the payment breakdown, so showRouteOrder must
        // have rendered that row first. The amount is formatted as currency. The title depends on
        // the direction: FROM selects the pickup title, TO the drop-off title, and any other value
        // leaves the title as it was rendered.
        PriceBreakdownRenderer.ViewHolder holder = (PriceBreakdownRenderer.ViewHolder) this.vgPaymentDetail.findViewById(R.id.item_cash).getTag();
        holder.tvAmount.setText(this.currencyFormatter.get().formatPrice(amount));
        switch (direction) {
            case "FROM":
                holder.tvTitle.setText(R.string.payment_cash_to_collect_pickup);
                break;
            case "TO":
                holder.tvTitle.setText(R.string.payment_cash_to_collect_drop_off);
                break;
        }
    }

    @Override
    public void updateStatus(long timestamp, String status) {
        // The status display fills the date and status views from the timestamp and the status
        // string.
        this.statusDisplay.get().bind(timestamp, status, this.vgDateStatus, this.tvStatus, this.tvDate);
    }

    @Override
    public void startChat(ZopimChat.SessionConfig sessionConfig, Bundle bundle) {
        // Opens the chat with the order's display id and with both the requester's and the
        // driver's names and phones taken from the presenter.
        ChatActivity.Companion.start(getActivity(), this.presenter.get().getOrder().getDisplayId(), this.presenter.get().getRequesterName(), this.presenter.get().getRequesterPhone(), this.presenter.get().getDriverName(), this.presenter.get().getDriverPhone(), sessionConfig);
    }

    @Override
    public void showRouteOrder(RouteOrder routeOrder) {
        // Sets the total, then has the currency formatter render the payment and price breakdowns
        // into their containers; showCashToCollect depends on the payment rows rendered here.
        this.tvTotal.setText(this.currencyFormatter.get().formatPrice(routeOrder.getTotalPrice()));
        this.currencyFormatter.get().renderPaymentDetail(this, this.vgPaymentDetail, routeOrder);
        this.currencyFormatter.get().renderPriceDetail(this, this.vgPriceDetail, routeOrder);
    }

    @Override
    public String getScreenName() {
        return "PARTNER ORDER DETAILS";
    }

    @Override
    public void onOrderCancelled(int code, RouteOrder routeOrder) {
        // When the order is cancelled, sets the host activity's result to RESULT_CANCELLED.
        this.activity.setResult(DeliveryDetailPresenter.RESULT_CANCELLED);
    }

    @Override
    public void showPurchaseAmount(Double amount) {
        // A null amount leaves everything hidden. The purchase row sits inside cardRemarks, so the
        // card becomes visible even when there are no remarks.
        if (amount != null) {
            this.cardRemarks.setVisibility(View.VISIBLE);
            this.vgPurchase.setVisibility(View.VISIBLE);
            this.vgDeliveryPurchaseAmount.setVisibility(View.VISIBLE);
            this.tvPurchaseAmount.setText(this.currencyFormatter.get().formatPrice(amount));
            this.goodsAmount = this.currencyFormatter.get().format("", amount);
        }
    }

    @Override
    public void showWaitingTime(Integer minutes) {
        // Shown only for a positive count. For example, 5 selects the plural form of
        // records_minute for 5 and passes 5 as the format argument, while null, 0 or a negative
        // value leave the row hidden.
        if (minutes != null && minutes.intValue() > 0) {
            this.cardRemarks.setVisibility(View.VISIBLE);
            this.vgPurchase.setVisibility(View.VISIBLE);
            this.vgDeliveryWaitingTime.setVisibility(View.VISIBLE);
            this.tvWaitingTime.setText(this.activity.getResources().getQuantityString(R.plurals.records_minute, minutes.intValue(), minutes));
        }
    }
}
