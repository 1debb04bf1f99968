/*
 * Supplies Dagger with objects tied to one activity: the activity in its forms, its inflater and
 * fragment manager, and the presenters and adapters of its screens. Many presenters take their
 * collaborators as dagger.Lazy, which builds each one only at its first get(). Presenters are also
 * handed Schedulers.io() and AndroidSchedulers.mainThread() as arguments, so the threads for
 * background work and delivery are chosen here. Objects built with the module's activity keep a
 * reference to it.
 */
package com.wellaria.base.provider.module

import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.wellaria.analytics.centraltracker.ICentralTracker
import com.wellaria.analytics.conversion.ConversionReporter
import com.wellaria.app.launcher.LauncherDataUpdater
import com.wellaria.app.launcher.LauncherPresenter
import com.wellaria.app.referral.ReferralInteractor
import com.wellaria.arch.service.AppService
import com.wellaria.base.auth.IAuthProvider
import com.wellaria.base.cache.Cache
import com.wellaria.base.config.AppConfiguration
import com.wellaria.base.config.ConfigurationManager
import com.wellaria.base.local.AppPreference
import com.wellaria.base.login.AuthProvider
import com.wellaria.base.profile.driver.DriverProfileRepository
import com.wellaria.base.provider.ComponentProvider
import com.wellaria.base.update.Updater
import com.wellaria.remote.network.api.KrakenApi
import android.app.Application
import android.content.SharedPreferences
import com.wellaria.app.heartbeat.HeartBeatManager
import com.wellaria.app.login.presenter.DriverLoginPresenter
import com.wellaria.app.settings.EnvironmentListAdapter
import com.wellaria.base.city.Settings
import com.wellaria.base.provider.scope.Value
import app.request.RequestStore
import android.view.LayoutInflater
import com.wellaria.app.request.presenter.DeliveryRequestPresenter
import com.wellaria.app.history.poa.OrderDetailPresenter
import com.wellaria.app.request.presenter.PickUpPresenter
import com.wellaria.arch.provider.PriceBreakdownRenderer
import com.wellaria.app.driververification.DriverSignUpPresenter
import com.wellaria.app.driververification.DriverVerificationPresenter
import com.wellaria.app.signup.model.ImageCacheHelper
import com.wellaria.base.provider.scope.Remote
import com.wellaria.base.local.ContactProvider
import com.wellaria.base.signup.IDriverVerificationStore
import com.wellaria.base.signup.RegistrationProvider
import com.wellaria.app.settings.AppLocaleHelper
import com.wellaria.app.request.RequestListPresenter
import com.wellaria.app.request.RequestSortingHelper
import com.wellaria.arch.provider.LocationProvider
import com.wellaria.arch.push.NotificationCenter
import com.wellaria.base.order.ActiveOrderInfoStore
import com.wellaria.base.pickup.IRequestsStore
import com.wellaria.base.pickup.PickupDisplacementTutorialProvider
import com.wellaria.base.pickup.PickupSortingTutorialProvider
import com.wellaria.base.provider.scope.Local
import dagger.Lazy
import org.greenrobot.eventbus.EventBus
import dagger.Module
import dagger.Provides
import io.reactivex.android.schedulers.AndroidSchedulers
import com.wellaria.app.history.order.view.adapters.NegativeRatingReasonsAdapter
import com.wellaria.app.history.poa.OrderRatingPresenter
import io.reactivex.schedulers.Schedulers

/**
 * No method here is scoped, so each injection calls its method again and gets a new object.
 */
@Module
class ActivityModule(private val activity: Activity) {

    /**
     * Returns the activity exactly as it was passed to the constructor.
     */
    @Provides
    fun activity() = activity

    /**
     * The cast is unchecked: an activity that is not a FragmentActivity throws ClassCastException
     * here, when the object is injected.
     */
    @Provides
    fun fragmentActivity() = activity as FragmentActivity

    /**
     * Uses the same cast as fragmentActivity and returns the support fragment manager for androidx
     * fragments.
     */
    @Provides
    fun fragmentManager() = (activity as FragmentActivity).supportFragmentManager

    /**
     * The inflater is bound to the activity, so inflated views take its theme.
     */
    @Provides
    fun layoutInflater(): LayoutInflater = LayoutInflater.from(activity)

    /** A line between the rows of a list (the news items). */
    @Provides
    fun itemDecoration(): androidx.recyclerview.widget.RecyclerView.ItemDecoration =
        androidx.recyclerview.widget.DividerItemDecoration(activity, androidx.recyclerview.widget.DividerItemDecoration.VERTICAL)

    /**
     * The adapter gets the activity as its context.
     */
    @Provides
    fun environmentListAdapter(configurationManager: ConfigurationManager) =
        EnvironmentListAdapter(activity, configurationManager)

