/*
 * Runs the account screen. Taps on its rows log a tracker event, then open another activity or a
 * web page. It also handles logout, sharing and live chat. Injection in onAttach fills every
 * @Inject field. The lazy presenter is attached in onCreate and detached in onDestroy. In between,
 * the presenter drives the screen back through IAccountView callbacks such as setIsMaster,
 * setData, showProgress and finishLogout. The latest visibility hint is stored and re-sent to the
 * presenter at hint, view creation and resume time, because the hint can arrive before injection.
 */
package com.wellaria.app.settings.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import butterknife.BindString
import butterknife.BindView
import butterknife.OnClick
import com.freshchat.consumer.sdk.Freshchat
import com.wellaria.app.R
import com.wellaria.app.databinding.FragmentAccountBinding
import com.wellaria.app.fans.view.FansActivity
import com.wellaria.app.heartbeat.HeartBeatManager
import com.wellaria.app.launcher.view.LauncherActivity
import com.wellaria.app.news.view.NotificationsActivity
import com.wellaria.app.opinion.view.FeedbackActivity
import com.wellaria.app.profile.view.ProfileActivity
import com.wellaria.app.ratings.view.RatingsActivity
import com.wellaria.app.referral.ReferralActivity
import com.wellaria.app.settings.AccountPresenter
import com.wellaria.arch.fragment.AbstractFragment
import com.wellaria.arch.provider.UrlProvider
import com.wellaria.arch.webpage.WebPageActivity
import com.wellaria.arch.webpage.WebPageType
import com.wellaria.base.city.Settings
import com.wellaria.base.config.AppConfiguration
import com.wellaria.base.config.ConfigurationManager
import com.wellaria.base.local.ContactProvider
import com.wellaria.chat.ChatActivity
import com.wellaria.chat.ZendeskPermissionHelper
import com.wellaria.core.BundleBuilder
import com.wellaria.core.helper.IntentHelper
import com.zopim.android.sdk.api.ZopimChat
import dagger.Lazy
import javax.inject.Inject

/**
 * Serves as the IAccountView the presenter calls into, and as the ZendeskPermissionHelper whose
 * checkOverlayPermission and startZendesk lead into the chat screen.
 */
class AccountFragment : AbstractFragment<Bundle>(), IAccountView, ZendeskPermissionHelper {
    @BindView(R.id.tvShare)
    lateinit var tvShare: TextView
    @BindView(R.id.vgReferralTutorial)
    lateinit var vgReferralTutorial: ViewGroup
    @BindView(R.id.vgApprenticeContactMaster)
    lateinit var vgApprenticeContactMaster: ViewGroup
    @BindView(R.id.tvVersion)
    lateinit var tvVersion: TextView

    @BindString(R.string.settings_referral)
    lateinit var referralTitle: String
    @BindString(R.string.settings_share)
    lateinit var shareTitle: String
    @BindString(R.string.settings_settings)
    lateinit var titleString: String

    @Inject
    lateinit var presenter: Lazy<AccountPresenter>

    @Inject
    lateinit var appConfiguration: AppConfiguration

    @Inject
    lateinit var urlProvider: Lazy<UrlProvider>

    @Inject
    lateinit var contactProvider: Lazy<ContactProvider>

    @Inject
    lateinit var configurationManager: Lazy<ConfigurationManager>

    @Inject
    lateinit var heartBeatService: Lazy<HeartBeatManager>

    @Inject
    lateinit var settings: Settings

    /**
     * Holds the last hint so onViewCreated and onResume can replay it; setUserVisibleHint alone
     * cannot reach a presenter that is not injected yet.
     */
    private var isVisibleToUser: Boolean = false

