/*
 * Picks the launch screen's next step. A first start or a domain change runs a full data sync and
 * then restarts the view; otherwise the lighter updater path runs, or navigation starts directly.
 * The updater reports back through the Callback registered in attach, and its success value
 * chooses between rebuilding components and checking for an app update. Every navigation with a
 * token first loads the driver profile and stores a driver id if none is saved, then navigates.
 * init does start-up housekeeping: tracker properties, install reporting, job scheduling and cache
 * clearing after a revision change.
 */
package com.wellaria.app.launcher

import android.content.Context
import android.os.Bundle

import com.wellaria.analytics.centraltracker.ICentralTracker
import com.wellaria.analytics.conversion.ConversionReporter
import com.wellaria.app.App
import com.wellaria.app.launcher.view.LauncherView
import com.wellaria.app.launcher.view.LauncherViewState
import com.wellaria.app.referral.ReferralInteractor
import com.wellaria.arch.service.AppService
import com.wellaria.base.auth.IAuthProvider
import com.wellaria.base.cache.Cache
import com.wellaria.base.callbacks.Callback
import com.wellaria.base.callbacks.OnSuccessListener
import com.wellaria.base.config.AppConfiguration
import com.wellaria.base.config.ConfigurationManager
import com.wellaria.base.local.AppPreference
import com.wellaria.base.login.AuthProvider
import com.wellaria.base.presenter.AbstractPresenter
import com.wellaria.base.presenter.Initializable
import com.wellaria.base.profile.driver.DriverProfileRepository
import com.wellaria.base.provider.ComponentProvider
import com.wellaria.base.update.Update
import com.wellaria.base.update.Updater

import dagger.Lazy

import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign

