/*
 * Application class that starts the app's libraries and builds its Dagger graph. onCreate runs a
 * fixed sequence: preference migration, Realm setup, then invalidate() to build and inject the
 * graph. After that it starts analytics, crash reporting, the network receivers, the RxJava error
 * handler, the tracker properties and the chat SDK, and most of these read fields that injection
 * fills. invalidate() is where the graph is rebuilt: it drops the cached components and
 * configuration manager, stops the driver services and the heartbeat observer, then injects again
 * and re-binds locale, time sync, push, support chat and the beep manager. buildAppComponent() and
 * getComponent() build their components lazily and cache them until the next invalidate().
 */
package com.wellaria.app;

import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDexApplication;

import co.chatsdk.core.session.ChatSDK;
import co.chatsdk.core.session.Configuration;
import co.chatsdk.core.types.MessageType;
import co.chatsdk.firebase.FirebaseNetworkAdapter;
import co.chatsdk.firebase.file_storage.FirebaseFileStorageModule;
import co.chatsdk.ui.manager.BaseInterfaceAdapter;

import com.evernote.android.job.JobManager;
import com.freshchat.consumer.sdk.Freshchat;
import com.freshchat.consumer.sdk.FreshchatConfig;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.wellaria.analytics.centraltracker.ICentralTracker;
import com.wellaria.app.chat.view.SystemMessageHandler;
import com.wellaria.app.chat.view.TextMessageHandler;
import com.wellaria.app.chat.view.UserDriverChatActivity;
import com.wellaria.app.chatpush.ChatInterfaceAdapter;
import com.wellaria.app.chatpush.ChatPushHandler;
import com.wellaria.app.heartbeat.HeartBeatLifeCycleProcessor;
import com.wellaria.app.heartbeat.HeartBeatManager;
import com.wellaria.app.launcher.view.LauncherActivity;
import com.wellaria.arch.provider.CityProvider;
import com.wellaria.arch.push.WellariaFirebaseMessagingService;
import com.wellaria.arch.push.NotificationCenter;
import com.wellaria.arch.receiver.ConnectivityReceiver;
import com.wellaria.arch.receiver.ProvidersReceiver;
import com.wellaria.arch.service.GeofenceService;
import com.wellaria.arch.service.LocationUpdateService;
import com.wellaria.arch.service.AppJobCreator;
import com.wellaria.base.city.Country;
import com.wellaria.base.city.Settings;
import com.wellaria.base.config.AppConfiguration;
import com.wellaria.base.config.ConfigurationManager;
import com.wellaria.base.google.GoogleApiManager;
import com.wellaria.base.local.AppPreference;
import com.wellaria.base.login.AuthProvider;
import com.wellaria.base.ntp.NTPHelper;
import com.wellaria.base.profile.driver.DriverProfile;
import com.wellaria.base.profile.driver.DriverProfileProvider;
import com.wellaria.base.provider.ComponentProvider;
import com.wellaria.base.provider.module.AppModule;
import com.wellaria.base.provider.module.ConfigModule;
import com.wellaria.base.provider.module.DataModule;
import com.wellaria.base.provider.module.HelperModule;
import com.wellaria.base.provider.module.LogModule;
import com.wellaria.base.realm.RealmDataModule;
import com.wellaria.core.helper.SystemHelper;
import com.zopim.android.sdk.api.ZopimChat;

import app.dependency.AppComponent;
import app.dependency.DaggerAppComponent;
import app.core.base.dependency.DependencyComponent;
import app.core.base.dependency.module.JobModule;
import app.helper.BeepManager;

import io.reactivex.exceptions.UndeliverableException;
import io.realm.Realm;
import io.realm.RealmConfiguration;

import timber.log.Timber;

import javax.inject.Inject;


import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Acts as ComponentProvider, so getComponent() hands out the dependency subcomponent built from
 * whichever graph is current.
 */
public class App extends MultiDexApplication implements ComponentProvider {

