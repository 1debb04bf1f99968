/*
 * Shows a dialog where the user picks a star rating and writes a comment, passes submissions and
 * share requests to OrderRatingPresenter, and renders what the presenter sends back. The presenter
 * is attached in onCreate after injection and detached in onDestroy. setData hands it the dialog
 * arguments, including the order that newInstance stores under key_order. While a submission is
 * pending, showProgress disables the inputs and hideProgress re-enables them. When
 * onRatingSubmitted is called, the rating goes to the listener set through setTarget, if any, and
 * the dialog closes.
 */
package com.wellaria.app.history.order.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RatingBar;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.wellaria.analytics.centraltracker.ICentralTracker;
import com.wellaria.app.R;
import com.wellaria.app.history.poa.OrderRatingPresenter;
import com.wellaria.arch.activity.AbstractActivity;
import com.wellaria.arch.provider.ErrorProvider;
import com.wellaria.base.dialog.AbstractDialog;
import com.wellaria.base.dialog.MessageDialog;
import com.wellaria.base.helper.Attachable;
import com.wellaria.base.order.VanOrder;
import com.wellaria.core.BundleBuilder;
import com.wellaria.core.helper.IntentHelper;
import com.wellaria.core.view.utils.Animator;

import dagger.Lazy;
import javax.inject.Inject;

public class OrderRateClientDialog extends AbstractDialog
    implements OrderRatingView, RatingBar.OnRatingBarChangeListener,
               Attachable<OrderRateClientDialog.RatingListener> {

  @BindString(R.string.settings_share)
  protected String shareTitle;

  /**
   * Dagger's Lazy creates each dependency on the first get() and returns that same instance on
   * later calls.
   */
  @Inject
  protected Lazy<Animator> animatorProvider;

  @Inject
  protected Lazy<OrderRatingPresenter> presenterProvider;

  @Inject
  protected Lazy<ICentralTracker> trackerProvider;

  @Inject
  protected Lazy<ErrorProvider> errorHandlerProvider;

  /**
   * Stays null until setTarget is called, in which case submissions only close the dialog.
   */
  private RatingListener ratingListener;

  @BindView(R.id.rbRating)
  protected RatingBar rbRating;

  @BindView(R.id.etComment)
  protected EditText etComment;

  @BindView(com.wellaria.driver.india.R.id.progressBar)
  protected ProgressBar progressBar;


  /**
   * The negative button is labelled as share app, which is why onClick treats btnCancel as a share
   * request rather than a dismissal.
   */
  public static OrderRateClientDialog newInstance(Context context,
                                                  VanOrder order) {
    OrderRateClientDialog instance = new OrderRateClientDialog();
    instance.setArguments(
        new BundleBuilder()
            .putString("key_title",
                context.getString(R.string.records_rate_client_title))
            .putInt("key_view_id", R.layout.dialog_order_rating)
            .putString("key_positive_btn",
                context.getString(R.string.btn_confirm))
            .putString("key_negative_btn",
                context.getString(R.string.records_share_app))
            .putSerializable("key_order", order)
            .build()
    );
    return instance;
  }

  public interface RatingListener {
    void onRatingSubmitted(Float rating, String comment);
  }

  @Override
  public void showMissingRatingError() {
    new MessageDialog.Builder(this)
        .setMessage(R.string.records_cancellation_client_rating_missing)
        .setTitle(R.string.app_name)
        .setPositiveButton(R.string.btn_ok)
        .show(getChildFragmentManager(), "OrderRatingDialog_message_dialog");
  }

  @Override
  public void shakeRating() {
    animatorProvider.get().animateShake(rbRating);
  }

  @Override
  public void dismissDialog() {
    dismiss();
  }

  @Override
  public void hideProgress() {
    // Mirrors showProgress, so every control disabled while a request runs is usable again.
    btnConfirm.setEnabled(true);
    etComment.setEnabled(true);
    rbRating.setEnabled(true);
    progressBar.setVisibility(View.GONE);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The listener itself arrives through setTarget.
    attach(this, RatingListener.class);
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == com.wellaria.driver.india.R.id.btnConfirm) {
      trackerProvider.get()
          .trackEvent("RECORDS ORDER_DETAILS_CONFIRM RATE USER",
              Bundle.EMPTY);
      // The star value is rounded to an int, so a 3.5 rating is submitted as 4.
      presenterProvider.get()
          .submitRating(etComment.getText().toString(),
              Math.round(rbRating.getRating()));
    } else if (v.getId() == R.id.btnCancel) {
      trackerProvider.get()
          .trackEvent("RECORDS ORDER_DETAILS_CONFIRM SHARE APP",
              Bundle.EMPTY);
      presenterProvider.get().shareApp();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ((AbstractActivity) getActivity()).getUserUIComponent().inject(this);
    presenterProvider.get().attach(this);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    presenterProvider.get().detach();
  }

  @Override
  public void onRatingChanged(RatingBar ratingBar,
                              float rating,
                              boolean fromUser) {
    // Prefill an empty comment with the default text for the chosen star count
    if (ratingBar.getId() == R.id.rbRating
        && TextUtils.isEmpty(etComment.getText().toString())) {
      // Only an empty comment is prefilled, so once text is set, later star changes keep it. For
      // example, 3.5 stars rounds to 4 and sets the 4-star text, while 0 stars falls to default
      // and leaves the field empty.
      switch (Math.round(rating)) {
        case 1:
          etComment.setText(R.string.records_rate_1star);
          break;
        case 2:
          etComment.setText(R.string.records_rate_2star);
          break;
        case 3:
          etComment.setText(R.string.records_rate_3star);
          break;
        case 4:
          etComment.setText(R.string.records_rate_4star);
          break;
        case 5:
          etComment.setText(R.string.records_rate_5star);
          break;
        default:
          break;
      }
    }
  }

  @Override
  protected void setData() {
    super.setData();
    // The presenter reads the order and other settings from the same bundle newInstance built.
    presenterProvider.get().with(getArguments());
  }

  @Override
  protected void setListeners() {
    super.setListeners();
    rbRating.setOnRatingBarChangeListener(this);
  }

  @Override
  protected void setUI(View view) {
    super.setUI(view);
    // Binds against subView, the dialog's inflated content view, and also fills rbRating,
    // etComment and progressBar. setListeners needs rbRating bound first.
    ButterKnife.bind(this, subView);
    progressBar.setVisibility(View.GONE);
  }

  @Override
  public void showProgress() {
    btnConfirm.setEnabled(false);
    etComment.setEnabled(false);
    rbRating.setEnabled(false);
    progressBar.setVisibility(View.VISIBLE);
  }

  @Override
  public void shareApp(String appLink) {
    IntentHelper.launchShareIntent(getActivity(), appLink, shareTitle);
    // Dismisses after launching the share intent, so the rating is not submitted.
    dismiss();
  }

  @Override
  public void showError(Throwable throwable) {
    errorHandlerProvider.get()
        .process(requireActivity(), getChildFragmentManager(), throwable);
  }

  @Override
  public void fillRating(String comment, int rating) {
    rbRating.setRating(rating);
    etComment.setText(comment);
  }

  @Override
  public void onRatingSubmitted(float rating, String comment) {
    notifyRating(rating, comment);
    dismiss();
  }

  private void notifyRating(float rating, String comment) {
    // Reads the field once, so the null check and the call use the same listener.
    RatingListener listener = ratingListener;
    if (listener != null) {
      listener.onRatingSubmitted(rating, comment);
    }
  }

  @Override
  public void setTarget(RatingListener listener) {
    ratingListener = listener;
  }
}
