/*
 * Runs the launch screen. On create it injects its dependencies, inflates the launcher layout and
 * spins the progress image. On every resume it reattaches the launcher presenter, calls init on it
 * and passes it any intent extras. The presenter answers through the LauncherView methods: it can
 * report a network error, offer an optional or mandatory update, or signal completion, which
 * starts the app service manager. Each dialog is shown under a fixed tag, so onResume can find any
 * dialog the fragment manager restored and wire its buttons again. Subclasses call
 * navigateToActivity to leave for the next screen.
 */
package com.wellaria.app.launcher.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;

import com.wellaria.app.R;
import com.wellaria.app.launcher.LauncherPresenter;
import com.wellaria.arch.activity.AbstractActivity;
import com.wellaria.arch.provider.ErrorProvider;
import com.wellaria.arch.provider.MarketingProvider;
import com.wellaria.arch.service.AppService;
import com.wellaria.base.analytics.AnalyticsProvider;
import com.wellaria.base.city.Country;
import com.wellaria.base.config.AppConfiguration;
import com.wellaria.base.dialog.AbstractDialog;
import com.wellaria.base.dialog.MessageDialog;
import com.wellaria.base.local.AppPreference;
import com.wellaria.base.update.Update;
import com.wellaria.base.update.Updater;

import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

import javax.inject.Inject;

public abstract class AbstractLauncherActivity extends AbstractActivity implements LauncherView {

  @BindView(com.wellaria.driver.india.R.id.progressBar)
  protected ImageView progressBar;

  @Inject
  protected dagger.Lazy<LauncherPresenter> launcherPresenterProvider;
  @Inject
  protected dagger.Lazy<AnalyticsProvider> analyticsProvider;
  @Inject
  protected dagger.Lazy<ErrorProvider> errorHandlerProvider;
  @Inject
  protected dagger.Lazy<AppService> appServiceProvider;
  @Inject
  protected Country country;
  @Inject
  protected AppConfiguration appConfiguration;
  @Inject
  protected dagger.Lazy<AppPreference> appPreferenceProvider;
  @Inject
  protected dagger.Lazy<MarketingProvider> marketingProvider;
  
  /**
   * Actions for the optional update dialog's two buttons. They start as no-ops that return null,
   * and showOptionalUpdateDialog replaces them with lambdas that capture the offered target
   * version. Listeners read these fields at click time, not at wiring time.
   */
  protected Function1<DialogFragment, Void> onOptionalUpdatePositive = dialogFragment -> null;
  protected Function1<DialogFragment, Void> onOptionalUpdateNegative = dialogFragment -> null;

  /**
   * Sends an acquisition report with an empty JSON payload, but only while the marketing
   * provider's isTracked returns false. Once it returns true, calls from onLaunchComplete and
   * onRetryLaunch send nothing.
   */
  private void reportAcquisition() {
    if (!marketingProvider.get().isTracked()) {
      analyticsProvider.get().reportAcquisition(new JSONObject());
    }

  }

  @Override
  public void attachPresenter() {
    buildActivityComponent().inject(this);
    // Detaching first drops any view the presenter still holds before this one is attached.
    // onAppUpdate is then called with this view in place, so its callbacks can reach the dialogs
    // below.
    launcherPresenterProvider.get().detach();
    launcherPresenterProvider.get().attach(this);
    launcherPresenterProvider.get().onAppUpdate();
  }

  @Override
  protected void initInstance(final Bundle savedInstance, final Bundle persistent) {
    progressBar.startAnimation(AnimationUtils.loadAnimation(this, R.anim.spin_loading));
  }

  @Override
  public void onLaunchComplete() {
    // The app service manager is started before the acquisition check runs.
    appServiceProvider.get().getManager().start();
    reportAcquisition();
  }

  @Override
  protected void setStatusBar(int resource) {
    // Below API 21 nothing happens, because setStatusBarColor does not exist there. The resource
    // argument is never used and the colour is always the same fixed resource. The layout flags
    // let content draw under the status bar.
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
      getWindow()
          .getDecorView()
          .setSystemUiVisibility(
              View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
      getWindow().setStatusBarColor(
          ContextCompat.getColor(this, R.color.color_black_transparent_50));
    }
  }

  @Override
  public void onRetryLaunch() {
    launch();
    reportAcquisition();
  }

  /** Runs the launch flow: init, then the intent's extras, none on a plain launch. */
  private void launch() {
    launcherPresenterProvider.get().init();
    launcherPresenterProvider.get().with(getIntent().getExtras());
  }

  @Override
  public void navigateToLogin() {
  }

  @Override
  public void navigateToLanding() {
    onLaunchComplete();
  }

  @Override
  protected void onCreate(Bundle savedInstance) {
    // Injection runs before super.onCreate, so the injected fields are already set when the base
    // class's onCreate and onInit run.
    buildActivityComponent().inject(this);
    super.onCreate(savedInstance);
    onInit(savedInstance, R.layout.activity_launcher, R.string.app_name);
  }

