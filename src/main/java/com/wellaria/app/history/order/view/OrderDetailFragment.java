/*
 * Shows one order's details to a driver and turns the driver's taps into calls on an
 * OrderDetailPresenter. The presenter in turn drives the screen through the view methods here:
 * status and date, route, price breakdown, QR code, ratings, and the action buttons that move an
 * order from in_process to picked_up to completed. Dependencies are injected in onAttach, before
 * onCreate attaches the presenter, and the presenter is detached in onDestroy; start, resume and
 * pause are passed on to it. Three activity-scoped view models carry results back from child
 * dialogs. Function0 fields hold the actions of open dialogs so onViewCreated can reconnect
 * dialogs the child FragmentManager restores.
 */
package com.wellaria.app.history.order.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.TaskStackBuilder;
import androidx.core.text.util.LinkifyCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import com.freshchat.consumer.sdk.Freshchat;
import com.wellaria.app.R;
import com.wellaria.app.dialog.DeliveryRequestViewModel;
import com.wellaria.app.dialog.OrderHelpBottomSheetDialog;
import com.wellaria.app.dialog.OrderHelpDialogItemClickListener;
import com.wellaria.app.dialog.alert.RequestExpiredDialog;
import com.wellaria.app.history.DateTimeBinder;
import com.wellaria.app.history.delivery.view.DeliveryDetailActivity;
import com.wellaria.app.history.order.pod.view.CollectSignatureActivity;
import com.wellaria.app.history.order.view.rejection.RejectOrderFragment;
import com.wellaria.app.history.order.view.rejection.RejectOrderCallbackViewModel;
import com.wellaria.app.history.poa.OrderDetailPresenter;
import com.wellaria.app.history.poa.PoaToolTipProvider;
import com.wellaria.arch.provider.ErrorProvider;
import com.wellaria.arch.provider.PriceBreakdownRenderer;
import com.wellaria.arch.provider.UrlProvider;
import com.wellaria.arch.provider.routes.DeliveryRequestView;
import com.wellaria.arch.provider.routes.RouteDisplayBuilder;
import com.wellaria.arch.provider.routes.RoutePresenter;
import com.wellaria.arch.webpage.WebPageActivity;
import com.wellaria.arch.webpage.WebPageType;
import com.wellaria.base.cache.Cache;
import com.wellaria.base.city.Settings;
import com.wellaria.base.dialog.AutoDismissToast;
import com.wellaria.base.dialog.DialogBuilder;
import com.wellaria.base.dialog.HorizontalActionMessageDialog;
import com.wellaria.base.dialog.MessageDialog;
import com.wellaria.base.event.push.OrderCancelledByLLMPush;
import com.wellaria.base.event.push.OrderCancelledByUserPush;
import com.wellaria.base.event.push.OrderRejectedByLLMPush;
import com.wellaria.base.event.push.OrderUpdatedByUserForDriverPush;
import com.wellaria.base.event.push.OrderUpdatedPush;
import com.wellaria.base.local.ContactProvider;
import com.wellaria.base.order.LocationDetail;
import com.wellaria.base.order.OrderRequest;
import com.wellaria.base.order.VanOrder;
import com.wellaria.chat.ChatActivity;
import com.wellaria.chat.ChatListener;
import com.wellaria.core.BundleBuilder;
import com.wellaria.core.helper.IntentHelper;
import com.wellaria.core.helper.ToastHelper;
import com.wellaria.core.view.ExpandableContentView;
import com.zopim.android.sdk.api.ZopimChat;

import app.helper.BeepManager;
import app.helper.RemoteConfigManager;

import com.wellaria.arch.fragment.AbstractFragment;

import dagger.Lazy;

import java.util.List;

import javax.inject.Inject;

import kotlin.jvm.functions.Function0;

import permissions.dispatcher.PermissionRequest;

/**
 * Fragment class responsible for displaying pick up details
 * All the pickup details of the particular order
 * Associated Presenter {@link OrderDetailPresenter}
 */

