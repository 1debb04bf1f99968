/*
 * Lets a driver view and edit the wallet's bank account. The presenter validates, fetches and
 * saves, and calls back into this view through the DriverBankInfoView methods. initViews attaches
 * the presenter and starts fetching the bank list and any saved account. A save runs from the save
 * button or the Done key, through presenter validation and then a password confirmation dialog, to
 * a presenter save with the typed password. setEditable, showProgress and hideProgress decide
 * which inputs are enabled, and the options menu shows Edit or Cancel from the presenter's editing
 * state.
 */
package com.wellaria.app.wallet.view;

import android.os.Bundle;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.wellaria.app.R;
import com.wellaria.app.wallet.DriverBankInfoPresenter;
import com.wellaria.arch.activity.AbstractUserActivity;
import com.wellaria.arch.provider.ErrorProvider;
import com.wellaria.base.cache.Bank;
import com.wellaria.base.dialog.InputDialog;
import com.wellaria.base.dialog.MessageDialog;
import com.wellaria.base.wallet.BankInfo;
import com.wellaria.core.helper.IntentHelper;

import dagger.Lazy;
import java.util.List;
import javax.inject.Inject;

/**
 * DriverBankInfoActivity class is used to handle driver bank info related operations of bank
 * account creation and editing
 */
