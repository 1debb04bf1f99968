/*
 * Shows a driver the details of a delivery request and lets them take the order. The presenter is
 * attached in onCreate and detached in onDestroy, and pushes data back through the view methods:
 * service, date and time, routes, payment and price breakdowns, remarks and title. Taking an order
 * goes through a confirmation dialog. Outcomes such as success, failure, revocation and expiry are
 * each shown as a dialog under a fixed tag, and onViewCreated rewires any restored dialog by that
 * tag. Most paths end by setting RESULT_OK on the host activity and finishing it.
 */
package com.wellaria.app.request.delivery.view;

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
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.app.TaskStackBuilder;
import androidx.core.text.util.LinkifyCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.wellaria.app.R;
import com.wellaria.app.dialog.alert.RequestExpiredDialog;
import com.wellaria.app.dialog.DeliveryRequestViewModel;
import com.wellaria.app.history.DateTimeBinder;
import com.wellaria.app.history.delivery.view.DeliveryDetailActivity;
import com.wellaria.app.request.presenter.DeliveryRequestPresenter;
import com.wellaria.app.request.view.HomeActivity;
import com.wellaria.arch.provider.ErrorProvider;
import com.wellaria.arch.provider.PriceBreakdownRenderer;
import com.wellaria.arch.provider.routes.DeliveryRequestView;
import com.wellaria.arch.provider.routes.RouteDisplayBuilder;
import com.wellaria.arch.provider.routes.RoutePresenter;
import com.wellaria.base.api.NoNetworkException;
import com.wellaria.base.dialog.AbstractDialog;
import com.wellaria.base.dialog.MessageDialog;
import com.wellaria.base.dialog.OnClickListener;
import com.wellaria.base.history.RouteOrder;
import com.wellaria.base.local.AppPreference;
import com.wellaria.core.utils.ValidationUtils;
import com.wellaria.core.view.ExpandableContentView;

import com.wellaria.app.request.order.view.ProgressDialogHelper;
import com.wellaria.arch.fragment.AbstractFragment;

import javax.inject.Inject;

import java.util.List;
import java.util.Objects;

