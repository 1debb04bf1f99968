package com.wellaria.app.wallet.view;

/** DriverWalletPresenter's state across views; it keeps nothing yet. */
public class IDriverWalletViewState {
}
