/*
 * Runs the driver's pickup list on top of RequestListPresenter and RequestStore. Injection and
 * registering the store with the event bus happen in onAttach, before any view exists.
 * onCreateView inflates the layout and hands the root to bindView. onResume attaches the presenter
 * and subscribes the adapter to the store's requestProcessor on the main thread, and onPause
 * undoes both in reverse order. The presenter answers through the IRequestListView callbacks
 * below, which drive the refresh spinner, duty switch, spinners, dialogs and window flag, while
 * item clicks pick one of three detail activities.
 */
package com.wellaria.app.request.view

import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.Spinner
import androidx.appcompat.widget.SwitchCompat
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.request.RequestStore
import com.bumptech.glide.Glide
import com.wellaria.app.R
import com.wellaria.app.request.RequestListPresenter
import com.wellaria.app.request.delivery.view.DeliveryRequestDetailActivity
import com.wellaria.app.request.multidelivery.MultiDeliveryDetailActivity
import com.wellaria.app.request.order.view.OrderRequestDetailActivity
import com.wellaria.arch.activity.AbstractActivity
import com.wellaria.arch.fragment.AbstractFragment
import com.wellaria.arch.provider.ErrorProvider
import com.wellaria.arch.webpage.TncViewModel
import com.wellaria.base.cache.District
import com.wellaria.base.dialog.MessageDialog
import com.wellaria.base.order.OrderRequest
import com.wellaria.base.pickup.PickupSortingTutorialProvider
import dagger.Lazy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import org.greenrobot.eventbus.EventBus
import javax.inject.Inject

/**
 * The pickup tab: the requests open to the driver (from RequestStore), pull to refresh, the duty
 * switch, the district filter and the sort order. The presenter is attached while the tab shows.
 */
class RequestListFragment : AbstractFragment<Bundle>(), IRequestListView {

    /**
     * Attached to this view in onResume and detached in onPause, so its IRequestListView calls
     * arrive between those two.
     */
    @Inject
    lateinit var presenter: RequestListPresenter

    /**
     * Registered on the bus in onAttach; its requestProcessor feeds the adapter only while the
     * fragment is resumed.
     */
    @Inject
    lateinit var requestStore: RequestStore

    /**
     * Resolved only in onAttach, to hand the bus to the store.
     */
    @Inject
    lateinit var bus: Lazy<EventBus>

    /**
     * Turns refresh and duty-status failures into UI, shown through childFragmentManager.
     */
    @Inject
    lateinit var errorProvider: Lazy<ErrorProvider>

    @Inject
    lateinit var pickupSortingTutorialProvider: Lazy<PickupSortingTutorialProvider>

    /**
     * Read by the tncViewModel delegate on first use, so it must be injected before the T&C OK
     * button is pressed.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /** Sends the terms version the driver accepts in the T&C dialog. */
    private val tncViewModel: TncViewModel by viewModels { viewModelFactory }

    /**
     * Created in setUI; setListener registers the item click on it, so setUI has to run first.
     */
    private lateinit var adapter: RequestListAdapter
    private lateinit var swipeRefresh: SwipeRefreshLayout
    private lateinit var swDuty: SwitchCompat
    private lateinit var spDistrict: Spinner
    private lateinit var spSort: Spinner
    private lateinit var ivEmpty: ImageView
    private val disposables = CompositeDisposable()
    /**
     * Last duty status the presenter reported through showDutyStatus, and the value the switch
     * listener compares against.
     */
    private var isOnline = false
    /**
     * Filter string last given by showFilterOption, sent back with every sort change; empty until
     * the presenter first calls it.
     */
    private var filterOption = ""

