/*
 * Builds the map from view model class to Dagger Provider that ViewModelFactory reads, and binds
 * that factory as the app's ViewModelProvider.Factory. Each companion method is an @IntoMap entry
 * keyed by @ViewModelKey, and Dagger gathers them into one Map<Class<out ViewModel>,
 * Provider<ViewModel>>. When a screen asks ViewModelProvider for a class it has not stored yet,
 * the factory finds that class's Provider and calls get(), which runs the matching method with
 * dependencies from the other modules, such as @Remote stores, Settings and ReferralInteractor. A
 * new view model needs both a method here and a key naming exactly the class that method returns.
 */
package com.wellaria.base.provider.module

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.wellaria.app.dialog.DeliveryRequestViewModel
import com.wellaria.app.dialog.OrderHelpBottomSheetDialogViewModel
import com.wellaria.app.history.order.view.RateOrderExpViewModel
import com.wellaria.app.history.order.view.RatingCallbackViewModel
import com.wellaria.app.history.order.view.rejection.RejectOrderCallbackViewModel
import com.wellaria.app.history.order.view.rejection.RejectOrderViewModel
import com.wellaria.app.history.view.OrderExperienceCommentsViewModel
import com.wellaria.app.history.view.OtherCommentOrderRejectionViewModel
import com.wellaria.arch.provider.LocationProvider
import com.wellaria.base.orderrating.IOrderRatingStore
import com.wellaria.base.orderrejection.IOrderRejectStore
import com.wellaria.base.provider.scope.Remote
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.wellaria.app.request.multidelivery.MultiDeliveryDetailViewModel
import com.wellaria.app.request.order.view.PickUpViewModel
import com.wellaria.base.city.Settings
import com.wellaria.domain.interactor.driverorder.GetDriverOrder
import dagger.Binds
import dagger.MapKey
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import javax.inject.Inject
import javax.inject.Provider
import kotlin.reflect.KClass

/** The view models that screens get through an injected ViewModelProvider.Factory, by class. */
@Module
abstract class ViewModelModule {

    @Binds
    abstract fun viewModelFactory(factory: ViewModelFactory): ViewModelProvider.Factory

