/*
 * Runs the driver login form. Dependencies are injected on attach, and the view binding gets the
 * presenter's model and this fragment as its click handler. User actions go to
 * DriverLoginPresenter. The presenter is attached in onResume and detached in onPause, so it calls
 * back into this view only while the fragment is resumed. Its callbacks show progress, field
 * errors and error dialogs, or start the next screen. Saved state returns through setData, and
 * setLastUsedInfo runs once on a fresh start, after the presenter is attached.
 */
package com.wellaria.app.login.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import com.wellaria.app.R
import com.wellaria.app.binding.FragmentDriverLoginBinding
import com.wellaria.app.login.presenter.DriverLoginPresenter
import com.wellaria.app.password.request.view.VerificationRequestActivity
import com.wellaria.app.request.view.HomeActivity
import com.wellaria.app.settings.EnvironmentSelectionDialog
import com.wellaria.app.settings.LocationSelectionDialog
import com.wellaria.app.signup.view.DriverSignUpActivity
import com.wellaria.arch.binding.Bindable
import com.wellaria.arch.fragment.AbstractFragment
import com.wellaria.arch.provider.ErrorProvider
import com.wellaria.base.city.Country
import com.wellaria.base.config.AppConfiguration
import com.wellaria.base.config.ConfigurationManager
import com.wellaria.core.helper.IntentHelper
import dagger.Lazy
import javax.inject.Inject

class DriverLoginFragment : AbstractFragment<Bundle>(), IDriverLoginView, Bindable<FragmentDriverLoginBinding> {

    /**
     * Lazy delays building the presenter until the first get(). Each later get() here returns that
     * same instance.
     */
    @Inject
    lateinit var presenter: Lazy<DriverLoginPresenter>

    @Inject
    lateinit var country: Lazy<Country>

    @Inject
    lateinit var errorProvider: Lazy<ErrorProvider>

    @Inject
    lateinit var appConfiguration: AppConfiguration

    @Inject
    lateinit var configurationManager: Lazy<ConfigurationManager>

    /**
     * This is assigned in onBind. showPhoneEmpty and showPasswordEmpty depend on it, so they cannot
     * run before onCreateView.
     */
    private lateinit var binding: FragmentDriverLoginBinding

    /** Set on a fresh start; the last-used phone and password (and auto-login) wait for attach. */
    private var lastUsedInfoPending = false

