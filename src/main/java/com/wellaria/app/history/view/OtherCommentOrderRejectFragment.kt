/*
 * Shows the free-text comment screen for rejecting an order and closes its activity once the
 * rejection succeeds or an error dialog is answered. Arguments reach the view model through
 * setData, onCreateView binds the layout to that same view model, and onViewCreated observes its
 * success and error streams. Injection in onAttach must run before rejectOrderViewModel is first
 * read, because the view model's factory is injected. Either outcome reports RESULT_OK.
 */
package com.wellaria.app.history.view

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.wellaria.app.R
import com.wellaria.app.databinding.FragmentOtherCommentOrderRejectionBinding
import com.wellaria.arch.fragment.AbstractFragment
import com.wellaria.arch.provider.ErrorProvider
import com.wellaria.base.dialog.OnClickListener
import javax.inject.Inject

class OtherCommentOrderRejectFragment : AbstractFragment<Bundle>() {
    @Inject
    lateinit var errorProvider: ErrorProvider

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Created lazily through viewModelFactory, so reading it before onAttach has injected the
     * factory would fail on the uninitialized lateinit.
     */
    private val rejectOrderViewModel: OtherCommentOrderRejectionViewModel by viewModels { viewModelFactory }

    /**
     * A missing order_id becomes an empty string, and a missing rating key reads as 0.
     */
    override fun setData(extras: Bundle?) {
        extras?.let {
            rejectOrderViewModel.orderID = it.getString("order_id") ?: ""
            rejectOrderViewModel.setReasonID(it.getString("reason_id"))
            rejectOrderViewModel.setRating(it.getInt("rating"))
        }
    }

    override fun getScreenName(): String {
        return getString(R.string.experience_comments_screen_title)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        uiComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        rejectOrderViewModel.setMaxAllowedCharacters(
            resources.getInteger(
                R.integer.order_rejection_comments_length
            )
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding: FragmentOtherCommentOrderRejectionBinding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_other_comment_order_rejection, container, false
        )

        // Setting viewLifecycleOwner lets bound LiveData such as textCount update the layout only
        // while the view exists.
        binding.viewModel = rejectOrderViewModel
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
            .also { bindView(it, arguments) }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Any success emission closes the screen, whatever its Unit value.
        rejectOrderViewModel.successRespStatus.observe(viewLifecycleOwner, Observer {
            finishWithResult(Activity.RESULT_OK)
        })
        rejectOrderViewModel.apiError.observe(viewLifecycleOwner, Observer {
            it?.let { throwable ->
                showError(throwable)
            }
        })
    }

    /**
     * The dialog listener also finishes with RESULT_OK, so a failed rejection returns the same
     * result as a successful one.
     */
    private fun showError(apiError: Throwable) {
        errorProvider.process(
            activity = requireActivity(),
            fragmentManager = requireFragmentManager(),
            throwable = apiError,
            actionClickListener = OnClickListener { finishWithResult(Activity.RESULT_OK) },
            isCancelable = false
        )
    }

    /**
     * The null-safe calls make this a no-op once the fragment is detached from its activity.
     */
    private fun finishWithResult(result: Int) {
        activity?.setResult(result)
        activity?.finish()
    }

    companion object {
        /**
         * onCreateView also passes these arguments on to setData.
         */
        fun newInstance(orderID: String, reasonID: String): OtherCommentOrderRejectFragment {
            return OtherCommentOrderRejectFragment().apply {
                arguments = Bundle().apply {
                    putString("order_id", orderID)
                    putString("reason_id", reasonID)
                }
            }
        }
    }
}