class LauncherPresenter(
        private val context: Context,
        private val appConfiguration: AppConfiguration,
        private val launcherDataUpdater : LauncherDataUpdater,
        private val jobProvider: AppService,
        private val cache: Lazy<Cache>,
        private val preference: Lazy<AppPreference>,
        private val auth: Lazy<IAuthProvider>,
        private val conversionReporter: Lazy<ConversionReporter>,
        private val appUpdater: Lazy<Updater>,
        private val tracker: Lazy<ICentralTracker>,
        private val configurationManager: Lazy<ConfigurationManager>,
        private val authProvider: Lazy<AuthProvider>,
        private val driverProfileRepository: Lazy<DriverProfileRepository>,
        private val referralInteractorLazy: Lazy<ReferralInteractor>,
        private val androidScheduler: Scheduler,
        private val ioScheduler: Scheduler,
        private val componentProvider: ComponentProvider) : AbstractPresenter<LauncherView, LauncherViewState>(LauncherViewState()), OnSuccessListener<Boolean>, Initializable<Bundle> {

    /**
     * Holds the profile chains started by navigateTo; after detach disposes it, any chain added
     * later is disposed at once.
     */
    private val compositeDisposable = CompositeDisposable()


    /**
     * Because && binds tighter than ||, the condition reads (flag set in a non-null bundle) or
     * (app not started), so a null bundle on a started app takes the session path; context must be
     * the App instance or the cast throws.
     */
    override fun with(data: Bundle?) {
        val app: App = context as App
        if (data != null && data.getBoolean(KEY_IS_CHANGE_DOMAIN) || !app.isStarted()) {
            // The full sync runs on a first start or a domain change; once it succeeds the
            // components are rebuilt and the view restarts, so later starts take the lighter
            // session path. A failed sync leaves the app unstarted, so a retry syncs again.
            launcherDataUpdater.sync().addOnSuccessListener {
                app.setStarted(true)
                componentProvider.invalidate()
                view.restart()
            }
        } else {
            app.setStarted(true)
            navigateBySession()
        }
    }

    fun init() {
        setUserProperties()
        reportFirstInstall()
        scheduleJobs()
        invalidate()
    }

    enum class NavigateTo {
        LOGIN, INVALIDATE, UPDATE
    }

    private fun navigateTo(navigateTo: NavigateTo) {
        val navigateHandler: (NavigateTo) -> Unit = { destination ->
            when (destination) {
                NavigateTo.LOGIN -> showNextScreen()
                NavigateTo.INVALIDATE -> {
                    componentProvider.invalidate()
                    view.restart()
                }
                NavigateTo.UPDATE -> onAppUpdate()
            }
        }
        // A null or blank token skips the profile load and always goes to LOGIN, whatever
        // destination was asked for.
        if ((authProvider.get().token ?: "").isBlank()) {
            navigateHandler(NavigateTo.LOGIN)
            return
        }
        val disposable = driverProfileRepository
                .get()
                .profile
                .flatMap {
                    // The driver id is only fetched when none is stored yet
                    if (preference.get().driverId == null) {
                        return@flatMap referralInteractorLazy.get()
                                .fetchDriverId()
                                .subscribeOn(ioScheduler)
                    } else {
                        // A blank result is never stored by the doOnSuccess below, so this
                        // placeholder leaves an existing driver id untouched.
                        return@flatMap Single.just("")
                    }
                }
                .doOnSuccess {
                    if (it.isNotBlank()) {
                        preference.get().driverId = it
                    }
                }
                .observeOn(androidScheduler)
                .subscribe({ navigateHandler(navigateTo) }, { navigateHandler(navigateTo) })
        compositeDisposable += disposable
    }

    /**
     * true rebuilds components and restarts the view, false goes to the update check; either way
     * the token check in navigateTo comes first.
     */
    fun navigateAfterSync(isInvalidate: Boolean) {
        navigateTo(if (isInvalidate) NavigateTo.INVALIDATE else NavigateTo.UPDATE)
    }

    /**
     * LOGIN leads here, so it still opens landing when a session exists.
     */
    fun showNextScreen() {
        if (auth.get().isSessionAvailable) {
            view.navigateToLanding()
        } else {
            view.navigateToLogin()
        }
    }

    fun onAppUpdate() {
        val update: Update = appUpdater.get().update
        // Any state other than 1 or 2 falls through to normal navigation.
        when (update.updateState) {
            1 -> view.showMandatoryUpdateDialog(appUpdater.get(), update)
            2 -> view.showOptionalUpdateDialog(appUpdater.get(), update)
            else -> showNextScreen()
        }
    }

    private fun reportFirstInstall() {
        // The install conversion is reported only when the preference counts this key as a first
        // launch.
        if (preference.get().isFirstLaunch(SPLASH_ACTIVITY)) {
            conversionReporter.get().reportAppInstall(appConfiguration.revision)
        }
    }

    private fun scheduleJobs() {
        if (auth.get().isSessionAvailable) {
            jobProvider.scheduleJobs()
        }
    }

    private fun setUserProperties() {
        tracker.get().setUserId(auth.get().driverId)
        tracker.get().setUserProperty("env", configurationManager.get().environment)
    }

    private fun navigateBySession() {
        // With a locale set, the updater's result returns through the callback into onSuccess;
        // without one, navigation goes to LOGIN.
        if (preference.get().isLocaleSet) {
            launcherDataUpdater.start()
        } else {
            navigateTo(NavigateTo.LOGIN)
        }
    }

    override fun detach() {
        super.detach()
        launcherDataUpdater.release()
        compositeDisposable.dispose()
    }

    override fun onSuccess(data: Boolean?) {
        // The cast requires a non-null sync result.
        navigateAfterSync(data as Boolean)
    }

    /**
     * For example, a stored revision of 41 and a build revision of 42 give true; a stored 42 gives
     * false.
     */
    private val isAppUpdated: Boolean get() = preference.get().getLastAppRevision() < appConfiguration.revision

    private fun invalidate() {
        // Settings, district, lookup and service-option caches are cleared and jobs rescheduled
        // only when the revision check passes.
        if (isAppUpdated) {
            preference.get().setLastAppRevision()
            cache.get().invalidateSettings()
            cache.get().invalidateDistrict()
            cache.get().invalidateLookup()
            cache.get().invalidateServiceOptions()
            jobProvider.jobScheduler().reschedule()
        }
    }

    override fun attach(view: LauncherView) {
        super.attach(view)
        // Success routes into onSuccess on this presenter; failure shows a network error on the
        // attached view.
        val callback = Callback<Boolean>()
                .setOnSuccessListener(this)
                .setOnFailureListener { view.showNetworkError() }
        launcherDataUpdater.setCallback(callback)
    }

    companion object {
        private const val KEY_IS_CHANGE_DOMAIN = "key_is_change_domain"
        private const val SPLASH_ACTIVITY = "SplashActivity"
    }
}
