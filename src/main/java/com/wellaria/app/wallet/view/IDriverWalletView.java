/*
 * Declares what the wallet screen can be told: progress, balance and pending amounts, history read
 * state, feedback, a period summary, cash-out errors and general errors.
 */
package com.wellaria.app.wallet.view;

/** What DriverWalletPresenter shows on the wallet screen. */
public interface IDriverWalletView {
  void showProgress();

  void hideProgress();

  void showBalanceAmounts(double balance, double pending);

  void setBalanceVisible(boolean visible);

  void setHistoryReadState(boolean read);

  void showLowBalanceFeedback(String message);

  void showBalanceSummary(String startDate, String endDate, double amount, boolean isAvailable);

  void showCashOutError(String title, String message, String verificationAction);

  void showCashOut();

  void showError(Throwable throwable);
}
