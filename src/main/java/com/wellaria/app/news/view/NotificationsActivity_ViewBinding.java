/*
 * Looks up the activity's ViewPager, TabLayout and SwipeRefreshLayout by id and assigns them to
 * its fields, after the superclass binding has bound its own views on the same source view.
 */
package com.wellaria.app.news.view;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.wellaria.app.R;
import com.wellaria.arch.activity.AbstractActivity_ViewBinding;

/** Binds NotificationsActivity's pages, tabs and pull-to-refresh, after the base's toolbar. */
public class NotificationsActivity_ViewBinding extends AbstractActivity_ViewBinding {
  private NotificationsActivity target;

  public NotificationsActivity_ViewBinding(NotificationsActivity target) {
    // The one-argument form searches the window's decor view, so the content view must already be
    // set or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public NotificationsActivity_ViewBinding(NotificationsActivity target, View source) {
    super(target, source);
    this.target = target;
    target.pages = Utils.findRequiredViewAsType(source, R.id.pages, "field 'pages'", ViewPager.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    // Calling unbind twice throws. The target is nulled before the base binding's own unbind runs.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;
    super.unbind();
  }
}
