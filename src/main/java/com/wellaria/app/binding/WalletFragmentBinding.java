/*
 * Binds the wallet screen's views to balances, settings, a price formatter and a WalletFragment,
 * in one direction only. Nothing is observed, so onFieldChange always returns false and updates
 * arrive only through the setters. Each setter stores its value, sets one dirtyFlags bit and
 * requests a rebind. executeBindings takes and clears those bits and recomputes a view value only
 * when a mask covering its inputs matches. Amounts are formatted by the PriceBreakdownRenderer,
 * the currency symbol and banner come from the Settings' country and city, and seven tappable
 * views route clicks by source id to fragment methods.
 */
package com.wellaria.app.binding;

import android.text.SpannableString;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.wellaria.app.generated.callback.ClickDispatcher;
import com.wellaria.app.wallet.view.WalletFragment;
import com.wellaria.arch.provider.PriceBreakdownRenderer;
import com.wellaria.base.city.City;
import com.wellaria.base.city.Country;
import com.wellaria.base.city.Settings;
import com.wellaria.base.city.Translation;

import app.binding.TextViewUtils;

/**
 * dirtyFlags bits: 0x1 fragment, 0x2 balanceText, 0x4 rewardsVisible, 0x8 settings, 0x10
 * formatter, 0x20 pendingAmount, 0x40 balance, 0x80 availableAmount, 0x100 cashoutEnabled, 0x200
 * full invalidation. Higher bits are set on the local copy during a pass to record which branch
 * was taken.
 */
public class WalletFragmentBinding extends WalletBindingBase implements ClickDispatcher.ClickHandler {

