/*
 * Shows the comment step of rating an order: it passes the order id, rating and reason from its
 * arguments into OrderExperienceCommentsViewModel and closes the host activity when the submission
 * ends. Injection in onAttach must come before the view model is used in onCreate, since the view
 * model is built from the injected factory. The layout is bound to both the view model and this
 * fragment. Observers tied to the view turn a success into RESULT_OK and an error into a dialog
 * whose click also finishes with RESULT_OK.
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
import com.wellaria.app.databinding.FragmentOrderExperienceCommentsBinding
import com.wellaria.arch.binding.Bindable
import com.wellaria.arch.fragment.AbstractFragment
import com.wellaria.arch.provider.ErrorProvider
import com.wellaria.base.dialog.OnClickListener
import javax.inject.Inject

class OrderExperienceCommentsFragment : AbstractFragment<Bundle>(),
    Bindable<FragmentOrderExperienceCommentsBinding?> {

    @Inject
    lateinit var errorProvider: ErrorProvider

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private val viewModel: OrderExperienceCommentsViewModel by viewModels { viewModelFactory }

    companion object {
        fun newInstance(
            orderID: String,
            rating: Int,
            reasonID: String
        ): OrderExperienceCommentsFragment {
            val fragment = OrderExperienceCommentsFragment()
            // These keys must match the ones setData reads back. A missing rating reads back as 0.
            fragment.arguments = Bundle().apply {
                putString("order_id", orderID)
                putInt("rating", rating)
                putString("reason", reasonID)
            }
            return fragment
        }
    }

    private fun showError(error: Throwable) {
        // Clicking through the error dialog closes the activity with RESULT_OK, the same result as
        // a successful submit.
        errorProvider.process(
            requireActivity(),
            requireFragmentManager(),
            error,
            OnClickListener { finishWithResult(Activity.RESULT_OK) },
            false
        )
    }

    private fun finishWithResult(resultCode: Int) {
        // Does nothing if the fragment is no longer attached to an activity.
        activity?.apply {
            setResult(resultCode)
            finish()
        }
    }

    override fun setData(data: Bundle?) {
        // A null bundle leaves orderID unset, and because it is lateinit, a submit before a
        // non-null setData would throw. A missing order_id becomes an empty string.
        data?.let {
            viewModel.apply {
                orderID = it.getString("order_id").orEmpty()
                reasonID = it.getString("reason")
                rating = it.getInt("rating")
            }
        }
    }

    override fun getScreenName(): String {
        return getString(R.string.experience_comments_screen_title)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Must run before onCreate, because the viewModels delegate reads viewModelFactory the
        // first time the view model is accessed there.
        uiComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.setMaxAllowedCharacters(resources.getInteger(R.integer.driver_experience_comments_length))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view =
            inflater.inflate(R.layout.fragment_order_experience_comments, container, false)
        onBind(DataBindingUtil.bind(view))
        bindView(view, arguments)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.apply {
            // successRespStatus keeps its last value, so a new view that starts observing after a
            // success finishes again at once.
            successRespStatus.observe(viewLifecycleOwner, Observer {
                finishWithResult(Activity.RESULT_OK)
            })
            // Observers are tied to the view's lifecycle, so updates stop once it is destroyed.
            apiError.observe(viewLifecycleOwner, Observer { it?.let { showError(it) } })
        }
    }

    override fun onBind(binding: FragmentOrderExperienceCommentsBinding?) {
        binding?.apply {
            setViewModel(this@OrderExperienceCommentsFragment.viewModel)
            setFragment(this@OrderExperienceCommentsFragment)
            lifecycleOwner = viewLifecycleOwner
        }
    }
}
