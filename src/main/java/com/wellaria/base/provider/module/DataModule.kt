/*
 * Wires the driver's data layer into the graph: preferences, the settings cache, auth, profiles,
 * API services and the remote and local stores, plus analytics, notification and helper
 * singletons. The constructor's country, city and language are build defaults: AppPreference is
 * seeded with all three, and Settings falls back to countryIso and cityCode until the cache holds
 * synced settings. Each @Remote store except the user profile one is built from KrakenApi and
 * IAuthProvider, while the "v3/" services get a copy of the OkHttpClient that adds the driver's
 * bearer token. Only @Singleton methods keep one instance; a singleton that takes an unscoped
 * dependency keeps the one it was built with.
 */
package com.wellaria.base.provider.module

import android.content.Context
import app.helper.BeepManager
import app.helper.GlobalMessageHelper
import app.helper.RemoteConfigManager
import com.wellaria.app.signup.model.ImageCacheHelper
import com.wellaria.base.signup.IDriverVerificationStore
import com.wellaria.base.orderrating.IOrderRatingStore
import com.wellaria.base.orderrating.RemoteOrderRatingStore
import com.wellaria.base.orderrejection.IOrderRejectStore
import com.wellaria.base.orderrejection.RemoteOrderRejectStore
import com.wellaria.base.signup.RegistrationProvider
import com.wellaria.base.signup.RemoteDriverVerificationStore
import com.wellaria.core.helper.ToastHelper
import java.util.concurrent.Executors
import com.wellaria.app.settings.AppLocaleHelper
import com.wellaria.base.config.ConfigurationManager
import com.google.gson.Gson
import com.wellaria.analytics.centraltracker.CentralTracker
import com.wellaria.analytics.centraltracker.firebaseanalytics.FirebaseAnalyticsAdapter
import com.wellaria.analytics.centraltracker.googleanalytics.GoogleAnalyticsAdapter
import com.wellaria.app.R
import com.wellaria.app.analytics.FirebaseAnalyticsMapper
import com.wellaria.app.analytics.GoogleAnalyticsMapper
import com.wellaria.analytics.centraltracker.ICentralTracker
import com.wellaria.analytics.conversion.ConversionReporter
import com.wellaria.app.heartbeat.HeartBeatLifeCycleProcessor
import com.wellaria.app.heartbeat.HeartBeatManager
import com.wellaria.app.referral.ReferralInteractor
import com.wellaria.arch.push.NotificationCenter
import com.wellaria.base.analytics.AnalyticsProvider
import com.wellaria.base.auth.IAuthProvider
import com.wellaria.base.cache.Cache
import com.wellaria.base.city.City
import com.wellaria.base.city.Country
import com.wellaria.base.city.Settings
import com.wellaria.base.config.AppConfiguration
import com.wellaria.base.google.GoogleApiManager
import com.wellaria.base.history.DeliveryStore
import com.wellaria.base.history.IDeliveryStore
import com.wellaria.base.local.AppPreference
import com.wellaria.base.login.AuthProvider
import com.wellaria.base.login.LoginHelper
import com.wellaria.base.notification.NotificationRouter
import com.wellaria.base.ntp.NTPHelper
import com.wellaria.base.profile.driver.DriverProfileProvider
import com.wellaria.base.profile.driver.DriverProfileRepository
import com.wellaria.base.order.ActiveOrderInfoStore
import com.wellaria.base.pickup.IRequestsStore
import com.wellaria.base.pickup.PickupDisplacementTutorialProvider
import com.wellaria.base.pickup.PickupSortingTutorialProvider
import com.wellaria.base.pickup.RequestsStore
import com.wellaria.base.calendar.ICalendar
import com.wellaria.base.provider.scope.Local
import com.wellaria.base.provider.scope.Remote
import com.wellaria.app.request.RequestSortingHelper
import com.wellaria.arch.provider.LocationProvider
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import com.wellaria.base.update.Updater
import com.wellaria.core.helper.SystemHelper
import com.wellaria.remote.network.api.KrakenApi
import com.wellaria.base.api.JsonApiInterceptor
import com.wellaria.base.config.ApiConfiguration
import com.wellaria.base.repository.LocationApi
import com.wellaria.remote.network.ApiServiceFactory
import dagger.Lazy
import dagger.Module
import dagger.Provides
import java.util.Locale
import javax.inject.Singleton

