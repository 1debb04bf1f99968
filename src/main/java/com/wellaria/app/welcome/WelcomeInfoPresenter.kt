/*
 * Shows welcome content taken from a Bundle and carries out the action its target names. with()
 * must run first: it stores the WelcomeInfo and passes it to the view, and
 * performWelcomeInfoAction() reads it later. A "TURN_ON_POD" target is handled in stages: check
 * the cached profile, then the wallet balance, then send the remote POD update, then refresh the
 * profile. Each stage reports to the view through a numeric result or by hiding progress. "NEXT"
 * moves the view forward, and any other target is handed to the route provider.
 */
package com.wellaria.app.welcome

import android.os.Bundle
import android.os.Parcelable
import com.wellaria.arch.provider.AppRouteProvider
import com.wellaria.app.welcome.view.IWelcomeInfoView
import com.wellaria.app.welcome.view.IWelcomeInfoViewState
import com.wellaria.base.api.NoOpResult
import com.wellaria.base.cache.WelcomeInfo
import com.wellaria.base.callbacks.Callback
import com.wellaria.base.callbacks.OnFailureListener
import com.wellaria.base.callbacks.OnSuccessListener
import com.wellaria.base.presenter.AbstractPresenter
import com.wellaria.base.presenter.Initializable
import com.wellaria.base.provider.scope.Remote
import com.wellaria.base.user.IUserProfileStore
import com.wellaria.base.profile.driver.DriverProfileProvider
import com.wellaria.base.wallet.IWalletStore
import com.wellaria.base.wallet.Wallet
import dagger.Lazy
import javax.inject.Inject

class WelcomeInfoPresenter @Inject constructor(
    private val appRouteProvider: Lazy<AppRouteProvider>,
    @param:Remote private val walletStore: Lazy<IWalletStore>,
    @param:Remote private val remoteProfileStore: Lazy<IUserProfileStore>,
    private val userProfileProvider: Lazy<DriverProfileProvider>) : AbstractPresenter<IWelcomeInfoView, IWelcomeInfoViewState>(
        IWelcomeInfoViewState()), Initializable<Bundle> {

    /**
     * Set only by with(); while it is null, performWelcomeInfoAction() does nothing.
     */
    private var welcomeInfo: WelcomeInfo? = null

    private fun getWalletBalance() {

        walletStore.get().getBalance(Callback<Wallet>()
                .setOnSuccessListener(object : OnSuccessListener<Wallet> {
                    override fun onSuccess(result: Wallet) {
                        this@WelcomeInfoPresenter.onGetBalanceSuccess(result)
                    }
                })
                .setOnFailureListener(object : OnFailureListener {
                    override fun onFailure(throwable: Throwable) {
                        // A failed balance lookup reuses the update-failure path, so the view only
                        // hides progress and gets no result code.
                        this@WelcomeInfoPresenter.onUpdatePodFailure()
                    }
                })
        )
    }

    private fun onGetBalanceSuccess(wallet: Wallet) {
        // The balance must be strictly positive: a balance of 0 gives 404 and sends no update.
        if (wallet.balance > 0) {
            updatePod()
        } else {
            // 404: balance too low to turn on POD
            view.handlePodResult(404)
        }
    }

    private fun onUpdatePodFailure() {
        view.hideProgress()
    }

    private fun onUpdatePodSuccess() {
        view.hideProgress()
        setPod()
    }

    private fun setPod() {
        // Passes an empty callback and does not wait for the refreshed profile, so 201 is reported
        // right away.
        remoteProfileStore.get().getUserProfile(Callback())
        // 201: POD has been turned on
        view.handlePodResult(201)
    }

    private fun updatePod() {
        view.showProgress()

        remoteProfileStore.get().updatePod(true,
                Callback<NoOpResult>()
                        .setOnSuccessListener(object : OnSuccessListener<NoOpResult> {
                            override fun onSuccess(result: NoOpResult) {
                                this@WelcomeInfoPresenter.onUpdatePodSuccess()
                            }
                        })
                        .setOnFailureListener(object : OnFailureListener {
                            override fun onFailure(throwable: Throwable) {
                                this@WelcomeInfoPresenter.onUpdatePodFailure()
                            }
                        })
        )
    }

    private fun enablePod() {
        val userProfileModel = userProfileProvider.get().profile
        // A null profile counts as POD disabled, so the flow falls through to the balance check.
        val isPodEnabled = userProfileModel != null && userProfileModel.isPodEnabled

        if (isPodEnabled) {
            view.handlePodResult(201)
        } else {
            getWalletBalance()
        }

    }

    override fun with(data: Bundle?) {
        // A missing Bundle or key gives null, but a stored Parcelable of another type makes this
        // cast throw.
        welcomeInfo = data?.getParcelable<Parcelable>("key_welcome_info") as WelcomeInfo?
        welcomeInfo?.let {
            view.setWelcomeInfo(it)
        }
    }

    fun performWelcomeInfoAction() {
        welcomeInfo?.let {
            it.target?.let {
                // Only these two targets return early; any other value falls through to routing
                // below.
                when(it) {
                    "TURN_ON_POD" -> {
                        enablePod()
                        return
                    }
                    "NEXT" -> {
                        view.goToNext()
                        return
                    }
                    else -> {

                    }
                }
            }

            // Reached when the target is null or not recognised; the whole WelcomeInfo, not just
            // its target, goes to navigate.
            view.handledAction(it.target)
            appRouteProvider.get().navigate(it)
        }
    }
}
