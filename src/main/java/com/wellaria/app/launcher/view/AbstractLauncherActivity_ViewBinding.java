/*
 * Binds the launcher's progress view. The constructor runs the base binding, then looks up
 * progressBar by id as a required ImageView. unbind clears the field and then the base bindings;
 * target is nulled on the first call, so a second unbind throws IllegalStateException.
 */
package com.wellaria.app.launcher.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.wellaria.arch.activity.AbstractActivity_ViewBinding;
import com.wellaria.driver.india.R;

public class AbstractLauncherActivity_ViewBinding extends AbstractActivity_ViewBinding {
  private AbstractLauncherActivity target;

  public AbstractLauncherActivity_ViewBinding(AbstractLauncherActivity target, View source) {
    super(target, source);

    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ImageView.class);
  }

  @Override
  public void unbind() {
    AbstractLauncherActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;

    super.unbind();
  }
}