    override fun getScreenName(): String? = "LOGIN"

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection has to finish before onCreateView reads presenter for the binding.
        fragmentComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ADJUST_PAN shifts the window instead of resizing it when the keyboard opens.
        hostActivity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding: FragmentDriverLoginBinding = FragmentDriverLoginBinding.inflate(inflater, container, false)
        // Runs before the root view is returned, so the layout's model and handler bindings are
        // set before the first draw.
        onBind(binding)
        bindView(binding.root, arguments)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A non-null savedInstanceState means the fragment is being recreated, so setLastUsedInfo is
        // skipped and the flow is not started a second time.
        if (savedInstanceState == null) lastUsedInfoPending = true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Detaching on pause stops presenter callbacks from touching views while the fragment is
        // in the background.
        presenter.get().detach()
    }

    override fun onResume() {
        super.onResume()
        presenter.get().attach(this)
        // Auto-login calls back into the view, so it runs only once the view is attached.
        if (lastUsedInfoPending) {
            lastUsedInfoPending = false
            presenter.get().setLastUsedInfo()
        }
    }

    override fun hideProgress() {
        // Uses childFragmentManager, the same manager as showProgress, so the dismiss reaches the
        // dialog shown there.
        globalMessageHelper.dismissProgressDialog(childFragmentManager)
    }

    override fun setData(data: Bundle?) {
        presenter.get().with(data)
    }

    override fun showProgress() {
        globalMessageHelper.showProgressDialog(requireActivity(), childFragmentManager, R.string.app_name,
                R.string.info_progress_general)
    }

    override fun showLoginError(error: Throwable) {
        errorProvider.get().process(requireActivity(), childFragmentManager, error)
    }

    /**
     * Unlike the country picker opened from onCountryClicked, this one cannot be cancelled. The
     * user has to pick a region when the presenter asks for one.
     */
    override fun showLocaleSetting() {
        LocationSelectionDialog
                .Builder(this)
                .setTitle(R.string.settings_title_location)
                .setCancelable(false)
                .show(childFragmentManager, "AuthActivity_region_dialog")
    }

    override fun showPhoneEmpty() {
        binding.etPhone.requestFocus()
        // Focus moves to the empty field and its inline error is shown. showPasswordEmpty does the
        // same for the password field.
        binding.etPhone.error = getString(R.string.hint_field_empty)
    }

    override fun showPasswordEmpty() {
        binding.etPassword.requestFocus()
        binding.etPassword.error = getString(R.string.hint_field_empty)
    }

    override fun navigateToVerify(bundle: Bundle) {
        startActivity(Intent(hostActivity, VerificationRequestActivity::class.java).putExtras(bundle))
        hostActivity.overridePendingTransition(R.anim.activity_slide_in_right, R.anim.activity_slide_out_left)
    }

    override fun openRegistrationPage() {
        // Opens sign-up with request code 1000, using the same slide animation as navigateToVerify.
        startActivityForResult(Intent(hostActivity, DriverSignUpActivity::class.java), 1000)
        hostActivity.overridePendingTransition(R.anim.activity_slide_in_right, R.anim.activity_slide_out_left)
    }

    override fun openRegistrationUrl(url: String) {
        IntentHelper.launchUrlIntent(activity, url)
    }

    override fun onLoginSuccess() {
        IntentHelper.finishStartActivity(hostActivity, HomeActivity::class.java, null)
    }

    override fun onBind(binding: FragmentDriverLoginBinding) {
        this.binding = binding
        binding.presenter = presenter.get().model
        binding.fragment = this
        binding.versionName = "4.855.123972"
        binding.buildCode = "IND"
        binding.buildName = "release"
    }

    fun onCountryClicked() {
        tracker.get().trackEvent("LOGIN_CHANGE COUNTRY")
        showLocationSelectionDialog()
    }

    /**
     * Returns null when the injected country has no name or the name has no value.
     */
    fun getCountryName() = country.get().name?.value

    fun onEnvironmentClicked() {
        showEnvironmentSelectionDialog()
    }

    /**
     * Reads the environment on every call, so the label follows the current configuration.
     */
    fun getEnvironmentText() = "Environment - ${configurationManager.get().environment}"

    /**
     * Visible only when the app configuration reports a debuggable build.
     */
    fun isDebugInfoVisible() = appConfiguration.isDebuggable

    /**
     * Compares two fixed strings, so the result is the same on every call.
     */
    fun isEnvironmentEnabled() = "release" == "debug" || "release" == "sandboxOnly"

    fun onLogInClicked() {
        tracker.get().trackEvent("LOGIN_BACK")
        login()
    }

    fun onSignUpClicked() {
        tracker.get().trackEvent("LOGIN_REGISTER")
        presenter.get().signUp()
    }

    fun onForgetPasswordClicked() {
        tracker.get().trackEvent("LOGIN_FORGOT PW")
        presenter.get().resetPassword()
    }

    /**
     * Only the Done action starts login. Returning false leaves the action unconsumed, so the
     * system's default handling still runs.
     */
    fun onPasswordEditorAction(actionId: Int): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            login()
        }
        return false
    }

    private fun login() {
        presenter.get().login()
    }

    private fun showLocationSelectionDialog() {
        LocationSelectionDialog
                .Builder(this)
                .setTitle(R.string.settings_title_location)
                .setCancelable(true)
                .show(childFragmentManager, "DriverLoginFragment_country_dialog")
    }

    private fun showEnvironmentSelectionDialog() {
        // Uses the same tag as the region prompt in showLocaleSetting.
        EnvironmentSelectionDialog().showDismissPrevious(childFragmentManager, "AuthActivity_region_dialog")
    }

    companion object
}
