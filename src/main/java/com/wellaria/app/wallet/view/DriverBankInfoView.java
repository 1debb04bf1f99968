/*
 * Declares what DriverBankInfoPresenter asks of the screen: banks and saved details, editability,
 * a support call, progress, fetch and update outcomes, and one error per invalid field.
 */
package com.wellaria.app.wallet.view;

import com.wellaria.base.cache.Bank;

import java.util.List;

/** What DriverBankInfoPresenter shows on the bank details screen. */
public interface DriverBankInfoView {
  void showBanks(List<Bank> banks);

  /**
   * bankPosition is an index into the list last passed to showBanks.
   */
  void showBankInfo(int bankPosition, String accountHolderName, String accountNumber);

  void setEditable(boolean enable);

  void launchCall(String contactNumber);

  void showProgress();

  void hideProgress();

  void showFetchError(Throwable throwable);

  void showUpdateError(Throwable throwable);

  void showUpdateSuccess();

  void showInvalidBankName();

  void showInvalidAccountHolderName();

  void showInvalidAccountNumber();
}