/** The driver's data: the default country, city and language, and the stores built on them. */
@Module
class DataModule(private val countryIso: String, private val cityCode: String, private val language: String) {

    /** The language the server's names are asked in. */
    @Provides
    fun language(preference: AppPreference): String = preference.currentLanguage

    /**
     * Pairs the language stored in AppPreference with the build's countryIso, not the synced
     * country; e.g. a stored "en" with countryIso "TH" gives en_TH. Unscoped, so each injection
     * sees the current language, but the singleton BeepManager keeps the Locale it was built with.
     */
    @Provides
    fun locale(preference: AppPreference) = Locale(preference.currentLanguage, countryIso)

    /**
     * The one AppPreference; the constructor's countryIso, cityCode and language are what it
     * receives, and every currentLanguage read in this module goes through this instance.
     */
    @Provides
    @Singleton
    fun appPreference(context: Context, appConfiguration: AppConfiguration) =
        AppPreference(context, appConfiguration, countryIso, cityCode, language)

    /**
     * One settings cache for the app, serialising with the singleton Gson from AppModule.
     */
    @Provides
    @Singleton
    fun cache(context: Context, gson: Gson) = Cache(context, gson)

    /** The cached settings, or the build's default country and city before the first sync. */
    @Provides
    fun settings(cache: Cache) = cache.settings ?: Settings(Country(countryIso), City(cityCode))

    /**
     * Follows settings(), so before the first sync this is Country(countryIso) and afterwards the
     * cached country.
     */
    @Provides
    fun country(settings: Settings) = settings.country

    /**
     * A single AuthProvider; iAuthProvider() hands out this same object, so classes asking for
     * either type share it.
     */
    @Provides
    @Singleton
    fun authProvider(context: Context) = AuthProvider(context)

    /**
     * A binding, not a new object: IAuthProvider resolves to the singleton AuthProvider.
     */
    @Provides
    fun iAuthProvider(authProvider: AuthProvider): IAuthProvider = authProvider

    /**
     * One profile provider; every DriverProfileRepository built below wraps this same instance.
     */
    @Provides
    @Singleton
    fun driverProfileProvider(context: Context, gson: Gson) = DriverProfileProvider(context, gson)

    /**
     * Unscoped: a new repository per injection, each sharing the singleton profile provider and
     * auth.
     */
    @Provides
    fun driverProfileRepository(api: KrakenApi, auth: IAuthProvider, provider: DriverProfileProvider) =
        DriverProfileRepository(api, auth, provider)

    /**
     * Gets its own repository from driverProfileRepository() together with the same profile
     * provider that repository wraps.
     */
    @Provides
    fun referralInteractor(repository: DriverProfileRepository, api: KrakenApi, auth: IAuthProvider,
        urlProvider: com.wellaria.arch.provider.UrlProvider, contactProvider: com.wellaria.base.local.ContactProvider,
        profileProvider: DriverProfileProvider) =
        ReferralInteractor(repository, api, auth, urlProvider, contactProvider, profileProvider)

    /**
     * One Updater, built from KrakenApi and the app configuration.
     */
    @Provides
    @Singleton
    fun updater(api: KrakenApi, appConfiguration: AppConfiguration) = Updater(api, appConfiguration)

    /**
     * Takes the concrete AuthProvider, the same singleton that IAuthProvider consumers receive,
     * and the one FirebaseChatHelper.
     */
    @Provides
    fun loginHelper(api: KrakenApi, auth: AuthProvider, profiles: DriverProfileProvider, preference: AppPreference,
        chatHelper: com.wellaria.app.chatpush.FirebaseChatHelper) =
        LoginHelper(api, auth, profiles, preference, chatHelper)

    /** The driver–customer chat's session, one for the app. */
    @Provides
    @Singleton
    fun firebaseChatHelper() = com.wellaria.app.chatpush.FirebaseChatHelper(
        io.reactivex.schedulers.Schedulers.io(), io.reactivex.android.schedulers.AndroidSchedulers.mainThread())

    /**
     * Each injection builds a new client copy and Retrofit through sessionRetrofit; the base URL
     * drops one trailing slash before adding "/v3/", so a host given as "x/" or "x" both give
     * "x/v3/".
     */
    @Provides
    fun locationApi(client: okhttp3.OkHttpClient, apiConfiguration: ApiConfiguration, gson: Gson, auth: IAuthProvider): LocationApi =
        sessionRetrofit(client, apiConfiguration, gson, auth).create(LocationApi::class.java)