public class DriverBankInfoActivity extends AbstractUserActivity implements
    DriverBankInfoView {

  @BindView(com.wellaria.app.R.id.spBankName)
  protected Spinner spBankName;
  @BindView(com.wellaria.app.R.id.etAccountHolderName)
  protected EditText etAccountHolderName;
  @BindView(com.wellaria.app.R.id.etAccountNumber)
  protected EditText etAccountNumber;
  @BindView(com.wellaria.app.R.id.cardSave)
  protected CardView cardSave;
  @BindView(com.wellaria.app.R.id.tvSupport)
  protected TextView tvSupport;
  @BindString(com.wellaria.app.R.string.wallet_title_support_hint_highlight)
  protected String supportHintHighlight;
  @BindView(com.wellaria.driver.india.R.id.progressBar)
  protected ProgressBar progressBar;
  @BindView(com.wellaria.app.R.id.btnSave)
  protected Button btnSave;

  @Inject
  protected Lazy<DriverBankInfoPresenter> presenter;

  @Inject
  protected Lazy<ErrorProvider> errorHandler;

  /**
   * Serves as the dialog's input init listener, so the dialog field masks the typed password and
   * shows a password hint.
   */
  private void setupPasswordInput(final EditText editText) {
    editText.setHint(R.string.wallet_bank_account_password_hint);
    editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
  }

  private void showConfirmationDialog() {
    // The tag given to show must match the one onResume looks up, or a restored dialog gets no
    // confirmation listener back.
    final InputDialog confirmationDialog = new InputDialog.Builder(this)
        .setInputInitListener(this::setupPasswordInput)
        .setMessage(R.string.wallet_bank_account_confirmation_message)
        .setTitle(R.string.wallet_bank_account_confirmation_title)
        .setPositiveButton(R.string.btn_confirm)
        .setNegativeButton(R.string.btn_cancel)
        .show(getSupportFragmentManager(), "DriverWalletFragment_verification_dialog");

    confirmationDialog.setInputInitListener(this::setupPasswordInput);
    confirmationDialog.setInputConfirmationListener(
        (dialog, inputText) -> saveBankInfo(inputText));
  }

  private void saveBankInfo(String accountPassword) {
    // The spinner position and selected item are read again at confirmation time, together with
    // both text fields and the password typed in the dialog.
    presenter.get().saveBankInfo(spBankName.getSelectedItemPosition(), spBankName.getSelectedItem(),
        etAccountHolderName.getText().toString(), etAccountNumber.getText().toString(),
        accountPassword);
  }

  private void submitBankInfo() {
    final int bankPosition = spBankName.getSelectedItemPosition();
    final Object bankName = spBankName.getSelectedItem();
    final String accountHolderName = etAccountHolderName.getText().toString();
    final String accountNumber = etAccountNumber.getText().toString();
    // The confirmation dialog opens only when validation passes; on failure nothing is saved from
    // here.
    if (presenter.get()
        .validateBankInfo(bankPosition, bankName, accountHolderName, accountNumber)) {
      showConfirmationDialog();
    }
  }

  @Override
  protected void initViews(final Bundle savedState, final Bundle intentExtras) {
    super.initViews(savedState, intentExtras);
    // Attached before loadBankInfo, whose fetches report their results back to this view.
    presenter.get().attach(this);

    // show the support hint
    setupSupportHint();

    loadBankInfo();

    final Window window = getWindow();
    // The keyboard stays hidden on entry, and when it does open the window pans instead of
    // resizing.
    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
  }

  @Override
  public void launchCall(final String contactNumber) {
    IntentHelper.launchCallIntent(this, contactNumber);
  }

  /**
   * Load driver's bank information if has saved.
   */
  protected void loadBankInfo() {
    // The bank list is requested before the saved account. showBankInfo selects by spinner
    // position, so it relies on the adapter set by showBanks.
    presenter.get().fetchBanks();
    presenter.get().fetchBankInfo();
  }

  /**
   * Handles making support hint in the label clickable
   */
  protected void setupSupportHint() {
    // Shown here, before loadBankInfo starts its fetches; hideProgress hides it again.
    progressBar.setVisibility(View.VISIBLE);
    final String supportHintText = getString(R.string.wallet_title_support_hint,
        supportHintHighlight);
    // The formatted hint must contain supportHintHighlight, or indexOf gives -1 and the span range
    // is out of bounds. Example: hint "Need help? Call us" with highlight "Call us" gives start 11
    // and end 18.
    final int highlightStart = supportHintText.indexOf(supportHintHighlight);
    final int highlightEnd = highlightStart + supportHintHighlight.length();
    final SpannableString spannableString = new SpannableString(supportHintText);
    spannableString.setSpan(new ClickableSpan() {
      @Override
      public void onClick(View view) {
        // Tapping the highlighted part asks the presenter to call support and records an analytics
        // event.
        presenter.get().callSupport();
        getTracker().get().trackEvent("WALLET BANK INFO_CALL US", Bundle.EMPTY);
      }
    }, Math.max(highlightStart, 0), highlightStart < 0 ? 0 : highlightEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

    // LinkMovementMethod is what lets the ClickableSpan receive taps.
    tvSupport.setMovementMethod(LinkMovementMethod.getInstance());
    tvSupport.setText(spannableString);
  }

  @Override
  public void setEditable(final boolean enable) {
    spBankName.setEnabled(enable);
    etAccountHolderName.setEnabled(enable);
    etAccountNumber.setEnabled(enable);
    cardSave.setVisibility(enable ? View.VISIBLE : View.GONE);
    // Entering edit mode clears the account number so it must be typed again. Leaving edit mode
    // refills the saved number, or empty text when there is no saved info or number.
    if (enable) {
      etAccountNumber.setText("");
    } else {
      final BankInfo bankInfo = presenter.get().getBankInfo();
      final String accountNumber = bankInfo != null && bankInfo.getAccountNumber() != null
          ? bankInfo.getAccountNumber()
          : "";
      etAccountNumber.setText(accountNumber);
    }
    // Rebuilds the menu so Edit and Cancel follow the new state.
    invalidateOptionsMenu();
  }

  @Override
  public void showBanks(final List<Bank> banks) {
    spBankName.setAdapter(new ArrayAdapter(
        this, R.layout.item_spinner_filter, R.id.item_name, banks));
    // Passing false selects the first bank without animation.
    spBankName.setSelection(0, false);
  }

  @Override
  public void hideProgress() {
    progressBar.setVisibility(View.GONE);
    // Only the save button is re-enabled here. The inputs disabled in showProgress stay disabled
    // until setEditable enables them.
    btnSave.setEnabled(true);
  }

  @Override
  public void showFetchError(final Throwable throwable) {
    errorHandler.get().process(this, getSupportFragmentManager(), throwable);
  }

  @Override
  public void showInvalidAccountNumber() {
    // Focus moves to the faulty field before the dialog appears, so the user returns to it.
    etAccountNumber.requestFocus();
    new MessageDialog.Builder(this)
        .setMessage(R.string.wallet_message_invalid_account_number)
        .setTitle(R.string.wallet_title_invalid_account_number)
        .setPositiveButton(R.string.btn_ok)
        .show(getSupportFragmentManager(), "DriverWalletFragment_message_dialog");
  }

  @Override
  public void showUpdateSuccess() {
    // RESULT_OK is set before the dialog so the caller receives it whenever this screen finishes.
    setResult(RESULT_OK);
    new MessageDialog.Builder(this)
        .setMessage(R.string.wallet_message_bank_info_update_success)
        .setTitle(R.string.wallet_message_update_success)
        .setPositiveButton(R.string.btn_ok)
        .show(getSupportFragmentManager(), "DriverWalletFragment_message_dialog");
  }

  @OnEditorAction(com.wellaria.app.R.id.etAccountHolderName)
  public boolean onAccountHolderNameEditorAction(final int actionId) {
    // Only the Done action submits; returning false lets the default editor action handling
    // continue.
    if (actionId == EditorInfo.IME_ACTION_DONE) {
      submitBankInfo();
    }
    return false;
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    overridePendingTransition(R.anim.activity_slide_in_left, R.anim.activity_slide_out_right);
  }

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    // Dependencies are injected before super.onCreate, so presenter and errorHandler are set
    // before base creation runs.
    getActivityComponent().inject(this);
    super.onCreate(savedInstanceState);
    setupContentView(savedInstanceState, R.layout.activity_wallet_bankinfo, R.string.wallet_title_bank_info);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_wallet_bank_info, menu);
    // Edit shows only when not editing, editing is allowed and saved info exists; Cancel shows
    // only when editing under the same two conditions. Example: editing false, editable true and
    // info present give Edit visible and Cancel hidden. With no saved info, both stay hidden.
    menu.findItem(R.id.action_edit)
        .setVisible(!presenter.get().isEditing()
            && presenter.get().isEditable()
            && presenter.get().getBankInfo() != null);
    menu.findItem(R.id.action_cancel)
        .setVisible(presenter.get().isEditing()
            && presenter.get().isEditable()
            && presenter.get().getBankInfo() != null);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Detached after the base teardown, pairing the attach in initViews.
    presenter.get().detach();
  }

  @Override
  public boolean onOptionsItemSelected(final MenuItem item) {
    switch (item.getItemId()) {
      case R.id.action_edit:
        presenter.get().startEditing();
        return true;
      case R.id.action_cancel:
        // Cancel also restores the stored values, dropping unsaved edits in the fields.
        presenter.get().cancelEditing();
        presenter.get().restoreBankInfo();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // A confirmation dialog restored by the fragment manager needs its listeners set again.
    final InputDialog confirmationDialog = (InputDialog) getSupportFragmentManager()
        .findFragmentByTag("DriverWalletFragment_verification_dialog");
    if (confirmationDialog != null) {
      confirmationDialog.setInputInitListener(this::setupPasswordInput);
      confirmationDialog.setInputConfirmationListener(
          (dialog, inputText) -> saveBankInfo(inputText));
    }
  }

  @OnClick(com.wellaria.app.R.id.btnSave)
  public void onSaveClicked() {
    // The event is tracked before validation, so it counts every tap, including ones that fail
    // validation.
    getTracker().get().trackEvent("WALLET BANK INFO_SAVE", Bundle.EMPTY);

    submitBankInfo();
  }

  @Override
  public void showInvalidAccountHolderName() {
    etAccountHolderName.requestFocus();
    new MessageDialog.Builder(this)
        .setMessage(R.string.wallet_message_invalid_account_holder_name)
        .setTitle(R.string.wallet_title_invalid_account_holder_name)
        .setPositiveButton(R.string.btn_ok)
        .show(getSupportFragmentManager(), "DriverWalletFragment_message_dialog");
  }

  @Override
  public void showUpdateError(final Throwable throwable) {
    errorHandler.get().process(this, getSupportFragmentManager(), throwable);
  }

  @Override
  public void showInvalidBankName() {
    new MessageDialog.Builder(this)
        .setMessage(R.string.wallet_message_invalid_bank_name)
        .setTitle(R.string.wallet_title_invalid_bank_name)
        .setPositiveButton(R.string.btn_ok)
        .show(getSupportFragmentManager(), "DriverWalletFragment_message_dialog");
  }

  @Override
  public void showProgress() {
    progressBar.setVisibility(View.VISIBLE);
    // All inputs and the save button are disabled while a request runs, so a second submit cannot
    // start.
    spBankName.setEnabled(false);
    etAccountHolderName.setEnabled(false);
    etAccountNumber.setEnabled(false);
    btnSave.setEnabled(false);
  }

  @Override
  public void showBankInfo(final int bankPosition, final String accountHolderName,
      final String accountNumber) {
    // bankPosition must index the adapter set by showBanks; false skips the selection animation.
    spBankName.setSelection(bankPosition, false);
    etAccountHolderName.setText(accountHolderName);
    etAccountNumber.setText(accountNumber);
    invalidateOptionsMenu();
  }

  @Override
  public String getScreenName() {
    return "WALLET BANK INFO";
  }
}
