/*
 * Declares a second Dagger subcomponent for the order, delivery, history, wallet, campaign and
 * referral screens, where each inject overload fills the @Inject members of the one type it takes.
 * It lists no modules, so its dependencies come from the graph of the parent that hands out its
 * Builder. A screen must call the overload for its own class, because Dagger resolves overloads by
 * the argument's declared type.
 */
package app.dependency

import com.wellaria.app.dialog.OrderHelpBottomSheetDialog
import com.wellaria.app.history.order.view.OrderRateClientDialog
import com.wellaria.app.history.order.view.RatingExperienceFragment
import com.wellaria.app.history.order.view.rejection.RejectOrderFragment
import com.wellaria.app.history.view.OrderExperienceCommentsFragment
import com.wellaria.app.history.view.OtherCommentOrderRejectFragment
import com.wellaria.app.history.order.view.OrderDetailFragment
import com.wellaria.app.request.delivery.view.DeliveryRequestDetailFragment
import com.wellaria.app.request.order.view.OrderRequestDetailFragment
import com.wellaria.app.history.view.RecordsFragment
import com.wellaria.app.request.view.HomeActivity
import com.wellaria.app.request.view.PickupDisplacementTutorialDialogFragment
import com.wellaria.app.request.view.RequestListFragment
import com.wellaria.app.signup.view.DriverVerificationFragment
import dagger.Subcomponent

/** Injects the screens of a signed-in driver. */
@Subcomponent
interface UserUIComponent {

    /**
     * The Builder takes no arguments, so each build() gives a subcomponent over the same parent
     * bindings.
     */
    @Subcomponent.Builder
    interface Builder {
        fun build(): UserUIComponent
    }

    fun inject(activity: HomeActivity)

    fun inject(fragment: com.wellaria.app.settings.view.AccountFragment)

    fun inject(fragment: com.wellaria.app.fans.view.FansFragment)

    fun inject(fragment: com.wellaria.app.opinion.view.FeedbackFragment)

    fun inject(fragment: com.wellaria.app.settings.OrderNotificationFragment)

    fun inject(fragment: RequestListFragment)

    fun inject(fragment: RecordsFragment)

    fun inject(fragment: OrderRequestDetailFragment)

    fun inject(fragment: DeliveryRequestDetailFragment)

    /**
     * Dialogs and bottom sheets are injected the same way as fragments, and the call must come
     * before the dialog reads any injected field, which stays null until then.
     */
    fun inject(dialog: PickupDisplacementTutorialDialogFragment)

    fun inject(fragment: DriverVerificationFragment)

    fun inject(dialog: OrderHelpBottomSheetDialog)

    fun inject(dialog: OrderRateClientDialog)

    fun inject(fragment: RatingExperienceFragment)

    fun inject(fragment: RejectOrderFragment)

    fun inject(fragment: OrderExperienceCommentsFragment)

    fun inject(fragment: OtherCommentOrderRejectFragment)

    fun inject(fragment: OrderDetailFragment)

    fun inject(fragment: com.wellaria.app.history.delivery.view.StopDetailFragment)

    fun inject(dialog: com.wellaria.app.history.delivery.view.DeliveryConfirmationDialog)

    fun inject(fragment: com.wellaria.app.history.delivery.view.DeliveryDetailFragment)

    fun inject(fragment: com.wellaria.app.wallet.view.WalletFragment)

    fun inject(dialog: com.wellaria.app.wallet.view.DriverCashOutDialog)

    fun inject(fragment: com.wellaria.app.campaign.view.CampaignListFragment)

    fun inject(fragment: com.wellaria.app.campaign.view.CampaignMilestoneFragment)

    fun inject(activity: com.wellaria.app.campaign.view.DriverIncentiveDescriptionActivity)

    fun inject(dialog: com.wellaria.app.referral.ReferralConnectMasterDialog)

    fun inject(fragment: com.wellaria.app.welcome.view.WelcomeInfoFragment)

    fun inject(fragment: com.wellaria.app.referral.ApprenticeListFragment)

    fun inject(fragment: com.wellaria.app.referral.ReferralRewardHistoryListFragment)
}
