package com.wellaria.app.settings

import android.os.Parcelable
import com.wellaria.app.settings.view.IAccountView
import com.wellaria.base.cache.Cache
import com.wellaria.base.local.AppPreference
import com.wellaria.base.login.AuthProvider
import com.wellaria.base.presenter.AbstractPresenter
import com.wellaria.base.profile.driver.DriverProfile
import com.wellaria.base.profile.driver.DriverProfileProvider
import com.wellaria.base.profile.driver.DriverProfileRepository
import com.wellaria.chat.GenesysChatData
import com.wellaria.remote.network.api.KrakenApi
import com.zopim.android.sdk.api.ZopimChat
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * The account tab: the signed-in driver (a master sees the referral rows), the closed label, the
 * support chat's settings, and logout (the server's session, then the device's and the chat's).
 */
class AccountPresenter @Inject constructor(
    private val repository: DriverProfileRepository,
    private val profiles: DriverProfileProvider,
    private val preference: AppPreference,
    private val cache: Cache,
    private val auth: AuthProvider,
    private val api: KrakenApi,
    private val chatHelper: com.wellaria.app.chatpush.FirebaseChatHelper
) : AbstractPresenter<IAccountView, Unit>(Unit) {

    private val disposables = CompositeDisposable()

    override fun detach() {
        disposables.clear()
        super.detach()
    }

    /** Shows the driver as kept, then as the server has it now. */
    fun loadData() {
        disposables.add(repository.getProfile().subscribe { result ->
            result.fold({}, { if (isAttached) view.setIsMaster(it.isMaster) })
        })
    }

    /** The tab shown again brings the driver up to date. */
    fun updateVisibility(visible: Boolean) {
        if (visible && isAttached) repository.refreshProfile()
    }

    fun isLabelClosed(): Boolean = preference.isAccountLabelClosed

    fun setLabelClosed(closed: Boolean) {
        preference.isAccountLabelClosed = closed
    }

    fun getAccount(): DriverProfile? = profiles.profile

    fun isMaster(): Boolean = profiles.profile?.isMaster == true

    /** What the Genesys chat page is told about the driver. */
    fun getExtraOrderData(): Parcelable? =
        profiles.profile?.let { GenesysChatData(it.name, it.telephone, "", null, "") }

    /** The support chats are configured once the country's and city's settings have been synced. */
    fun hasChatSettings(): Boolean = cache.settings != null

    fun openZendeskChat() {
        view.startZendesk(ZopimChat.SessionConfig(), null)
    }

    /** Ends the session on the server, then on the device whatever the server answered. */
    fun logout() {
        view.showProgress()
        disposables.add(api.logout("Bearer ${auth.token}")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorComplete()
            .subscribe {
                auth.endSession()
                // The next driver's login registers the token for that driver.
                preference.isFCMTokenRegistered = false
                chatHelper.logout()
                profiles.profile = null
                if (isAttached) {
                    view.hideProgress()
                    view.finishLogout()
                }
            })
    }
}