    /**
     * The interceptor reads auth.token inside its lambda, so each request carries the token
     * current at send time, not the one at injection.
     */
    @Provides
    fun pushApi(client: okhttp3.OkHttpClient, apiConfiguration: ApiConfiguration, gson: Gson, auth: IAuthProvider) =
        sessionRetrofit(client, apiConfiguration, gson, auth).create(com.wellaria.base.repository.PushApi::class.java)

    @Provides
    fun addressApi(client: okhttp3.OkHttpClient, apiConfiguration: ApiConfiguration, gson: Gson, auth: IAuthProvider) =
        sessionRetrofit(client, apiConfiguration, gson, auth).create(com.wellaria.base.repository.AddressApi::class.java)

    /**
     * Unscoped: every injection makes a new OkHttpClient from the debuggable flag, the singleton
     * 10 MiB cache, LogModule's interceptor and the JsonApiInterceptor; sessionRetrofit copies it
     * with newBuilder, which leaves this client without the Authorization header.
     */
    @Provides
    fun httpClient(appConfiguration: AppConfiguration, cache: okhttp3.Cache, interceptor: okhttp3.Interceptor,
        jsonApiInterceptor: JsonApiInterceptor) =
        ApiServiceFactory.createClient(appConfiguration.isDebuggable, cache, interceptor, jsonApiInterceptor)

    /** The "v3/" services whose calls carry no session themselves: the client adds the driver's. */
    private fun sessionRetrofit(client: okhttp3.OkHttpClient, apiConfiguration: ApiConfiguration, gson: Gson, auth: IAuthProvider) =
        ApiServiceFactory.retrofit(apiConfiguration.krakenApiFQDN.removeSuffix("/") + "/v3/",
            client.newBuilder().addInterceptor { chain ->
                chain.proceed(chain.request().newBuilder().header("Authorization", "Bearer ${auth.token}").build())
            }.build(), gson)

    /** Braze's instance, which the push token is handed to. */
    @Provides
    fun appboy(context: Context): com.appboy.Appboy = com.appboy.Appboy.getInstance(context)

    @Provides
    @Remote
    fun deliveryStore(api: KrakenApi, auth: IAuthProvider): IDeliveryStore = DeliveryStore(api, auth)

    /**
     * Unlike the other remote stores, RequestsStore also takes the Context.
     */
    @Provides
    @Remote
    fun remoteRequestsStore(context: Context, api: KrakenApi, auth: IAuthProvider): IRequestsStore =
        RequestsStore(context, api, auth)

    @Provides
    @Local
    fun localRequestsStore(@Remote store: IRequestsStore) = store

    @Provides
    @Remote
    fun newsStore(api: KrakenApi, auth: IAuthProvider): com.wellaria.base.news.INewsStore =
        com.wellaria.base.news.RemoteNewsStore(api, auth)

    @Provides
    @Local
    fun localNewsStore(@Remote store: com.wellaria.base.news.INewsStore) = store

    /**
     * Each createCalendar() call returns a new Calendar at the current time in the default time
     * zone and locale.
     */
    @Provides
    fun calendar() = object : ICalendar {
        override fun createCalendar(): Calendar = Calendar.getInstance()
    }

    /** Where RequestStore's one-minute tick runs. */
    @Provides
    fun intervalScheduler(): Scheduler = Schedulers.computation()

    /**
     * One ActiveOrderInfoStore, so every class injecting it sees the same object.
     */
    @Provides
    @Singleton
    fun activeOrderInfoStore() = ActiveOrderInfoStore()

    /**
     * Both tutorial providers are unscoped and built from the Context alone.
     */
    @Provides
    fun pickupSortingTutorialProvider(context: Context) = PickupSortingTutorialProvider(context)

    @Provides
    fun pickupDisplacementTutorialProvider(context: Context) = PickupDisplacementTutorialProvider(context)

    @Provides
    fun requestSortingHelper() = RequestSortingHelper()

    /**
     * One RemoteConfigManager, reading from the shared ConfigurationManager.
     */
    @Provides
    @Singleton
    fun remoteConfigManager(configurationManager: ConfigurationManager) = RemoteConfigManager(configurationManager)

    /**
     * Unscoped, yet the singleton ImageCacheHelper below keeps the one it got at its first build.
     */
    @Provides
    fun registrationProvider(context: Context, gson: Gson, preference: AppPreference) = RegistrationProvider(context, gson, preference)

