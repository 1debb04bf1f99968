/*
 * Connects the confirm and cancel buttons of the result screen to onConfirm and onCancel on
 * ResultActivity through debouncing listeners, once the base binding has run. unbind may be called
 * only once: it clears the target, detaches both listeners, nulls the fields and then calls the
 * base unbind.
 */
package com.wellaria.app.result;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wellaria.arch.activity.AbstractActivity_ViewBinding;
import com.wellaria.driver.india.R;

public final class ResultActivity_ViewBinding extends AbstractActivity_ViewBinding {
  private ResultActivity target;

  private View confirmView;

  private View cancelView;

  public ResultActivity_ViewBinding(final ResultActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btnConfirm, "method 'onConfirm'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirm();
      }
    });
    // The cancel id comes from a different R class than the confirm id. Both views must exist in
    // source, or binding throws.
    view = Utils.findRequiredView(source, com.wellaria.app.R.id.btnCancel, "method 'onCancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancel();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    confirmView.setOnClickListener(null);
    confirmView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;

    super.unbind();
  }
}
