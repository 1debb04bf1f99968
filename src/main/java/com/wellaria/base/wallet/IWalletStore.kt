package com.wellaria.base.wallet

import android.content.Context
import com.google.gson.Gson
import com.wellaria.base.auth.IAuthProvider
import com.wellaria.base.callbacks.Callback
import com.wellaria.remote.network.api.KrakenApi
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** Where the wallet comes from: the device (@Local) or the server (@Remote). */
interface IWalletStore {
    /** Answers with the wallet, then continues (to the next store) when it has one. */
    fun getBalance(callback: Callback<Wallet>)

    fun setHistoryRead(read: Boolean)

    fun hasReadHistory(): Boolean
}

/** The wallet last fetched, and the last transaction the driver has seen in the history. */
class LocalWalletStore(context: Context, private val gson: Gson) : IWalletStore {

    private val preferences = context.getSharedPreferences("wellaria_wallet", Context.MODE_PRIVATE)

    var wallet: Wallet?
        get() = preferences.getString(KEY_WALLET, null)?.let { gson.fromJson(it, Wallet::class.java) }
        set(value) = preferences.edit().putString(KEY_WALLET, gson.toJson(value)).apply()

    override fun getBalance(callback: Callback<Wallet>) {
        val kept = wallet
        if (kept != null) callback.onSuccess(kept) else callback.onContinue(null, null)
    }

    override fun setHistoryRead(read: Boolean) {
        preferences.edit().putInt(KEY_READ, if (read) wallet?.lastTransactionId ?: 0 else -1).apply()
    }

    override fun hasReadHistory() = preferences.getInt(KEY_READ, -1) >= (wallet?.lastTransactionId ?: 0)

    companion object {
        private const val KEY_WALLET = "key_wallet"
        private const val KEY_READ = "key_read_transaction_id"
    }
}

/** The server's wallet, kept in [local] as it arrives; the read state is the device's. */
class RemoteWalletStore(
    private val api: KrakenApi,
    private val auth: IAuthProvider,
    private val local: LocalWalletStore
) : IWalletStore by local {

    override fun getBalance(callback: Callback<Wallet>) {
        api.getWallet("Bearer ${auth.token}").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                local.wallet = it
                callback.onSuccess(it)
            }, { callback.onFailure(it) })
    }
}
