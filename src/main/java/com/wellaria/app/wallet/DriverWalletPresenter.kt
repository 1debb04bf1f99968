/*
 * Drives the driver wallet screen: getBalance applies the locally stored wallet, and the local
 * callback's continue listener requests the remote one. Each wallet passes through
 * setBalanceDetail, which updates the view and caches the wallet for cashout. attach creates the
 * disposable that holds the profile subscription, and detach disposes it, so the profile is only
 * tracked between those calls. The cached profile answers isDriverVerified, and the cached wallet
 * decides whether cashout shows an error or the cashout flow.
 */
package com.wellaria.app.wallet

import android.app.Activity
import android.text.TextUtils
import arrow.core.Either
import com.wellaria.app.R
import com.wellaria.app.datetime.DateTimeHelper
import com.wellaria.app.wallet.view.IDriverWalletView
import com.wellaria.app.wallet.view.IDriverWalletViewState
import com.wellaria.base.callbacks.Callback
import com.wellaria.base.presenter.AbstractPresenter
import com.wellaria.base.profile.driver.DriverProfile
import com.wellaria.base.profile.driver.DriverProfileRepository
import com.wellaria.base.provider.scope.Local
import com.wellaria.base.provider.scope.Remote
import com.wellaria.base.wallet.Cashout
import com.wellaria.base.wallet.IWalletStore
import com.wellaria.base.wallet.Wallet
import dagger.Lazy
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

/**
 * Presenter for the driver wallet screen.
 */
class DriverWalletPresenter(
    activity: Activity,
    @Remote private val remoteStore: Lazy<IWalletStore>,
    @Local private val localStore: Lazy<IWalletStore>,
    private val driverProfileRepository: Lazy<DriverProfileRepository>,
    private val dateTimeHelper: DateTimeHelper
) : AbstractPresenter<IDriverWalletView, IDriverWalletViewState>(IDriverWalletViewState()) {

    /**
     * Null until a balance is applied; while null, cashout() always opens the cashout flow.
     */
    private var wallet: Wallet? = null
    private var compositeDisposable: CompositeDisposable? = null
    private var driverProfile: DriverProfile? = null
    /**
     * Resolved once, at construction, from the passed activity.
     */
    private val lowBalanceHint = activity.getString(R.string.wallet_hint_top_up_low_balance)

    fun getBalance() {
        view.showProgress()

        // The locally stored balance is shown first, then the request continues with the remote store.
        val remoteCallback = Callback<Wallet>()
            .setOnSuccessListener { onGetBalanceSuccess(it) }
            .setOnFailureListener { onGetBalanceFailure(it) }

        // Local and remote successes both go through setBalanceDetail, so the view can be filled
        // twice, and the later wallet replaces the cached one.
        localStore.get().getBalance(Callback<Wallet>()
            .setOnSuccessListener {
                setBalanceDetail(it)
            }
            .setOnContinueListener { _, _ ->
                remoteStore.get().getBalance(remoteCallback)
            })
    }

    override fun attach(view: IDriverWalletView) {
        super.attach(view)
        // Created before subscribing because the add in subscribeDriverProfile is skipped while
        // the disposable is null.
        compositeDisposable = CompositeDisposable()
        subscribeDriverProfile()
    }

    private fun subscribeDriverProfile() {
        // Refreshes the profile on error and keeps the last successfully loaded profile.
        compositeDisposable?.add(
            driverProfileRepository.get().getProfile().hide()
                .doOnError(Consumer<Throwable> { driverProfileRepository.get().refreshProfile() })
                .subscribe { result ->
                    if (result is Either.Right<*>) {
                        // Left results are ignored, so driverProfile keeps its previous value.
                        setDriverProfile(result.b as DriverProfile)
                    }
                })
    }

    private fun setDriverProfile(driverProfile: DriverProfile?) {
        this.driverProfile = driverProfile
    }

    override fun detach() {
        super.detach()
        // Stops profile updates; nulling it makes later adds no-ops until the next attach.
        compositeDisposable?.dispose()
        compositeDisposable = null
    }

    fun setHistoryRead() {
        localStore.get().setHistoryRead(true)
        // The view gets the state read back from the store rather than a literal true.
        view.setHistoryReadState(localStore.get().hasReadHistory())
    }

    fun isDriverVerified(): Boolean {
        // A profile not yet loaded counts as verified, so this returns true before the first Right
        // result.
        return driverProfile == null ||
            driverProfile != null && driverProfile!!.isVerified
    }

    private fun setBalanceDetail(wallet: Wallet) {
        this.wallet = wallet
        view.hideProgress()
        view.showBalanceAmounts(wallet.balance, wallet.rewards)
        view.setBalanceVisible(true)
        view.setHistoryReadState(localStore.get().hasReadHistory())
        showTopUpHint(wallet)
        setCashoutInfo(wallet.cashout)
    }

    private fun setCashoutInfo(cashout: Cashout?) {
        cashout?.let {
            // Both dates are stored in seconds and converted to milliseconds for formatting, e.g.
            // 1700000000 becomes 1700000000000.
            view.showBalanceSummary(
                dateTimeHelper.formatDate(
                    TimeUnit.SECONDS.toMillis(it.cutOffDate)
                ),
                dateTimeHelper.formatDate(
                    TimeUnit.SECONDS.toMillis(
                        it.nextCashoutDate
                    )
                ),
                it.cashoutAmount,
                it.isAbleToCashout
            )
        }
    }

    private fun onGetBalanceSuccess(wallet: Wallet) {
        view.hideProgress()
        setBalanceDetail(wallet)
    }

    private fun onGetBalanceFailure(e: Throwable) {
        view.hideProgress()
        view.showError(e)
    }

    private fun showTopUpHint(wallet: Wallet) {
        // Only shows the hint; nothing here clears it when the balance is no longer low.
        if (wallet.isLowBalance) {
            view.showLowBalanceFeedback(lowBalanceHint)
        }
    }

    fun cashout() {
        // When no blocking message is found, the normal cashout flow opens instead.
        getCashOutMessage(wallet)?.let {
            view.showCashOutError(it.infoTitle, it.infoMessage, it.infoType)
        } ?: view.showCashOut()
    }

    private fun getCashOutMessage(wallet: Wallet?): Cashout? {
        wallet?.cashout?.let {
            // A cashout is returned only when it is blocked and all three info texts are
            // non-empty; a blocked cashout with an empty infoType yields null, so showCashOut
            // runs.
            if (!it.isAbleToCashout && !TextUtils.isEmpty(it.infoTitle) &&
                !TextUtils.isEmpty(it.infoMessage) &&
                !TextUtils.isEmpty(it.infoType)
            ) {
                return it
            }
        }
        return null
    }
}