    /**
     * Filled by injection in invalidate(). Before the first injection,
     * createConfigurationManager() stores its own instance here, and invalidate() nulls it so the
     * next graph build makes a new one.
     */
    @Inject protected ConfigurationManager configurationManager;
    @Inject protected AppConfiguration appConfiguration;
    @Inject protected Settings settings;
    @Inject protected Country country;
    /**
     * A dagger.Lazy creates its object on the first get() and reuses it afterwards, so these
     * objects are only built where they are first used.
     */
    @Inject protected dagger.Lazy<AppPreference> appPreferenceProvider;
    @Inject protected dagger.Lazy<Locale> localeProvider;
    @Inject protected dagger.Lazy<CityProvider> cityProvider;
    @Inject protected dagger.Lazy<BeepManager> beepManagerProvider;
    @Inject protected dagger.Lazy<AppConfiguration> appConfigurationProvider;
    @Inject protected DriverProfileProvider driverProfileProvider;
    @Inject protected AuthProvider authProvider;
    @Inject protected dagger.Lazy<ICentralTracker> centralTracker;
    @Inject protected SystemHelper systemHelper;
    @Inject protected NTPHelper ntpHelper;
    @Inject protected NotificationCenter pushManager;
    /**
     * heartBeatHelper and heartBeatProcessor are replaced on every injection; invalidate() stops
     * the old helper and removes the old processor from the process lifecycle before that happens.
     */
    @Inject protected HeartBeatManager heartBeatHelper;
    @Inject protected HeartBeatLifeCycleProcessor heartBeatProcessor;
    @Inject protected Timber.Tree logTree;
    @Inject protected GoogleApiManager googleApiManager;
    /**
     * Cached subcomponent: null until getComponent() builds it, and reset to null by invalidate().
     */
    protected DependencyComponent dependencyComponent;
    protected AppComponent appComponent;
    /**
     * Only read and written through isStarted() and setStarted(); nothing else in this class
     * changes it.
     */
    protected boolean started = false;
    /**
     * The receiver references are kept so onTerminate() can unregister the same instances that
     * onCreate() registered.
     */
    private ConnectivityReceiver connectivityReceiver;
    private ProvidersReceiver providersReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        // The default EventBus gets the generated subscriber index before anything can register or
        // post. installDefaultEventBus() has to come before the first EventBus.getDefault() call.
        org.greenrobot.eventbus.EventBus.builder().addIndex(new AppSubscriberIndex()).installDefaultEventBus();
        // Migration runs before the graph exists, so preferences read after injection are already
        // migrated. It builds its own AppPreference from a configuration manager created before
        // injection.
        migratePreferences();
        createConfigurationManager();
        // Realm's default configuration is set before invalidate() builds the graph, so any object
        // created during injection that opens the default Realm finds it.
        initRealm();
        // First build and injection. heartBeatProcessor is still null at this point, so the
        // observer-removal branch inside invalidate() is skipped.
        invalidate();
        initThirdParty();
        enableWebDebugging();
        registerNetworkReceivers();
        setTheme(R.style.Wellaria_Theme);
        // Crash reporting, the tracker properties and chat all read injected fields, so they must
        // follow invalidate().
        initCrashlytics();
        setupRxErrorHandler();
        updateUserProperties();
        registerLifecycleObservers();
        initChatSdk();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Each Lazy get() here builds its object if it was never used before, and then calls that
        // object's cleanup.
        centralTracker.get().onTerminate();
        googleApiManager.disconnectFromGoogleApiClient();
        beepManagerProvider.get().unbind();
        authProvider.onDestroy();
        unregisterReceiver(connectivityReceiver);
        unregisterReceiver(providersReceiver);
    }

    private void initCrashlytics() {
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        // Crash reports are tagged with the driver id, the current city id and the environment
        // string from the configuration manager.
        crashlytics.setUserId(authProvider.getDriverId());
        crashlytics.setCustomKey("CITY", settings.getCity().getId());
        crashlytics.setCustomKey("ENVIRONMENT", configurationManager.getEnvironment());
    }

    @Override
    public void onConfigurationChanged(android.content.res.Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies the stored app locale after a system configuration change, which can
        // otherwise switch resources back to the device locale.
        systemHelper.setCurrentAppLocale(getResources(), localeProvider.get());
    }

    protected com.segment.analytics.Analytics createAnalytics() {
        // The Segment write key comes from the app configuration. Lifecycle events are tracked
        // automatically and events are also forwarded to the Braze integration.
        com.segment.analytics.Analytics.Builder analytics = new com.segment.analytics.Analytics.Builder(getApplicationContext(), appConfigurationProvider.get().getSegmentKey());

        analytics.trackApplicationLifecycleEvents();
        analytics.use(com.segment.analytics.android.integrations.appboy.AppboyIntegration.FACTORY);

        return analytics.build();
    }

    public AppModule createAppModule() {
        return new AppModule(this, this);
    }

    public AppComponent buildAppComponent() {
        // Built once per graph: repeated calls reuse appComponent until invalidate() sets it to
        // null.
        if (appComponent == null) {
            appComponent = DaggerAppComponent.factory()
                .create(createAppModule(), createConfigModule(), createLogModule(),
                    createDataModule(), createJobModule(), createHelperModule());
        }
        return appComponent;
    }

    public ConfigModule createConfigModule() {
        // Reuses the cached configuration manager and recreates it only after invalidate() has
        // cleared it.
        return new ConfigModule(createConfigurationManager(),
            60);
    }

    public DataModule createDataModule() {
        // Country ISO, city code and default language come from the fixed getters below, here IN,
        // BOM and en.
        return new DataModule(getCountryIso(), getCityCode(), getDefaultLanguage());
    }

    /**
     * Resolves the app environment: release, sandbox or test.
     */
    protected String resolveEnvironment() {
        String environment = "release";
        // Traced with the literals as written: "release" equals "release", so the outer test is
        // false and "release" is returned. The sandbox and test branches only run when the first
        // literal differs from both release names.
        if (!com.annimon.stream.Objects.equals("release", "release") && !com.annimon.stream.Objects.equals("release", "releaseDebug")) {
            if (com.annimon.stream.Objects.equals("release", "sandboxOnly")) {
                return "sandbox";
            }
            environment = "test";
        }
        return environment;
    }

    @Override
    public synchronized void invalidate() {
        // All three caches are cleared first, so buildAppComponent() and createConfigModule()
        // construct fresh objects instead of returning the old ones.
        appComponent = null;
        dependencyComponent = null;
        configurationManager = null;
        // Background services are stopped before the graph is replaced, so none keeps running
        // against the objects being discarded.
        stopBackgroundServices();
        // The older graph's heartbeat stops: the app's lifecycle moves to the new graph's one.
        if (heartBeatProcessor != null) {
            ProcessLifecycleOwner.get().getLifecycle().removeObserver(heartBeatProcessor);
            heartBeatHelper.stop();
        }
        // inject(this) overwrites every @Inject field, configurationManager included, with the new
        // graph's objects.
        buildAppComponent().inject(this);
        // Must come after injection, because it adds the newly injected heartBeatProcessor to the
        // process lifecycle.
        registerLifecycleObservers();
        // Locale, NTP time sync, push, support chat and beep binding are redone on every
        // invalidate(), because each of them uses objects from the new graph.
        systemHelper.setCurrentAppLocale(getResources(), localeProvider.get());
        ntpHelper.init();
        pushManager.initialize();
        initChatSupport();
        beepManagerProvider.get().bind();
    }

    public HelperModule createHelperModule() {
        CityProvider cityProvider = new CityProvider(this);
        return new HelperModule(cityProvider);
    }

    public JobModule createJobModule() {
        AppJobCreator jobCreator = new AppJobCreator();
        JobManager jobManager = JobManager.create(this);
        // The creator is added to the manager before both go into the module, so jobs scheduled
        // through the graph can be instantiated.
        jobManager.addJobCreator(jobCreator);

        return new JobModule(jobManager, jobCreator);
    }

    public LogModule createLogModule() {
        // The interceptor passes each request on unchanged, so no request logging or rewriting is
        // added.
        return new LogModule(chain -> chain.proceed(chain.request()));
    }

    protected RealmConfiguration createRealmConfiguration() {
        RealmConfiguration.Builder config = new RealmConfiguration.Builder();
        config.name("com.wellaria.driver.india");
        config.schemaVersion(10L);
        config.modules(Realm.getDefaultModule(), new RealmDataModule());
        // With deleteRealmIfMigrationNeeded, a stored schema that differs from version 10 makes
        // Realm delete and recreate the file instead of migrating it, which discards local data.
        config.deleteRealmIfMigrationNeeded();
        return config.build();
    }

    protected ConfigurationManager createConfigurationManager() {
        // Lazily created. When called from migratePreferences() before any injection, the country
        // field is still null and is passed as null.
        if (configurationManager == null) {
            configurationManager = new ConfigurationManager(
                this, "com.wellaria.driver.india",
                855, "4.855.123972",
                getAppType(),
                getCountryCodeName(),
                resolveEnvironment(),
                country, false);
        }
        return configurationManager;
    }

    protected void initThirdParty() {
        // logTree is injected, so planting must happen after invalidate().
        Timber.plant(logTree);
        // initThirdParty() is called only from onCreate(), so the Segment singleton is set once
        // per process.
        com.segment.analytics.Analytics.setSingletonInstance(createAnalytics());
        io.branch.referral.Branch.getAutoInstance(this);
        initAppboy();
        initAppboyLifecycle();
    }

    private void initChatSdk() {
        try {
            Configuration.Builder builder =
                new Configuration.Builder().firebaseRootPath("chat");

            // Chat data lives under the "chat" root path. The database URL is overridden only when
            // the country settings supply a non-empty one.
            if (settings != null &&
                !TextUtils.isEmpty(settings.getCountry().getChatSdkDatabaseUrl())) {
                builder.firebaseDatabaseURL(settings.getCountry().getChatSdkDatabaseUrl());
            }

            builder.setDisablePublicThreads(true)
                .setDisableProfileUpdateOnAuthentication(true)
                .setDisablePresence(true)
                .setDevelopmentModeEnabled(false)
                .logoDrawableResourceID(R.mipmap.ic_launcher)
                .onlySendPushToOfflineUsers(false)
                .pushNotificationColor(R.color.color_primary_dark)
                .pushNotificationImageDefaultResourceId(R.drawable.ic_icon_notification);

            // ChatSDK.initialize must run first: the interface adapter, file storage and push
            // handler are then swapped in on the shared instance it created.
            ChatSDK.initialize(this, builder.build(), FirebaseNetworkAdapter.class, BaseInterfaceAdapter.class);
            ChatSDK.shared().setInterfaceAdapter(new ChatInterfaceAdapter(this, pushManager));
            FirebaseFileStorageModule.activate();

            ChatSDK.a().push = new ChatPushHandler(pushManager, authProvider);
            initChatUi();
        } catch (Exception exception) {
            // Any failure during chat setup is logged and swallowed, so app start continues
            // without chat.
            Timber.e(exception.getMessage());
        }
    }

    protected void initChatUi() {
        // The same activity serves as both the splash screen and the chat screen.
        ChatSDK.ui().setSplashScreenActivity(UserDriverChatActivity.class);
        ChatSDK.ui().setChatActivity(UserDriverChatActivity.class);
        ChatSDK.ui().setMessageHandler(new TextMessageHandler(), new MessageType(0));
        ChatSDK.ui().setMessageHandler(new SystemMessageHandler(), new MessageType(2));
    }

    private void initChatSupport() {
        initFreshchat();
        initZendesk();
    }

    private void initRealm() {
        Realm.init(this);
        Realm.setDefaultConfiguration(createRealmConfiguration());
    }

    private void setupRxErrorHandler() {
        // Handles errors RxJava could not deliver to a subscriber. For example, an
        // UndeliverableException wrapping an IOException is unwrapped and dropped, while one
        // wrapping an IllegalStateException goes to the thread's uncaught handler. Anything not
        // matched below is only logged.
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(
            error -> {
                if (error instanceof UndeliverableException) {
                    // The cause is checked rather than the wrapper, so the tests below see the
                    // real error.
                    error = error.getCause();
                }

                // Network and interruption errors are treated as expected after a stream is
                // disposed and are ignored.
                if (error instanceof IOException) {
                    return;
                }

                if (error instanceof InterruptedException) {
                    return;
                }

                // These point to programming errors, so they go to the uncaught handler instead of
                // being hidden.
                if (error instanceof NullPointerException ||
                    error instanceof IllegalArgumentException) {
                    Thread.currentThread().getUncaughtExceptionHandler()
                        .uncaughtException(Thread.currentThread(), error);
                    return;
                }

                if (error instanceof IllegalStateException) {
                    Thread.currentThread().getUncaughtExceptionHandler()
                        .uncaughtException(Thread.currentThread(), error);
                    return;
                }
                Timber.e(error, "Undeliverable exception received, not sure what to do");
            });
    }

    private void updateUserProperties() {
        centralTracker.get().setUserId(authProvider.getDriverId());

        // Settings and their city or country can be null. Missing values are sent as null
        // properties rather than skipped.
        String countryId = null;
        if (settings != null) {
            centralTracker.get().setUserProperty("city",
                settings.getCity() != null
                    ? settings.getCity().getId() : null);

            if (settings.getCountry() != null) {
                countryId = settings.getCountry().getId();
            }
            centralTracker.get().setUserProperty("user_country", countryId);
        } else {
            centralTracker.get().setUserProperty("city", null);
            centralTracker.get().setUserProperty("user_country", null);
        }
        centralTracker.get().setUserProperty("env", configurationManager.getEnvironment());
        centralTracker.get().setUserProperty("lang", appPreferenceProvider.get().getCurrentLanguage());
        DriverProfile driverProfile = driverProfileProvider.getProfile();
        if (driverProfile != null) {
            centralTracker.get().setUserProperty("id", authProvider.getDriverId());
            centralTracker.get().setUserProperty("unique_id",
                String.format("%s_%s", countryId, authProvider.getDriverId()));
            centralTracker.get().setUserProperty("user_name", driverProfile.getName());
            centralTracker.get().setUserProperty("user_phone", driverProfile.getTelephone());
            centralTracker.get().setUserProperty("user_phone_verified",
                Boolean.toString(driverProfile.isVerified()));
            centralTracker.get().setUserProperty("user_vehicle_type",
                driverProfile.getVehicleType());
            centralTracker.get().setUserProperty("user_source", "android");
            // Whenever a profile exists, the referral code and training status are sent as empty
            // strings.
            centralTracker.get().setUserProperty("user_referral_code", "");
            centralTracker.get().setUserProperty("user_training_session_status", "");
        } else {
            // Without a profile, only the properties set above this branch reach the tracker.
            Timber.w("Driver profile is null");
        }
    }

    private void initZendesk() {
        try {
            // A null city makes getCity() throw NullPointerException, which the catch below logs.
            // The catch also covers the chat SDK's classes failing to load.
            if (settings != null && settings.getCity().getZendeskChatEnabled()) {
                com.zendesk.logger.Logger.setLoggable(appConfiguration.isDebuggable());
                ZopimChat.init(settings.getCity().getZendeskChatAccountKey()).
                    tags(settings.getCity().getId());
                authProvider.setZendeskChatFcmToken();
            }
        } catch (NullPointerException | ExceptionInInitializerError | NoClassDefFoundError e) {
            Timber.e(e, "initZendesk fail");
        }
    }

    private void initAppboy() {
        com.appboy.configuration.AppboyConfig.Builder brazeBuilder = new com.appboy.configuration.AppboyConfig.Builder();
        brazeBuilder.setAdmMessagingRegistrationEnabled(false);
        // Braze reads these values in seconds: a session ends after 11 idle seconds, and queued
        // data flushes every 120, 60 or 10 seconds depending on network quality.
        brazeBuilder.setSessionTimeout(11);
        brazeBuilder.setHandlePushDeepLinksAutomatically(true);
        brazeBuilder.setTriggerActionMinimumTimeIntervalSeconds(5);
        brazeBuilder.setIsLocationCollectionEnabled(true);
        brazeBuilder.setBadNetworkDataFlushInterval(120);
        brazeBuilder.setGoodNetworkDataFlushInterval(60);
        brazeBuilder.setGreatNetworkDataFlushInterval(10);
        com.appboy.Appboy.configure(this, brazeBuilder.build());
    }

    private void initAppboyLifecycle() {
        Set<Class> blacklistedActivityLifecycleClasses = new HashSet<>();
        blacklistedActivityLifecycleClasses.add(LauncherActivity.class);
        // LauncherActivity goes in the listener's first exclusion set and the second set is empty;
        // the two true flags enable session handling and in-app message registration.
        registerActivityLifecycleCallbacks(new com.appboy.AppboyLifecycleCallbackListener(true, true,
            blacklistedActivityLifecycleClasses, Collections.emptySet()));
    }

    private FreshchatConfig buildFreshchatConfig(
        String freshchatAppId, String freshchatAppKey) {
        // Camera capture, gallery attachments and team member info are enabled on every config
        // built here.
        return new FreshchatConfig(freshchatAppId, freshchatAppKey)
            .setCameraCaptureEnabled(true)
            .setGallerySelectionEnabled(true)
            .setTeamMemberInfoVisible(true);
    }

    /** Also once a login enabled Freshchat for the account (DriverLoginPresenter). */
    public void initFreshchat() {
        // Runs only when the account has Freshchat enabled and settings exist.
        if (authProvider.isFreshchatEnabled() && settings != null) {
            final String freshChatAppId = settings.getCountry().getFreshchatAppId();
            final String freshChatAppKey = settings.getCountry().getFreshchatAppKey();
            // Both id and key must be non-empty; otherwise Freshchat is left uninitialized and no
            // error is raised.
            if (!TextUtils.isEmpty(freshChatAppId) && !TextUtils.isEmpty(freshChatAppKey)) {
                Freshchat.getInstance(getApplicationContext())
                    .init(buildFreshchatConfig(freshChatAppId, freshChatAppKey));
            }
        }
    }

    private void migratePreferences() {
        AppPreference preference =
            new AppPreference(
                this,
                createConfigurationManager().getAppConfiguration(),
                getCountryIso(),
                getCityCode(),
                getDefaultLanguage());
        preference.migratePreferenceIfRequired();
    }

    private void registerNetworkReceivers() {
        connectivityReceiver = new ConnectivityReceiver();
        providersReceiver = new ProvidersReceiver();

        // Connectivity and location provider changes are received through receivers registered in
        // code with these action strings.
        registerReceiver(connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        registerReceiver(providersReceiver, new IntentFilter("android.location.PROVIDERS_CHANGED"));
    }

    private void enableWebDebugging() {
        // WebView remote debugging is turned on only for debuggable configurations.
        if (appConfiguration.isDebuggable()) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }


    private void stopBackgroundServices() {
        // getAppType() returns "driver", so every invalidate() stops the location, geofence and
        // messaging services.
        if (getAppType().equals("driver")) {
            stopServices(LocationUpdateService.class, GeofenceService.class,
                WellariaFirebaseMessagingService.class);
        }
    }

    private void stopServices(final Class<?>... services) {
        // Each class gets its own explicit Intent. Stopping a service that is not running has no
        // effect.
        com.annimon.stream.Stream.of(services).forEach(
            service -> stopService(new Intent(this, service))
        );
    }

    protected String getAppType() {
        return "driver";
    }

    protected String getCityCode() {
        return "BOM";
    }

    protected String getCountryIso() {
        return "IN";
    }

    protected String getCountryCodeName() {
        // Switches on a fixed literal, so "IND" is returned; the default branch would give "SEA".
        switch ("IND") {
        case "IND":
            return "IND";
        default:
            return "SEA";
        }
    }

    protected String getDefaultLanguage() {
        return "en";
    }

    private void registerLifecycleObservers() {
        // Needs heartBeatProcessor to be injected first. The process lifecycle then delivers app
        // foreground and background events to it.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(heartBeatProcessor);
    }

    public boolean isStarted() {
        return started;
    }

    public void setStarted(boolean started) {
        this.started = started;
    }

    public DependencyComponent getComponent() {
        // Built through the current app component's subcomponent builder; after invalidate() the
        // next call builds it from the new graph.
        if (dependencyComponent == null) {
            dependencyComponent = buildAppComponent()
                .dependencyComponentBuilder()
                .build();
        }
        return dependencyComponent;
    }


}
