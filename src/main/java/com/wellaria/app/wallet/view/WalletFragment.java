/*
 * Driver wallet screen built on a data binding object. It shows the balance, the pending amount
 * and a cash-out summary, and it handles the screen's buttons. The DriverWalletPresenter is
 * attached in setData and asked for the balance in onResume, and again whenever a cash-out dialog
 * reports completion; it answers through the show methods. Most buttons log a tracker event and
 * then check isDriverVerified, opening their screen when the driver is verified and a not-verified
 * dialog otherwise. A cash-out error opens a dialog whose OK button runs the stored
 * positiveAction; that listener is set again by tag after recreation.
 */
package com.wellaria.app.wallet.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindColor;
import butterknife.BindString;
import butterknife.BindView;

import com.wellaria.app.binding.WalletBindingBase;
import com.wellaria.app.marketing.ContentCardsActivity;
import com.wellaria.app.wallet.DriverWalletPresenter;
import com.wellaria.arch.provider.ErrorProvider;
import com.wellaria.arch.provider.PriceBreakdownRenderer;
import com.wellaria.arch.provider.UrlProvider;
import com.wellaria.arch.webpage.WebPageActivity;
import com.wellaria.base.cache.Cache;
import com.wellaria.base.city.Settings;
import com.wellaria.base.dialog.MessageDialog;
import com.wellaria.core.view.FeedbackView;
import com.wellaria.driver.india.R;

import com.wellaria.arch.fragment.AbstractFragment;

import common.ui.base.binding.BindingHolder;
import dagger.Lazy;
import javax.inject.Inject;
import kotlin.jvm.functions.Function0;