    @Provides
    @Remote
    fun driverVerificationStore(api: KrakenApi, auth: IAuthProvider): IDriverVerificationStore =
        RemoteDriverVerificationStore(api, auth)

    /** One for the app: the verification form hands it its driver and listener on every attach. */
    @Provides
    @Singleton
    fun imageCacheHelper(context: Context, registrationProvider: RegistrationProvider) =
        ImageCacheHelper(context, Executors.newSingleThreadExecutor(), registrationProvider)

    @Provides
    fun toastHelper(context: Context) = ToastHelper(context)

    @Provides
    fun appLocaleHelper(preference: AppPreference) = AppLocaleHelper(preference)

    /**
     * A new LocationProvider per injection; the rejection view models in ViewModelModule each get
     * their own.
     */
    @Provides
    fun locationProvider(context: Context) = LocationProvider(context)

    @Provides
    @Remote
    fun orderRatingStore(api: KrakenApi, auth: IAuthProvider): IOrderRatingStore = RemoteOrderRatingStore(api, auth)

    @Provides
    @Remote
    fun orderRejectStore(api: KrakenApi, auth: IAuthProvider): IOrderRejectStore = RemoteOrderRejectStore(api, auth)

    /**
     * One tracker over a list of two mapper and adapter pairs, Firebase Analytics then Google
     * Analytics, the latter with the id from the ga_tracking_id string resource.
     */
    @Provides
    @Singleton
    fun centralTracker(context: Context): ICentralTracker = CentralTracker(listOf(
        FirebaseAnalyticsMapper(FirebaseAnalyticsAdapter(context)),
        GoogleAnalyticsMapper(GoogleAnalyticsAdapter(context, context.getString(R.string.ga_tracking_id)))))

    /**
     * ConversionReporter and AnalyticsProvider both wrap the singleton tracker, so they hold the
     * same instance.
     */
    @Provides
    fun conversionReporter(tracker: ICentralTracker) = ConversionReporter(tracker)

    @Provides
    fun analyticsProvider(tracker: ICentralTracker) = AnalyticsProvider(tracker)

    /**
     * NTPHelper, GoogleApiManager and NotificationCenter are each kept as one instance for the
     * component.
     */
    @Provides
    @Singleton
    fun ntpHelper() = NTPHelper()

    @Provides
    @Singleton
    fun googleApiManager(context: Context) = GoogleApiManager(context)

    @Provides
    @Singleton
    fun notificationCenter(context: Context) = NotificationCenter(context)

    /**
     * Combines the singleton HeartBeatManager from ConfigModule with the Settings current at
     * injection, cached or default.
     */
    @Provides
    fun heartBeatLifeCycleProcessor(manager: HeartBeatManager, settings: Settings) =
        HeartBeatLifeCycleProcessor(manager, settings)

    /**
     * Kept as one instance, so its Context, Locale and SystemHelper are those of its first build;
     * AppPreference and NotificationManager arrive as dagger.Lazy and are only created when
     * BeepManager calls get().
     */
    @Provides
    @Singleton
    fun beepManager(
        context: Context,
        locale: Locale,
        systemHelper: SystemHelper,
        preference: Lazy<AppPreference>,
        notificationManager: Lazy<android.app.NotificationManager>
    ) = BeepManager(context, locale, systemHelper, preference, notificationManager)

    /**
     * A new NotificationRouter per injection; the singleton GlobalMessageHelper below keeps the
     * one it was built with.
     */
    @Provides
    fun notificationRouter(context: Context) = NotificationRouter(context)

    @Provides
    @Singleton
    fun globalMessageHelper(router: NotificationRouter, systemHelper: SystemHelper) =
        GlobalMessageHelper(router, systemHelper)

    @Provides
    @Local
    fun localWalletStore(context: Context, gson: Gson): com.wellaria.base.wallet.IWalletStore =
        com.wellaria.base.wallet.LocalWalletStore(context, gson)

    @Provides
    @Remote
    fun remoteWalletStore(api: KrakenApi, auth: IAuthProvider, context: Context, gson: Gson): com.wellaria.base.wallet.IWalletStore =
        com.wellaria.base.wallet.RemoteWalletStore(api, auth, com.wellaria.base.wallet.LocalWalletStore(context, gson))

    @Provides
    @Remote
    fun remoteUserProfileStore(repository: DriverProfileRepository): com.wellaria.base.user.IUserProfileStore = repository
}
