package com.wellaria.base.provider.module

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.wellaria.app.dialog.DeliveryRequestViewModel
import com.wellaria.app.dialog.OrderHelpBottomSheetDialogViewModel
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

        @Provides
        @JvmStatic
        @IntoMap
        @ViewModelKey(MultiDeliveryDetailViewModel::class)
        fun multiDeliveryDetailViewModel(getDriverOrder: GetDriverOrder): ViewModel =
            MultiDeliveryDetailViewModel(getDriverOrder)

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

        @Provides
        @JvmStatic
        @IntoMap
        @ViewModelKey(OrderHelpBottomSheetDialogViewModel::class)
        fun orderHelpViewModel(settings: Settings): ViewModel = OrderHelpBottomSheetDialogViewModel(settings)
    }
}

@MapKey
annotation class ViewModelKey(val value: KClass<out ViewModel>)

/** Makes each view model with its provider from [ViewModelModule]. */
class ViewModelFactory @Inject constructor(
    private val providers: Map<Class<out ViewModel>, @JvmSuppressWildcards Provider<ViewModel>>
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = providers.getValue(modelClass).get() as T
}
