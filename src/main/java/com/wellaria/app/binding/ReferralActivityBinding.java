package com.wellaria.app.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.wellaria.app.R;
import com.wellaria.app.referral.ReferralActivity;

/** Binding of layout referral_activity: the referral screen's tabs and their pager. */
public class ReferralActivityBinding extends PlainBinding {
  public final ViewPager viewPager;
  public final TabLayout tabLayout;

  public ReferralActivityBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    viewPager = root.findViewById(R.id.viewPager);
    tabLayout = root.findViewById(R.id.tabLayout);
  }

  /** The layout binds nothing of the activity. */
  public void setActivity(ReferralActivity activity) {
  }

  @Override
  protected void bindViews() {
  }
}
