/*
 * Shows a list of referral rewards whose pages, errors and refresh state come from a view model
 * built by an injected factory. Injection in onAttach must come first, because onCreate uses the
 * factory to get the view model, and onBind in onCreateView then hands that view model to the
 * layout binding. onCreateView also registers observers on the view model's LiveData.
 * onViewCreated creates the adapter that the page observer feeds, along with the list's layout and
 * spacing. Errors are passed to the injected error provider, and a refresh that starts is sent to
 * the central tracker as an event.
 */
package com.wellaria.app.referral

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.wellaria.analytics.centraltracker.ICentralTracker
import com.wellaria.app.R
import com.wellaria.app.databinding.ReferralRewardHistoryListFragmentBinding
import com.wellaria.arch.binding.Bindable
import com.wellaria.arch.fragment.AbstractFragment
import com.wellaria.arch.provider.ErrorProvider
import com.wellaria.arch.provider.PriceBreakdownRenderer
import com.wellaria.core.itemdecoration.LinearSpacingItemDecoration
import javax.inject.Inject

class ReferralRewardHistoryListFragment : AbstractFragment<Any>(), Bindable<ReferralRewardHistoryListFragmentBinding> {
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var priceUIProvider: PriceBreakdownRenderer

    @Inject
    lateinit var errorProvider: ErrorProvider

    private lateinit var viewModel: ReferralRewardHistoryListViewModel

    private lateinit var binding: ReferralRewardHistoryListFragmentBinding

    private lateinit var adapter: ReferralRewardHistoryListAdapter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // This must run before onCreate, which reads viewModelFactory.
        uiComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoping the view model to this fragment keeps the same instance across view recreation,
        // so loaded pages survive it.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(ReferralRewardHistoryListViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        binding = ReferralRewardHistoryListFragmentBinding.inflate(inflater, container, false)
        // Binding happens before observers are added, so the layout's expressions see the view
        // model from the start.
        onBind(binding)

        bindView(binding.root, null)

        // LiveData only delivers values once the view lifecycle is started, which comes after
        // onViewCreated has assigned adapter.
        observeLiveData()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new adapter is made on each view creation, tied to the view lifecycle so it does not
        // outlive the view.
        adapter = ReferralRewardHistoryListAdapter(
                lifecycleOwner = viewLifecycleOwner,
                priceUIProvider = priceUIProvider,
                locale = locale.get()
        )

        // The first and third spacing values share the top padding dimension, and the second and
        // fourth share the horizontal one.
        binding.recyclerView.also {
            it.layoutManager = LinearLayoutManager(it.context)
            it.adapter = adapter
            // The fifth spacing argument is left at its default value
            it.addItemDecoration(LinearSpacingItemDecoration(
                    it.resources.getDimensionPixelOffset(R.dimen.apprentice_list_top_padding),
                    it.resources.getDimensionPixelOffset(R.dimen.apprentice_list_horizontal_padding),
                    it.resources.getDimensionPixelOffset(R.dimen.apprentice_list_top_padding),
                    it.resources.getDimensionPixelOffset(R.dimen.apprentice_list_horizontal_padding),
                    spacingInterGroup = it.resources.getDimensionPixelOffset(R.dimen.apprentice_list_inner_padding)))
        }
    }

    override fun getScreenName(): String = "ReferralRewardHistoryList"

    /**
     * No data is used; all data comes from the view model.
     */
    override fun setData(data: Any?) {}
    override fun onBind(binding: ReferralRewardHistoryListFragmentBinding) {
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = viewModel
    }

    private fun observeLiveData() {
        viewModel.pages.observe(viewLifecycleOwner, Observer {
            // A null page list is ignored, so the adapter keeps its current items.
            it?.let((adapter::submitList))
        })

        viewModel.error.observe(viewLifecycleOwner, Observer { throwable ->
            throwable?.let {
                showError(it)
            }
        })

        viewModel.refreshing.observe(viewLifecycleOwner, Observer {
            it?.let {
                // Only a true value is tracked, so each refresh logs one event when it starts and
                // none when it ends.
                if (it) {
                    tracker.get().trackEvent("REFERRAL_REWARD_HISTORY_LIST_PULL_REFRESH")
                }
            }
        })
    }

    private fun showError(throwable: Throwable) {
        errorProvider.process(requireActivity(), requireFragmentManager(), throwable)
    }
}
