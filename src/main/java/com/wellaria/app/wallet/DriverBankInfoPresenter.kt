/*
 * Loads the bank list and the driver's saved details in two separate requests. The form is filled
 * only once both have arrived: each success calls restoreBankInfo, which does nothing until
 * bankInfo is set and then finds the bank's position by id. Edit mode is kept in isEditing and
 * passed to the view through setEditable. Callers run validateBankInfo before saveBankInfo,
 * because saving indexes banks by position directly.
 */
package com.wellaria.app.wallet

import com.wellaria.app.wallet.view.DriverBankInfoView
import com.wellaria.base.auth.IAuthProvider
import com.wellaria.base.cache.Bank
import com.wellaria.base.local.ContactProvider
import com.wellaria.base.wallet.BankInfo
import com.wellaria.remote.network.api.KrakenApi
import io.reactivex.Scheduler
import io.reactivex.rxkotlin.plusAssign
import retrofit2.HttpException

/**
 * The bank details screen: the banks and the driver's bank details from the server; with none
 * yet the form is open, else it opens on Edit. Saving needs the driver's password.
 */
class DriverBankInfoPresenter(
    api: KrakenApi,
    auth: IAuthProvider,
    private val contactProvider: ContactProvider,
    io: Scheduler,
    main: Scheduler
) : WalletPresenter<DriverBankInfoView>(api, auth, io, main) {

    private var banks: List<Bank> = emptyList()
    /**
     * Null until fetched or saved; a save replaces it with the server's answer.
     */
    var bankInfo: BankInfo? = null
        private set
    var isEditing = false
        private set
    val isEditable = true

    fun fetchBanks() {
        disposables += api.getBanks(bearer()).subscribeOn(io).observeOn(main).subscribe({
            banks = it
            view.showBanks(it)
            // The details may have come first; this second call fills the form now that the list
            // is here.
            restoreBankInfo()
        }, { view.hideProgress(); view.showFetchError(it) })
    }

    /** The driver's details; a 404 means none yet, and the form opens for them. */
    fun fetchBankInfo() {
        disposables += api.getBankInfo(bearer()).subscribeOn(io).observeOn(main).subscribe({
            bankInfo = it
            view.hideProgress()
            // Loaded details open read-only; only startEditing makes the form editable.
            cancelEditing()
            restoreBankInfo()
        }, {
            view.hideProgress()
            // Example: a 404 means there are no details yet, so the form opens for editing; a 500
            // shows the fetch error.
            if ((it as? HttpException)?.code() == NOT_FOUND) startEditing() else view.showFetchError(it)
        })
    }

    fun restoreBankInfo() {
        val info = bankInfo ?: return
        // Example: bankId 7 at index 2 of banks selects position 2. An id missing from the list,
        // or an empty list, leaves the form unfilled.
        val position = banks.indexOfFirst { it.id == info.bankId }
        if (position >= 0) view.showBankInfo(position, info.accountHolderName, info.accountNumber)
    }

    fun startEditing() {
        isEditing = true
        view.setEditable(true)
    }

    fun cancelEditing() {
        isEditing = false
        view.setEditable(false)
    }

    fun callSupport() {
        contactProvider.supportNumber?.let { view.launchCall(it) }
    }

    fun validateBankInfo(position: Int, bankName: Any?, accountHolderName: String, accountNumber: String): Boolean {
        when {
            // A position outside banks, such as -1, fails the same way as a missing bank name.
            position !in banks.indices || bankName == null -> view.showInvalidBankName()
            accountHolderName.isBlank() -> view.showInvalidAccountHolderName()
            // The checks run in order and only the first failure is shown; a valid form returns
            // true and shows nothing.
            !accountNumber.matches(ACCOUNT_NUMBER) -> view.showInvalidAccountNumber()
            else -> return true
        }
        return false
    }

    fun saveBankInfo(position: Int, bankName: Any?, accountHolderName: String, accountNumber: String, password: String) {
        view.showProgress()
        // The password goes into the BankInfo that is sent; banks[position] throws for a position
        // outside the list.
        val info = BankInfo(banks[position].id, accountHolderName, accountNumber, password)
        disposables += api.saveBankInfo(bearer(), info).subscribeOn(io).observeOn(main).subscribe({
            bankInfo = it
            view.hideProgress()
            cancelEditing()
            view.showUpdateSuccess()
        }, { view.hideProgress(); view.showUpdateError(it) })
    }

    companion object {
        private const val NOT_FOUND = 404
        /**
         * Matches the whole string: 6 to 18 digits, so 12345 fails, 123456 passes, and spaces or
         * dashes fail.
         */
        private val ACCOUNT_NUMBER = Regex("\\d{6,18}")
    }
}
