/*
 * Declares a Dagger subcomponent whose inject methods fill the @Inject members of each listed
 * activity, fragment and dialog. The @Subcomponent annotation lists no modules, so every
 * dependency it provides must come from the graph of the parent component that hands out its
 * Builder.
 */
package app.dependency

import com.wellaria.app.history.view.OrderOnTheWayDialog
import com.wellaria.app.login.view.DriverLoginFragment
import com.wellaria.app.password.request.view.VerificationRequestActivity
import com.wellaria.app.request.multidelivery.MultiDeliveryDetailFragment
import com.wellaria.app.settings.EnvironmentSelectionDialog
import com.wellaria.app.settings.LocationSelectionDialog
import com.wellaria.app.signup.view.DriverSignUpActivity
import com.wellaria.arch.activity.AbstractActivity
import com.wellaria.arch.webpage.GenesysChatFragment
import dagger.Subcomponent

/** Injects what every screen shares. */
@Subcomponent
interface SharedUIComponent {

    /**
     * The Builder has only build(), so nothing is bound per instance when the subcomponent is
     * created.
     */
    @Subcomponent.Builder
    interface Builder {
        fun build(): SharedUIComponent
    }

    fun inject(activity: AbstractActivity)

    fun inject(fragment: com.wellaria.app.news.view.NotificationListFragment)

    fun inject(dialog: com.wellaria.app.settings.CitySelectionDialog)

    fun inject(dialog: OrderOnTheWayDialog)

    fun inject(fragment: DriverLoginFragment)

    fun inject(activity: VerificationRequestActivity)

    fun inject(dialog: LocationSelectionDialog)

    fun inject(dialog: EnvironmentSelectionDialog)

    fun inject(activity: DriverSignUpActivity)

    fun inject(fragment: MultiDeliveryDetailFragment)

    fun inject(fragment: GenesysChatFragment)

    fun inject(activity: com.wellaria.app.welcome.view.WelcomeInfoActivity)
}
