package com.wellaria.app.request.view

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import app.helper.OrderCompleteHelper
import app.helper.RemoteConfigManager
import com.google.android.material.tabs.TabLayout
import com.wellaria.app.R
import com.wellaria.app.campaign.view.CampaignListFragment
import com.wellaria.app.history.order.view.OrderDetailActivity
import com.wellaria.app.referral.ReferralConnectMasterDialog
import com.wellaria.base.local.AppPreference
import com.wellaria.app.history.view.RecordsFragment
import com.wellaria.app.wallet.view.WalletFragment
import com.wellaria.app.request.VerificationSubscriber
import com.wellaria.app.settings.view.AccountFragment
import com.wellaria.app.signup.view.DriverSignUpActivity
import com.wellaria.app.signup.view.DriverVerificationActivity
import com.wellaria.arch.activity.AbstractUserActivity
import com.wellaria.arch.push.ImportantPushProvider
import com.wellaria.arch.provider.WelcomeInfoProvider
import com.wellaria.arch.service.AppService
import com.wellaria.base.event.push.OrderRatePush
import com.wellaria.base.profile.driver.DriverProfileProvider
import dagger.Lazy
import javax.inject.Inject
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.PermissionUtils

/**
 * The signed-in driver's home: four tabs (pickup, records, wallet, account; key_target_fragment
 * GO_TO_ORDERS opens records), a floating button that opens a backdrop, and the sheets that ask
 * for documents or training. A tab whose page has not landed yet shows nothing. Opened, it asks for
 * the location permission and starts the location service; in front, it shows the kept important push.
 */
class HomeActivity : AbstractUserActivity() {

    @Inject
    lateinit var remoteConfigManager: Lazy<RemoteConfigManager>

    @Inject
    lateinit var driverProfileProvider: DriverProfileProvider

    @Inject
    lateinit var appPreference: AppPreference

    @Inject
    lateinit var welcomeInfoProvider: WelcomeInfoProvider

    @Inject
    lateinit var orderCompleteHelper: OrderCompleteHelper

    @Inject
    lateinit var importantPushProvider: ImportantPushProvider

    @Inject
    lateinit var appService: Lazy<AppService>

    /** Opens the verification form when the driver must verify first (a tap on a request, say). */
    private val verificationSubscriber = VerificationSubscriber(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getUserUIComponent().inject(this)
        onInit(savedInstanceState, R.layout.activity_home, R.string.app_name)
    }

    override fun initInstance(extras: Bundle?, savedInstanceState: Bundle?) {
        disableToolbarBack()
        val tabs = view(R.id.tabs) as TabLayout
        TABS.forEach { (_, title) -> tabs.addTab(tabs.newTab().setText(title), false) }
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = showTab(tab.position)

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
        val target = if (extras?.getString(KEY_TARGET_FRAGMENT) == GO_TO_ORDERS) TAB_RECORDS else TAB_PICKUP
        tabs.getTabAt(target)?.select()
        view(R.id.vgEnrollTrainingSheet).isVisible = remoteConfigManager.get().isTrainingEnrollEnabled()
        view(R.id.vgUpdateDocSheet).isVisible = driverProfileProvider.profile?.isVerified == false
        view(R.id.tvBackdropCampaign).apply {
            isVisible = remoteConfigManager.get().isCampaignFinalEnabled()
            setOnClickListener { showCampaigns() }
        }
        if (savedInstanceState == null && appPreference.latestReceivedDriverReferralCode != null) {
            ReferralConnectMasterDialog().show(supportFragmentManager, ReferralConnectMasterDialog.TAG)
        }
        if (savedInstanceState == null) welcomeInfoProvider.showWelcomeInfo()
        if (savedInstanceState == null) startLocationUpdates()
    }

    /** Positions need the location permission: asked for (after its rationale when Android wants one), then sent. */
    private fun startLocationUpdates() = when {
        PermissionUtils.hasSelfPermissions(this, LOCATION) -> appService.get().getManager().start()
        PermissionUtils.shouldShowRequestPermissionRationale(this, LOCATION) -> globalMessageHelper.showPermissionRationaleDialog(
            this, supportFragmentManager, R.string.permission_hint_location, object : PermissionRequest {
                override fun proceed() = requestLocationPermission()

                override fun cancel() {
                }
            })
        else -> requestLocationPermission()
    }

