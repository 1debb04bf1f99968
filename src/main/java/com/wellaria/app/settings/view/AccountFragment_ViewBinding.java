/*
 * Binds AccountFragment at construction. It looks up four views, wires fourteen rows to the
 * fragment's click methods through debouncing listeners, and reads three strings from resources.
 * unbind clears the view fields and detaches every click listener, and may run once only. Each
 * required lookup throws if its id is missing from source, so the layout must contain all eighteen
 * ids.
 */
package com.wellaria.app.settings.view;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wellaria.app.R;

/**
 * Binds AccountFragment's views, strings and the account rows' click handlers, and clears them in
 * unbind().
 */
public class AccountFragment_ViewBinding implements Unbinder {
  private AccountFragment target;

  /**
   * One slot per click handler, filled as clicks[0] to clicks[13]; unbind walks every slot, so
   * each one must be set here.
   */
  private final View[] clicks = new View[14];

  public AccountFragment_ViewBinding(final AccountFragment target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not of the given type; the string names the field
    // in that error.
    target.tvShare = Utils.findRequiredViewAsType(source, R.id.tvShare, "field 'tvShare'", TextView.class);
    target.vgReferralTutorial = Utils.findRequiredViewAsType(source, R.id.vgReferralTutorial, "field 'vgReferralTutorial'", ViewGroup.class);
    target.vgApprenticeContactMaster = Utils.findRequiredViewAsType(source, R.id.vgApprenticeContactMaster, "field 'vgApprenticeContactMaster'", ViewGroup.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tvVersion, "field 'tvVersion'", TextView.class);
    clicks[0] = Utils.findRequiredView(source, R.id.rlSettings, "method 'onSettingsClicked'");
    // DebouncingOnClickListener ignores further clicks until the main thread posts its reset, so a
    // quick double tap runs the handler once.
    clicks[0].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSettingsClicked();
      }
    });
    clicks[1] = Utils.findRequiredView(source, R.id.rlTerms, "method 'onTermsClicked'");
    clicks[1].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTermsClicked();
      }
    });
    clicks[2] = Utils.findRequiredView(source, R.id.rlPrivacy, "method 'onPrivacyClicked'");
    clicks[2].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPrivacyClicked();
      }
    });
    clicks[3] = Utils.findRequiredView(source, R.id.rlRates, "method 'onRatesClicked'");
    clicks[3].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRatesClicked();
      }
    });
    clicks[4] = Utils.findRequiredView(source, R.id.rlRatings, "method 'onRatingsClicked'");
    clicks[4].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRatingsClicked();
      }
    });
    clicks[5] = Utils.findRequiredView(source, R.id.rlFaq, "method 'onFAQClicked'");
    clicks[5].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFAQClicked();
      }
    });
    clicks[6] = Utils.findRequiredView(source, R.id.rlNews, "method 'onNewsClicked'");
    clicks[6].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNewsClicked();
      }
    });
    clicks[7] = Utils.findRequiredView(source, R.id.rlProfile, "method 'onProfileClicked'");
    clicks[7].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onProfileClicked();
      }
    });
    clicks[8] = Utils.findRequiredView(source, R.id.rlContact, "method 'onContactClicked'");
    clicks[8].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onContactClicked();
      }
    });
    clicks[9] = Utils.findRequiredView(source, R.id.rlFans, "method 'onFansClicked'");
    clicks[9].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFansClicked();
      }
    });
    clicks[10] = Utils.findRequiredView(source, R.id.rlShare, "method 'onShareClicked'");
    clicks[10].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareClicked();
      }
    });
    // vgReferralTutorial is both a bound field and a click target, so it appears twice in this
    // binding.
    clicks[11] = Utils.findRequiredView(source, R.id.vgReferralTutorial, "method 'onReferralTutorialClicked'");
    clicks[11].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onReferralTutorialClicked();
      }
    });
    clicks[12] = Utils.findRequiredView(source, R.id.rlLiveChat, "method 'onLiveChatClick'");
    clicks[12].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLiveChatClick();
      }
    });
    // btnCallMaster calls onClickCallMaster on the fragment.
    clicks[13] = Utils.findRequiredView(source, R.id.btnCallMaster, "method 'onClickCallMaster'");
    clicks[13].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCallMaster();
      }
    });

    // The strings come from the source view's context, so they follow that context's locale.
    Resources res = source.getContext().getResources();
    // The string fields are not cleared in unbind.
    target.referralTitle = res.getString(R.string.settings_referral);
    target.shareTitle = res.getString(R.string.settings_share);
    target.titleString = res.getString(R.string.settings_settings);
  }

  @Override
  public void unbind() {
    AccountFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvShare = null;
    target.vgReferralTutorial = null;
    target.vgApprenticeContactMaster = null;
    target.tvVersion = null;
    // Listeners are removed before the slots are emptied, so the views no longer hold the fragment
    // through them.
    for (int i = 0; i < clicks.length; i++) {
      clicks[i].setOnClickListener(null);
      clicks[i] = null;
    }
  }
}
