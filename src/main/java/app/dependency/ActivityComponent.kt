/*
 * Per-activity Dagger subcomponent: Factory.create takes an ActivityModule whose bindings join
 * those of the parent graph, so each new module gives a separate component. It also hands out
 * builders for two further nested subcomponents.
 */
package app.dependency

import com.wellaria.app.launcher.view.AbstractLauncherActivity
import com.wellaria.app.request.multidelivery.MultiDeliveryDetailActivity
import com.wellaria.app.signup.view.DriverVerificationActivity
import com.wellaria.base.provider.module.ActivityModule
import dagger.Subcomponent

@Subcomponent(modules = [ActivityModule::class])
interface ActivityComponent {

    @Subcomponent.Factory
    interface Factory {
        fun create(activityModule: ActivityModule): ActivityComponent
    }

    /**
     * Dagger injects members by the declared type, so this fills only the fields
     * AbstractLauncherActivity and its supertypes declare, not a subclass's own.
     */
    fun inject(activity: AbstractLauncherActivity)

    fun inject(activity: DriverVerificationActivity)

    fun inject(activity: MultiDeliveryDetailActivity)

    fun inject(activity: com.wellaria.app.news.view.NotificationsActivity)

    fun inject(activity: com.wellaria.app.profile.view.ProfileActivity)

    fun inject(activity: com.wellaria.app.ratings.view.RatingsActivity)

    fun inject(activity: com.wellaria.app.settings.view.SettingsActivity)

    fun sharedUIComponentBuilder(): SharedUIComponent.Builder

    fun userUIComponentBuilder(): UserUIComponent.Builder

    fun inject(activity: com.wellaria.app.wallet.view.DriverBankInfoActivity)

    fun inject(activity: com.wellaria.app.wallet.view.AbstractWalletTopUpActivity)

    fun inject(activity: com.wellaria.app.wallet.view.WalletListActivity)

    fun inject(activity: com.wellaria.app.marketing.ContentCardsActivity)

    fun inject(activity: com.wellaria.app.referral.ReferralActivity)
}
