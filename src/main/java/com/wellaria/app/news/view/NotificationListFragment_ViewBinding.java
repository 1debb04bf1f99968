/*
 * Finds the fragment's RecyclerView in the given view and stores it in lvNews; unbind then drops
 * the fragment reference.
 */
package com.wellaria.app.news.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wellaria.app.R;

/** Binds NotificationListFragment's list (lvNews). */
public class NotificationListFragment_ViewBinding implements Unbinder {
  private NotificationListFragment target;

  public NotificationListFragment_ViewBinding(NotificationListFragment target, View source) {
    this.target = target;
    // findRequiredViewAsType throws when the view has no lvNews or it is not a RecyclerView.
    target.lvNews = Utils.findRequiredViewAsType(source, R.id.lvNews, "field 'lvNews'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    // A second unbind fails fast because target is already null; lvNews itself stays set.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;
  }
}