    private fun requestLocationPermission() = ActivityCompat.requestPermissions(this, arrayOf(LOCATION), REQUEST_LOCATION)

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_LOCATION && PermissionUtils.verifyPermissions(*grantResults)) appService.get().getManager().start()
    }

    private fun showTab(position: Int) {
        tracker.get().trackEvent(TABS[position].first)
        // A tab with a title of its own (wallet, account) sets it once its page is shown.
        setTitle(R.string.app_name)
        val page: Fragment? = when (position) {
            TAB_PICKUP -> RequestListFragment()
            TAB_RECORDS -> RecordsFragment()
            TAB_ACCOUNT -> AccountFragment()
            TAB_WALLET -> WalletFragment()
            else -> null
        }
        supportFragmentManager.beginTransaction().apply {
            supportFragmentManager.findFragmentById(R.id.container)?.let { remove(it) }
            page?.let { add(R.id.container, it, TABS[position].first) }
        }.commit()
    }

    override fun onResume() {
        // The important push kept while the app was away shows once, as the bus's pushes do.
        importantPushProvider.getLatestPendingImportantPush()?.let { bus.get().postSticky(it) }
        importantPushProvider.clearPersistedImportantPush()
        super.onResume()
        bus.get().register(verificationSubscriber)
        orderCompleteHelper.attach(this, intent.extras, globalMessageHelper)
    }

    override fun onPause() {
        bus.get().unregister(verificationSubscriber)
        orderCompleteHelper.detach()
        super.onPause()
    }

    override fun getScreenName(): String = "HOME"

    /** The rating prompt that follows a completed order's feedback: its detail, where the driver rates it. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(push: OrderRatePush) = startActivity(Intent(this, OrderDetailActivity::class.java)
        .putExtra("key_order_id", push.orderId).putExtra("key_order_uid", push.id))

    fun onFabClick() = setBackdropVisible(!view(R.id.backdrop).isVisible)

    fun onBackdropClick() = setBackdropVisible(false)

    fun onUpdateDocSheetClick() = toggle(R.id.btnUpdateDocSheetAction)

    fun onUpdateEnrollSheetClick() = toggle(R.id.btnEnrollTrainingSheetAction)

    fun onUpdateDocBtnClick() = startActivity(Intent(this, DriverVerificationActivity::class.java))

    fun onEnrollTrainingBtnClick() =
        startActivity(Intent(this, DriverSignUpActivity::class.java).putExtra("driverSignupKey", "GO_TO_TRAINING"))

    private fun view(id: Int): View = ActivityCompat.requireViewById(this, id)

    private fun setBackdropVisible(visible: Boolean) {
        view(R.id.backdrop).isVisible = visible
    }

    /** The backdrop's campaigns entry: the driver's campaigns over the current tab, back returns to it. */
    private fun showCampaigns() {
        setBackdropVisible(false)
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, CampaignListFragment())
            .addToBackStack(null)
            .commit()
    }

    private fun toggle(id: Int) {
        view(id).apply { isVisible = !isVisible }
    }

    companion object {
        const val KEY_TARGET_FRAGMENT = "key_target_fragment"
        const val GO_TO_ORDERS = "GO_TO_ORDERS"
        const val TAB_PICKUP = 0
        const val TAB_RECORDS = 1
        const val TAB_ACCOUNT = 3
        const val TAB_WALLET = 2
        private const val LOCATION = Manifest.permission.ACCESS_FINE_LOCATION
        private const val REQUEST_LOCATION = 21

        /** Each tab's tracked event and title, in order. */
        private val TABS = listOf(
            "TAB_PICKUP" to R.string.tab_pickup,
            "TAB_RECORDS" to R.string.tab_records,
            "TAB_WALLET" to R.string.tab_wallet,
            "TAB_ACCOUNT" to R.string.tab_account
        )
    }
}