    // views with ids
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Supplies slots 14 to 21 of the 22-entry bindings array for views known only by id.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        viewsWithIds.put(com.wellaria.driver.india.R.id.progressBar, 14);
        viewsWithIds.put(com.wellaria.app.R.id.cardBalance, 15);
        viewsWithIds.put(com.wellaria.app.R.id.ivRewards, 16);
        viewsWithIds.put(com.wellaria.app.R.id.tvTitle, 17);
        viewsWithIds.put(com.wellaria.app.R.id.vgRowFirst, 18);
        viewsWithIds.put(com.wellaria.app.R.id.tvCashout, 19);
        viewsWithIds.put(com.wellaria.app.R.id.vgRowSecond, 20);
        viewsWithIds.put(com.wellaria.app.R.id.tvTransactionsHistory, 21);
    }

    /**
     * Source ids match the cases in onClick: 1 cash out (first row), 2 top up, 3 bank info, 4
     * history (second row), 5 stats, 6 rewards, 7 promotional banner.
     */
    private final View.OnClickListener clickListener1;

    private final View.OnClickListener clickListener5;

    private final View.OnClickListener clickListener4;

    private final View.OnClickListener clickListener6;

    private final View.OnClickListener clickListener7;

    private final View.OnClickListener clickListener2;

    private final View.OnClickListener clickListener3;

    /**
     * Root and both row layouts come from slots 0, 4 and 8 and are kept here for click wiring.
     */
    private final RelativeLayout rootLayout;

    private final RelativeLayout rowFirstLayout;

    private final RelativeLayout rowSecondLayout;

    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x200. Every
     * access happens under synchronized(this).
     */
    private long dirtyFlags = -1;

    public WalletFragmentBinding(DataBindingComponent bindingComponent,
                                 View root) {
        this(bindingComponent, root, ViewDataBinding
                .mapBindings(bindingComponent, root, 22, includedLayouts,
                        viewsWithIds));
    }

    private WalletFragmentBinding(DataBindingComponent bindingComponent,
                                  View root,
                                  Object[] bindings) {
        // Zero observable slots, so nothing is registered for change tracking.
        super(bindingComponent, root, 0
                , (CardView) bindings[15]
                , (View) bindings[9]
                , (ImageView) bindings[12]
                , (ImageView) bindings[16]
                , (ProgressBar) bindings[14]
                , (TextView) bindings[3]
                , (TextView) bindings[7]
                , (TextView) bindings[19]
                , (TextView) bindings[5]
                , (TextView) bindings[1]
                , (TextView) bindings[13]
                , (TextView) bindings[2]
                , (TextView) bindings[11]
                , (TextView) bindings[10]
                , (TextView) bindings[17]
                , (TextView) bindings[6]
                , (TextView) bindings[21]
                , (LinearLayout) bindings[18]
                , (LinearLayout) bindings[20]
        );
        this.btnBankInfo.setTag(null);
        this.btnRewards.setTag(null);
        this.btnStats.setTag(null);
        this.btnTopUp.setTag(null);
        this.ivPromotionalBanner.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.rowFirstLayout = (RelativeLayout) bindings[4];
        this.rowFirstLayout.setTag(null);
        this.rowSecondLayout = (RelativeLayout) bindings[8];
        this.rowSecondLayout.setTag(null);
        this.tvAvailableAmount.setTag(null);
        this.tvBalance.setTag(null);
        this.tvBalanceText.setTag(null);
        this.cashoutIndicator.setTag(null);
        this.tvCurrency.setTag(null);
        this.tvPendingAmount.setTag(null);
        // Clears each bound view's tag, then links the root view to this binding.
        this.setRootTag(root);

        // listeners
        this.clickListener1 = new ClickDispatcher(this, 1);

        this.clickListener5 = new ClickDispatcher(this, 5);

        this.clickListener4 = new ClickDispatcher(this, 4);

        this.clickListener6 = new ClickDispatcher(this, 6);

        this.clickListener7 = new ClickDispatcher(this, 7);

        this.clickListener2 = new ClickDispatcher(this, 2);

        this.clickListener3 = new ClickDispatcher(this, 3);

        // Marks everything dirty so the first pass attaches listeners and fills every view.
        invalidateAll();
    }

    @Override
    public void setBalance(double balance) {
        this.balance = balance;
        synchronized (this) {
            // Bit 0x40 is in both mask 0x250 and mask 0x240, so a new balance refreshes both the
            // balance text and its color.
            dirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    public void setCashoutEnabled(boolean cashoutEnabled) {
        this.cashoutEnabled = cashoutEnabled;
        synchronized (this) {
            // Bit 0x100 affects only cashoutIndicator visibility, through mask 0x300.
            dirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public void setFragment(WalletFragment fragment) {
        this.fragment = fragment;
        synchronized (this) {
            // No view mask includes bit 0x1. onClick reads this field at click time, so a new
            // fragment takes effect immediately.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(70);
        super.requestRebind();
    }

    @Override
    public void setSettings(Settings settings) {
        this.settings = settings;
        synchronized (this) {
            // Bit 0x8 drives mask 0x208, which recomputes the currency symbol, the banner image
            // and the banner visibility from the new settings.
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshots and clears the bits under the lock. A setter running during the pass sets
            // fresh bits and schedules another pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        SpannableString balanceText = this.balanceText;
        boolean rewardsVisible = this.rewardsVisible;
        Settings settings = this.settings;

        PriceBreakdownRenderer formatter = this.formatter;
        double pendingAmount = this.pendingAmount;
        double balance = this.balance;
        double availableAmount = this.availableAmount;
        boolean cashoutEnabled = this.cashoutEnabled;

        if ((dirtyFlags & 0x234L) != 0) {
            // 0x200000 is set only when rewards are visible, and that bit alone gates formatting
            // of pendingAmount below.
            dirtyFlags |= rewardsVisible ? 0x200000L : 0x100000L;
        }

        final City city;
        final String currencySymbol;
        final String promotionalBannerImageUrl;
        final boolean promotionalBannerImageUrlLeastOne;
        // Walks settings → country → currency → value and settings → city → banner URL. Each
        // result is null from the first missing link onward.
        if ((dirtyFlags & 0x208L) > 0) {
            final Country country;
            if (settings != null) {
                country = settings.getCountry();
                city = settings.getCity();
            } else {
                country = null;
                city = null;
            }

            final Translation currency;
            if (country != null) {
                currency = country.getCurrency();
            } else {
                currency = null;
            }

            if (city != null) {
                promotionalBannerImageUrl = city.getPromotionalBannerImage();
            } else {
                promotionalBannerImageUrl = null;
            }

            if (currency != null) {
                currencySymbol = currency.getValue();
            } else {
                currencySymbol = null;
            }

            if (promotionalBannerImageUrl != null) {
                promotionalBannerImageUrlLeastOne = true;
            } else {
                promotionalBannerImageUrlLeastOne = false;
            }

            if ((dirtyFlags & 0x208L) != 0) {
                if (promotionalBannerImageUrlLeastOne) {
                    // Bit 0x800 marks a non-null banner URL, which is what lets the emptiness
                    // check below run.
                    dirtyFlags |= 0x800L;
                } else {
                    dirtyFlags |= 0x400L;
                }
            }

        } else {
            city = null;
            currencySymbol = null;
            promotionalBannerImageUrl = null;
            promotionalBannerImageUrlLeastOne = false;
        }

        final String balanceString;
        final int balanceTextColor;
        // Formatted when balance, formatter or a full invalidation is dirty. Without a formatter
        // the text is null.
        if ((dirtyFlags & 0x250L) > 0) {
            if (formatter != null) {
                balanceString = formatter.format(balance);
            } else {
                balanceString = null;
            }
            if ((dirtyFlags & 0x240L) != 0) {
                final boolean balanceIsPositive;
                // Example: a balance of 12.5 is positive and gets black; 0 or -3 is not positive
                // and gets red.
                if (balance > 0) {
                    balanceIsPositive = true;
                } else {
                    balanceIsPositive = false;
                }

                if ((dirtyFlags & 0x240L) != 0) {
                    if (balanceIsPositive) {
                        dirtyFlags |= 0x80000L;
                    } else {
                        dirtyFlags |= 0x40000L;
                    }
                }
                if (balanceIsPositive) {
                    balanceTextColor = getColorFromResource(this.tvBalance, com.wellaria.app.R.color.color_black);
                } else {
                    balanceTextColor = getColorFromResource(this.tvBalance, com.wellaria.app.R.color.color_red);
                }
            } else {
                balanceTextColor = 0;
            }
        } else {
            balanceString = null;
            balanceTextColor = 0;
        }

        final String availableAmountLabelString;
        // Formatted when availableAmount, formatter or a full invalidation is dirty. With no
        // formatter the text is null.
        if ((dirtyFlags & 0x290L) > 0) {
            if (formatter != null) {
                availableAmountLabelString = formatter.format(availableAmount);
            } else {
                availableAmountLabelString = null;
            }
        } else {
            availableAmountLabelString = null;
        }

        final int cashoutIndicatorVisibility;
        if ((dirtyFlags & 0x300L) != 0) {
            if ((dirtyFlags & 0x300L) != 0) {
                // Chooses the indicator visibility from cashoutEnabled: true gives GONE, false
                // gives VISIBLE.
                if (cashoutEnabled) {
                    dirtyFlags |= 0x8000L;
                } else {
                    dirtyFlags |= 0x4000L;
                }
            }
            final boolean cashoutEnabledHidden = cashoutEnabled ? true : false;

            if (cashoutEnabledHidden) {
                cashoutIndicatorVisibility = View.GONE;
            } else {
                cashoutIndicatorVisibility = View.VISIBLE;
            }
        } else {
            cashoutIndicatorVisibility = 0;
        }

        final String pendingAmountString;
        // Example: with rewardsVisible true and pendingAmount 40, the renderer formats 40. With
        // rewardsVisible false the bit is never set and the string stays null.
        if ((dirtyFlags & 0x200000L) > 0) {
            if (formatter != null) {
                pendingAmountString = formatter.format(pendingAmount);
            } else {
                pendingAmountString = null;
            }
        } else {
            pendingAmountString = null;
        }

        final boolean promotionalBannerImageUrlNotEmpty;
        // Reached only for a non-null URL. The result is true unless the URL is empty.
        if ((dirtyFlags & 0x800L) > 0) {
            final String promotionalBannerImageString;
            if (promotionalBannerImageUrl != null) {
                promotionalBannerImageString = promotionalBannerImageUrl.toString();
            } else {
                promotionalBannerImageString = null;
            }
            promotionalBannerImageUrlNotEmpty = !(promotionalBannerImageString != null ? promotionalBannerImageString.isEmpty() : false);
        } else {
            promotionalBannerImageUrlNotEmpty = false;
        }

        final boolean promotionalBannerShown;
        // A null or empty URL sets 0x10000 and leaves the banner hidden. Only a non-empty URL sets
        // 0x20000.
        if ((dirtyFlags & 0x208L) > 0) {
            promotionalBannerShown = promotionalBannerImageUrlLeastOne ? promotionalBannerImageUrlNotEmpty : false;
            if (promotionalBannerShown) {
                dirtyFlags |= 0x20000L;
            } else {
                dirtyFlags |= 0x10000L;
            }

        } else {
            promotionalBannerShown = false;
        }

        final String pendingAmountLabel;
        final String pendingAmountLabelString;
        // Visible rewards show the formatted pending amount, which is null without a formatter.
        // Hidden rewards show an empty label.
        if ((dirtyFlags & 0x234L) != 0) {
            if (rewardsVisible) {
                pendingAmountLabel = pendingAmountString;
            } else {
                pendingAmountLabel = "";
            }

            if (rewardsVisible) {
                pendingAmountLabelString = pendingAmountLabel;
            } else {
                pendingAmountLabelString = pendingAmountLabel;
            }

        } else {
            pendingAmountLabelString = null;
        }

        final boolean promotionalBannerImageUrlLeastOneAndpromotionalBannerEnabled;
        // The city's enabled flag is read only after a usable URL has set 0x20000.
        if ((dirtyFlags & 0x20000L) != 0) {
            if (city != null) {
                promotionalBannerImageUrlLeastOneAndpromotionalBannerEnabled = city.getPromotionalBannerEnabled();
            } else {
                promotionalBannerImageUrlLeastOneAndpromotionalBannerEnabled = false;
            }
        } else {
            promotionalBannerImageUrlLeastOneAndpromotionalBannerEnabled = false;
        }

        final int promotionalBannerVisibility;
        // The banner is VISIBLE only with a non-empty URL and the city's banner flag set; in every
        // other case it is GONE.
        if ((dirtyFlags & 0x208L) > 0) {
            final boolean promotionalBannerImageUrlLeastOneAndpromotionalBannerEnabledVar;
            if (!promotionalBannerShown) {
                promotionalBannerImageUrlLeastOneAndpromotionalBannerEnabledVar = false;
            } else {
                promotionalBannerImageUrlLeastOneAndpromotionalBannerEnabledVar = promotionalBannerImageUrlLeastOneAndpromotionalBannerEnabled;
            }

            if ((dirtyFlags & 0x208L) != 0) {
                if (promotionalBannerImageUrlLeastOneAndpromotionalBannerEnabledVar) {
                    dirtyFlags |= 0x2000L;
                } else {
                    dirtyFlags |= 0x1000L;
                }
            }

            if (promotionalBannerImageUrlLeastOneAndpromotionalBannerEnabledVar) {
                promotionalBannerVisibility = View.VISIBLE;
            } else {
                promotionalBannerVisibility = View.GONE;
            }
        } else {
            promotionalBannerVisibility = 0;
        }

        if ((dirtyFlags & 0x300L) != 0) {
            this.cashoutIndicator.setVisibility(cashoutIndicatorVisibility);
        }

        // Listeners are attached only on a full invalidation, since the listener objects never
        // change.
        if ((dirtyFlags & 0x200L) != 0) {
            this.ivPromotionalBanner.setOnClickListener(this.clickListener7);
            this.rowFirstLayout.setOnClickListener(this.clickListener1);
            this.rowSecondLayout.setOnClickListener(this.clickListener4);
            this.btnBankInfo.setOnClickListener(this.clickListener3);
            this.btnRewards.setOnClickListener(this.clickListener6);
            this.btnStats.setOnClickListener(this.clickListener5);
            this.btnTopUp.setOnClickListener(this.clickListener2);
        }

        // Banner visibility, banner image and currency symbol are updated together whenever
        // settings change or everything is invalidated.
        if ((dirtyFlags & 0x208L) != 0) {
            this.ivPromotionalBanner.setVisibility(promotionalBannerVisibility);
            TextViewUtils.loadImage(this.ivPromotionalBanner, promotionalBannerImageUrl, null, null);
            TextViewBindingAdapter.setText(this.tvCurrency, currencySymbol);
        }

        if ((dirtyFlags & 0x250L) != 0) {
            TextViewBindingAdapter.setText(this.tvBalance, balanceString);
        }

        if ((dirtyFlags & 0x240L) != 0) {
            this.tvBalance.setTextColor(balanceTextColor);
        }

        // Rewritten when rewardsVisible, pendingAmount, formatter or a full invalidation is dirty.
        if ((dirtyFlags & 0x234L) != 0) {
            TextViewBindingAdapter.setText(this.tvPendingAmount, pendingAmountLabelString);
        }

        if ((dirtyFlags & 0x202L) != 0) {
            // balanceText is shown as given, with no formatting.
            TextViewBindingAdapter.setText(this.tvBalanceText, balanceText);
        }

        if ((dirtyFlags & 0x290L) != 0) {
            TextViewBindingAdapter.setText(this.tvAvailableAmount, availableAmountLabelString);
        }

    }

    @Override
    public void setPriceBreakdownRenderer(PriceBreakdownRenderer formatter) {
        this.formatter = formatter;
        // Bit 0x10 is in masks 0x250, 0x290 and 0x234, so the new renderer reformats all three
        // amount texts.
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(76);
        super.requestRebind();
    }

    @Override
    public void setPendingAmount(double pendingAmount) {
        this.pendingAmount = pendingAmount;
        // Bit 0x20 is in mask 0x234 only, so it refreshes just the pending label.
        synchronized (this) {
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }

    // listeners
    @Override
    public final void onClick(int sourceId, View callbackVar) {
        // Each case reads the fragment at click time and does nothing without one. Ids outside 1
        // to 7 are ignored.
        switch (sourceId) {
            case 2: {
                WalletFragment fragment = this.fragment;
                if ((fragment != null ? true : false)) {
                    fragment.onTopUpClicked();
                }
                break;
            }
            case 6: {
                WalletFragment fragment = this.fragment;
                if ((fragment != null ? true : false)) {
                    fragment.onRewardsClicked();
                }
                break;
            }
            case 4: {
                WalletFragment fragment = this.fragment;
                if ((fragment != null ? true : false)) {
                    fragment.onHistoryClicked();
                }
                break;
            }
            case 7: {
                WalletFragment fragment = this.fragment;
                if ((fragment != null ? true : false)) {
                    fragment.onContentCardsClicked();
                }
                break;
            }
            case 5: {
                WalletFragment fragment = this.fragment;
                if ((fragment != null ? true : false)) {
                    fragment.onStatsClicked();
                }
                break;
            }
            case 3: {
                WalletFragment fragment = this.fragment;
                if ((fragment != null ? true : false)) {
                    fragment.onBankInfoClicked();
                }
                break;
            }
            case 1: {
                WalletFragment fragment = this.fragment;
                if ((fragment != null ? true : false)) {
                    fragment.onCashOutClicked();
                }
                break;
            }
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit counts as pending, including one added since the last pass.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites rather than ORs, because 0x200 is in every input mask. The derived bits
            // are set again during the pass.
            dirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so there is never a field change to act on.
        return false;
    }

    @Override
    public void setAvailableAmount(double availableAmount) {
        this.availableAmount = availableAmount;
        // Bit 0x80 is in mask 0x290 only, so it reformats just the available amount.
        synchronized (this) {
            dirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(44);
        super.requestRebind();
    }

    @Override
    public void setBalanceText(SpannableString balanceText) {
        this.balanceText = balanceText;
        // Bit 0x2 is in mask 0x202, so only tvBalanceText is rewritten.
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public void setRewardsVisible(boolean rewardsVisible) {
        this.rewardsVisible = rewardsVisible;
        // Bit 0x4 is in mask 0x234, which picks either the formatted pending amount or an empty
        // label.
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(63);
        super.requestRebind();
    }
}
