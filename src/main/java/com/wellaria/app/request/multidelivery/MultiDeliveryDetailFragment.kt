/*
 * Shows the detail list of one multi-delivery order. newInstance stores the order ID in the
 * arguments, onCreate injects the view-model factory, onCreateView binds the layout to the view
 * model, and onViewCreated sets up the RecyclerView, observes the view model and then asks it to
 * load data for that ID. Item lists from the view model go to the adapter, and openParcelList
 * events open the parcel list screen with the stop type and parcels as extras. A scroll listener
 * shows or hides a sticky header depending on where a divider inside the second list row sits.
 */
package com.wellaria.app.request.multidelivery

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.wellaria.app.R
import com.wellaria.app.binding.MultiDeliveryBindingBase
import com.wellaria.app.request.multidelivery.order.MultiDeliveryParcelListActivity
import com.wellaria.arch.fragment.AbstractFragment
import com.wellaria.core.itemdecoration.LinearSpacingItemDecoration
import javax.inject.Inject

class MultiDeliveryDetailFragment : AbstractFragment<Any>() {

    /**
     * Created lazily on first access, so viewModelFactory must already be injected in onCreate
     * before any view callback reads it.
     */
    private val viewModel by viewModels<MultiDeliveryDetailViewModel> { viewModelFactory }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private lateinit var binding: MultiDeliveryBindingBase

    private lateinit var adapter: MultiDeliveryDetailListAdapter

    private val onScrollListener = OnScrollListener()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        fragmentComponent.inject(this)

        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout and setup View as binding class
        binding = MultiDeliveryBindingBase.inflate(inflater, container, false)
        // Using the view's lifecycle lets bound LiveData stop updating once the view is destroyed,
        // even while the fragment itself lives on.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setRequest(viewModel)

        return binding.root
    }

    @Suppress("MagicNumber")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Setup RecyclerView
        adapter = MultiDeliveryDetailListAdapter(viewLifecycleOwner, viewModel)
        binding.rvRequestDetail.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@MultiDeliveryDetailFragment.adapter
            addItemDecoration(
                LinearSpacingItemDecoration(
                    spacingOuterHorizontalStart = resources.getDimensionPixelOffset(R.dimen.multi_delivery_detail_list_outer_padding),
                    spacingOuterHorizontalEnd = resources.getDimensionPixelOffset(R.dimen.multi_delivery_detail_list_outer_padding),
                    spacingOuterVerticalTop = resources.getDimensionPixelOffset(R.dimen.multi_delivery_detail_list_outer_padding),
                    spacingOuterVerticalBottom = resources.getDimensionPixelOffset(R.dimen.multi_delivery_detail_list_outer_padding),
                    spacingInterGroup = resources.getDimensionPixelOffset(R.dimen.multi_delivery_detail_list_inner_padding)
                )
            )
            addOnScrollListener(onScrollListener)
        }
        // Tied to viewLifecycleOwner, so observers are removed with the view and added afresh when
        // it is recreated, avoiding duplicate callbacks.
        viewModel.items.observe(viewLifecycleOwner) { adapter.submitList(it) }
        // The event is destructured into its stop type and parcels; the stop type is sent as its
        // name string.
        viewModel.openParcelList.observe(viewLifecycleOwner) { (stopType, parcels) ->
            startActivity(Intent(context, MultiDeliveryParcelListActivity::class.java)
                .putExtra("stop_type", stopType.name).putExtra("parcels", parcels))
            activity?.overridePendingTransition(R.anim.activity_slide_in_right, R.anim.activity_slide_out_left)
        }

        // Load data
        viewModel.loadData(arguments?.getString(ID).orEmpty())
    }

    override fun getScreenName(): String = SCREEN_NAME

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Data passed through this hook is ignored; the screen's content comes only from the view
     * model.
     */
    override fun setData(data: Any?) = Unit

    internal inner class OnScrollListener : RecyclerView.OnScrollListener() {

        @Suppress("MagicNumber")
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            val layoutManager = recyclerView.layoutManager
            // Position 1 is the row whose serviceTypeDivider is checked; findViewByPosition
            // returns null when that row is not currently laid out.
            val fakeFirstView = layoutManager?.findViewByPosition(1)
            if (fakeFirstView != null) {
                val serviceTypeDivider =
                    fakeFirstView.findViewById<View>(R.id.serviceTypeDivider)
                // Row top plus the divider's offset within the row gives the divider's position in
                // the list; for example a row top of -40 and a divider top of 30 give -10, so the
                // divider is above the visible edge and the header is shown.
                val actualPosDivider = fakeFirstView.top + serviceTypeDivider.top
                val visibility = if (actualPosDivider < 0) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                binding.stickyHeaderGroup.visibility = visibility
            } else {
                // When that row is not laid out, the sticky header is kept visible.
                binding.stickyHeaderGroup.visibility = View.VISIBLE
            }
        }
    }

    companion object {

        /**
         * The order ID is put in the arguments so it survives recreation; onViewCreated reads it
         * back under the same ID key, falling back to an empty string.
         */
        fun newInstance(id: String): MultiDeliveryDetailFragment {
            val fragment = MultiDeliveryDetailFragment()
            fragment.arguments = bundleOf(
                ID to id
            )
            return fragment
        }

        private const val SCREEN_NAME = "MultiDeliveryRequestDetail"
        private const val ID = "id"
    }
}
