/*
 * Shows a list of wallet entries from the server, one text row per entry, inside a scroll view
 * built in code. Each subclass gives only its title and the Single that loads the entries for an
 * authorization header. The base class subscribes on the io scheduler, adds the rows on the main
 * thread and passes failures to ErrorProvider. The subscription is cleared in onDestroy.
 */
package com.wellaria.app.wallet.view

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.wellaria.app.R
import com.wellaria.app.datetime.DateTimeHelper
import com.wellaria.arch.activity.AbstractUserActivity
import com.wellaria.arch.provider.ErrorProvider
import com.wellaria.arch.provider.PriceBreakdownRenderer
import com.wellaria.base.auth.IAuthProvider
import com.wellaria.base.wallet.WalletTransaction
import com.wellaria.remote.network.api.KrakenApi
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/** A plain list of the wallet's entries from the server: date, description, amount. */
abstract class WalletListActivity : AbstractUserActivity() {

    @Inject
    lateinit var api: KrakenApi

    @Inject
    lateinit var auth: IAuthProvider

    @Inject
    lateinit var priceRenderer: PriceBreakdownRenderer

    @Inject
    lateinit var dateTimeHelper: DateTimeHelper

    @Inject
    lateinit var errorProvider: ErrorProvider

    private val disposables = CompositeDisposable()

    protected abstract val titleRes: Int

    protected abstract fun load(authorization: String): Single<List<WalletTransaction>>

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate here, so the fields are set before the base
        // class's onCreate runs.
        getActivityComponent().inject(this)
        super.onCreate(savedInstanceState)
        setupContentView(savedInstanceState, R.layout.activity_barebone, titleRes)
    }

    override fun initViews(savedState: Bundle?, intentExtras: Bundle?) {
        // The list is given R.id.list as its id; rows are TextViews added directly, with no
        // recycling.
        val list = LinearLayout(this).apply {
            id = R.id.list
            orientation = LinearLayout.VERTICAL
        }
        findViewById<android.view.ViewGroup>(R.id.container).addView(ScrollView(this).apply { addView(list) })
        // The token is read once, when the views are set up; an empty answer leaves the list
        // blank.
        disposables += load("Bearer ${auth.token}").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ entries ->
                entries.forEach {
                    list.addView(TextView(this).apply {
                        // it.time is in seconds: 60 becomes 60000 ms before formatting.
                        text = "${dateTimeHelper.formatDate(TimeUnit.SECONDS.toMillis(it.time))}  ${it.description}  " +
                            priceRenderer.formatPrice(it.amount)
                    })
                }
            }, { errorProvider.process(this, supportFragmentManager, it) })
    }

    override fun onDestroy() {
        // Drops a load still in flight, so its callback does not add rows to a destroyed screen.
        disposables.clear()
        super.onDestroy()
    }
}

/**
 * DriverRewardHistoryActivity differs only in its title and in loading getWalletRewards.
 */
class DriverTransactionHistoryActivity : WalletListActivity() {
    override val titleRes = R.string.wallet_title_history

    override fun load(authorization: String) = api.getWalletTransactions(authorization)
}

class DriverRewardHistoryActivity : WalletListActivity() {
    override val titleRes = R.string.wallet_title_rewards

    override fun load(authorization: String) = api.getWalletRewards(authorization)
}
