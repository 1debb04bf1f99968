package com.wellaria.app.wallet

import com.wellaria.app.wallet.view.DriverCashOutView
import com.wellaria.base.auth.IAuthProvider
import com.wellaria.base.presenter.AbstractPresenter
import com.wellaria.base.wallet.Cashout
import com.wellaria.remote.network.api.KrakenApi
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign

/** What the wallet's dialogs and screens share: their server calls, on [io], answered on [main]. */
abstract class WalletPresenter<V>(
    protected val api: KrakenApi,
    private val auth: IAuthProvider,
    protected val io: Scheduler,
    protected val main: Scheduler
) : AbstractPresenter<V, Unit>(Unit) {

    protected val disposables = CompositeDisposable()

    override fun detach() {
        super.detach()
        disposables.clear()
    }

    protected fun bearer() = "Bearer ${auth.token}"
}

/** The cash-out dialog: the amount offered, checked against the server's limits, then cashed out. */
class CashOutPresenter(api: KrakenApi, auth: IAuthProvider, io: Scheduler, main: Scheduler) :
    WalletPresenter<DriverCashOutView>(api, auth, io, main) {

    private var limits: Cashout? = null

    fun loadAmount() {
        view.showProgress()
        disposables += api.getCashout(bearer()).subscribeOn(io).observeOn(main).subscribe({
            limits = it
            view.hideProgress()
            view.setAmount(it.cashoutAmount, true)
        }, ::onError)
    }

    /** A number within the limits asks for confirmation; anything else says what is wrong. */
    fun validateAmount(text: String) {
        val amount = text.toDoubleOrNull()
        val limits = limits ?: return
        when {
            amount == null || amount <= 0 -> view.showAmountError()
            amount < limits.minAmount -> view.showMinWarning(limits.minAmount)
            amount > limits.maxAmount -> view.showMaxWarning(limits.maxAmount)
            else -> view.showConfirmDialog(amount)
        }
    }

    fun cashOut(amount: Double) {
        view.showProgress()
        disposables += api.cashOut(bearer(), mapOf("amount" to amount)).subscribeOn(io).observeOn(main)
            .subscribe({ view.onCashOutSuccess(amount) }, ::onError)
    }

    private fun onError(error: Throwable) {
        view.hideProgress()
        view.showError(error)
    }
}