    @Provides
    fun driverLoginPresenter(
        appService: AppService,
        @Value(0) globalPreferences: SharedPreferences,
        auth: Lazy<IAuthProvider>,
        preference: Lazy<AppPreference>,
        tracker: Lazy<ICentralTracker>,
        cache: Lazy<Cache>,
        heartBeatManager: Lazy<HeartBeatManager>,
        settings: Lazy<Settings>,
        application: Application
    ) = DriverLoginPresenter(appService, globalPreferences, auth, preference, tracker, cache,
        heartBeatManager, settings, application)

    /**
     * Each injection builds a new updater, so launcherPresenter receives its own through its
     * parameter.
     */
    @Provides
    fun launcherDataUpdater(api: KrakenApi, cache: Cache, preference: AppPreference, updater: Updater) =
        LauncherDataUpdater(api, cache, preference, updater, AndroidSchedulers.mainThread(), Schedulers.io())

    /**
     * componentProvider is passed directly rather than Lazy, so it is resolved when the presenter
     * is built. The schedulers follow referralInteractor, main thread before io.
     */
    @Provides
    fun launcherPresenter(
        context: Context,
        appConfiguration: AppConfiguration,
        launcherDataUpdater: LauncherDataUpdater,
        appService: AppService,
        cache: Lazy<Cache>,
        preference: Lazy<AppPreference>,
        auth: Lazy<IAuthProvider>,
        conversionReporter: Lazy<ConversionReporter>,
        updater: Lazy<Updater>,
        tracker: Lazy<ICentralTracker>,
        configurationManager: Lazy<ConfigurationManager>,
        authProvider: Lazy<AuthProvider>,
        driverProfileRepository: Lazy<DriverProfileRepository>,
        referralInteractor: Lazy<ReferralInteractor>,
        componentProvider: ComponentProvider
    ) = LauncherPresenter(
        context, appConfiguration, launcherDataUpdater, appService, cache, preference, auth,
        conversionReporter, updater, tracker, configurationManager, authProvider,
        driverProfileRepository, referralInteractor, AndroidSchedulers.mainThread(), Schedulers.io(),
        componentProvider
    )

    @Provides
    fun requestListPresenter(
        context: Context,
        requestStore: RequestStore,
        locationProvider: LocationProvider,
        preference: Lazy<AppPreference>,
        settings: Lazy<Settings>,
        heartBeatManager: Lazy<HeartBeatManager>,
        cache: Lazy<Cache>,
        @Local localRequestsStore: Lazy<IRequestsStore>,
        bus: Lazy<EventBus>,
        notificationCenter: Lazy<NotificationCenter>,
        driverProfileRepository: Lazy<DriverProfileRepository>,
        activeOrderInfoStore: Lazy<ActiveOrderInfoStore>,
        pickupSortingTutorialProvider: Lazy<PickupSortingTutorialProvider>,
        pickupDisplacementTutorialProvider: PickupDisplacementTutorialProvider,
        requestSortingHelper: Lazy<RequestSortingHelper>
    ) = RequestListPresenter(
        context, requestStore, locationProvider, preference, settings, heartBeatManager, cache,
        localRequestsStore, bus, notificationCenter, driverProfileRepository, activeOrderInfoStore,
        Schedulers.io(), AndroidSchedulers.mainThread(), pickupSortingTutorialProvider,
        pickupDisplacementTutorialProvider, requestSortingHelper
    )

    /**
     * componentProvider is Lazy here, unlike in launcherPresenter, and appConfiguration is passed
     * directly.
     */
    @Provides
    fun driverSignUpPresenter(
        preference: Lazy<AppPreference>,
        auth: Lazy<IAuthProvider>,
        @Value(0) globalPreferences: SharedPreferences,
        cache: Lazy<Cache>,
        componentProvider: Lazy<ComponentProvider>,
        appLocaleHelper: Lazy<AppLocaleHelper>,
        appConfiguration: AppConfiguration
    ) = DriverSignUpPresenter(preference, auth, globalPreferences, cache, componentProvider, appLocaleHelper,
        appConfiguration)

    @Provides
    fun driverVerificationPresenter(
        registrationProvider: Lazy<RegistrationProvider>,
        @Remote driverVerificationStore: Lazy<IDriverVerificationStore>,
        imageCacheHelper: Lazy<ImageCacheHelper>,
        preference: AppPreference
    ) = DriverVerificationPresenter(registrationProvider, driverVerificationStore, imageCacheHelper, preference,
        AndroidSchedulers.mainThread(), Schedulers.io())

