/*
 * Binds CollectSignatureActivity's recipient text views, signature hint and SignaturePad to views
 * in the source hierarchy. It also routes taps on the edit-recipient icon and the confirm button
 * to the activity's handlers. The constructor lets AbstractActivity_ViewBinding bind first, then
 * binds this class's own views. unbind clears them in reverse layering: its own fields first, then
 * super.unbind().
 */
package com.wellaria.app.history.order.pod.view;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.wellaria.app.R;
import com.wellaria.arch.activity.AbstractActivity_ViewBinding;

public class CollectSignatureActivity_ViewBinding extends AbstractActivity_ViewBinding {
  private CollectSignatureActivity target;

  /**
   * Held only so unbind can detach the listener, since the activity keeps no field for this view.
   */
  private View editRecipientView;
  private View confirmView;

  public CollectSignatureActivity_ViewBinding(final CollectSignatureActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.tvRecipientName = Utils.findRequiredViewAsType(source, R.id.tvRecipientName, "field 'tvRecipientName'", TextView.class);
    target.tvRecipientAddress = Utils.findRequiredViewAsType(source, R.id.tvRecipientAddress, "field 'tvRecipientAddress'", TextView.class);
    target.signatureHint = Utils.findRequiredView(source, R.id.tvSignatureHint, "field 'signatureHint'");
    target.signaturePad = Utils.findRequiredViewAsType(source, R.id.signaturePad, "field 'signaturePad'", SignaturePad.class);
    // A missing ivEditRecipient throws IllegalStateException carrying this description at bind
    // time, not at the first tap.
    view = Utils.findRequiredView(source, R.id.ivEditRecipient, "method 'onEditRecipientClick'");
    editRecipientView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditRecipientClick();
      }
    });
    view = Utils.findRequiredView(source, com.wellaria.driver.india.R.id.btnConfirm, "method 'onConfirmClick'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmClick();
      }
    });
  }

  @Override
  public void unbind() {
    CollectSignatureActivity target = this.target;
    // A second unbind fails here, before super.unbind() runs again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRecipientName = null;
    target.tvRecipientAddress = null;
    target.signatureHint = null;
    target.signaturePad = null;

    // The anonymous listener captures target, so removing it stops the view from keeping the
    // activity reachable.
    editRecipientView.setOnClickListener(null);
    editRecipientView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;

    super.unbind();
  }
}