    /**
     * Assigned only in onCreateView, so onCloseLabelClicked works only once the view exists.
     */
    lateinit var binding: FragmentAccountBinding

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Must run before onCreate, which is the first place presenter.get() is called; until here
        // every @Inject field is uninitialized.
        uiComponent.inject(this)
    }

    override fun getScreenName(): String? {
        return "ACCOUNT"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Attachment lasts from onCreate to onDestroy, so it outlives any single view inflated in
        // onCreateView.
        presenter.get().attach(this)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        this.isVisibleToUser = isVisibleToUser
        // The hint may arrive before injection has happened
        if (this::presenter.isInitialized) {
            presenter.get().updateVisibility(isVisibleToUser)
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-sends the stored hint on every resume.
        presenter.get().updateVisibility(isVisibleToUser)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_account, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun setUpToolbar() {
        super.setUpToolbar()
        setTitle(titleString)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without attaching to the container. bindView then receives this same root plus
        // the fragment arguments.
        binding = FragmentAccountBinding.inflate(inflater, container, false)
        val view = binding.root
        bindView(view, arguments)

        // The label flag and account are read from the presenter once, at inflation; loadData
        // follows later in onViewCreated.
        binding.setIsLabelClosed(presenter.get().isLabelClosed())
        binding.setAccount(presenter.get().getAccount())

        // The fragment is handed to the layout as a binding variable.
        binding.setFragment(this)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Data loading is started before the current visibility is pushed.
        presenter.get().loadData()
        presenter.get().updateVisibility(isVisibleToUser)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.get().detach()
    }

    @OnClick(R.id.rlSettings)
    fun onSettingsClicked() {
        tracker.get().trackEvent("ACCOUNT_SETTINGS")
        startActivity(SettingsActivity::class.java)
    }

    @OnClick(R.id.rlTerms)
    fun onTermsClicked() {
        tracker.get().trackEvent("ACCOUNT_TERMS")
        switchToWebPage(urlProvider.get().getUrl("ETIQUTTE_URL"), R.string.settings_terms_of_use)
    }

    @OnClick(R.id.rlPrivacy)
    fun onPrivacyClicked() {
        tracker.get().trackEvent("ACCOUNT_PRIVACY")
        switchToWebPage(urlProvider.get().getUrl("PRIVACY_URL"), R.string.settings_privacy_policy)
    }

    @OnClick(R.id.rlRates)
    fun onRatesClicked() {
        tracker.get().trackEvent("ACCOUNT_RATE")
        switchToWebPage(urlProvider.get().getPriceUrlForCity(), R.string.settings_rates)
    }

    @OnClick(R.id.rlRatings)
    fun onRatingsClicked() {
        tracker.get().trackEvent("ACCOUNT_RATING")
        startActivity(RatingsActivity::class.java)
    }

    @OnClick(R.id.rlFaq)
    fun onFAQClicked() {
        tracker.get().trackEvent("ACCOUNT_FAQ")
        switchToWebPage(urlProvider.get().getUrl("DRIVER_FAQ"), R.string.settings_faq)
    }

    @OnClick(R.id.rlNews)
    fun onNewsClicked() {
        tracker.get().trackEvent("ACCOUNT_NEWS")
        startActivity(NotificationsActivity::class.java)
    }

    @OnClick(R.id.rlProfile)
    fun onProfileClicked() {
        tracker.get().trackEvent("ACCOUNT_PROFILE")
        startActivity(ProfileActivity::class.java)
    }

    @OnClick(R.id.rlContact)
    fun onContactClicked() {
        tracker.get().trackEvent("ACCOUNT_CONTACT")
        startActivity(FeedbackActivity::class.java)
    }

    @OnClick(R.id.rlFans)
    fun onFansClicked() {
        tracker.get().trackEvent("ACCOUNT_FANS")
        startActivity(FansActivity::class.java)
    }

    @OnClick(R.id.rlShare)
    fun onShareClicked() {
        // Masters go to the referral screen. Everyone else gets a share intent built from the
        // contact provider's share link, with shareTitle as the chooser text.
        if (presenter.get().isMaster()) {
            tracker.get().trackEvent("ACCOUNT_REFERRAL")
            startActivity(ReferralActivity::class.java)
        } else {
            tracker.get().trackEvent("ACCOUNT_SHARE")
            IntentHelper.launchShareIntent(
                hostActivity,
                contactProvider.get().shareLink,
                shareTitle
            )
        }
    }

    @OnClick(R.id.vgReferralTutorial)
    fun onReferralTutorialClicked() {
        tracker.get().trackEvent("ACCOUNT_REFERRAL_TUTORIAL")
        startActivity(ReferralActivity::class.java)
    }

    override fun startZendesk(sessionConfig: ZopimChat.SessionConfig?, data: Bundle?) {
        ChatActivity.start(hostActivity, sessionConfig)
    }

    /**
     * Keeps the share row label and the tutorial block in line with the branch onShareClicked
     * takes for the same master flag.
     */
    override fun setIsMaster(isMaster: Boolean) {
        if (isMaster) {
            tvShare.text = referralTitle
            vgReferralTutorial.visibility = View.VISIBLE
        } else {
            tvShare.text = shareTitle
            vgReferralTutorial.visibility = View.GONE
        }
    }

    fun openGenesysChat() {
        val builder = WebPageActivity.Builder(hostActivity)
        builder.setTitleRes(R.string.order_detail_help_live_chat)
        builder.setUrl(urlProvider.get().getUrl("GENESYS_URL"))
        builder.setPageType(WebPageType.GENESYS_CHAT)
        // The presenter's extra order data rides along as a parcelable under the key
        // "tag_extraOrderData".
        builder.setExtraData(
            BundleBuilder().putParcelable("tag_extraOrderData",
                presenter.get().getExtraOrderData()).build()
        )
        builder.start()
    }

    /**
     * Stores the closed flag through the presenter and also sets it on the binding right away, so
     * the layout does not wait for a reload.
     */
    fun onCloseLabelClicked() {
        presenter.get().setLabelClosed(true)
        binding.setIsLabelClosed(true)
    }

    override fun setData(bundle: Bundle?) {
        // Builds the label from version name, environment and a fixed suffix. For example,
        // versionName "3.2.0" and environment "prod" give "v3.2.0-prod (IND)". The bundle argument
        // is not read.
        val version = String.format("v%s-%s (%s)", appConfiguration.versionName,
            configurationManager.get().environment, "IND")
        tvVersion.text = version
    }

    override fun startFreshChat() {
        // Passes the application context rather than the activity.
        Freshchat.showConversations(hostActivity.applicationContext)
    }

    override fun showProgress() {
        // The dialog is shown on the child fragment manager, and hideProgress dismisses it from
        // that same manager.
        globalMessageHelper.showProgressDialog(requireActivity(), childFragmentManager, R.string.app_name, R.string.info_progress_general)
    }

    override fun hideProgress() {
        globalMessageHelper.dismissProgressDialog(childFragmentManager)
    }

    override fun finishLogout() {
        IntentHelper.finishStartActivity(
            hostActivity,
            Intent(hostActivity, LauncherActivity::class.java)
        )
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the logout item is consumed here; every other item falls through to the superclass.
        if (item.itemId != R.id.action_logout) {
            return super.onOptionsItemSelected(item)
        }
        tracker.get().trackEvent("ACCOUNT_LOGOUT")
        // The presenter's logout runs first, then the heartbeat is stopped. The presenter is
        // expected to call finishLogout, which restarts at the launcher.
        presenter.get().logout()
        heartBeatService.get().stop()
        return true
    }

    /**
     * Overload taking a class: it builds the intent against hostActivity and adds a right-to-left
     * slide transition after starting.
     */
    private fun startActivity(clazz: Class<out Activity>) {
        startActivity(Intent(hostActivity, clazz))
        hostActivity.overridePendingTransition(R.anim.activity_slide_in_right, R.anim.activity_slide_out_left)
    }

    /**
     * The title is a string resource id, not text; no page type or extra data is set, unlike
     * openGenesysChat.
     */
    private fun switchToWebPage(url: String, title: Int) {
        val builder = WebPageActivity.Builder(hostActivity)
        builder.setTitleRes(title)
        builder.setUrl(url)
        builder.start()
    }

    @OnClick(R.id.rlLiveChat)
    fun onLiveChatClick() {
        // Without chat settings, the Zendesk path through the overlay check is always taken.
        if (!presenter.get().hasChatSettings()) {
            checkOverlayPermission()
        } else {
            val genesysChatEnabled = settings.country.isGenesysChatEnabled
            // Genesys wins only when it is enabled and has a non-empty base URL. Otherwise Zendesk
            // is used if the city enables it. Failing both, Freshchat opens only when both key and
            // id are non-empty; if not, the tap does nothing.
            if (genesysChatEnabled && !settings.country.genesysBaseUrl.isNullOrEmpty()) {
                openGenesysChat()
            } else if (settings.city.zendeskChatEnabled) {
                checkOverlayPermission()
            } else {
                val freshchatAppKey = settings.country.freshchatAppKey
                val freshchatAppId = settings.country.freshchatAppId
                if (!freshchatAppKey.isNullOrEmpty() && !freshchatAppId.isNullOrEmpty()) {
                    startFreshChat()
                }
            }
        }
    }

    @OnClick(R.id.btnCallMaster)
    fun onClickCallMaster() {
        tracker.get().trackEvent("ACCOUNT_REFERRAL_CALL_MASTER")
        // Dials a fixed number through IntentHelper.
        IntentHelper.launchCallIntent(requireActivity(), "5550100")
    }

    // Asks for the draw-over-other-apps permission before opening the chat
    override fun checkOverlayPermission() {
        // Below API 23 the overlay permission needs no runtime grant, so chat opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (android.provider.Settings.canDrawOverlays(hostActivity)) {
                presenter.get().openZendeskChat()
            } else {
                // Sends the user to the system overlay-permission screen for this package; the
                // result comes back under request code 1001.
                startActivityForResult(Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:${activity?.packageName}")), 1001)
            }
        } else {
            presenter.get().openZendeskChat()
        }
    }
}
