/*
 * Shows the user's apprentice list in a RecyclerView and turns the ViewModel's LiveData events
 * into screen actions. Dependencies are injected in onAttach, the ViewModel is created in
 * onCreate, the binding is inflated and observers are registered in onCreateView, and the adapter
 * is built in onViewCreated. The ViewModel also acts as the adapter's item listener, so item taps
 * go back to it. It then emits dial, tutorial, share and error events, which this fragment handles
 * by tracking the event and launching a call, web page or share intent.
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
import com.wellaria.app.R
import com.wellaria.app.binding.ApprenticeListFragmentBinding
import com.wellaria.arch.binding.Bindable
import com.wellaria.arch.fragment.AbstractFragment
import com.wellaria.arch.provider.ErrorProvider
import com.wellaria.arch.webpage.WebPageActivity
import com.wellaria.core.helper.IntentHelper
import com.wellaria.core.itemdecoration.LinearSpacingItemDecoration
import javax.inject.Inject

class ApprenticeListFragment : AbstractFragment<Any>(), Bindable<ApprenticeListFragmentBinding> {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var apprenticeListBindingUtils: ApprenticeListBindingUtils

    @Inject
    lateinit var errorProvider: ErrorProvider

    private lateinit var binding: ApprenticeListFragmentBinding
    private lateinit var viewModel: ApprenticeListViewModel
    private lateinit var adapter: ApprenticeListAdapter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection must run before onCreate, because onCreate reads viewModelFactory.
        uiComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        retainInstance = false
        // The ViewModel is scoped to this fragment, so the same instance survives a configuration
        // change.
        viewModel = ViewModelProviders.of(this, viewModelFactory)[ApprenticeListViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = ApprenticeListFragmentBinding.inflate(inflater, container, false)
        onBind(binding)
        // The second argument passes null instead of the saved state.
        bindView(binding.root, null)
        // The observers are registered here, before adapter is assigned in onViewCreated. This
        // works because LiveData only delivers once the view lifecycle has started, and by then
        // the adapter exists.
        observeLiveData()
        return binding.root
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        adapter = ApprenticeListAdapter(
            viewLifecycleOwner = viewLifecycleOwner,
            apprenticesItemListener = viewModel,
            apprenticeListBindingUtils = apprenticeListBindingUtils
        )

        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@ApprenticeListFragment.adapter
            val topPadding = resources.getDimensionPixelOffset(R.dimen.apprentice_list_top_padding)
            val horizontalPadding =
                resources.getDimensionPixelOffset(R.dimen.apprentice_list_horizontal_padding)
            val innerVerticalPadding =
                resources.getDimensionPixelOffset(R.dimen.apprentice_list_inner_padding)
            // Items get a top offset and equal left and right offsets, plus inner spacing between
            // neighbouring rows.
            addItemDecoration(
                LinearSpacingItemDecoration(
                    spacingOuterVerticalTop = topPadding,
                    spacingOuterHorizontalStart = horizontalPadding,
                    spacingOuterHorizontalEnd = horizontalPadding,
                    spacingOuterVerticalBottom = 0,
                    spacingInterGroup = innerVerticalPadding
                )
            )
        }

        // The list is loaded only on first creation. When the fragment is recreated with saved
        // state, the load is not repeated.
        if (savedInstanceState == null) {
            viewModel.loadApprenticeList()
        }
    }

    override fun onBind(binding: ApprenticeListFragmentBinding) {
        // Setting a lifecycle owner lets expressions in the layout observe the ViewModel's
        // LiveData.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = viewModel
    }

    override fun getScreenName(): String? {
        return "ApprenticeList"
    }

    /**
     * The data is ignored, because this screen takes all its data from the ViewModel.
     */
    override fun setData(data: Any?) {
    }

    private fun observeLiveData() {
        // Null emissions are skipped in every observer, so only non-null values reach the
        // handlers.
        viewModel.apprenticeList.observe(viewLifecycleOwner, Observer { it?.let { adapter.submitList(it) } })
        viewModel.dialEvent.observe(viewLifecycleOwner, Observer { it?.let { dial(it) } })
        viewModel.gotoInviteTutorial.observe(viewLifecycleOwner, Observer { it?.let { gotoInviteTutorial(it) } })
        viewModel.shareReferralLink.observe(viewLifecycleOwner, Observer { it?.let { inviteDriver(it) } })
        viewModel.apiError.observe(viewLifecycleOwner, Observer { it?.let { showError(it) } })
    }

    private fun showError(e: Throwable) {
        // The error provider decides how the failure is shown, using the host activity and
        // fragment manager.
        errorProvider.process(requireActivity(), requireFragmentManager(), e)
    }

    private fun dial(phoneNumber: String) {
        tracker.get().trackEvent("APPRENTICE_LIST_DIAL")
        IntentHelper.launchCallIntent(requireActivity(), phoneNumber)
    }

    private fun gotoInviteTutorial(url: String) {
        tracker.get().trackEvent("APPRENTICE_LIST_TUTORIAL")
        // The page opens with a fixed title resource and the URL sent by the ViewModel.
        WebPageActivity.Builder(hostActivity).apply {
            setTitleRes(R.string.referral_tutorial_title)
            setUrl(url)
        }.start()
    }

    private fun inviteDriver(url: String) {
        tracker.get().trackEvent("APPRENTICE_LIST_INVITE")
        // The referral URL is inserted into the localized share-body format string.
        val body = getString(R.string.referral_share_body, url)
        IntentHelper.launchShareIntent(hostActivity, body, getString(R.string.settings_share))
    }
}