public class OrderDetailFragment extends AbstractFragment<Bundle> implements OrderDetailView,
        CompoundButton.OnCheckedChangeListener,
        DeliveryRequestView,
        OrderRateClientDialog.RatingListener,
        OrderHelpDialogItemClickListener,
        ChatListener {

    /**
     * Pending actions start as no-ops that return null, so running one before any dialog has set
     * it does nothing. The dialog listeners read these fields when clicked, not when created, so
     * they always run the latest assigned action.
     */
    private Function0<Void> pendingOrderPushAction = () -> null;
    private Function0<Void> contactPermissionGrantAction = () -> null;
    private Function0<Void> contactPermissionDenyAction = () -> null;

    /**
     * Gates picking up: onPickedUpClicked refuses unless this is checked. Its change listener is
     * attached only in setCallSwitchChecked, so user toggles reach onCheckedChanged only after the
     * presenter has set the state once.
     */
    @BindView(R.id.swCalledClient)
    protected SwitchCompat swCalledClient;

    @BindView(com.wellaria.driver.india.R.id.tvDate)
    protected TextView tvDate;

    @BindView(R.id.tvStatus)
    protected TextView tvStatus;

    @BindView(R.id.fvNoNetwork)
    protected View fvNoNetwork;

    @BindView(R.id.vgDateStatus)
    protected ViewGroup vgDateStatus;

    @BindView(R.id.rb_order_rating)
    protected RatingBar rbOrderRating;

    @BindView(R.id.imgRateValue)
    protected ImageView imgRateValue;

    @BindView(R.id.txtRateValue)
    protected TextView txtRateValue;

    @BindView(R.id.txtComments)
    protected TextView txtComments;

    @BindView(R.id.llComments)
    protected ConstraintLayout llComments;

    /**
     * Route container passed to RouteDisplayBuilder in showRoutes, which the RoutePresenter then
     * binds and toggles between loading and loaded.
     */
    @BindView(R.id.vgRoutes)
    protected ExpandableContentView vgRoutes;

    @BindView(R.id.tvRemark)
    protected TextView tvRemark;

    @BindView(R.id.cardExtras)
    protected CardView cardExtras;

    @BindView(R.id.cardAskScanQrCode)
    protected CardView cardAskScanQrCode;

    @BindView(R.id.ivQrCode)
    protected ImageView ivQrCode;

    @BindView(R.id.cardQrCode)
    protected CardView cardQrCode;

    @BindView(R.id.tvQrCodeCollectCashOfCommodities)
    protected TextView tvQrCodeCollectCashOfCommodities;

    @BindView(R.id.ivCallClient)
    protected ImageView ivCallClient;

    @BindView(R.id.tvTotal)
    protected TextView tvTotal;

    /**
     * Collapsible price breakdown: togglePriceDetails flips it between VISIBLE and GONE, and
     * hideProgress empties it before each new render.
     */
    @BindView(R.id.vgOrderDetailsExpandable)
    protected LinearLayout vgOrderDetailsExpandable;

    @BindView(R.id.vgOrderDetails)
    protected LinearLayout vgOrderDetails;

    @BindView(R.id.tvClientName)
    protected TextView tvClientName;

    @BindView(R.id.vgCallClient)
    protected LinearLayout vgCallClient;

    @BindView(R.id.tvSubtype)
    protected TextView tvSubtype;

    /**
     * Proof-of-arrival tooltip, shown by updateArrivedButtons only when arrival is allowed and the
     * stored preference still asks for it; hideToolTip hides it and clears that preference.
     */
    @BindView(R.id.rlToolTip)
    protected View rlToolTip;

    @BindView(R.id.vgContainer)
    protected LinearLayout vgContainer;

    @BindView(R.id.vgOrderAction)
    protected LinearLayout vgOrderAction;

    @BindView(R.id.tvContactClient)
    protected TextView tvContactClient;

    @BindView(R.id.vgRating)
    protected LinearLayout vgRating;

    @BindView(R.id.btnRateAgain)
    protected Button btnRateAgain;

    @BindView(R.id.tvRateTheClient)
    protected TextView tvRateTheClient;

    @BindView(R.id.btnPickedUp)
    protected Button btnPickedUp;

    @BindView(R.id.btnComplete)
    protected Button btnComplete;

    @BindView(R.id.btnArrivedPickup)
    protected Button btnArrivedPickUp;

    @BindView(R.id.vgRateOrderExp)
    protected CardView vgRateOrderExp;

    @BindView(R.id.btnRateExperience)
    protected Button btnRateExp;

    @BindView(R.id.btnConnecting)
    protected Button btnConnecting;

    @BindView(com.wellaria.driver.india.R.id.progressBar)
    protected ProgressBar progressBar;

    @BindView(R.id.tvPriceToggle)
    protected TextView tvPriceToggle;

    /**
     * Scroll container whose measured size drives the QR code size through layoutChangeListener;
     * showProgress hides it while loading and hideProgress shows it again.
     */
    @BindView(R.id.svContainer)
    protected ScrollView svContainer;

    /**
     * Dagger Lazy wrappers delay creating each dependency until the first get(), and later get()
     * calls on the same wrapper return that same instance, so the repeated get() calls below do
     * not build new presenters.
     */
    @Inject
    protected Lazy<DateTimeBinder> dateTimeBinderProvider;

    @Inject
    protected Lazy<RoutePresenter> routePresenterProvider;

    @Inject
    protected Lazy<PriceBreakdownRenderer> priceBreakdownRendererProvider;

    @Inject
    protected Lazy<OrderDetailPresenter> orderDetailPresenterProvider;

    @Inject
    protected Lazy<ErrorProvider> errorHandlerProvider;

    @Inject
    protected Lazy<PoaToolTipProvider> toolTipPreferencesProvider;

    @Inject
    protected ToastHelper toastHelper;

    @Inject
    protected Cache cache;

    @Inject
    protected UrlProvider urlProvider;

    @Inject
    protected ViewModelProvider.Factory viewModelFactory;

    @Inject
    protected Lazy<Settings> settingsProvider;

    @Inject
    public RemoteConfigManager remoteConfigManager;

    @Inject
    protected Lazy<ContactProvider> contactProvider;

    @Inject
    protected Lazy<BeepManager> beepManagerProvider;

    /**
     * Obtained in onCreate from the activity's ViewModelProvider, so this fragment and dialogs
     * shown in the same activity share one instance; observers are added in observeViewModels.
     */
    private DeliveryRequestViewModel pushViewModel;
    private RejectOrderCallbackViewModel rejectViewModel;

    /**
     * Runs on every layout pass of svContainer, including rotations and size changes, so the
     * presenter's QR code size follows the container. It is registered in onViewCreated.
     */
    private View.OnLayoutChangeListener layoutChangeListener =
            new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(
                        View v,
                        int left,
                        int top,
                        int right,
                        int bottom,
                        int oldLeft,
                        int oldTop,
                        int oldRight,
                        int oldBottom) {
                    updateQrCodeSize();
                }
            };

    /**
     * Pushes a new QR code size to the presenter. For example, a 1080 by 1920 px container gives
     * 1080; if that is below the minimum dimension, the minimum is used as is, otherwise it is
     * scaled by the float ratio resource, so a ratio of 0.5 would give 540. Before the first
     * layout both sizes are 0, which always selects the minimum.
     */
    private void updateQrCodeSize() {
        // Determine image size based on view width.
        int desiredWidth = svContainer.getWidth();
        int height = svContainer.getHeight();
        // Keep the image square: use the smaller of the container's width and height.
        if (desiredWidth > height) {
            desiredWidth = height;
        }
        int qrCodeMinSize = getResources().getDimensionPixelOffset(R.dimen.qr_code_min_size);
        if (desiredWidth < qrCodeMinSize) {
            orderDetailPresenterProvider.get().setQrCodeSize(qrCodeMinSize);
        } else {
            TypedValue outValue = new TypedValue();
            // The ratio is a float-typed dimen resource, so it is read as a raw TypedValue with
            // references resolved rather than through getDimension, which would apply display
            // scaling.
            getResources().getValue(R.dimen.qr_code_screen_width_ratio, outValue, true);
            float ratio = outValue.getFloat();
            orderDetailPresenterProvider.get().setQrCodeSize((int) (desiredWidth * ratio));
        }
    }

    /**
     * Activity-scoped like pushViewModel; carries the driver's rating of the order experience and
     * the event of that rating dialog being dismissed.
     */
    private RatingCallbackViewModel orderViewModel;

    private void cancelOrder() {
        orderDetailPresenterProvider.get().cancelOrder();
    }

    /**
     * Clearing the preference makes the tooltip stay hidden on later screens, because
     * updateArrivedButtons checks it before showing it again.
     */
    private void hideToolTip() {
        rlToolTip.setVisibility(View.GONE);
        toolTipPreferencesProvider.get().setShowPoAToolTip(false);
    }

    /**
     * All observers use the view lifecycle owner, so they are removed when the view is destroyed
     * and registered again by the next onViewCreated without piling up duplicates.
     */
    private void observeViewModels() {
        orderViewModel.getRatingResult().observe(getViewLifecycleOwner(), ratingInfo -> {
            btnRateExp.setVisibility(View.GONE);
            vgOrderAction.setVisibility(View.GONE);
            showRatingExperience(ratingInfo.getRating(), ratingInfo.getRatingComment());
        });
        // When the rating dialog is dismissed without a rating, the rate button stays only while
        // the order is still inside the city's rating time limit; past it, both the button and the
        // action bar are hidden.
        orderViewModel.getRatingDismissed().observe(getViewLifecycleOwner(), show -> {
            boolean isAbleToRate = orderDetailPresenterProvider.get().isWithinRatingTimeLimit(
                    orderDetailPresenterProvider.get().getOrder().getOrderTime(),
                    settingsProvider.get().getCity().getAllowRatingTimeLimit());
            if (!isAbleToRate) {
                btnRateExp.setVisibility(View.GONE);
                vgOrderAction.setVisibility(View.GONE);
            }
        });

        // The tags matched here are the same strings passed as fragment tags in
        // showCancelOrderConfirmation and showPoaBeaconReminder, which is how a primary button
        // press is matched to its dialog. Tags not listed are ignored; a null tag would throw,
        // since a String switch calls hashCode.
        pushViewModel.getPrimaryActionTag().observe(getViewLifecycleOwner(), tag -> {
            switch (tag) {
                case "OrderHelpBottomSheetDialog_cancel_order_dialog":
                    getTracker().get().trackEvent("RECORDS ORDER DETAILS_CANCEL ORDER", Bundle.EMPTY);
                    cancelOrder();
                    break;
                case "PickupDetailFragment_poa_beacon_checkin_not_detected_reminder_dialog":
                    getTracker().get().trackEvent("RECORDS ORDER DETAILS_POA_BEACON_CHECKIN_NOT_DETECTED_REMINDER_PRIMARY", Bundle.EMPTY);
                    // The primary action of the beacon reminder confirms arrival with no beacon
                    // device.
                    orderDetailPresenterProvider.get().confirmArrivedAtPickup(null);
                    break;
            }
        });

        // Only the beacon reminder reacts to its secondary button, and it just records the event;
        // the driver stays on the screen without confirming arrival.
        pushViewModel.getSecondaryActionTag().observe(getViewLifecycleOwner(), tag -> {
            switch (tag) {
                case "PickupDetailFragment_poa_beacon_checkin_not_detected_reminder_dialog":
                    getTracker().get().trackEvent("RECORDS ORDER DETAILS_POA_BEACON_CHECKIN_NOT_DETECTED_REMINDER_SECONDARY", Bundle.EMPTY);
                    break;
            }
        });

        // A rejection result of false is ignored. On success, the order is fetched again only
        // after the toast has dismissed itself, so the refresh does not run while the toast is
        // still showing.
        rejectViewModel.getRejectResult().observe(getViewLifecycleOwner(), isRejectSuccess -> {
            if (isRejectSuccess) {
                final AutoDismissToast autoDismissToast = AutoDismissToast.Companion.newInstance(
                        getString(R.string.order_rejected),
                        R.drawable.ic_driver_verification_submit_sucess);
                autoDismissToast.setOnDismissCallback(() -> {
                    orderDetailPresenterProvider.get().fetchOrder(true);
                    return null;
                });
                autoDismissToast.show(getChildFragmentManager(), null);
            }
        });
    }

    /**
     * Opens the live chat page at the URL from UrlProvider and passes the presenter's order data
     * as a parcelable extra, so the page knows which order the chat is about.
     */
    private void openGenesysChat() {
        WebPageActivity.Builder builder = new WebPageActivity.Builder(getHostActivity());
        builder.setTitleRes(R.string.order_detail_help_live_chat);
        builder.setUrl(urlProvider.getUrl("GENESYS_URL"));
        builder.setPageType(WebPageType.GENESYS_CHAT);
        builder.setExtraData(new BundleBuilder()
                .putParcelable("tag_extraOrderData", orderDetailPresenterProvider.get().getOrderData())
                .build());
        builder.start();
    }

    /**
     * allowPoa decides whether the arrived button shows at all; the tooltip also needs the stored
     * preference, so with allowPoa false both are hidden whatever the preference says.
     */
    private void updateArrivedButtons(boolean allowPoa) {
        boolean shouldDisplayToolTip = toolTipPreferencesProvider.get().shouldShowPoAToolTip();
        if (allowPoa && shouldDisplayToolTip) {
            rlToolTip.setVisibility(View.VISIBLE);
        } else {
            rlToolTip.setVisibility(View.GONE);
        }
        if (allowPoa) {
            btnArrivedPickUp.setVisibility(View.VISIBLE);
        } else {
            btnArrivedPickUp.setVisibility(View.GONE);
        }
    }

    /**
     * Tracking happens only when the details are expanded. The scroll to the top is posted so it
     * runs after the newly visible breakdown has been laid out, otherwise it would act on the old
     * layout.
     */
    private void togglePriceDetails() {
        if (vgOrderDetailsExpandable.getVisibility() == View.VISIBLE) {
            vgOrderDetailsExpandable.setVisibility(View.GONE);
            tvPriceToggle.setText(getString(R.string.order_title_show_details));
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("order_id", orderDetailPresenterProvider.get().getOrderId());
            getTracker().get().trackEvent("RECORDS ORDER DETAILS PRICE DETAILS", bundle);
            vgOrderDetailsExpandable.setVisibility(View.VISIBLE);
            tvPriceToggle.setText(getString(R.string.order_title_hide_details));
            svContainer.post(() -> svContainer.smoothScrollTo(0, 0));
        }
    }

    /**
     * On Android 6.0 and later, chat starts directly only if drawing over other apps is allowed;
     * otherwise the system settings page for this package is opened, and its result reaches the
     * presenter through onActivityResult with REQ_OVERLAY_PERMISSION. Older versions grant that
     * permission at install, so chat starts at once.
     */
    public void requestOverlayPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (android.provider.Settings.canDrawOverlays(getActivity())) {
                orderDetailPresenterProvider.get().startZendeskChat();
            } else {
                startActivityForResult(new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getContext().getPackageName())), OrderDetailPresenter.REQ_OVERLAY_PERMISSION);
            }
        } else {
            orderDetailPresenterProvider.get().startZendeskChat();
        }
    }

    @Override
    public void showMessage(String message) {
        toastHelper.showToast(message);
    }

    /**
     * dialNumber does not call this directly; it goes through the permissions dispatcher, which
     * checks the permission before placing the call.
     */
    public void callClient(String phoneNumber) {
        IntentHelper.launchCallIntent(getHostActivity(), phoneNumber);
    }

    public void showPhoneStatePermissionHint() {
        toastHelper.showToast(R.string.permission_hint_read_phone_state);
    }

    /**
     * Used once the permission has been refused for good; the dialog explains how to grant it from
     * settings instead of asking again.
     */
    public void requestPhoneStatePermission() {
        getGlobalMessageHelper().showPermissionNeverAskAgainDialog(requireActivity(), getChildFragmentManager(), R.string.permission_hint_read_phone_state);
    }

    /**
     * Nothing is cancelled here. The tag given to show() is the one the primary action observer
     * matches, so only confirming the dialog leads to cancelOrder.
     */
    protected void showCancelOrderConfirmation() {
        final RequestExpiredDialog dialog = RequestExpiredDialog.newInstance(getString(R.string.order_help_cancel_order_confirmation_title)
                , getString(R.string.order_help_cancel_order_confirmation_message)
                , getString(R.string.order_help_cancel_order_confirmation_primary_action)
                , getString(R.string.order_help_cancel_order_confirmation_secondary_action)
                , false, true);
        dialog.show(getChildFragmentManager(), "OrderHelpBottomSheetDialog_cancel_order_dialog");
    }

    protected void showNoChatErrorDialog() {
        new MessageDialog
                .Builder(this)
                .setMessage(R.string.driver_user_no_chat_error)
                .setNegativeButton(R.string.btn_ok)
                .show(getChildFragmentManager(), "ErrorProvider_error_dialog")
                .setOnNegativeClickListener(view -> view.dismiss());
    }

    /**
     * The item listener is not set here; onAttachFragment sets it, so a sheet the system recreates
     * after a configuration change gets it again.
     */
    protected void showHelpBottomSheet() {
        final OrderHelpBottomSheetDialog helpBottomSheetDialog = new OrderHelpBottomSheetDialog();
        helpBottomSheetDialog.show(getChildFragmentManager(), "OrderHelpBottomSheetDialog");
    }

    /**
     * When support chat is enabled, the country's chat settings choose the channel in this order:
     * the web chat page if it is enabled and has a base URL, then the city's Zendesk flag through
     * the overlay permission, then Freshchat if both app id and key are present. If none match,
     * nothing opens. When support chat is disabled, the overlay permission path is taken directly.
     */
    @Override
    public void onLiveChatClicked() {
        if (orderDetailPresenterProvider.get().isSupportChatEnabled()) {
            if (settingsProvider.get().getCountry().isGenesysChatEnabled()
                    && !TextUtils.isEmpty(settingsProvider.get().getCountry().getGenesysBaseUrl())) {
                openGenesysChat();
            } else if (settingsProvider.get().getCity().getZendeskChatEnabled()) {
                requestOverlayPermission();
            } else if (!TextUtils.isEmpty(settingsProvider.get().getCountry().getFreshchatAppId())
                    && !TextUtils.isEmpty(settingsProvider.get().getCountry().getFreshchatAppKey())) {
                openFreshchat();
            }
        } else {
            requestOverlayPermission();
        }
    }

    @Override
    public void onCallCsClicked() {
        // The help event is recorded only for active orders, but the help request is sent for
        // every order.
        if (orderDetailPresenterProvider.get().isOrderActive()) {
            getTracker().get().trackEvent("RECORDS ORDER DETAILS_HELP", Bundle.EMPTY);
        }
        orderDetailPresenterProvider.get().requestHelp();
    }

    @Override
    public void onOrderCancelClicked() {
        // The remote flag decides the flow: with rejection off, the driver confirms a plain
        // cancel; with it on, the rejection sheet gets the order id, and its outcome comes back
        // through rejectViewModel.
        if (!remoteConfigManager.isOrderRejectionEnabled()) {
            showCancelOrderConfirmation();
        } else {
            RejectOrderFragment fragment = new RejectOrderFragment();
            Bundle bundle = new Bundle();
            bundle.putString("order_id", orderDetailPresenterProvider.get().getOrderId());
            fragment.setArguments(bundle);
            fragment.show(getChildFragmentManager(), "RejectOrderFragment_reject_order_dialog");
        }
    }

    @Override
    public void onRefreshRequested() {
        orderDetailPresenterProvider.get().refresh();
    }

    @Override
    public void closeWithoutChange() {
        // RESULT_CANCELED tells the caller nothing changed, so it can skip reloading its list.
        getHostActivity().setResult(Activity.RESULT_CANCELED);
        getHostActivity().finish();
    }

    @Override
    public void openFreshchat() {
        // Uses the application context so the conversation screen does not hold on to this
        // activity.
        Freshchat.showConversations(getActivity().getApplicationContext());
    }

    @Override
    public void setData(Bundle data) {
        // Arguments given to this fragment are forwarded unchanged; the presenter reads the order
        // to show from them.
        orderDetailPresenterProvider.get().with(data);
    }

    /**
     * Runs when loading ends. It resets every action and optional section to hidden so the
     * presenter's calls that follow (updateOrderStatus, updateRating, showRemark and others) show
     * only what applies to the loaded order, and empties both price containers so showOrderDetails
     * renders into empty ones.
     */
    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
        vgRating.setVisibility(View.GONE);
        vgRateOrderExp.setVisibility(View.GONE);
        vgCallClient.setVisibility(View.GONE);
        ivCallClient.setVisibility(View.GONE);
        cardExtras.setVisibility(View.GONE);
        btnPickedUp.setVisibility(View.GONE);
        btnComplete.setVisibility(View.GONE);
        btnConnecting.setVisibility(View.GONE);
        svContainer.setVisibility(View.VISIBLE);
        vgOrderAction.setVisibility(View.VISIBLE);

        vgOrderDetails.removeAllViews();
        vgOrderDetailsExpandable.removeAllViews();
    }

    @Override
    public void onLoadError(Throwable error) {
        errorHandlerProvider.get().process(requireActivity(), getChildFragmentManager(), error);
    }

    @Override
    public void onUpdateError(Throwable taskError) {
        errorHandlerProvider.get().process(requireActivity(), getChildFragmentManager(), taskError);
    }

    @Override
    public void showPoaBeaconReminder() {
        final RequestExpiredDialog dialog = RequestExpiredDialog.newInstance(getString(R.string.order_poa_beacon_checkin_not_detected_reminder_title)
                , getString(R.string.order_poa_beacon_checkin_not_detected_reminder_message)
                , getString(R.string.order_poa_beacon_checkin_not_detected_reminder_primary_action)
                , getString(R.string.order_poa_beacon_checkin_not_detected_reminder_secondary_action)
                , false, true);
        dialog.show(getChildFragmentManager(), "PickupDetailFragment_poa_beacon_checkin_not_detected_reminder_dialog");
    }

    @Override
    public void setClientName(String name) {
        tvClientName.setText(name);
    }

    /**
     * Unlike the other error handlers, this one passes a retry callback that fetches the order
     * again.
     */
    @Override
    public void onContactError(Throwable error) {
        errorHandlerProvider.get().process(
                requireActivity(), getChildFragmentManager(), error, v -> orderDetailPresenterProvider.get().fetchOrder(true));
    }

    /**
     * Called for each attached child, including ones restored after recreation, so the help sheet
     * always gets this fragment as its listener together with the order's current active state.
     */
    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
        if (childFragment instanceof OrderHelpBottomSheetDialog) {
            OrderHelpBottomSheetDialog dialog = (OrderHelpBottomSheetDialog) childFragment;
            dialog.setOrderHelpDialogItemClickListener(this, orderDetailPresenterProvider.get().isOrderActive());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every request code is forwarded, including the overlay permission check and the
        // signature capture started by openCollectSignature; the presenter decides which to act
        // on.
        orderDetailPresenterProvider.get().handleResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.btnArrivedPickup)
    public void onArrivedAtPickupClicked() {
        Bundle bundle = new Bundle();
        bundle.putString("order_id", orderDetailPresenterProvider.get().getOrderId());
        getTracker().get().trackEvent("RECORDS ORDER DETAILS_ARRIVED_PICKUP_LOCATION", bundle);
        // The tooltip is hidden before the request so it does not stay on screen while the
        // presenter decides whether to confirm arrival or show the beacon reminder.
        hideToolTip();
        orderDetailPresenterProvider.get().requestArrivedAtPickup();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injection must happen here, before onCreate, because onCreate already uses the presenter
        // and view model factory fields.
        getUiComponent().inject(this);
    }

    @OnClick(R.id.ivCallClient)
    public void onCallClientClicked() {
        getTracker().get().trackEvent("RECORDS ORDER DETAILS_CALL USER", Bundle.EMPTY);
        orderDetailPresenterProvider.get().callClient();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the called-client switch is handled; this listener is attached only to that switch,
        // in setCallSwitchChecked.
        if (buttonView.getId() == R.id.swCalledClient) {
            getTracker().get().trackEvent("RECORDS ORDER DETAILS_CALL USER SWITCH", Bundle.EMPTY);
            orderDetailPresenterProvider.get().toggleCalledClient();
        }
    }

    @OnClick(R.id.btnComplete)
    public void onCompleteClicked() {
        getTracker().get().trackEvent("RECORDS ORDER DETAILS_COMPLETE ORDER", Bundle.EMPTY);
        orderDetailPresenterProvider.get().completeOrder();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onCreateOptionsMenu runs and the help and chat items appear.
        setHasOptionsMenu(true);
        // Attached here and detached in onDestroy, so the presenter outlives view recreation and
        // can call view methods while no view exists; showOrderDetails checks isAdded for that
        // reason.
        orderDetailPresenterProvider.get().attach(this);
        pushViewModel =
                ViewModelProviders.of(requireActivity(), viewModelFactory).get(DeliveryRequestViewModel.class);
        orderViewModel =
                ViewModelProviders.of(requireActivity(), viewModelFactory).get(RatingCallbackViewModel.class);
        rejectViewModel =
                ViewModelProviders.of(requireActivity(), viewModelFactory).get(RejectOrderCallbackViewModel.class);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_pickup_history_detail, menu);
        // The chat item shows only when remote config allows user chat and the order is active.
        // updateOrderStatus invalidates the menu so this is checked again after each status
        // change.
        menu.findItem(R.id.action_chat).setVisible(remoteConfigManager.isUserChatEnabled()
                && orderDetailPresenterProvider.get().isOrderActive());
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_pickup_history_detail, container, false);
        // The arguments are passed along when the view is bound; setData separately forwards the
        // data bundle to the presenter.
        bindView(rootView, getArguments());
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with attach in onCreate; after this the presenter should not call back into the
        // fragment.
        orderDetailPresenterProvider.get().detach();
    }

    /**
     * Help opens the bottom sheet, whose items come back through the
     * OrderHelpDialogItemClickListener methods; chat is delegated to the presenter, which may
     * answer with startZopimChat or onChatUnavailable.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_help) {
            showHelpBottomSheet();
            return true;
        }
        if (item.getItemId() == R.id.action_chat) {
            orderDetailPresenterProvider.get().openCustomerChat();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        orderDetailPresenterProvider.get().pause();
    }

    @OnClick(R.id.btnPickedUp)
    public void onPickedUpClicked() {
        // Picking up requires the called-client switch to be on. Otherwise an error with the code
        // ERROR_REQUESTOR_NOT_CALL goes to ErrorProvider, which decides the message shown.
        if (!swCalledClient.isChecked()) {
            errorHandlerProvider.get().process(
                    requireActivity(), getChildFragmentManager(), new Throwable("ERROR_REQUESTOR_NOT_CALL"));
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("order_id", orderDetailPresenterProvider.get().getOrderId());
            getTracker().get().trackEvent("RECORDS ORDER DETAILS_PICKUP ITEM", bundle);
            orderDetailPresenterProvider.get().pickUpOrder();
        }
    }

    @OnClick(R.id.cardPrice)
    public void onPriceToggleClicked() {
        getTracker().get().trackEvent("RECORDS ORDER DETAILS_TOGGLE PRICE DETAILS", Bundle.EMPTY);
        togglePriceDetails();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results go to the dispatcher, which calls callClient, or the hint or
        // never-ask-again paths, depending on the result.
        OrderDetailFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @OnClick(R.id.btnRateAgain)
    public void onRateAgainClicked() {
        orderDetailPresenterProvider.get().rateExperience();
    }

    @OnClick(R.id.tvRateTheClient)
    public void onRatingClicked() {
        getTracker().get().trackEvent("RECORDS ORDER DETAILS_RATE USER", Bundle.EMPTY);
        // The dialog gets the presenter's current order; if there is no loaded order yet, that is
        // what the dialog receives.
        showRateClientDialog(orderDetailPresenterProvider.get().getOrder());
    }

    @Override
    public void onResume() {
        super.onResume();
        orderDetailPresenterProvider.get().resume();
    }

    @Override
    public void onStart() {
        super.onStart();
        orderDetailPresenterProvider.get().start();
    }

    @OnClick(R.id.icClose)
    public void onToolTipCloseClicked() {
        getTracker().get().trackEvent("RECORDS ORDER DETAILS_ARRIVED_PICKUP_LOCATION_TOOLTIP_DISMISS", Bundle.EMPTY);
        hideToolTip();
    }

    /**
     * The child FragmentManager restores dialogs after recreation, but their click listeners are
     * not saved with them. Each dialog found by its tag is reconnected here to the matching
     * action: the order push dialog, the contact permission rationale, the client rating dialog,
     * and a message dialog whose positive button cancels the order.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here rather than in onCreate so the view lifecycle owner exists and the
        // observers are tied to this view.
        observeViewModels();
        final MessageDialog orderUpdatedForUserDialog =
                (MessageDialog) getChildFragmentManager().findFragmentByTag("TAG_ORDER_PUSH_DIALOG");
        if (orderUpdatedForUserDialog != null) {
            orderUpdatedForUserDialog.setOnPositiveClickListener(v -> pendingOrderPushAction.invoke());
        }
        final MessageDialog contactPermissionRequestedDialog =
                (MessageDialog) getChildFragmentManager().findFragmentByTag("PickupDetailFragment_contact_permission_rationale_requested_dialog");
        if (contactPermissionRequestedDialog != null) {
            contactPermissionRequestedDialog.setOnPositiveClickListener(v -> contactPermissionGrantAction.invoke());
            contactPermissionRequestedDialog.setOnNegativeClickListener(v -> contactPermissionDenyAction.invoke());
        }

        final OrderRateClientDialog orderRateClientDialog =
                (OrderRateClientDialog) getChildFragmentManager().findFragmentByTag("PickupDetailFragment_order_rating_dialog");
        if (orderRateClientDialog != null) {
            orderRateClientDialog.setTarget(this);
        }

        final MessageDialog messageDialog =
                (MessageDialog) getChildFragmentManager().findFragmentByTag("PickupDetailFragment_message_dialog");
        if (messageDialog != null) {
            messageDialog.setOnPositiveClickListener(clickedDialog -> cancelOrder());
        }
        // Added last, after the view is ready, so the first layout pass already reports the
        // container size to the presenter.
        svContainer.addOnLayoutChangeListener(layoutChangeListener);
    }

    @Override
    public void hideRouteLoading() {
        routePresenterProvider.get().setLoading(false);
    }

    @OnClick(R.id.btnRateExperience)
    public void rateExperience() {
        orderDetailPresenterProvider.get().rateExperience();
    }

    @Override
    public void retryLoad() {
        orderDetailPresenterProvider.get().retry();
    }

    @Override
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
        svContainer.setVisibility(View.GONE);
        vgOrderAction.setVisibility(View.GONE);
    }

    @Override
    public void hideLoadingDialog() {
        getGlobalMessageHelper().dismissProgressDialog(getChildFragmentManager());
    }

    @Override
    public void showLoadingDialog() {
        getGlobalMessageHelper().showProgressDialog(requireActivity(), getChildFragmentManager(), R.string.app_name, R.string.info_progress_general);
    }

    @Override
    public void trackAddressClicked() {
        getTracker().get().trackEvent("RECORDS ORDER DETAILS_ADDRESS", Bundle.EMPTY);
    }

    @Override
    public void onChatUnavailable() {
        showNoChatDialog();
    }

    /**
     * DRIVER_ROUTE opens the delivery detail screen; any other route type opens the order detail
     * screen. Either way the route id is passed and this activity is finished.
     */
    public void openOrderDetail(String routeId,
                                String pushActionData,
                                String routeType) {
        switch (routeType) {
            case "DRIVER_ROUTE":
                openDetailWithBackStack(
                        routeId,
                        new Intent(getHostActivity(), DeliveryDetailActivity.class));
                break;
            default:
                openDetailWithBackStack(
                        routeId,
                        new Intent(getHostActivity(), OrderDetailActivity.class));
        }
    }

    @Override
    public void showRouteLoading() {
        routePresenterProvider.get().setLoading(true);
    }

    @Override
    public void showNoChatDialog() {
        showNoChatErrorDialog();
    }

    @Override
    public void onCancelError(Throwable cancelError) {
        errorHandlerProvider.get().process(requireActivity(), getChildFragmentManager(), cancelError);
    }

    @Override
    public void onRateError(Throwable rateError) {
        errorHandlerProvider.get().process(requireActivity(), getChildFragmentManager(), rateError);
    }

    @Override
    public void setRouteNote(String note) {
        routePresenterProvider.get().setNote(note);
    }

    @Override
    public void setCallSwitchChecked(boolean allowPoa) {
        swCalledClient.setOnCheckedChangeListener(null);
        swCalledClient.setClickable(!allowPoa);
        swCalledClient.setChecked(allowPoa);
        swCalledClient.setOnCheckedChangeListener(this);
    }

    @Override
    public void openCollectSignature(Bundle data, int reqCode) {
        startActivityForResult(new Intent(getHostActivity(), CollectSignatureActivity.class).putExtras(data), reqCode);
    }

    @Override
    public void showPushDialog(Class pushType,
                               String pushTitle,
                               String routeUuid,
                               String routeType,
                               String pushActionData,
                               boolean isThisOrder) {
        if (pushType == OrderUpdatedPush.class) {
            showPushOrderDialog(R.string.notification_order_updated_for_user_title, pushTitle, routeUuid, routeType, pushActionData, isThisOrder);
        } else if (pushType == OrderCancelledByUserPush.class) {
            showPushOrderDialog(R.string.notification_order_cancelled_by_user_title, pushTitle, routeUuid, routeType, pushActionData, isThisOrder);
        } else if (pushType == OrderCancelledByLLMPush.class) {
            showPushOrderDialog(R.string.notification_order_cancelled_by_llm_title, pushTitle, routeUuid, routeType, pushActionData, isThisOrder);
        } else if (pushType == OrderRejectedByLLMPush.class) {
            showPushOrderDialog(R.string.notification_order_rejected_by_llm_title, pushTitle, routeUuid, routeType, pushActionData, isThisOrder);
        } else if (pushType == OrderUpdatedByUserForDriverPush.class) {
            showOrderPushDialog(R.string.notification_order_updated_for_user_title, pushTitle, routeUuid, routeType, pushActionData, isThisOrder);
        }
    }

    @Override
    public void dialNumber(String phoneNumber) {
        // Phone calls go through the dispatcher so the permission is checked first; a denial leads
        // to showContactPermissionRationale or the hint methods.
        OrderDetailFragmentPermissionsDispatcher.callClientWithPermissionCheck(this, phoneNumber);
    }

    private void showOrderPushDialog(int title,
                                     String message,
                                     final String routeUuid,
                                     final String routeType,
                                     final String pushActionData,
                                     boolean isThisOrder) {
        // Called for OrderUpdatedByUserForDriverPush. For another order, the positive button
        // opens the updated order. For this order, it only reloads it. The dialog has no
        // dismiss button and cannot be cancelled, so the driver must press the positive button.
        beepManagerProvider.get().beep(2);
        // The action is stored in the field rather than only in the click listener, so a restored
        // dialog reconnected in onViewCreated still runs the right action.
        if (!isThisOrder) {
            pendingOrderPushAction = () -> {
                openOrderDetail(routeUuid, pushActionData, routeType);
                return null;
            };
        } else {
            pendingOrderPushAction = () -> {
                orderDetailPresenterProvider.get().reloadOrder();
                return null;
            };
        }
        HorizontalActionMessageDialog dialog = new HorizontalActionMessageDialog
                .Builder(this)
                .setMessage(message)
                .setTitle(title)
                .setPositiveButton(R.string.text_view_details)
                .setCancelable(false)
                .show(getChildFragmentManager(), "TAG_ORDER_PUSH_DIALOG");

        // The listener reads pendingOrderPushAction when clicked, so it runs whatever the latest
        // push dialog stored, then dismisses.
        dialog.setOnPositiveClickListener(pushDialog -> {
            pendingOrderPushAction.invoke();
            pushDialog.dismiss();
        });
    }

    @Override
    public void showRemark(String remark) {
        cardExtras.setVisibility(View.VISIBLE);
        tvRemark.setText(remark);
        // Links are added after setText because LinkifyCompat scans the text the view holds at
        // that moment; URLs, emails and phone numbers in the remark become tappable.
        LinkifyCompat.addLinks(tvRemark, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
    }

    @Override
    public void finishWithResult(int result, OrderRequest orderRequest) {
        // Only the result code is set, with no data intent, before finishing.
        getHostActivity().setResult(result);
        getHostActivity().finish();
    }

    @Override
    public void setOrderTitle(String id) {
        // The title is built from a format string with the order id.
        setTitle(getString(R.string.text_hash_id, id));
    }

    /**
     * When isThisOrder is true, the dialog shows only the positive button, and that button just
     * dismisses without running the pending action. Otherwise a dismiss button is added and the
     * positive button opens the order first. The pending action is assigned in both cases, so a
     * dialog restored with this tag still runs it when re-wired in onViewCreated.
     */
    private void showPushOrderDialog(int title,
                                     String message,
                                     final String routeUuid,
                                     final String routeType,
                                     final String pushActionData,
                                     boolean isThisOrder) {
        // Set before the dialog is built, so even the isThisOrder case leaves a valid action for a
        // restored dialog to use.
        beepManagerProvider.get().beep(2);
        pendingOrderPushAction = () -> {
            openOrderDetail(routeUuid, pushActionData, routeType);
            return null;
        };

        DialogBuilder<HorizontalActionMessageDialog, HorizontalActionMessageDialog.Builder> dialogBuilder =
                new HorizontalActionMessageDialog.Builder(this)
                        .setMessage(message)
                        .setTitle(title)
                        .setCancelable(false)
                        .setPositiveButton(R.string.text_view_details);
        // The dismiss button is only added for pushes about another order; a push about this order
        // offers just the positive button, since the driver is already here.
        if (!isThisOrder) {
            dialogBuilder.setNegativeButton(R.string.btn_dismiss);
        }
        HorizontalActionMessageDialog dialog = dialogBuilder
                .show(getChildFragmentManager(), "TAG_ORDER_PUSH_DIALOG");

        dialog.setOnPositiveClickListener(pushDialog -> {
            if (!isThisOrder) {
                pendingOrderPushAction.invoke();
            }
            pushDialog.dismiss();
        });


        dialog.setOnNegativeClickListener(negativeDialog -> {
            negativeDialog.dismiss();
        });
    }

    /**
     * showDismissPrevious replaces any rating dialog already shown under this tag. setTarget
     * routes the submitted rating to onRatingSubmitted, and onViewCreated sets the target again on
     * a restored dialog.
     */
    protected void showRateClientDialog(VanOrder data) {
        OrderRateClientDialog dialog = OrderRateClientDialog.newInstance(requireContext(), data);
        dialog.setTarget(this);
        dialog.showDismissPrevious(getChildFragmentManager(), "PickupDetailFragment_order_rating_dialog");
    }

    @Override
    public void updateRatingState(String state, float rating) {
        // The rating is rounded before the check, so 0.4 counts as unrated and 4.5 shows as 5.
        // state must not be null because equals is called on it.
        if (state.equals("completed")) {
            //Order is completed
            if (Math.round(rating) > 0) {
                //Driver has rated, show the rating
                showRatingExperience(
                        Math.round(rating),
                        orderDetailPresenterProvider.get().getOrder().getCommentByDriver());
            } else {
                //Not rated yet, show the rate button while rating is still allowed
                if (orderDetailPresenterProvider.get().isWithinRatingTimeLimit(
                        orderDetailPresenterProvider.get().getOrder().getOrderTime(),
                        settingsProvider.get().getCity().getAllowRatingTimeLimit())) {
                    vgOrderAction.setVisibility(View.VISIBLE);
                    btnRateExp.setVisibility(View.VISIBLE);
                }
            }
        } else {
            //hide rating panel
            vgRateOrderExp.setVisibility(View.GONE);
        }
        // The contact label is reset here whatever the state; updateRating may later change it to
        // the rate-the-client text for completed orders.
        tvContactClient.setText(R.string.order_title_contact_client);
    }

    /**
     * rating is used as a 1-based index, so it must be between 1 and the length of the
     * rate_experience array; a rating of 3 shows experienceText[2]. Feedback is shown only for
     * ratings 1 and 2 with non-empty text, and the comments row is never hidden here, so it keeps
     * its previous visibility otherwise.
     */
    private void showRatingExperience(int rating, String feedback) {
        vgRateOrderExp.setVisibility(View.VISIBLE);
        String[] experienceText = getResources().getStringArray(R.array.rate_experience);
        String rateToShow = experienceText[rating - 1];
        txtRateValue.setText(rateToShow);
        int ratingDrawable = orderDetailPresenterProvider.get().getRatingDrawable(rating);
        imgRateValue.setImageResource(ratingDrawable);
        if (rating == 1 || rating == 2) {
            if (feedback != null && !feedback.isEmpty()) {
                llComments.setVisibility(View.VISIBLE);
                txtComments.setText(feedback);
            }
        }
    }

    /**
     * The grant and deny actions wrap the pending permission request and are stored in fields so a
     * restored rationale dialog, reconnected in onViewCreated, still continues or cancels the same
     * request.
     */
    public void showContactPermissionRationale(PermissionRequest request) {
        contactPermissionGrantAction = () -> {
            request.proceed();
            return null;
        };
        contactPermissionDenyAction = () -> {
            request.cancel();
            return null;
        };

        MessageDialog contactRequestedDialog = new MessageDialog
                .Builder(this)
                .setMessage(R.string.permission_hint_read_phone_state)
                .setTitle(R.string.permission_required)
                .setPositiveButton(R.string.permission_btn_grant)
                .setNegativeButton(R.string.permission_btn_deny)
                .show(getChildFragmentManager(), "PickupDetailFragment_contact_permission_rationale_requested_dialog");
        contactRequestedDialog.setOnPositiveClickListener(v -> contactPermissionGrantAction.invoke());
        contactRequestedDialog.setOnNegativeClickListener(view -> contactPermissionDenyAction.invoke());
    }

    @Override
    public void setNoNetworkVisible(boolean isNetworkAvailable) {
        // The parameter is read as it is named: true hides the no-network banner and false shows
        // it.
        if (isNetworkAvailable) {
            fvNoNetwork.setVisibility(View.GONE);
        } else {
            fvNoNetwork.setVisibility(View.VISIBLE);
        }
    }

    /**
     * TaskStackBuilder builds the target's parent stack under it, so Back from the opened screen
     * goes to its declared parent instead of here; this activity is then finished. The extras mark
     * the screen as opened from a notification.
     */
    private void openDetailWithBackStack(String routeId, Intent deliveryDetailsIntent) {
        TaskStackBuilder.create(getHostActivity())
                .addNextIntentWithParentStack(deliveryDetailsIntent
                        .putExtras(new BundleBuilder()
                                .putString("key_order_id", routeId)
                                .putBoolean("key_is_from_notification", true)
                                .build())).startActivities();
        getHostActivity().finish();
    }

    @Override
    public void updateRating(String status, float rating) {
        // This handles the rating the driver gives the client, not the experience rating. Any
        // positive value shows read-only stars; 0 shows the tap-to-rate text that leads to
        // onRatingClicked.
        if (status.equals("completed")) {
            vgRating.setVisibility(View.VISIBLE);
            tvContactClient.setText(R.string.order_title_rate_the_client);
            if (rating > 0f) {
                rbOrderRating.setVisibility(View.VISIBLE);
                rbOrderRating.setRating(rating);
                tvRateTheClient.setVisibility(View.GONE);
            } else {
                rbOrderRating.setVisibility(View.GONE);
                tvRateTheClient.setVisibility(View.VISIBLE);
            }
        } else {
            vgRating.setVisibility(View.GONE);
            tvContactClient.setText(R.string.order_title_contact_client);
        }
    }

    @Override
    public void showOrderDetails(VanOrder order) {
        // The presenter can outlive the view, so a late callback after the fragment is detached
        // returns early instead of using resources it cannot reach.
        if (!isAdded()) {
            return;
        }
        // The summary goes into the always-visible container; the breakdown and extras both go
        // into the collapsible one, which hideProgress empties first.
        priceBreakdownRendererProvider.get().renderOrderDetails(this, vgOrderDetails, order);
        priceBreakdownRendererProvider.get().renderBreakdown(this, vgOrderDetailsExpandable, order);
        priceBreakdownRendererProvider.get().renderExtras(this, vgOrderDetailsExpandable, order);
        tvTotal.setText(priceBreakdownRendererProvider.get().formatPrice(order.getPrice()));
    }

    @Override
    public void showRoutes(String startTime,
                           String proofOfPickup,
                           long arrivedAtPickupTime,
                           List<LocationDetail> locations,
                           Integer timeEstimate,
                           boolean isCancellable,
                           boolean isOrderReceipt) {
        // The arrival time is passed as the order time, the route is editable only when the order
        // can be cancelled, the time estimate is shown only if the city allows it, and the route
        // starts expanded. This fragment gets the route's callbacks through setListener.
        routePresenterProvider.get().bind(new RouteDisplayBuilder(
                startTime,
                proofOfPickup,
                locations,
                timeEstimate,
                vgRoutes)
                .setListener(this)
                .setShowTimeEstimation(settingsProvider.get().getCity().getOrderTimeEstimationShow())
                .setOrderTime(arrivedAtPickupTime)
                .setEditable(isCancellable)
                .setExpanded(true));
    }

    @Override
    public void showOrderStatusDate(final long dateInMillis,
                                    String status,
                                    boolean updateColor) {
        dateTimeBinderProvider.get().bind(dateInMillis,
                status,
                vgDateStatus,
                tvStatus,
                tvDate);
    }

    @Override
    public void setSubtype(String subType) {
        tvSubtype.setText(subType);
    }

    @Override
    public void updateOrderStatus(String status, boolean allowPoA) {
        // Only the action bar and network banner are reset here; the individual buttons were
        // already hidden by hideProgress, so each case only turns on what its status needs.
        vgOrderAction.setVisibility(View.GONE);
        fvNoNetwork.setVisibility(View.GONE);

        switch (status) {
            case "completed":
                break;
            // In process: if arrival confirmation is allowed, the arrived button replaces the
            // picked up button; otherwise picking up is offered directly and is gated by the
            // called-client switch.
            case "in_process":
                vgOrderAction.setVisibility(View.VISIBLE);
                vgCallClient.setVisibility(View.VISIBLE);
                ivCallClient.setVisibility(View.VISIBLE);
                updateArrivedButtons(allowPoA);
                if (allowPoA) {
                    btnPickedUp.setVisibility(View.GONE);
                } else {
                    btnPickedUp.setVisibility(View.VISIBLE);
                }
                break;
            case "picked_up":
                vgOrderAction.setVisibility(View.VISIBLE);
                vgCallClient.setVisibility(View.VISIBLE);
                ivCallClient.setVisibility(View.VISIBLE);
                btnComplete.setVisibility(View.VISIBLE);
                break;
            // These statuses, and any unknown one, leave the action bar hidden.
            case "cancelled":
            case "rejected":
            case "assigning":
                break;
            default:
                break;
        }
        // Makes onCreateOptionsMenu run again so the chat item follows the order's active state.
        getHostActivity().invalidateOptionsMenu();
    }

    @Override
    public void showQrCode(Bitmap qrCode, String orderId, double totalAmount, boolean showQrCode) {
        if (!showQrCode) {
            cardAskScanQrCode.setVisibility(View.GONE);
            cardQrCode.setVisibility(View.GONE);
        } else if (qrCode == null) {
            cardAskScanQrCode.setVisibility(View.VISIBLE);
            cardQrCode.setVisibility(View.GONE);
        } else {
            cardAskScanQrCode.setVisibility(View.GONE);
            cardQrCode.setVisibility(View.VISIBLE);
            ivQrCode.setImageBitmap(qrCode);
            // The order id is attached to the image under a keyed tag, separate from the view's
            // plain tag.
            ivQrCode.setTag(R.id.id_test, orderId);
            tvQrCodeCollectCashOfCommodities
                    .setText(getString(R.string.records_collect_cash_of_commodities,
                            priceBreakdownRendererProvider.get().formatPrice(totalAmount)));
        }
    }

    @Override
    public void startZopimChat(ZopimChat.SessionConfig orderTag, Bundle extraData) {
        // The chat is opened for the loaded order, with client and driver ids and names taken from
        // the presenter and the session config passed in as the tag.
        ChatActivity.Companion.start(getActivity(),
                orderDetailPresenterProvider.get().getOrder().getId(),
                orderDetailPresenterProvider.get().getClientId(),
                orderDetailPresenterProvider.get().getClientName(),
                orderDetailPresenterProvider.get().getDriverId(),
                orderDetailPresenterProvider.get().getDriverName(),
                orderTag);
    }

    @Override
    public void onRatingSubmitted(Float rating, String feedback) {
        // The presenter takes feedback first and rating second, the opposite of this callback's
        // order.
        orderDetailPresenterProvider.get().rateClient(feedback, rating);
    }

    @Override
    public void showRateExperienceDialog(String orderId, float rating, String reason) {
        // The order id, current rating and reason go to the dialog as arguments, so it keeps them
        // if the system recreates it.
        RatingExperienceFragment ratingExperienceFragment = new RatingExperienceFragment();
        Bundle bundle = new Bundle();
        bundle.putString("order_id", orderId);
        bundle.putFloat("rating", rating);
        bundle.putString("reason", reason);
        ratingExperienceFragment.setArguments(bundle);
        ratingExperienceFragment.show(getChildFragmentManager(), "RatingExperienceFragment_rate_order_experience_dialog");
    }

    @Override
    public String getScreenName() {
        // Screen name used for analytics; the event names tracked here begin with the same text.
        return "RECORDS ORDER DETAILS";
    }
}