  @Override
  protected void onNewIntent(Intent intent) {
    // Storing the new intent means the next onResume reads its extras through getIntent and hands
    // them to the presenter.
    setIntent(intent);
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Pairs with reattach in onResume, so the presenter holds this view only between resume and
    // pause.
    launcherPresenterProvider.get().detach();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // reattach and init run on every resume, so the launch flow starts again each time the screen
    // returns to the foreground. Extras are passed only when the intent carries some.
    launcherPresenterProvider.get().reattach(this);
    launch();

    // A dialog the fragment manager brought back is found by the tag used when it was shown, and
    // its buttons are wired to this instance. Each cast assumes the tag only ever holds a
    // MessageDialog.
    AbstractDialog dialog =
        (MessageDialog) getSupportFragmentManager().findFragmentByTag("LauncherActivity_error_dialog");
    if (dialog != null) {
      dialog.setOnNegativeClickListener(dialogFragment -> onRetryLaunch());
    }

    AbstractDialog updateDialog =
        (MessageDialog) getSupportFragmentManager().findFragmentByTag("tag_app_mandatory_update_dialog");
    if (updateDialog != null) {
      updateDialog.setOnPositiveClickListener(
          dialogFragment -> systemHelper.navigateToGooglePlay(appConfiguration.getAppId()));
    }

    AbstractDialog optionalUpdateDialog =
        (MessageDialog) getSupportFragmentManager().findFragmentByTag("tag_app_optional_update_dialog");
    if (optionalUpdateDialog != null) {
      // These listeners call through the fields, so they run whatever onOptionalUpdatePositive and
      // onOptionalUpdateNegative hold when the button is pressed.
      optionalUpdateDialog.setOnPositiveClickListener(
          dialogFragment -> onOptionalUpdatePositive.invoke(dialogFragment));
      optionalUpdateDialog.setOnNegativeClickListener(dialogFragment -> onOptionalUpdateNegative
          .invoke(dialogFragment));
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
    // registerBranch is called on every start, not only the first one.
    marketingProvider.get().registerBranch();
  }

  @Override
  public void setTheme(int resid) {
    // The requested resid is ignored, so every theme request applies the splash style.
    super.setTheme(R.style.Wellaria_Splash);
  }

  @Override
  public void showNetworkError() {
    MessageDialog dialog =
        new MessageDialog.Builder(this)
            .setMessage(R.string.info_network_error)
            .setNegativeButton(R.string.btn_ok)
            .show(getSupportFragmentManager(), "LauncherActivity_error_dialog");
    // Pressing OK runs the launch again.
    dialog.setOnNegativeClickListener(dialogFragment -> onRetryLaunch());
  }

  @Override
  public void showOptionalUpdateDialog(Updater updater, Update update) {
    // Both actions record the target version through setIsUpdateDeferred. The positive one then
    // opens the store page; the negative one asks the presenter for the next screen.
    onOptionalUpdatePositive = dialogFragment -> {
      openStoreAfterDeferral(update.getTargetVersion(), dialogFragment);
      return null;
    };
    onOptionalUpdateNegative = dialogFragment -> {
      continueAfterDeferral(update.getTargetVersion(), dialogFragment);
      return null;
    };
    // The dialog is not cancelable, so it closes only through one of its two buttons.
    AbstractDialog dialog =
        new MessageDialog.Builder(this)
            .setMessage(R.string.update_new_version_voluntary_detail)
            .setTitle(R.string.update_new_version_title)
            .setPositiveButton(R.string.update_btn_immediate)
            .setNegativeButton(R.string.btn_later)
            .setCancelable(false)
            .show(getSupportFragmentManager(), "tag_app_optional_update_dialog");

    dialog.setOnPositiveClickListener(dialogFragment -> onOptionalUpdatePositive.invoke(dialogFragment));
    dialog.setOnNegativeClickListener(dialogFragment -> onOptionalUpdateNegative.invoke(dialogFragment));
  }

  @Override
  public void showMandatoryUpdateDialog(Updater updater, Update update) {
    // There is no negative button and the dialog cannot be cancelled, so its only action opens the
    // store page for the configured app id.
    MessageDialog dialog =
        new MessageDialog.Builder(this)
            .setMessage(R.string.update_new_version_mandatory_detail)
            .setTitle(R.string.update_new_version_title)
            .setPositiveButton(R.string.update_btn_immediate)
            .setCancelable(false)
            .show(getSupportFragmentManager(), "tag_app_mandatory_update_dialog");
    dialog.setOnPositiveClickListener(
        dialogFragment -> systemHelper.navigateToGooglePlay(appConfiguration.getAppId()));
  }

  /**
   * Dismisses the dialog, stores the version as deferred, then opens the store page for the app
   * id.
   */
  private void openStoreAfterDeferral(final int version, final DialogFragment dialog) {
    dialog.dismiss();
    appPreferenceProvider.get().setIsUpdateDeferred(version);
    systemHelper.navigateToGooglePlay(appConfiguration.getAppId());
  }

  /**
   * Same first two steps as openStoreAfterDeferral, but then the presenter continues to the next
   * screen instead of the store opening.
   */
  private void continueAfterDeferral(final int version, final DialogFragment dialog) {
    dialog.dismiss();
    appPreferenceProvider.get().setIsUpdateDeferred(version);
    launcherPresenterProvider.get().showNextScreen();
  }

  protected void navigateToActivity(final Class<? extends Activity> targetActivity,
                                    final Bundle extra) {
    Intent intent = new Intent(this, targetActivity);
    if (extra != null) {
      intent.putExtras(extra);
    }
    // CLEAR_TASK together with NEW_TASK empties the task, so the target becomes its only activity.
    // finish closes this one, and the fade-out animation replaces the default exit transition.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
    startActivity(intent);
    finish();
    overridePendingTransition(0, R.anim.activity_fade_out);
  }
}