    /**
     * The host activity must be an AbstractActivity, or the cast throws, and injection must finish
     * before any injected field is read.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (requireActivity() as AbstractActivity).getUserUIComponent().inject(this)
        // The store keeps the list from the pushes from now on, shown or not.
        requestStore.register(bus.get())
    }

    /**
     * The inflated root and the fragment's arguments go to bindView.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_request_list, container, false).also { bindView(it, arguments) }

    override fun getScreenName() = "PICKUP LIST"

    override fun setUI(root: View) {
        adapter = RequestListAdapter(requireContext())
        root.findViewById<RecyclerView>(R.id.list).also {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = adapter
        }
        swipeRefresh = root.findViewById(R.id.swipeRefresh)
        swDuty = root.findViewById(R.id.swDuty)
        spDistrict = root.findViewById(R.id.spDistrict)
        spSort = root.findViewById(R.id.spSort)
        ivEmpty = root.findViewById(R.id.ivEmpty)
        // Spinner positions are the sort option itself: showFilterOption selects by it and
        // applyFilter receives it.
        spSort.adapter = ArrayAdapter.createFromResource(requireContext(), R.array.request_sort_options,
            android.R.layout.simple_spinner_item)
    }

    override fun setListener() {
        swipeRefresh.setOnRefreshListener {
            tracker.get().trackEvent("PICKUP LIST_PULL REFRESH")
            presenter.refresh()
        }
        // showDutyStatus sets isOnline before isChecked, so a change made in code finds checked ==
        // isOnline and sends nothing. Example: the presenter reports true, isOnline becomes true,
        // the switch fires with true, and no update is sent. Only a tap by the driver differs from
        // isOnline.
        swDuty.setOnCheckedChangeListener { _, checked ->
            if (checked != isOnline) {
                tracker.get().trackEvent(if (checked) "PICKUP LIST_DUTY ON" else "PICKUP LIST_DUTY OFF")
                // The presenter receives the new status as an int: 1 for on duty, 0 for off.
                presenter.updateStatus(if (checked) 1 else 0)
            }
        }
        // The position indexes the regions list last passed to showRegions. Setting a selection in
        // code also reaches this listener when the position changes.
        spDistrict.onItemSelectedListener = onSelected { presenter.setFilter(it) }
        // Any position change, whether from the driver or from setSelection in showFilterOption,
        // re-applies the sort with the stored filterOption.
        spSort.onItemSelectedListener = onSelected { presenter.applyFilter(it, filterOption) }
        adapter.setOnItemClickListener { _, _, _, request -> openRequest(request) }
    }

    /**
     * The fragment's arguments are not read here.
     */
    override fun setData(data: Bundle?) {
    }

    override fun onResume() {
        super.onResume()
        presenter.attach(this)
        // Every list the store emits replaces the adapter's requests on the main thread. The
        // subscription lives in disposables until onPause.
        disposables += requestStore.requestProcessor.observeOn(AndroidSchedulers.mainThread())
            .subscribe { adapter.setRequests(it) }
        presenter.checkSystemTimeFormatValidity()
        presenter.setUserVisibleHint(true)
    }

    /**
     * Steps run in reverse of onResume: visibility off, store subscription cleared, then presenter
     * detached.
     */
    override fun onPause() {
        presenter.setUserVisibleHint(false)
        disposables.clear()
        presenter.detach()
        super.onPause()
    }

    private fun openRequest(request: OrderRequest) {
        // The presenter can refuse the click, and then nothing opens.
        if (presenter.onClickRequestItem()) {
            // ROUTE is checked first, so a route with several drops still opens the delivery
            // detail. Example: a non-route request with 2 DROP locations opens the multi-delivery
            // screen by id; one with 1 DROP opens the order detail with the presenter's bundle.
            val intent = when {
                request.type == "ROUTE" -> Intent(requireContext(), DeliveryRequestDetailActivity::class.java)
                    .putExtras(presenter.getBundle(request))
                // An order with more than one drop has its own detail, found by the order's uid.
                request.locations.count { it.type == "DROP" } > 1 ->
                    Intent(requireContext(), MultiDeliveryDetailActivity::class.java).putExtra("key_order_id", request.id)
                else -> Intent(requireContext(), OrderRequestDetailActivity::class.java)
                    .putExtras(presenter.getBundle(request))
            }
            startActivity(intent)
        }
    }

    override fun onRefreshing() {
        swipeRefresh.isRefreshing = true
    }

    override fun onRefreshComplete() {
        swipeRefresh.isRefreshing = false
    }

