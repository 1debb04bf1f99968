package com.wellaria.app.welcome.view;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.wellaria.app.R;
import com.wellaria.arch.activity.AbstractActivity_ViewBinding;

/** ButterKnife's binding of WelcomeInfoActivity, written by hand in the generated style: the pager. */
public class WelcomeInfoActivity_ViewBinding extends AbstractActivity_ViewBinding {

  @UiThread
  public WelcomeInfoActivity_ViewBinding(WelcomeInfoActivity target, View source) {
    super(target, source);
    target.vpWelcomeInfo = Utils.findRequiredViewAsType(source, R.id.vpWelcomeInfo, "field 'vpWelcomeInfo'", ViewPager.class);
  }
}
