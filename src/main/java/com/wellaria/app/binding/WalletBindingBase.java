/*
 * Declares every view and variable of the driver wallet layout for its generated subclass. The
 * subclass passes its views to the constructor and implements one setter per variable, and the
 * protected fields below hold a place for each variable. Two views are looked up by id in the
 * constructor rather than passed in. Variables can be set only through those setters, since
 * setVariable refuses every id.
 */
package com.wellaria.app.binding;

import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.wellaria.app.R;
import com.wellaria.app.wallet.view.WalletFragment;
import com.wellaria.arch.provider.PriceBreakdownRenderer;
import com.wellaria.base.city.Settings;

/**
 * Base of WalletFragmentBinding, the generated implementation of fragment_wallet_driver: the
 * wallet's views and variables. walletView (all of the wallet) and contentView (what a load hides)
 * carry no binding, and are found by id.
 */
public abstract class WalletBindingBase extends ViewDataBinding {
  /**
   * Every view passed in is stored as given.
   */
  public final CardView cardBalance;
  public final View cashoutIndicator;
  public final ImageView ivPromotionalBanner;
  public final ImageView ivRewards;
  public final ProgressBar progressBar;
  public final TextView tvBalanceText;
  public final TextView tvPendingAmount;
  public final TextView tvCashout;
  public final TextView btnTopUp;
  public final TextView tvCurrency;
  public final TextView tvAvailableAmount;
  public final TextView tvBalance;
  public final TextView btnRewards;
  public final TextView btnStats;
  public final TextView tvTitle;
  public final TextView btnBankInfo;
  public final TextView tvTransactionsHistory;
  public final LinearLayout vgRowFirst;
  public final LinearLayout vgRowSecond;
  public final View walletView;
  public final View contentView;

  /**
   * The variable fields start as null, false or 0.0 until a setter changes them.
   */
  protected WalletFragment fragment;
  protected Settings settings;
  protected PriceBreakdownRenderer formatter;
  protected SpannableString balanceText;
  protected boolean rewardsVisible;
  protected boolean cashoutEnabled;
  /**
   * balance, pendingAmount and availableAmount are separate variables, each with its own setter.
   */
  protected double balance;
  protected double pendingAmount;
  protected double availableAmount;

  protected WalletBindingBase(Object bindingComponent, View root, int localFieldCount, CardView cardBalance,
      View cashoutIndicator, ImageView ivPromotionalBanner, ImageView ivRewards, ProgressBar progressBar,
      TextView tvBalanceText, TextView tvPendingAmount, TextView tvCashout, TextView btnTopUp, TextView tvCurrency,
      TextView tvAvailableAmount, TextView tvBalance, TextView btnRewards, TextView btnStats, TextView tvTitle,
      TextView btnBankInfo, TextView tvTransactionsHistory, LinearLayout vgRowFirst, LinearLayout vgRowSecond) {
    // localFieldCount goes straight to ViewDataBinding, which sizes its observed-field slots from
    // it.
    super(bindingComponent, root, localFieldCount);
    this.cardBalance = cardBalance;
    this.cashoutIndicator = cashoutIndicator;
    this.ivPromotionalBanner = ivPromotionalBanner;
    this.ivRewards = ivRewards;
    this.progressBar = progressBar;
    this.tvBalanceText = tvBalanceText;
    this.tvPendingAmount = tvPendingAmount;
    this.tvCashout = tvCashout;
    this.btnTopUp = btnTopUp;
    this.tvCurrency = tvCurrency;
    this.tvAvailableAmount = tvAvailableAmount;
    this.tvBalance = tvBalance;
    this.btnRewards = btnRewards;
    this.btnStats = btnStats;
    this.tvTitle = tvTitle;
    this.btnBankInfo = btnBankInfo;
    this.tvTransactionsHistory = tvTransactionsHistory;
    this.vgRowFirst = vgRowFirst;
    this.vgRowSecond = vgRowSecond;
    // These two are found by id after super has run, because the constructor's caller does not
    // pass them. findViewById returns null if the layout has no view with that id.
    this.walletView = root.findViewById(R.id.walletView);
    this.contentView = root.findViewById(R.id.contentView);
  }

  public abstract void setBalance(double balance);

  public abstract void setCashoutEnabled(boolean cashoutEnabled);

  public abstract void setFragment(WalletFragment fragment);

  public abstract void setSettings(Settings settings);

  /**
   * The renderer's field is named formatter, not after the setter.
   */
  public abstract void setPriceBreakdownRenderer(PriceBreakdownRenderer formatter);

  public abstract void setPendingAmount(double pendingAmount);

  public abstract void setAvailableAmount(double availableAmount);

  public abstract void setBalanceText(SpannableString balanceText);

  /**
   * rewardsVisible and cashoutEnabled are plain booleans, so they are never unset and default to
   * false.
   */
  public abstract void setRewardsVisible(boolean rewardsVisible);

  /** The variables have their own setters. */
  @Override
  public boolean setVariable(int variableId, Object value) {
    return false;
  }
}
