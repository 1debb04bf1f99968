/*
 * Declares what CashOutPresenter asks of the dialog while it loads the offered amount, checks an
 * entered amount and cashes out.
 */
package com.wellaria.app.wallet.view;

/** What CashOutPresenter shows in the cash-out dialog. */
public interface DriverCashOutView {
  /**
   * CashOutPresenter always passes true here.
   */
  void setAmount(double amount, boolean isDecimalSupported);

  void showAmountError();

  void showMaxWarning(double max);

  void showMinWarning(double min);

  void showConfirmDialog(double amount);

  void onCashOutSuccess(double amount);

  void showProgress();

  void hideProgress();

  void showError(Throwable throwable);

  void close();
}