public class DeliveryRequestDetailFragment extends AbstractFragment<Bundle>
    implements ScreenView, DeliveryRequestView {

  @BindView(R.id.tvService)
  protected TextView tvService;

  @BindView(com.wellaria.driver.india.R.id.tvDate)
  protected TextView tvDate;

  @BindView(R.id.tvTime)
  protected TextView tvTime;

  @BindView(R.id.btnPickupOrder)
  protected Button btnPickupOrder;

  @BindView(R.id.vgRoutes)
  protected ExpandableContentView vgRoutes;

  @BindView(R.id.tvTotal)
  protected TextView tvTotal;

  @BindView(R.id.cardRemarks)
  protected View cardRemarks;

  @BindView(R.id.tvRemarks)
  protected TextView tvRemarks;

  @BindView(R.id.vgAction)
  protected LinearLayout vgAction;

  @BindView(R.id.vgPaymentDetail)
  protected ViewGroup vgPaymentDetail;

  @BindView(R.id.vgPriceDetail)
  protected ViewGroup vgPriceDetail;

  @BindView(R.id.vgContainer)
  protected ScrollView vgContainer;

  @BindView(R.id.tvShowHideDetails)
  protected TextView tvShowHideDetails;

  @BindView(R.id.vgDateTime)
  protected ViewGroup vgDateTime;

  /**
   * Labels for the price toggle: hideDetailTitle is shown while the breakdown is visible,
   * viewDetailTitle while it is hidden.
   */
  @BindString(R.string.order_title_hide_details)
  String hideDetailTitle;

  @BindString(R.string.order_title_show_details)
  String viewDetailTitle;

  @BindString(R.string.order_immediate)
  String immediateTitle;

  @Inject protected ViewModelProvider.Factory viewModelFactory;
  @Inject protected dagger.Lazy<DeliveryRequestPresenter> presenterProvider;
  @Inject protected AppPreference appPreference;
  @Inject protected dagger.Lazy<RoutePresenter> routePresenterProvider;
  @Inject protected dagger.Lazy<PriceBreakdownRenderer> priceBreakdownRendererProvider;
  @Inject protected dagger.Lazy<DateTimeBinder> dateTimeBinderProvider;
  @Inject protected dagger.Lazy<ErrorProvider> errorHandlerProvider;

  /**
   * Obtained from the activity's ViewModelProvider, so it is shared with anything else scoped to
   * the same getHostActivity().
   */
  private DeliveryRequestViewModel viewModel;

  /**
   * Shared positive handler for the failure, revoked and taken-by-others dialogs. It dismisses the
   * dialog, sets RESULT_OK and finishes the getHostActivity().
   */
  final OnClickListener onDialogPositiveClick = dialogFragment -> {
    dialogFragment.dismiss();
    finishWithResult(true);
  };

  /**
   * Builds a new bundle on each call, holding only the presenter's order id under order_id. Every
   * tracking event here uses it except the navigate event, which sends Bundle.EMPTY.
   */
  private Bundle createTrackingBundle() {
    Bundle bundle = new Bundle();
    bundle.putString("order_id", presenterProvider.get()
        .getOrderId());
    return bundle;
  }

  /**
   * Each close event from the shared view model triggers the activity's back press, tied to this
   * fragment's lifecycle. requireNonNull throws if the fragment is no longer attached when an
   * event arrives.
   */
  private void observeBackPress() {
    viewModel.getCloseEvent()
        .observe(this, event -> Objects.requireNonNull(getActivity()).onBackPressed());

  }

  /**
   * The confirm event is tracked before the presenter is asked to take the order.
   */
  private void confirmTakeOrder() {
    getTracker().get()
        .trackEvent("BUTTON_PICKUP_ORDER_DETAILS_TAKE_ORDER_CONFIRM", createTrackingBundle());
    presenterProvider.get().takeOrder();
  }

  /**
   * The dialog is built around the presenter's current order. Only the positive button gets a
   * listener here; the same tag is used to rewire it in onViewCreated.
   */
  private void showConfirmationDialog() {
    ConfirmationDialog dialog =
        new ConfirmationDialog.Builder(
            this, presenterProvider.get().getOrder())
            .setTitle(R.string.request_pickup_confirmation_title)
            .setPositiveButton(R.string.btn_confirm)
            .setNegativeButton(R.string.btn_cancel)
            .show(getChildFragmentManager(),
                "DeliveryRequestDetailFragment_confirmation_dialog");
    dialog.setOnPositiveClickListener(dialogFragment -> confirmTakeOrder());
  }

  /**
   * Tracks the tap and opens the confirmation dialog. The order is taken only from that dialog's
   * positive button.
   */
  @OnClick(R.id.btnPickupOrder)
  public void onPickUpOrderClicked() {
    getTracker().get().trackEvent("PARTNER PICKUP DETAILS_TAKE ORDER", createTrackingBundle());
    showConfirmationDialog();
  }

  @OnClick(R.id.cardPrice)
  public void onPriceClicked() {
    getTracker().get()
        .trackEvent("PARTNER PICKUP DETAILS_TOGGLE DETAILS", createTrackingBundle());
    togglePriceDetails();
  }

  /**
   * The branch depends on the current visibility, which setUI starts as GONE. When the breakdown
   * is revealed, the scroll to the top is posted so that it runs after the visibility change has
   * been handled.
   */
  private void togglePriceDetails() {
    if (vgPriceDetail.getVisibility() == View.VISIBLE) {
      vgPriceDetail.setVisibility(View.GONE);
      tvShowHideDetails.setText(viewDetailTitle);
    } else {
      vgPriceDetail.setVisibility(View.VISIBLE);
      tvShowHideDetails.setText(hideDetailTitle);
      vgContainer.post(() -> vgContainer.smoothScrollTo(0, 0));
    }
  }

  /**
   * RESULT_OK is always set; the flag only decides whether the activity also finishes.
   * finishWithResult(false) leaves the screen open.
   */
  private void finishWithResult(boolean finish) {
    getHostActivity().setResult(Activity.RESULT_OK);
    if (finish) {
      getHostActivity().finish();
    }
  }

  /**
   * Returns the intent's extras to the calling activity together with RESULT_OK.
   */
  private void finishWithIntent(Intent intent) {
    getHostActivity().setResult(Activity.RESULT_OK, intent);
    getHostActivity().finish();
  }

  @Override
  public void closeScreen() {
    getHostActivity().finish();
  }

  @Override
  public String getScreenName() {
    return "PARTNER PICKUP DETAILS";
  }

  @Override
  public void setData(Bundle bundle) {
    presenterProvider.get().with(bundle);
  }

  @Override
  public void showTotal(String total) {
    tvTotal.setText(total);
  }

  /**
   * Besides closing the progress dialog, this empties both breakdown containers, so content
   * rendered into them earlier is removed.
   */
  @Override
  public void hideProgress() {
    ProgressDialogHelper.dismiss(getChildFragmentManager());
    vgPaymentDetail.removeAllViews();
    vgPriceDetail.removeAllViews();
  }

  @Override
  public void showRequestExpired() {
    // Starts observing the view model's close event before the expired dialog is shown.
    observeBackPress();
    RequestExpiredDialog
        .newInstance(getString(R.string.request_expired_title),
            getString(R.string.request_expired_message),
            getString(R.string.request_expired_btn_title), null, true, true)
        .show(getChildFragmentManager(), "DeliveryRequestDetailFragment_request_expired");
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Injecting in onAttach sets presenterProvider and the other fields before onCreate uses them.
    getUiComponent().inject(this);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
    // Attached here and detached only in onDestroy; onPause and onResume just call pause and
    // resume, so the view stays attached while the screen is in the background.
    presenterProvider.get().attach(this);

    this.viewModel = ViewModelProviders.of(requireActivity(), viewModelFactory)
        .get(DeliveryRequestViewModel.class);
  }

  @Override
  public View onCreateView(LayoutInflater inflater,
                           ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_delivery_pickup_detail, container, false);
    bindView(v, getArguments());
    return v;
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
    // A dialog the fragment manager restored is found by the tag used when it was shown, and its
    // positive button is wired to this instance. Each cast assumes the tag only ever holds that
    // dialog type.
    AbstractDialog pickupDialog =
        (MessageDialog) getChildFragmentManager().findFragmentByTag(
            "DeliveryRequestDetailFragment_pickup_detail_fail_dialog");
    if (pickupDialog != null) {
      pickupDialog.setOnPositiveClickListener(onDialogPositiveClick);
    }
    AbstractDialog revokedDialog = (MessageDialog) getChildFragmentManager().findFragmentByTag(
        "DeliveryRequestDetailFragment_cancelled_by_user_dialog");
    if (revokedDialog != null) {
      revokedDialog.setOnPositiveClickListener(onDialogPositiveClick);
    }

    AbstractDialog pickupSuccessDialog = (MessageDialog) getChildFragmentManager()
        .findFragmentByTag("DeliveryRequestDetailFragment_pickup_success_dialog");
    if (pickupSuccessDialog != null) {
      // dismissAllowingStateLoss lets the dismiss go through even after the fragment's state has
      // been saved.
      pickupSuccessDialog.setOnPositiveClickListener(dialogFragment -> {
        dialogFragment.dismissAllowingStateLoss();
        presenterProvider.get().onPickupSuccessConfirmed();
      });
    }

    AbstractDialog byOtherDriverDialog =
        (MessageDialog) getChildFragmentManager().findFragmentByTag(
            "DeliveryRequestDetailFragment_pickup_by_others_dialog");
    if (byOtherDriverDialog != null) {
      byOtherDriverDialog.setOnPositiveClickListener(onDialogPositiveClick);
    }

    AbstractDialog dialog =
        (ConfirmationDialog)
            getChildFragmentManager().findFragmentByTag("DeliveryRequestDetailFragment_confirmation_dialog");

    if (dialog != null) {
      dialog.setOnPositiveClickListener(dialogFragment -> confirmTakeOrder());
    }
  }

  @Override
  public void setUI(View view) {
    // Remarks and the price breakdown start hidden. Remarks are revealed through
    // showRemarksWithTags and the breakdown through togglePriceDetails.
    cardRemarks.setVisibility(View.GONE);
    tvRemarks.setVisibility(View.GONE);

    vgPriceDetail.setVisibility(View.GONE);
  }

  @Override
  public void showProgress() {
    ProgressDialogHelper.show(requireActivity(), getChildFragmentManager(),
        R.string.app_name, R.string.info_progress_general);
  }

  @Override
  public void onNavigateClicked() {
    getTracker().get().trackEvent("PARTNER PICKUP DETAILS_NAVIGATE", Bundle.EMPTY);
  }

  /**
   * A null or empty remark hides the card and clears the text. Otherwise, web addresses, email
   * addresses and phone numbers in the remark become clickable links.
   */
  private void showRemarks(String remark) {
    if (!TextUtils.isEmpty(remark)) {
      cardRemarks.setVisibility(View.VISIBLE);
      tvRemarks.setText(remark);
      LinkifyCompat.addLinks(tvRemarks,
          Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
    } else {
      cardRemarks.setVisibility(View.GONE);
      tvRemarks.setText(null);
    }
  }

  @Override
  public void showDateTime(long pickUpTime) {
    // Formatting and visibility of the pickup time are left to DateTimeBinder, which writes into
    // tvDate and tvTime inside vgDateTime.
    dateTimeBinderProvider.get().bind(pickUpTime, vgDateTime, tvDate, tvTime);
  }

  @Override
  public void showPickupSuccess() {
    MessageDialog dialog = new MessageDialog.Builder(this)
        .setMessage(R.string.request_pickup_success)
        .setCancelable(false)
        .setTitle(R.string.app_name)
        .setPositiveButton(R.string.btn_ok)
        .show(getChildFragmentManager(), "DeliveryRequestDetailFragment_pickup_success_dialog");
    // Same handler as the one rewired in onViewCreated, so a restored success dialog behaves the
    // same way.
    dialog.setOnPositiveClickListener(dialogFragment -> {
      dialogFragment.dismissAllowingStateLoss();
      presenterProvider.get().onPickupSuccessConfirmed();
    });
  }

  @Override
  public void handlePickupError(Throwable throwable) {
    // Marks the driver offline before handing the error to the error provider. Its callback
    // finishes the activity with RESULT_OK and error_driver_off_duty set to true.
    appPreference.setIsDriverOnline(false);
    errorHandlerProvider.get()
        .process(requireActivity(),getChildFragmentManager(), throwable, dialogFragment -> {
      Intent intent = new Intent();
      intent.putExtra("error_driver_off_duty", true);
      finishWithIntent(intent);
    });
  }

  @Override
  public void dismissLoading() {
    ProgressDialogHelper.dismiss(getChildFragmentManager());
  }

  @Override
  public void showService(String service) {
    tvService.setText(service);
  }

  @Override
  public void showRoutes(final RouteOrder routeOrder) {
    // Routes are shown read-only, with this fragment as the listener. The info section is then
    // expanded right away.
    routePresenterProvider.get()
        .bind(new RouteDisplayBuilder(
            routeOrder.getId(), null,
            routeOrder.getStops(),
            null,
            vgRoutes)
            .setListener(this)
            .setEditable(false));
    vgRoutes.setIsInfoExpanded(true);
  }

  @Override
  public void showError(Throwable throwable) {
    errorHandlerProvider.get()
        .process(requireActivity(), getChildFragmentManager(), throwable);
  }

  @Override
  public void showRemarksWithTags(final String remark, List<String> tags) {
    boolean isTagsEmpty = ValidationUtils.isEmpty(tags);
    if (!TextUtils.isEmpty(remark) || !isTagsEmpty) {
      cardRemarks.setVisibility(View.VISIBLE);
      tvRemarks.setVisibility(View.VISIBLE);
    }
    showRemarks(remark);
  }

  @Override
  public void showPaymentDetails(final RouteOrder routeOrder) {

    // The payment breakdown goes into vgPaymentDetail. The price breakdown goes into
    // vgPriceDetail, which stays hidden until the user toggles it.
    priceBreakdownRendererProvider.get()
        .renderPaymentDetail(this, vgPaymentDetail, routeOrder);
    priceBreakdownRendererProvider.get()
        .renderPriceDetail(this, vgPriceDetail, routeOrder);
  }

  @Override
  public void showRevokedDialog() {
    MessageDialog dialog = new MessageDialog.Builder(this)
        .setMessage(R.string.request_revoked)
        .setCancelable(false)
        .setTitle(R.string.app_name)
        .setPositiveButton(R.string.btn_ok)
        .show(getChildFragmentManager(),
            "DeliveryRequestDetailFragment_cancelled_by_user_dialog");
    dialog.setOnPositiveClickListener(onDialogPositiveClick);
  }

  @Override
  public void setTitleWithHashId(final String hashId) {
    // The hash id is formatted into the text_hash_id string and set as the activity title.
    requireActivity().setTitle(getString(R.string.text_hash_id, hashId));
  }

  @Override
  public void showFailureDialog(Throwable throwable) {
    // A NoNetworkException gets the enable-network title and message; any other error gets the app
    // name and the generic network error text. In both cases OK finishes the activity with
    // RESULT_OK.
    int titleId;
    int messageId;
    if (throwable instanceof NoNetworkException) {
      titleId = R.string.info_enable_network_title;
      messageId = R.string.info_enable_network;
    } else {
      titleId = R.string.app_name;
      messageId = R.string.info_network_error;
    }
    MessageDialog dialog = new MessageDialog.Builder(this)
        .setMessage(messageId)
        .setCancelable(false)
        .setTitle(titleId)
        .setPositiveButton(R.string.btn_ok)
        .show(getChildFragmentManager(),
            "DeliveryRequestDetailFragment_pickup_detail_fail_dialog");
    dialog.setOnPositiveClickListener(onDialogPositiveClick);
  }

  @Override
  public void showLoading() {
    ProgressDialogHelper.show(requireActivity(), getChildFragmentManager(),
        R.string.app_name, R.string.info_progress_general);
  }

  @Override
  public void onTakeOrderResult(boolean success) {
    if (!success) {
      MessageDialog dialog = new MessageDialog.Builder(this)
          .setMessage(R.string.request_taken_by_other)
          .setCancelable(false)
          .setTitle(R.string.app_name)
          .setPositiveButton(R.string.btn_ok)
          .show(getChildFragmentManager(),
              "DeliveryRequestDetailFragment_pickup_by_others_dialog");
      dialog.setOnPositiveClickListener(onDialogPositiveClick);
      getTracker().get()
          .trackEvent("PARTNER_PICKUP_TAKE_ORDER_FAIL", createTrackingBundle());
    } else {
      finishWithResult(false);
    }
  }

  @Override
  public void navigateToDeliveryDetail(Bundle bundle) {
    // The first intent opens HomeActivity with key_target_fragment set to GO_TO_ORDERS, and the
    // second opens DeliveryDetailActivity with the given bundle. After the chained calls, this
    // activity finishes with RESULT_OK.
    TaskStackBuilder.create(getHostActivity())
        .addNextIntentWithParentStack(new Intent(getHostActivity(), HomeActivity.class)
            .putExtra(HomeActivity.KEY_TARGET_FRAGMENT, HomeActivity.GO_TO_ORDERS))
        .addNextIntent(new Intent(getHostActivity(), DeliveryDetailActivity.class)
            .putExtras(bundle))
        .startActivities();
    finishWithResult(true);
  }
}
