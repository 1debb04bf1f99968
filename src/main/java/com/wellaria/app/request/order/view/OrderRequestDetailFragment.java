/*
 * Shows a pending order's pickup details and lets the driver take the order after a confirmation
 * step. PickUpPresenter drives the screen: the fragment forwards its lifecycle to it (attach in
 * onCreate, resume/pause, detach in onDestroy) and the presenter calls back through the view
 * methods to show progress, fill totals, routes, remarks and price lines, and report success or
 * failure. Every dialog is shown in the child fragment manager under a fixed tag, and
 * onViewCreated looks those tags up again so restored dialogs get their click listeners back.
 * Outcomes reach the host activity through setResult, and a refresh event from an activity-scoped
 * view model makes the presenter reload.
 */
package com.wellaria.app.request.order.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.app.TaskStackBuilder;
import androidx.core.text.util.LinkifyCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import com.wellaria.app.R;
import com.wellaria.app.history.DateTimeBinder;
import com.wellaria.app.history.order.view.OrderDetailActivity;
import com.wellaria.app.request.presenter.PickUpPresenter;
import com.wellaria.app.request.view.HomeActivity;
import com.wellaria.arch.provider.ErrorProvider;
import com.wellaria.arch.provider.PriceBreakdownRenderer;
import com.wellaria.arch.provider.routes.DeliveryRequestView;
import com.wellaria.arch.provider.routes.RouteDisplayBuilder;
import com.wellaria.arch.provider.routes.RoutePresenter;
import com.wellaria.base.api.NoNetworkException;
import com.wellaria.base.city.Settings;
import com.wellaria.base.dialog.MessageDialog;
import com.wellaria.base.dialog.OnClickListener;
import com.wellaria.base.local.AppPreference;
import com.wellaria.base.order.VanOrder;
import com.wellaria.core.view.ExpandableContentView;

import com.wellaria.arch.fragment.AbstractFragment;

import java.util.List;

import javax.inject.Inject;

