/*
 * Binds AbstractActivity's toolbar field from a view and clears it on unbind, following
 * ButterKnife's Unbinder contract.
 */
package com.wellaria.arch.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wellaria.app.R;

public class AbstractActivity_ViewBinding implements Unbinder {
  private AbstractActivity target;

  @UiThread
  public AbstractActivity_ViewBinding(AbstractActivity target, View source) {
    this.target = target;

    // An optional lookup: a layout without R.id.toolbar leaves the field null instead of failing.
    target.toolbar = Utils.findOptionalViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AbstractActivity target = this.target;
    // A second unbind throws, since the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}
