/*
 * Shows a bottom sheet of rejection reasons for one order and reports the outcome to the host
 * activity through an activity-scoped callback view model. Reasons come from the cache and the
 * order id comes from the arguments. Both go into a fragment-scoped view model that the layout is
 * bound to. A tapped row becomes that view model's reasonIndex, and the OTHER reason opens a
 * comment screen. A success from that screen, or the view model's success or error stream, sets
 * the callback result and closes the sheet.
 */
package com.wellaria.app.history.order.view.rejection

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.wellaria.app.R
import com.wellaria.app.binding.RejectOrderFragmentBinding
import com.wellaria.app.history.OtherCommentRejectOrderActivity
import com.wellaria.app.history.order.view.adapters.NegativeRatingReasonsAdapter
import com.wellaria.arch.activity.AbstractActivity
import com.wellaria.arch.provider.ErrorProvider
import com.wellaria.base.cache.Cache
import com.wellaria.base.cache.Reason
import com.wellaria.core.adapter.OnItemClickListener
import com.wellaria.core.view.LinearLayoutManagerWrapper
import javax.inject.Inject

class RejectOrderFragment : BottomSheetDialogFragment(), OnItemClickListener<Reason, NegativeRatingReasonsAdapter.ViewHolder> {

    @Inject
    lateinit var cache: Cache

    @Inject
    lateinit var adapter: NegativeRatingReasonsAdapter

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var errorProvider: ErrorProvider

    private val rejectOrderViewModel: RejectOrderViewModel by viewModels { viewModelFactory }

    /**
     * This is scoped to the activity so the host can still read the true or false result after the
     * sheet is dismissed.
     */
    private val callbackViewModel: RejectOrderCallbackViewModel by activityViewModels {
        viewModelFactory
    }

    private fun showError(throwable: Throwable) {
        errorProvider.process(requireActivity(), requireFragmentManager(), throwable)
    }

    private fun openOtherRatingScreen(reasonId: String) {
        val intent = Intent(activity, OtherCommentRejectOrderActivity::class.java)
        val bundle = Bundle()
        // orderID is filled from the arguments in onViewCreated, before any reason can be picked.
        bundle.putString("order_id", rejectOrderViewModel.orderID)
        bundle.putString("reason_id", reasonId)
        intent.putExtras(bundle)
        startActivityForResult(intent, REQUEST_CODE_RATE_ADDITIONAL_COMMENTS)
    }

    private fun initAdapter() {
        // requireView throws until onCreateView has returned a view, so this is only called from
        // onViewCreated.
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.rlNegativeReasons)
        recyclerView.adapter = adapter
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other result, such as a cancelled comment screen, leaves the sheet open with its
        // reason list.
        if (requestCode == REQUEST_CODE_RATE_ADDITIONAL_COMMENTS
            && resultCode == Activity.RESULT_OK
        ) {
            callbackViewModel.setSuccess(true)
            dismiss()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (activity as AbstractActivity).getUserUIComponent().inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = DataBindingUtil.inflate(inflater, R.layout.reject_order_fragment, container, false) as RejectOrderFragmentBinding

        binding.apply {
            setViewModel(rejectOrderViewModel)
            setLifecycleOwner(viewLifecycleOwner)
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If there is no lookup or no REJECTION entry, the list is empty, so the sheet opens with
        // no rows instead of failing.
        val reason = cache.lookup?.getReason("REJECTION")

        rejectOrderViewModel.setReasons(reason ?: emptyList())

        // Without arguments, orderID keeps its previous value. A missing order_id key becomes an
        // empty string.
        arguments?.let { rejectOrderViewModel.orderID = it.getString("order_id").orEmpty() }

        // The whole list setup, including the click listener, is skipped if the fragment has no
        // context at this point.
        context?.let {
            val layoutManager = LinearLayoutManagerWrapper(it)
            layoutManager.orientation = RecyclerView.VERTICAL
            view.findViewById<RecyclerView>(R.id.rlNegativeReasons).run {
                setLayoutManager(layoutManager)
            }
            view.findViewById<RecyclerView>(R.id.rlNegativeReasons).addItemDecoration(
                DividerItemDecoration(
                    it,
                    DividerItemDecoration.VERTICAL
                )
            )
            initAdapter()
            adapter.setOnItemClickListener(this)
        }

        rejectOrderViewModel.successRespStatus.observe(this, Observer {
            callbackViewModel.setSuccess(true)
            dismiss()
        })

        rejectOrderViewModel.apiError.observe(this, Observer {
            callbackViewModel.setSuccess(false)
            // The result is set to false even when the error is null. Only a non-null error is
            // shown.
            it?.let { error -> showError(error) }
            dismiss()
        })

        rejectOrderViewModel.reasonIndex.observe(viewLifecycleOwner, Observer {
            // Example: with reasons [A, OTHER], index 1 opens the comment screen with reason_id
            // OTHER, while index 0 or -1 does nothing here.
            if (it != null && it > -1) {
                val id = rejectOrderViewModel.reasons.value?.get(it)?.id
                if (id == "OTHER") {
                    openOtherRatingScreen(id)
                }
            }
        })
    }

    override fun onItemClick(
        position: Int,
        view: View?,
        viewHolder: NegativeRatingReasonsAdapter.ViewHolder?,
        reason: Reason?
    ) {
        // Only the position is kept. The reason is looked up again from the view model's list when
        // reasonIndex changes.
        rejectOrderViewModel.setReasonIndex(position)
    }

    companion object {
        /**
         * onActivityResult compares against this to recognise the comment screen's reply.
         */
        private const val REQUEST_CODE_RATE_ADDITIONAL_COMMENTS = 100
    }
}