    /**
     * Every collaborator is passed eagerly; none is Lazy.
     */
    @Provides
    fun pickUpPresenter(
        context: Context,
        api: KrakenApi,
        auth: IAuthProvider,
        priceRenderer: PriceBreakdownRenderer,
        bus: EventBus
    ) = PickUpPresenter(context, api, auth, priceRenderer, bus, Schedulers.io(), AndroidSchedulers.mainThread())

    /**
     * Takes the same arguments as pickUpPresenter but no context.
     */
    @Provides
    fun deliveryRequestPresenter(api: KrakenApi, auth: IAuthProvider, priceRenderer: PriceBreakdownRenderer, bus: EventBus) =
        DeliveryRequestPresenter(api, auth, priceRenderer, bus, Schedulers.io(), AndroidSchedulers.mainThread())

    /**
     * Everything is eager; the schedulers go right after the bus, io first.
     */
    @Provides
    fun orderDetailPresenter(api: KrakenApi, auth: IAuthProvider, bus: EventBus, settings: Settings, contactProvider: ContactProvider,
        driverProfileProvider: com.wellaria.base.profile.driver.DriverProfileProvider,
        chatHelper: com.wellaria.app.chatpush.FirebaseChatHelper,
        googleApiManager: com.wellaria.base.google.GoogleApiManager, context: Context) =
        OrderDetailPresenter(api, auth, bus, Schedulers.io(), AndroidSchedulers.mainThread(), settings, contactProvider,
            driverProfileProvider, chatHelper, googleApiManager, context)

    /** Headers the app's web pages are loaded with: the signed-in driver's session. */
    @Provides
    fun webPageHeaders(auth: IAuthProvider): java.util.HashMap<String, String> =
        hashMapOf("Authorization" to "Bearer ${auth.token}")
    /**
     * Takes a context, the api and the session, then io and the main thread.
     */
    @Provides
    fun orderRatingPresenter(context: Context, api: KrakenApi, auth: IAuthProvider) =
        OrderRatingPresenter(context, api, auth, Schedulers.io(), AndroidSchedulers.mainThread())

    /**
     * The adapter is built with the activity as its context.
     */
    @Provides
    fun negativeRatingReasonsAdapter() = NegativeRatingReasonsAdapter(activity)

    /**
     * The schedulers go between bus and context, io first.
     */
    @Provides
    fun deliveryDetailPresenter(
        api: KrakenApi,
        auth: IAuthProvider,
        bus: EventBus,
        context: Context,
        errorProvider: com.wellaria.arch.provider.ErrorProvider,
        settings: Settings,
        urlProvider: com.wellaria.arch.provider.UrlProvider,
        contactProvider: com.wellaria.base.local.ContactProvider,
        driverProfileProvider: com.wellaria.base.profile.driver.DriverProfileProvider
    ) = com.wellaria.app.history.presenter.DeliveryDetailPresenter(api, auth, bus, Schedulers.io(),
        AndroidSchedulers.mainThread(), context, errorProvider, settings, urlProvider, contactProvider, driverProfileProvider)

    /**
     * Has the same argument layout as deliveryDetailPresenter but without settings, urlProvider or
     * the profile provider.
     */
    @Provides
    fun stopDetailPresenter(
        api: KrakenApi,
        auth: IAuthProvider,
        bus: EventBus,
        context: Context,
        errorProvider: com.wellaria.arch.provider.ErrorProvider,
        contactProvider: com.wellaria.base.local.ContactProvider
    ) = com.wellaria.app.history.presenter.StopDetailPresenter(api, auth, bus, Schedulers.io(),
        AndroidSchedulers.mainThread(), context, errorProvider, contactProvider)

    @Provides
    fun driverWalletPresenter(
        @Remote remoteStore: Lazy<com.wellaria.base.wallet.IWalletStore>,
        @Local localStore: Lazy<com.wellaria.base.wallet.IWalletStore>,
        driverProfileRepository: Lazy<DriverProfileRepository>,
        dateTimeHelper: com.wellaria.app.datetime.DateTimeHelper
    ) = com.wellaria.app.wallet.DriverWalletPresenter(activity, remoteStore, localStore, driverProfileRepository, dateTimeHelper)

    /**
     * Takes two collaborators, then io and the main thread.
     */
    @Provides
    fun cashOutPresenter(api: KrakenApi, auth: IAuthProvider) =
        com.wellaria.app.wallet.CashOutPresenter(api, auth, Schedulers.io(), AndroidSchedulers.mainThread())

    /**
     * The contact provider goes ahead of the schedulers, io first.
     */
    @Provides
    fun driverBankInfoPresenter(api: KrakenApi, auth: IAuthProvider, contactProvider: com.wellaria.base.local.ContactProvider) =
        com.wellaria.app.wallet.DriverBankInfoPresenter(api, auth, contactProvider, Schedulers.io(), AndroidSchedulers.mainThread())
}