public class OrderRequestDetailFragment extends AbstractFragment<Bundle>
        implements OrderRequestDetailView, DeliveryRequestView {

    /**
     * progressBar and tvDate use ids from a different R class than the other fields; the binding
     * class must use the same ids.
     */
    @BindView(com.wellaria.driver.india.R.id.progressBar)
    protected ProgressBar progressBar;
    @BindView(R.id.vgDateTime)
    protected ViewGroup vgDateTime;
    @BindView(com.wellaria.driver.india.R.id.tvDate)
    protected TextView tvDate;
    @BindView(R.id.tvTime)
    protected TextView tvTime;
    @BindView(R.id.tvCashTotal)
    protected TextView tvCashTotal;
    @BindView(R.id.vgCashPayment)
    protected LinearLayout vgCashPayment;
    @BindView(R.id.tvCreditTotal)
    protected TextView tvCreditTotal;
    @BindView(R.id.vgCreditPayment)
    protected LinearLayout vgCreditPayment;
    @BindView(R.id.tvServiceType)
    protected TextView tvServiceType;
    @BindView(R.id.vgRoutes)
    protected ExpandableContentView vgRoutes;
    @BindView(R.id.tvRemarks)
    protected TextView tvRemarks;
    @BindView(R.id.cardRemarks)
    protected CardView cardRemarks;
    @BindView(R.id.vgPriceDetails)
    protected LinearLayout vgPriceDetails;
    @BindView(R.id.tvTotal)
    protected TextView tvTotal;
    @BindView(R.id.tvShowHideDetails)
    protected TextView tvShowHideDetails;
    @BindView(R.id.vgContainer)
    protected ScrollView vgContainer;
    @BindView(R.id.btnPickUp)
    protected Button btnPickUp;

    /**
     * Used with requireActivity() in onCreate, so the PickUpViewModel is shared with other
     * fragments of the same activity.
     */
    @Inject protected ViewModelProvider.Factory viewModelFactory;

    /**
     * dagger.Lazy hands back the same instance on every get(), so the presenter attached in
     * onCreate is the one used by all later calls.
     */
    @Inject protected dagger.Lazy<PickUpPresenter> presenterProvider;
    @Inject protected dagger.Lazy<RoutePresenter> routesProvider;
    @Inject protected dagger.Lazy<PriceBreakdownRenderer> priceDetailProvider;
    @Inject protected dagger.Lazy<ErrorProvider> errorHandlerProvider;
    @Inject protected dagger.Lazy<Settings> settingsProvider;
    @Inject protected dagger.Lazy<DateTimeBinder> dateTimeProvider;
    /**
     * Set in onCreate; observeViewModel relies on it being set before the view exists.
     */
    private PickUpViewModel viewModel;

    @Inject protected AppPreference appPreference;
    /**
     * Shared by the load-failed, cancelled and taken-by-others dialogs: it dismisses the dialog,
     * sets RESULT_OK and finishes the host. Held in a field so onViewCreated can reattach the same
     * action to restored dialogs.
     */
    final OnClickListener closeOnDismissListener = v -> {
        v.dismiss();
        finishWithResult(true);
    };

    /**
     * Builds the analytics payload for events about this order, keyed "order_id" with the
     * presenter's current id.
     */
    private Bundle buildOrderIdBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("order_id", presenterProvider.get().getOrderId());
        return bundle;
    }

    @Override
    public String getScreenName() {
        return "PICKUP ORDER DETAILS";
    }

    /**
     * Observing with the view's lifecycle owner ties the subscription to the current view, so each
     * recreated view subscribes again without stacking observers.
     */
    private void observeViewModel() {
        viewModel.getRefreshEvent().observe(getViewLifecycleOwner(), s -> presenterProvider.get().refresh());
    }

    /**
     * Only logs the tap and opens the confirmation; the presenter's pickUp() runs only once the
     * dialog's positive button is pressed.
     */
    @OnClick(R.id.btnPickUp)
    public void onPickUpClicked() {
        getTracker().get().trackEvent("BUTTON_PICKUP_ORDER_DETAILS_TAKE_ORDER",
                buildOrderIdBundle());
        showPickUpConfirmDialog();
    }

    /**
     * Logs a separate event from the first tap, so confirmed pickups can be told apart from
     * abandoned ones.
     */
    private void confirmPickUpOrder() {
        getTracker().get().trackEvent(
                "BUTTON_PICKUP_ORDER_DETAILS_TAKE_ORDER_CONFIRM",
                buildOrderIdBundle());
        presenterProvider.get().pickUp();
    }

    /**
     * The tag must match the one looked up in onViewCreated, or a dialog restored after recreation
     * would have no positive action.
     */
    private void showPickUpConfirmDialog() {
        final ConfirmPickUpDialog confirmPickUpDialog =
                new ConfirmPickUpDialog.Builder(this,
                        presenterProvider.get().getConfirmationMessage())
                        .setTitle(R.string.request_pickup_confirmation_title)
                        .setPositiveButton(R.string.btn_confirm)
                        .setNegativeButton(R.string.btn_cancel)
                        .show(getChildFragmentManager(),
                                "OrderRequestDetailFragment_confirmation_dialog");
        // The listener is set after show() and is not restored with the dialog, which is why
        // onViewCreated sets it again.
        confirmPickUpDialog.setOnPositiveClickListener(
                dialog -> confirmPickUpOrder());
    }

    /**
     * With isBackable false the result is set but the screen stays open; for example
     * showPickUpFailed(false) reports RESULT_OK and leaves the details visible.
     */
    private void finishWithResult(boolean isBackable) {
        getHostActivity().setResult(Activity.RESULT_OK);
        if (isBackable) {
            getHostActivity().finish();
        }
    }

    /**
     * Finishes without calling setResult, so the host gets whatever result was set earlier, or
     * RESULT_CANCELED if none was.
     */
    @Override
    public void closeScreen() {
        getHostActivity().finish();
    }

    @Override
    public void showPickUpSuccess() {
        // Not cancelable, so the driver must press OK, which is the only path to
        // presenter.proceed().
        new MessageDialog.Builder(this)
                .setMessage(R.string.request_pickup_success)
                .setCancelable(false)
                .setTitle(R.string.app_name)
                .setPositiveButton(R.string.btn_ok)
                .show(getChildFragmentManager(),
                        "OrderRequestDetailFragment_pickup_success_dialog")
                .setOnPositiveClickListener(v -> {
                    // Allowing state loss keeps the dismiss from throwing if the fragment's state
                    // has already been saved.
                    v.dismissAllowingStateLoss();
                    presenterProvider.get().proceed();
                });
    }

    @Override
    public void setData(Bundle bundle) {
        // Hands the bundle to the presenter, which reads which order to load from it.
        presenterProvider.get().with(bundle);
    }

    @Override
    public void setTotal(String total) {
        tvTotal.setText(total);
    }

    /**
     * Besides revealing the content, this resets each optional section to hidden and empties the
     * price lines. The setters that follow then show only what the loaded order has, so they must
     * run after this call or their visibility would be undone.
     */
    @Override
    public void hideProgress() {
        vgContainer.setVisibility(View.VISIBLE);
        btnPickUp.setVisibility(View.VISIBLE);

        progressBar.setVisibility(View.GONE);
        cardRemarks.setVisibility(View.GONE);
        vgCashPayment.setVisibility(View.GONE);
        vgCreditPayment.setVisibility(View.GONE);
        vgPriceDetails.removeAllViews();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injection has to happen here, before onCreate, because onCreate uses presenterProvider
        // and viewModelFactory.
        getUiComponent().inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Attached in onCreate and detached in onDestroy, so the presenter outlives view
        // recreation within the same fragment instance.
        presenterProvider.get().attach(this);
        viewModel = ViewModelProviders.of(requireActivity(), viewModelFactory).get(PickUpViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_order_pickup_detail, container, false);
        // The inflated view is bound together with the fragment's arguments.
        bindView(view, getArguments());

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenterProvider.get().detach();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenterProvider.get().pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenterProvider.get().resume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Subscribes the new view before dialog listeners are restored.
        observeViewModel();
        // The fragment manager recreates dialogs under their tags but not the lambdas set on them,
        // so each known tag gets the same positive action it had when first shown.
        MessageDialog dialog =
                (MessageDialog) getChildFragmentManager().findFragmentByTag("OrderRequestDetailFragment_pickup_detail_fail_dialog");
        if (dialog != null) {
            dialog.setOnPositiveClickListener(closeOnDismissListener);
        }
        dialog =
                (MessageDialog) getChildFragmentManager().findFragmentByTag("OrderRequestDetailFragment_cancelled_by_user_dialog");
        if (dialog != null) {
            dialog.setOnPositiveClickListener(closeOnDismissListener);
        }
        // A restored success dialog opens the order, as the one showPickUpSuccess shows does.
        dialog = (MessageDialog) getChildFragmentManager().findFragmentByTag("OrderRequestDetailFragment_pickup_success_dialog");
        if (dialog != null) {
            dialog.setOnPositiveClickListener(v -> {
                v.dismissAllowingStateLoss();
                presenterProvider.get().proceed();
            });
        }
        dialog = (MessageDialog) getChildFragmentManager().findFragmentByTag("OrderRequestDetailFragment_pickup_by_others_dialog");
        if (dialog != null) {
            dialog.setOnPositiveClickListener(closeOnDismissListener);
        }
        // A restored confirmation dialog must still lead to confirmPickUpOrder, or pressing
        // Confirm would do nothing.
        final ConfirmPickUpDialog confirmDialog =
                (ConfirmPickUpDialog) getChildFragmentManager().findFragmentByTag(
                        "OrderRequestDetailFragment_confirmation_dialog");
        if (confirmDialog != null) {
            confirmDialog.setOnPositiveClickListener(v -> confirmPickUpOrder());
        }
    }

    @Override
    public void showBeaconCheckInReminder() {
        // Shown without any listener; nothing on this screen reacts to its buttons.
        new BeaconCheckinReminderDialog().show(getChildFragmentManager(),
                "OrderRequestDetailFragment_poa_beacon_checkin_reminder_dialog");
    }

    @Override
    public void setCashTotal(String total) {
        // Made visible here because hideProgress hides this section for every load.
        vgCashPayment.setVisibility(View.VISIBLE);
        tvCashTotal.setText(total);
    }

    @Override
    public void showProgress() {
        // Hides both the content and the pickup button, so the driver cannot take the order while
        // it loads.
        btnPickUp.setVisibility(View.GONE);
        vgContainer.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.cardPrice)
    public void togglePriceDetails() {
        // Toggles on the current visibility; the analytics event is sent only when the details are
        // opened, not when they are closed.
        if (vgPriceDetails.getVisibility() == View.VISIBLE) {
            vgPriceDetails.setVisibility(View.GONE);
            tvShowHideDetails.setText(getString(R.string.order_title_show_details));
        } else {
            getTracker().get().trackEvent("PICKUP ORDER DETAILS PRICE DETAILS",
                    buildOrderIdBundle());
            vgPriceDetails.setVisibility(View.VISIBLE);
            tvShowHideDetails.setText(getString(R.string.order_title_hide_details));
            // Posted so the scroll runs after the newly visible section has been laid out.
            vgContainer.post(() -> vgContainer.smoothScrollTo(0, 0));
        }
    }

    @Override
    public void onAddressClicked() {
        // Sent with an empty bundle, unlike the other events, so it carries no order id.
        getTracker().get().trackEvent("PICKUP ORDER DETAILS_ADDRESS",
                Bundle.EMPTY);
    }

    @Override
    public void setOrderTime(long time) {
        // Formatting and showing date and time are left to DateTimeBinder, which receives the
        // container and both text views.
        dateTimeProvider.get().bind(time, vgDateTime, tvDate, tvTime);
    }

    @Override
    public void setCreditTotal(String total, String orderType) {
        // Made visible here because hideProgress hides this section for every load.
        vgCreditPayment.setVisibility(View.VISIBLE);
        tvCreditTotal.setText(total);
    }

    /**
     * Unlike finishWithResult, this always finishes and attaches extras to the result.
     */
    private void finishWithIntentResult(Intent result) {
        getHostActivity().setResult(Activity.RESULT_OK, result);
        getHostActivity().finish();
    }

    @Override
    public void showOffDutyError(Throwable exception) {
        // The driver is marked offline in preferences before the error is shown, so the flag is
        // set even if the dialog is never acted on.
        appPreference.setIsDriverOnline(false);

        errorHandlerProvider.get().process(requireActivity(),
                getChildFragmentManager(), exception, v -> {
                    // When the error dialog's action fires, the host receives RESULT_OK with
                    // "error_driver_off_duty" set to true and this screen closes.
                    final Intent result = new Intent();
                    result.putExtra("error_driver_off_duty", true);
                    finishWithIntentResult(result);
                });
    }

    @Override
    public void hideProgressDialog() {
        ProgressDialogHelper.dismiss(getChildFragmentManager());
    }

    @Override
    public void setServiceType(String serviceType) {
        tvServiceType.setText(serviceType);
    }

    @Override
    public void showError(Throwable exception) {
        // No callback is passed, so the screen stays open after the error is shown.
        errorHandlerProvider.get().process(requireActivity(),
                getChildFragmentManager(), exception);
    }

    @Override
    public void setRemarks(String remarks, List<String> addOns) {
        // Null or empty remarks leave the card hidden, as hideProgress left it.
        if (!TextUtils.isEmpty(remarks)) {
            cardRemarks.setVisibility(View.VISIBLE);
            tvRemarks.setVisibility(View.VISIBLE);
            tvRemarks.setText(remarks);
            // links web URLs, e-mail addresses and phone numbers
            LinkifyCompat.addLinks(tvRemarks, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
        }
    }

    @Override
    public void setRoutes(VanOrder vanOrder) {
        // Routes are shown read-only with this fragment as listener, which is how onAddressClicked
        // is reached; whether the time estimate appears follows the current city's setting.
        routesProvider.get().bind(new RouteDisplayBuilder(
                vanOrder.getId(),
                "assigning",
                vanOrder.getLocations(),
                vanOrder.getTimeEstimate(),
                vgRoutes)
                .setListener(this)
                .setShowTimeEstimation(settingsProvider.get().getCity().getOrderTimeEstimationShow())
                .setOrderTime(vanOrder.getOrderTime())
                .setEditable(false));
        // Expanded after binding so the route details are open by default.
        vgRoutes.setIsInfoExpanded(true);
    }

    @Override
    public void setPriceDetails(VanOrder vanOrder) {
        // Returns silently when the fragment is not attached, since the renderer receives this
        // fragment to build the price rows.
        if (!isAdded()) {
            return;
        }
        // Breakdown rows are added first and extras after them in the same container, which
        // hideProgress empties at each load.
        priceDetailProvider.get().renderBreakdown(this, vgPriceDetails, vanOrder);
        priceDetailProvider.get().renderExtras(this, vgPriceDetails, vanOrder);
    }

    @Override
    public void showProgressDialog() {
        ProgressDialogHelper.show(requireActivity(),
                getChildFragmentManager(),
                R.string.app_name,
                R.string.info_progress_general);
    }

    @Override
    public void setHashId(String hashId) {
        // The activity title, not a view in this layout, shows the order's hash id through a
        // format string.
        requireActivity().setTitle(getString(R.string.text_hash_id, hashId));
    }

    @Override
    public void showLoadFailed(Throwable exception) {
        int title = R.string.app_name;
        int message = R.string.info_network_error;
        // A NoNetworkException switches to the enable-network title and message; any other
        // exception gets the generic network error.
        if (exception instanceof NoNetworkException) {
            title = R.string.info_enable_network_title;
            message = R.string.info_enable_network;
        }
        new MessageDialog.Builder(this)
                .setMessage(message)
                .setCancelable(false)
                .setTitle(title)
                .setPositiveButton(R.string.btn_ok)
                .show(getChildFragmentManager(),
                        "OrderRequestDetailFragment_pickup_detail_fail_dialog")
                .setOnPositiveClickListener(closeOnDismissListener);
        // Hiding the content and button leaves only the dialog, whose OK closes the screen through
        // closeOnDismissListener.
        vgContainer.setVisibility(View.GONE);
        btnPickUp.setVisibility(View.GONE);
    }

    @Override
    public void showCancelledByUser() {
        new MessageDialog.Builder(this)
                .setMessage(R.string.request_revoked)
                .setCancelable(false)
                .setTitle(R.string.app_name)
                .setPositiveButton(R.string.btn_ok)
                .show(getChildFragmentManager(),
                        "OrderRequestDetailFragment_cancelled_by_user_dialog")
                .setOnPositiveClickListener(closeOnDismissListener);
    }

    @Override
    public void showPickUpFailed(boolean isPickupByOthers) {
        // When another driver took the order, a dialog closes the screen on OK; otherwise only
        // RESULT_OK is set and the screen stays open.
        if (isPickupByOthers) {
            new MessageDialog.Builder(this)
                    .setMessage(R.string.request_taken_by_other)
                    .setCancelable(false)
                    .setTitle(R.string.app_name)
                    .setPositiveButton(R.string.btn_ok)
                    .show(getChildFragmentManager(),
                            "OrderRequestDetailFragment_pickup_by_others_dialog")
                    .setOnPositiveClickListener(closeOnDismissListener);
        } else {
            finishWithResult(false);
        }
        // The failure event is logged in both branches.
        getTracker().get().trackEvent("PICKUP_LIST_TAKE_ORDER_FAIL",
                buildOrderIdBundle());
    }

    @Override
    public void openOrderDetail(Bundle bundle) {
        // Builds a new back stack: HomeActivity with its parent stack, told to open the orders
        // section, then OrderDetailActivity on top with the given extras, so Back from the order
        // detail lands on Home.
        TaskStackBuilder.create(getHostActivity())
                .addNextIntentWithParentStack(new Intent(getHostActivity(), HomeActivity.class)
                        .putExtra(HomeActivity.KEY_TARGET_FRAGMENT, HomeActivity.GO_TO_ORDERS))
                .addNextIntent(new Intent(getHostActivity(), OrderDetailActivity.class).putExtras(bundle))
                .startActivities();
        // Closes this screen with RESULT_OK once the new activities are started.
        finishWithResult(true);
    }
}
