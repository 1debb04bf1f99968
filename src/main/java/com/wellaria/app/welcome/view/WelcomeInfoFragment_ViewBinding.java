/*
 * Connects a WelcomeInfoFragment to its inflated layout. The constructor finds the image, title,
 * description and two buttons under the source view, stores them in the fragment's fields, and
 * attaches click listeners that forward to onConfirmClicked and onCancelClicked. It also loads a
 * placeholder drawable into defaultImage. unbind clears those view fields and detaches the
 * listeners, and throws on a second call.
 */
package com.wellaria.app.welcome.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wellaria.app.R;

public final class WelcomeInfoFragment_ViewBinding implements Unbinder {
  private WelcomeInfoFragment target;

  /**
   * Kept so unbind can detach the confirm listener after the fragment's btnAction field has been
   * nulled.
   */
  private View confirmView;

  private View cancelView;

  public WelcomeInfoFragment_ViewBinding(final WelcomeInfoFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent from the source or the view has another type; the quoted text
    // names the field in that error.
    target.ivWelcome = Utils.findRequiredViewAsType(source, R.id.ivWelcome, "field 'ivWelcome'", ImageView.class);
    target.tvWelcomeTitle = Utils.findRequiredViewAsType(source, R.id.tvWelcomeTitle, "field 'tvWelcomeTitle'", TextView.class);
    target.tvWelcomeDescription = Utils.findRequiredViewAsType(source, R.id.tvWelcomeDescription, "field 'tvWelcomeDescription'", TextView.class);
    // One lookup serves both the btnAction field and the listener, so both refer to the same
    // button.
    view = Utils.findRequiredView(source, com.wellaria.driver.india.R.id.btnConfirm, "field 'btnAction' and method 'onConfirmClicked'");
    target.btnAction = Utils.castView(view, com.wellaria.driver.india.R.id.btnConfirm, "field 'btnAction'", Button.class);
    confirmView = view;
    // Debouncing collapses rapid repeated taps, so a quick double tap calls onConfirmClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConfirmClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCancel, "field 'btnCancel' and method 'onCancelClicked'");
    target.btnCancel = Utils.castView(view, R.id.btnCancel, "field 'btnCancel'", Button.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelClicked();
      }
    });
    target.defaultImage = androidx.core.content.ContextCompat.getDrawable(source.getContext(), R.drawable.img_welcome_placeholder);
  }

  @Override
  public void unbind() {
    WelcomeInfoFragment target = this.target;
    // A null target means unbind already ran, so a repeat call fails here instead of clearing
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivWelcome = null;
    target.tvWelcomeTitle = null;
    target.tvWelcomeDescription = null;
    target.btnAction = null;
    target.btnCancel = null;

    // Removing each listener drops the anonymous class's reference to the fragment from the
    // button.
    confirmView.setOnClickListener(null);
    confirmView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
