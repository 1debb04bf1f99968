/*
 * Connects a DriverBankInfoActivity to its inflated views. The constructor looks up each required
 * view by id, assigns it to the activity's field, routes the account holder field's editor action
 * and the save button's click to activity methods, and reads one string resource. unbind undoes
 * this: it clears the fields and both listeners before handing off to the superclass, and a second
 * call fails.
 */
package com.wellaria.app.wallet.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wellaria.arch.activity.AbstractActivity_ViewBinding;
import com.wellaria.driver.india.R;

public class DriverBankInfoActivity_ViewBinding extends AbstractActivity_ViewBinding {
  private DriverBankInfoActivity target;

  /**
   * Kept apart from the activity's field so unbind can still remove the editor listener after that
   * field has been nulled.
   */
  private View accountHolderNameView;

  private View saveButtonView;

  public DriverBankInfoActivity_ViewBinding(final DriverBankInfoActivity activity, View source) {
    super(activity, source);

    this.target = activity;

    // The progress bar id comes from the imported R class, while every other id here comes from
    // com.wellaria.app.R.
    activity.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    activity.spBankName = Utils.findRequiredViewAsType(source, com.wellaria.app.R.id.spBankName, "field 'spBankName'", Spinner.class);
    View view;
    // One lookup serves both the field and the listener below. The description names both, so an
    // error for a missing view says what needed it.
    view = Utils.findRequiredView(source, com.wellaria.app.R.id.etAccountHolderName, "field 'etAccountHolderName' and method 'onAccountHolderNameEditorAction'");
    activity.etAccountHolderName = Utils.castView(view, com.wellaria.app.R.id.etAccountHolderName, "field 'etAccountHolderName'", EditText.class);
    accountHolderNameView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // The activity's boolean is returned unchanged, so the activity decides whether the editor
        // action counts as handled.
        return activity.onAccountHolderNameEditorAction(actionId);
      }
    });
    activity.etAccountNumber = Utils.findRequiredViewAsType(source, com.wellaria.app.R.id.etAccountNumber, "field 'etAccountNumber'", EditText.class);
    view = Utils.findRequiredView(source, com.wellaria.app.R.id.btnSave, "field 'btnSave' and method 'onSaveClicked'");
    activity.btnSave = Utils.castView(view, com.wellaria.app.R.id.btnSave, "field 'btnSave'", Button.class);
    saveButtonView = view;
    // ButterKnife's debouncing listener drops a click that follows too closely after one it has
    // just handled, so a quick double tap saves once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.onSaveClicked();
      }
    });
    activity.cardSave = Utils.findRequiredViewAsType(source, com.wellaria.app.R.id.cardSave, "field 'cardSave'", CardView.class);
    activity.tvSupport = Utils.findRequiredViewAsType(source, com.wellaria.app.R.id.tvSupport, "field 'tvSupport'", TextView.class);
    Context context = source.getContext();
    Resources res = context.getResources();
    // Resolved once, at bind time, from the view's context; unbind leaves this string in place.
    activity.supportHintHighlight = res.getString(com.wellaria.app.R.string.wallet_title_support_hint_highlight);
  }

  @Override
  public void unbind() {
    DriverBankInfoActivity target = this.target;
    // A repeat unbind fails fast instead of touching listeners that were already removed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.spBankName = null;
    target.etAccountHolderName = null;
    target.etAccountNumber = null;
    target.btnSave = null;
    target.cardSave = null;
    target.tvSupport = null;

    ((TextView) accountHolderNameView).setOnEditorActionListener(null);
    accountHolderNameView = null;
    // Listeners are detached through the saved views, because the activity's fields were nulled
    // just above.
    saveButtonView.setOnClickListener(null);
    saveButtonView = null;

    super.unbind();
  }
}