    /**
     * The spinner is stopped before the error is shown, so a failed pull does not leave it
     * turning.
     */
    override fun onRefreshFailure(error: Throwable) {
        swipeRefresh.isRefreshing = false
        errorProvider.get().process(requireActivity(), childFragmentManager, error)
    }

    /**
     * The switch is left as it is here; only showDutyStatus moves it.
     */
    override fun showStatusUpdateError(error: Throwable, status: Int) {
        errorProvider.get().process(requireActivity(), childFragmentManager, error)
    }

    /**
     * isOnline must be stored before isChecked is set, so the switch listener treats the change as
     * already known.
     */
    override fun showDutyStatus(isOnline: Boolean) {
        this.isOnline = isOnline
        swDuty.isChecked = isOnline
        adapter.isOnDuty = isOnline
    }

    override fun onLocationChanged(location: Location) {
        adapter.location = location
    }

    /**
     * The flag is set on the host activity's window, so it stays until cleared, even if this
     * fragment is gone.
     */
    override fun setScreenAlwaysOn(isAlwaysOn: Boolean) {
        if (isAlwaysOn) {
            requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    override fun showPickupDisplacementTutorial() {
        PickupDisplacementTutorialDialogFragment.newInstance().show(childFragmentManager, TAG_DISPLACEMENT_TUTORIAL)
    }

    override fun showPickupSortingTutorial() {
        // The tutorial is marked done before the dialog shows, so it counts as seen even if the
        // dialog is never confirmed.
        pickupSortingTutorialProvider.get().completeTutorial()
        MessageDialog.Builder(this)
            .setTitle(R.string.request_sorting_tutorial_title)
            .setMessage(R.string.request_sorting_tutorial_desc)
            .setPositiveButton(R.string.btn_ok)
            .show(childFragmentManager, TAG_SORTING_TUTORIAL)
    }

    /**
     * The dialog cannot be cancelled; only OK closes it, and OK records the accepted terms version
     * through tncViewModel.
     */
    override fun showTnCDialog() {
        MessageDialog.Builder(this)
            .setTitle(R.string.request_tnc_title)
            .setMessage(R.string.request_tnc_message)
            .setPositiveButton(R.string.btn_ok)
            .setOnPositiveListener { tncViewModel.updateTnCAcceptedVersion() }
            .setCancelable(false)
            .show(childFragmentManager, TAG_TNC)
    }

    override fun showRegions(regions: MutableList<String>?, selectedPosition: Int) {
        // A null list gives an empty spinner; selectedPosition is expected to fall within the
        // list.
        spDistrict.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item, regions.orEmpty())
        spDistrict.setSelection(selectedPosition)
    }

    override fun showInitialUrl(url: String?) {
        // A null url hides the image. Otherwise Glide loads it, bound to this fragment's
        // lifecycle.
        ivEmpty.isVisible = url != null
        url?.let { Glide.with(this).load(it).into(ivEmpty) }
    }

    override fun showFilterOption(sortOption: Int, filterOption: String) {
        // Stored before setSelection, because the sort listener may fire from it and reads
        // filterOption.
        this.filterOption = filterOption
        adapter.sortOption = sortOption
        spSort.setSelection(sortOption)
    }

    override fun filterByDistrict(district: District?) {
        // A null district clears the adapter's district key.
        adapter.district = district?.key
    }

    override fun onTimeFormatChanged() {
        // Rebinds every row so that times are drawn again in the new format.
        adapter.notifyDataSetChanged()
    }

    /**
     * Wraps a position callback as a spinner listener; a cleared selection is ignored.
     */
    private fun onSelected(onPosition: (Int) -> Unit) = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) = onPosition(position)

        override fun onNothingSelected(parent: AdapterView<*>?) {
        }
    }

    /**
     * Tags for the dialogs shown on childFragmentManager.
     */
    companion object {
        const val TAG_TNC = "RequestListFragment_tnc_dialog"
        const val TAG_SORTING_TUTORIAL = "RequestListFragment_sorting_tutorial"
        const val TAG_DISPLACEMENT_TUTORIAL = "RequestListFragment_displacement_tutorial"
    }
}