public class WalletFragment extends AbstractFragment<Bundle> implements IDriverWalletView, BindingHolder<WalletBindingBase>,
    DriverCashOutDialog.CashOutTarget {

  @Inject
  protected Lazy<ErrorProvider> errorHandlerProvider;

  @Inject
  protected Settings settings;

  @Inject
  protected Lazy<UrlProvider> urlProvider;

  /**
   * Holds a PriceBreakdownRenderer, which setBinding gives to the binding as its price renderer.
   */
  @Inject
  protected Lazy<PriceBreakdownRenderer> priceBreakdownRendererProvider;

  @Inject
  protected Lazy<Cache> cacheProvider;

  @Inject
  protected Lazy<DriverWalletPresenter> walletPresenterProvider;

  @BindView(R.id.progressBar)
  protected ProgressBar progressBar;

  private WalletBindingBase binding;

  @BindString(com.wellaria.app.R.string.wallet_title)
  protected String title;

  @BindColor(com.wellaria.app.R.color.color_gray_disabled)
  protected int textColorGray;
  /**
   * Runs when the cash-out error dialog's OK button is pressed. showCashOutError replaces it with
   * an action for that error's verification action.
   */
  private Function0<Void> positiveAction = () -> null;

  private void handleVerificationAction(String action) {
    // Only the exact value "BANK" opens bank info; any other action does nothing here.
    if (action.equals("BANK")) {
      openBankInfoActivity();
    }
  }

  private void showNotVerifiedDialog() {
    // The text comes from the cached lookup's ERROR_UNVERIFIED_IDENTIFIER message, not from a
    // string resource.
    String message = cacheProvider.get().getLookup()
        .getErrorMessage("ERROR_UNVERIFIED_IDENTIFIER").getName();
    new MessageDialog.Builder(this).setMessage(message).setNegativeButton(com.wellaria.app.R.string.btn_ok)
        .show(getChildFragmentManager(), "DriverWalletFragment_driver_not_verified_dialog");
  }

  private void openTopUpActivity() {
    startActivityForResult(new Intent(getHostActivity(), WalletTopUpActivity.class), 493);
    getHostActivity().overridePendingTransition(com.wellaria.app.R.anim.activity_slide_in_up,
        com.wellaria.app.R.anim.activity_fade_out);
  }

  @Override
  public void showCashOut() {
    DriverCashOutDialog cashOutDialog = new DriverCashOutDialog();
    // The fragment passes itself as target, so its onCashOutComplete can refresh the balance once
    // a cash-out succeeds.
    cashOutDialog.setTarget(this);
    cashOutDialog.show(getChildFragmentManager(), "DriverWalletFragment_cashout_dialog");
  }

  public void restoreTitle() {
    setTitle(title);
  }

  public void onBankInfoClicked() {
    getTracker().get().trackEvent("MY WALLET_BANK_INFO", Bundle.EMPTY);
    // As with the other buttons, the event is logged before the verification check, so unverified
    // taps are tracked too.
    if (walletPresenterProvider.get().isDriverVerified()) {
      openBankInfoActivity();
    } else {
      showNotVerifiedDialog();
    }
  }

  public void onCashOutClicked() {
    getTracker().get().trackEvent("MY WALLET_CASH OUT", Bundle.EMPTY);
    if (walletPresenterProvider.get().isDriverVerified()) {
      walletPresenterProvider.get().cashout();
    } else {
      showNotVerifiedDialog();
    }
  }

  public void onRewardsClicked() {
    getTracker().get().trackEvent("MY WALLET_REWARDS", Bundle.EMPTY);
    if (walletPresenterProvider.get().isDriverVerified()) {
      openScreen(DriverRewardHistoryActivity.class);
    } else {
      showNotVerifiedDialog();
    }
  }

  public void onStatsClicked() {
    getTracker().get().trackEvent("MY WALLET_STATS", Bundle.EMPTY);
    if (walletPresenterProvider.get().isDriverVerified()) {
      openWebPage(urlProvider.get().getUrl("DRIVER_STATS_URL"), com.wellaria.app.R.string.wallet_title_stats);
    } else {
      showNotVerifiedDialog();
    }
  }

  public void onTopUpClicked() {
    getTracker().get().trackEvent("MY WALLET_TOP UP", Bundle.EMPTY);
    if (walletPresenterProvider.get().isDriverVerified()) {
      // Top-up opens only on API level 19 or newer; older devices get the unsupported-version
      // dialog instead.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        openTopUpActivity();
      } else {
        getGlobalMessageHelper().showTopUpNotSupportedDialog(requireActivity(), getChildFragmentManager());
      }
    } else {
      showNotVerifiedDialog();
    }
  }

  public void onHistoryClicked() {
    // History is marked read before the verification check, so an unverified tap still marks it.
    walletPresenterProvider.get().setHistoryRead();
    getTracker().get().trackEvent("MY WALLET_HISTORY", Bundle.EMPTY);
    if (walletPresenterProvider.get().isDriverVerified()) {
      openScreen(DriverTransactionHistoryActivity.class);
    } else {
      showNotVerifiedDialog();
    }
  }

  public void onContentCardsClicked() {
    // Unlike the other buttons, this one has no tracker event and no verification check.
    startActivity(ContentCardsActivity.newIntent(getContext(),
        getString(com.wellaria.app.R.string.wallet_title_content_cards)));
    getHostActivity().overridePendingTransition(com.wellaria.app.R.anim.activity_slide_in_right,
        com.wellaria.app.R.anim.activity_slide_out_left);
  }

  public void openBankInfoActivity() {
    // Also reached from the cash-out error dialog when the action is "BANK". No transition
    // animation is applied, unlike the other screens.
    startActivityForResult(new Intent(getHostActivity(), DriverBankInfoActivity.class), 720);
  }

  @Override
  public void onCashOutComplete() {
    // Reloading here updates the amounts right after a cash-out, without waiting for onResume.
    walletPresenterProvider.get().getBalance();
  }

  @Override
  public void showBalanceSummary(String startDate, String endDate, double amount, boolean isAvailable) {
    String dateRange = getString(com.wellaria.app.R.string.wallet_title_cash_out_date, startDate, endDate);
    // Each date is styled where indexOf finds it inside the formatted text, and the span ends that
    // many characters later. For example, a five-character start date found at index 10 gets spans
    // over characters 10 to 15.
    int indexOfStartDate = dateRange.indexOf(startDate);
    int startDateEndIndex = indexOfStartDate + startDate.length();
    int indexOfEndDate = dateRange.lastIndexOf(endDate);
    int endDateEndIndex = indexOfEndDate + endDate.length();
    SpannableString styledDateRange = new SpannableString(dateRange);
    // both dates in gray bold, each where it is found (the end date from the end, for equal dates)
    if (indexOfStartDate >= 0) {
      styledDateRange.setSpan(new ForegroundColorSpan(this.textColorGray), indexOfStartDate, startDateEndIndex,
          Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
      styledDateRange.setSpan(new StyleSpan(Typeface.BOLD), indexOfStartDate, startDateEndIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
    }
    if (indexOfEndDate >= 0) {
      styledDateRange.setSpan(new ForegroundColorSpan(this.textColorGray), indexOfEndDate, endDateEndIndex,
          Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
      styledDateRange.setSpan(new StyleSpan(Typeface.BOLD), indexOfEndDate, endDateEndIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
    }
    // The cash-out button state, the amount and the styled date range all go to the binding
    // together.
    this.binding.setCashoutEnabled(isAvailable);
    this.binding.setAvailableAmount(amount);
    this.binding.setBalanceText(styledDateRange);
  }

  @Override
  public void showError(Throwable throwable) {
    errorHandlerProvider.get().process(requireActivity(), getChildFragmentManager(), throwable);
  }

  @Override
  public void setBalanceVisible(boolean visible) {
    this.binding.setRewardsVisible(visible);
  }

  @Override
  public void setData(Bundle data) {
    // The presenter is attached when data is set, and onDestroy detaches it.
    walletPresenterProvider.get().attach(this);
  }

  @Override
  public void hideProgress() {
    progressBar.setVisibility(View.GONE);
    this.binding.contentView.setVisibility(View.VISIBLE);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Injection runs in onAttach, so settings and priceBreakdownRendererProvider are ready when onCreateView
    // calls setBinding.
    getUiComponent().inject(this);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View fragmentView = inflater
        .inflate(com.wellaria.app.R.layout.fragment_wallet_driver, container, false);
    // setBinding gives the binding its settings, this fragment as handler and the price renderer
    // before initialize runs on the same view.
    setBinding((WalletBindingBase) androidx.databinding.DataBindingUtil.bind(fragmentView));
    bindView(fragmentView, getArguments());
    return fragmentView;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    walletPresenterProvider.get().detach();
  }

  @Override
  public void onResume() {
    super.onResume();
    // The balance is reloaded on every resume, including the return from the bank info and top-up
    // screens.
    walletPresenterProvider.get().getBalance();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    MessageDialog dialog = (MessageDialog) getChildFragmentManager()
        .findFragmentByTag("DriverWalletFragment_cashout_error_dialog");
    if (dialog != null) {
      dialog.setOnPositiveClickListener(clickedDialog -> positiveAction.invoke());
    }
  }

  @Override
  public void setUI(View view) {
    super.setUI(view);
    restoreTitle();
    progressBar.setVisibility(View.VISIBLE);
  }

  @Override
  public void showProgress() {
    // This works on the binding and not on progressBar: it hides the content view until
    // hideProgress and turns cash-out off.
    this.binding.contentView.setVisibility(View.GONE);
    this.binding.setCashoutEnabled(false);
  }

  @Override
  public void showLowBalanceFeedback(String message) {
    FeedbackView.Builder feedbackViewBuilder = new FeedbackView.Builder(
        getHostActivity()).setType(FeedbackView.TYPE_ALERT).setDescription(com.wellaria.app.R.string.wallet_hint_top_up_low_balance);
    getGlobalMessageHelper().showFeedback(requireActivity(), feedbackViewBuilder);
  }

  public void setBinding(WalletBindingBase binding) {
    this.binding = binding;
    // Settings, this fragment as click handler and the price renderer are given to the binding
    // once, when it is set.
    this.binding.setSettings(settings);
    this.binding.setFragment(this);
    this.binding.setPriceBreakdownRenderer(priceBreakdownRendererProvider.get());
    this.binding.walletView.setVisibility(View.VISIBLE);
  }

  @Override
  public void setHistoryReadState(boolean read) {
    // Unread history shows in bold.
    this.binding.tvTransactionsHistory.setTypeface(null, read ? Typeface.NORMAL : Typeface.BOLD);
  }

  @Override
  public void showBalanceAmounts(double balance, double pending) {
    this.binding.setPendingAmount(pending);
    this.binding.setBalance(balance);
  }

  @Override
  public void showCashOutError(String title, String message, String verificationAction) {
    // Captures this error's verification action, so OK acts on the latest error that was shown.
    this.positiveAction = () -> {
      handleVerificationAction(verificationAction);
      return null;
    };
    MessageDialog dialog = new MessageDialog.Builder(this).setMessage(message).setTitle(title)
        .setPositiveButton(com.wellaria.app.R.string.btn_ok).show(getChildFragmentManager(),
            "DriverWalletFragment_cashout_error_dialog");
    dialog.setOnPositiveClickListener(clickedDialog -> this.positiveAction.invoke());
  }

  public void openWebPage(String url, int resId) {
    // The stats button passes the DRIVER_STATS_URL entry from UrlProvider together with its title
    // resource.
    WebPageActivity.Builder builder = new WebPageActivity.Builder(getHostActivity());
    builder.setTitleRes(resId);
    builder.setUrl(url);
    builder.start();
  }

  private void openScreen(Class<? extends Activity> activityClass) {
    startActivity(new Intent(getHostActivity(), activityClass));
    getHostActivity().overridePendingTransition(com.wellaria.app.R.anim.activity_slide_in_right,
        com.wellaria.app.R.anim.activity_slide_out_left);
  }

  @Override
  public String getScreenName() {
    return "MY WALLET";
  }
}