    companion object {

        /**
         * An entry's method runs only when the factory calls get(), so GetDriverOrder is resolved
         * from the graph at that moment, not when the map is built.
         */
        @Provides
        @JvmStatic
        @IntoMap
        @ViewModelKey(MultiDeliveryDetailViewModel::class)
        fun multiDeliveryDetailViewModel(getDriverOrder: GetDriverOrder): ViewModel =
            MultiDeliveryDetailViewModel(getDriverOrder)

        /**
         * No dependencies: the entry just constructs the view model.
         */
        @Provides
        @JvmStatic
        @IntoMap
        @ViewModelKey(PickUpViewModel::class)
        fun pickUpViewModel(): ViewModel = PickUpViewModel()

        @Provides
        @JvmStatic
        @IntoMap
        @ViewModelKey(DeliveryRequestViewModel::class)
        fun deliveryRequestViewModel(): ViewModel = DeliveryRequestViewModel()

        /**
         * Gets the Settings current at creation: cached, or the build's default country and city
         * before the first sync.
         */
        @Provides
        @JvmStatic
        @IntoMap
        @ViewModelKey(OrderHelpBottomSheetDialogViewModel::class)
        fun orderHelpViewModel(settings: Settings): ViewModel = OrderHelpBottomSheetDialogViewModel(settings)

        @Provides
        @JvmStatic
        @IntoMap
        @ViewModelKey(RateOrderExpViewModel::class)
        fun rateOrderExpViewModel(@Remote store: IOrderRatingStore): ViewModel =
            RateOrderExpViewModel(store, AndroidSchedulers.mainThread(), Schedulers.io())

        @Provides
        @JvmStatic
        @IntoMap
        @ViewModelKey(RatingCallbackViewModel::class)
        fun ratingCallbackViewModel(): ViewModel = RatingCallbackViewModel()

        /**
         * A new LocationProvider and rejection store per creation, followed by the main-thread and
         * io schedulers.
         */
        @Provides
        @JvmStatic
        @IntoMap
        @ViewModelKey(RejectOrderViewModel::class)
        fun rejectOrderViewModel(locationProvider: LocationProvider, @Remote store: IOrderRejectStore): ViewModel =
            RejectOrderViewModel(locationProvider, store, AndroidSchedulers.mainThread(), Schedulers.io())

        @Provides
        @JvmStatic
        @IntoMap
        @ViewModelKey(RejectOrderCallbackViewModel::class)
        fun rejectOrderCallbackViewModel(): ViewModel = RejectOrderCallbackViewModel()

        /**
         * Shares the store type with RateOrderExpViewModel but gets its own instance, since the
         * store provider is unscoped.
         */
        @Provides
        @JvmStatic
        @IntoMap
        @ViewModelKey(OrderExperienceCommentsViewModel::class)
        fun orderExperienceCommentsViewModel(@Remote store: IOrderRatingStore): ViewModel =
            OrderExperienceCommentsViewModel(store, AndroidSchedulers.mainThread(), Schedulers.io())

        @Provides
        @JvmStatic
        @IntoMap
        @ViewModelKey(com.wellaria.app.settings.OrderNotificationViewModel::class)
        fun orderNotificationViewModel(): ViewModel = com.wellaria.app.settings.OrderNotificationViewModel()

        /**
         * Unlike the entries above, this constructor takes Schedulers.io() before
         * AndroidSchedulers.mainThread().
         */
        @Provides
        @JvmStatic
        @IntoMap
        @ViewModelKey(com.wellaria.arch.webpage.TncViewModel::class)
        fun tncViewModel(repository: com.wellaria.base.profile.driver.DriverProfileRepository, settings: com.wellaria.base.city.Settings): ViewModel =
            com.wellaria.arch.webpage.TncViewModel(repository, settings, Schedulers.io(), AndroidSchedulers.mainThread())

        /**
         * Same arguments and scheduler order as RejectOrderViewModel.
         */
        @Provides
        @JvmStatic
        @IntoMap
        @ViewModelKey(OtherCommentOrderRejectionViewModel::class)
        fun otherCommentOrderRejectionViewModel(locationProvider: LocationProvider, @Remote store: IOrderRejectStore): ViewModel =
            OtherCommentOrderRejectionViewModel(locationProvider, store, AndroidSchedulers.mainThread(), Schedulers.io())

        /**
         * Builds a new DriverCampaignMapper for each view model besides the injected use case,
         * AppPreference and Settings.
         */
        @Provides
        @JvmStatic
        @IntoMap
        @ViewModelKey(com.wellaria.app.campaign.viewmodel.CampaignListViewModel::class)
        fun campaignListViewModel(useCase: com.wellaria.domain.interactor.campaign.GetCampaignsUseCase,
                                  preference: com.wellaria.base.local.AppPreference, settings: Settings): ViewModel =
            com.wellaria.app.campaign.viewmodel.CampaignListViewModel(useCase, preference, settings,
                com.wellaria.app.campaign.data.DriverCampaignMapper())

        /**
         * Needs only the missions use case and the current Settings.
         */
        @Provides
        @JvmStatic
        @IntoMap
        @ViewModelKey(com.wellaria.app.campaign.viewmodel.CampaignDetailViewModel::class)
        fun campaignDetailViewModel(useCase: com.wellaria.domain.interactor.campaign.GetCampaignMissions, settings: Settings): ViewModel =
            com.wellaria.app.campaign.viewmodel.CampaignDetailViewModel(useCase, settings)

        /**
         * Takes the application Context from AppModule, which outlives any screen.
         */
        @Provides
        @JvmStatic
        @IntoMap
        @ViewModelKey(com.wellaria.app.campaign.view.CampaignMilestoneViewModel::class)
        fun campaignMilestoneViewModel(useCase: com.wellaria.domain.interactor.campaign.GetCampaignMilestonesUseCase,
                                       context: android.content.Context): ViewModel =
            com.wellaria.app.campaign.view.CampaignMilestoneViewModel(useCase, context)

        /**
         * Each creation gets a new ReferralInteractor, and with it a new DriverProfileRepository,
         * plus the singleton AppPreference.
         */
        @Provides
        @JvmStatic
        @IntoMap
        @ViewModelKey(com.wellaria.app.referral.ReferralConnectMasterViewModel::class)
        fun referralConnectMasterViewModel(interactor: com.wellaria.app.referral.ReferralInteractor,
                                           preference: com.wellaria.base.local.AppPreference): ViewModel =
            com.wellaria.app.referral.ReferralConnectMasterViewModel(interactor, preference, AndroidSchedulers.mainThread(), Schedulers.io())

        /**
         * A new ApprenticeMapper per view model, with the singleton ICentralTracker and the
         * main-thread then io schedulers.
         */
        @Provides
        @JvmStatic
        @IntoMap
        @ViewModelKey(com.wellaria.app.referral.ApprenticeListViewModel::class)
        fun apprenticeListViewModel(interactor: com.wellaria.app.referral.ReferralInteractor,
                                    tracker: com.wellaria.analytics.centraltracker.ICentralTracker): ViewModel =
            com.wellaria.app.referral.ApprenticeListViewModel(interactor, com.wellaria.app.referral.ApprenticeMapper(), tracker,
                AndroidSchedulers.mainThread(), Schedulers.io())

        /**
         * Needs only the interactor; no schedulers are passed.
         */
        @Provides
        @JvmStatic
        @IntoMap
        @ViewModelKey(com.wellaria.app.referral.ReferralRewardHistoryListViewModel::class)
        fun referralRewardHistoryListViewModel(interactor: com.wellaria.app.referral.ReferralInteractor): ViewModel =
            com.wellaria.app.referral.ReferralRewardHistoryListViewModel(interactor)
    }
}

/**
 * Dagger turns the KClass given here into a java.lang.Class map key, which is why the factory's
 * map is keyed by Class<out ViewModel> and modelClass can be looked up directly.
 */
@MapKey
annotation class ViewModelKey(val value: KClass<out ViewModel>)

/** Makes each view model with its provider from [ViewModelModule]. */
class ViewModelFactory @Inject constructor(
    private val providers: Map<Class<out ViewModel>, @JvmSuppressWildcards Provider<ViewModel>>
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = providers.getValue(modelClass).get() as T
}
