/*
 * Lists the driver's orders in a pull-to-refresh list and opens the detail screen of the one
 * tapped. Dependencies are injected on attach, and the list and the swipe layout are wired in
 * setUI. load runs on every resume, on each pull, and whenever the HistoryEventSubscriber calls
 * it. The subscriber is registered on the bus only between onResume and onPause. Pausing
 * unregisters it and clears pending requests, so no reply reaches the list while the screen is
 * paused.
 */
package com.wellaria.app.history.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.wellaria.app.R
import com.wellaria.app.history.HistoryEventSubscriber
import com.wellaria.app.history.delivery.view.DeliveryDetailActivity
import com.wellaria.app.history.order.view.OrderDetailActivity
import com.wellaria.app.request.view.RequestListAdapter
import com.wellaria.arch.fragment.AbstractFragment
import com.wellaria.arch.provider.ErrorProvider
import com.wellaria.base.auth.IAuthProvider
import com.wellaria.base.order.OrderRequest
import com.wellaria.remote.network.api.KrakenApi
import dagger.Lazy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import javax.inject.Inject

/** The records tab: the driver's orders, newest first; a tap opens an order (or a partner route). */
class RecordsFragment : AbstractFragment<Bundle>() {

    @Inject
    lateinit var api: KrakenApi

    @Inject
    lateinit var auth: IAuthProvider

    /**
     * Dagger's Lazy creates the bus and the error provider only on the first get().
     */
    @Inject
    lateinit var bus: Lazy<EventBus>

    @Inject
    lateinit var errorProvider: Lazy<ErrorProvider>

    private lateinit var adapter: RequestListAdapter
    private lateinit var swipeRefresh: SwipeRefreshLayout
    private val disposables = CompositeDisposable()
    private val historyEventSubscriber = HistoryEventSubscriber(::load)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Must come before setUI and load, which use the injected api, auth, bus and error
        // provider.
        uiComponent.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_records, container, false).also { bindView(it, arguments) }

    override fun getScreenName() = "RECORDS"

    override fun setUI(root: View) {
        adapter = RequestListAdapter(requireContext()).apply {
            isOnDuty = true
            // Rows are sorted newest first.
            sortOption = RequestListAdapter.SORT_NEWEST
            setOnItemClickListener { _, _, _, order -> open(order) }
        }
        root.findViewById<RecyclerView>(R.id.list).also {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = adapter
        }
        swipeRefresh = root.findViewById(R.id.swipeRefresh)
        swipeRefresh.setOnRefreshListener(::load)
    }

    override fun setData(data: Bundle?) {
    }

    override fun onResume() {
        super.onResume()
        bus.get().register(historyEventSubscriber)
        // Reloading on every resume picks up changes made while the subscriber was unregistered.
        load()
    }

    override fun onPause() {
        bus.get().unregister(historyEventSubscriber)
        // Clearing disposes any request still running. Its doFinally still runs on dispose, so the
        // spinner stops.
        disposables.clear()
        super.onPause()
    }

    private fun load() {
        // The spinner shows for every load, including ones started by events, and doFinally hides
        // it on success, error or dispose.
        swipeRefresh.isRefreshing = true
        // On failure the list keeps its previous rows, and the error provider handles the error
        // with the activity and the child fragment manager.
        disposables += api.getDriverOrders("Bearer ${auth.token}").subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { swipeRefresh.isRefreshing = false }
            .subscribe({ adapter.setRequests(it.orderList) },
                { errorProvider.get().process(requireActivity(), childFragmentManager, it) })
    }

    private fun open(order: OrderRequest) {
        // Orders of type ROUTE open the route detail. Every other type opens the van order detail.
        // Both get key_order_id and key_order_uid.
        val detail = if (order.type == "ROUTE") DeliveryDetailActivity::class.java else OrderDetailActivity::class.java
        startActivity(Intent(requireContext(), detail)
            .putExtra("key_order_id", order.orderId).putExtra("key_order_uid", order.id))
    }
}
