/*
 * Shows the driver's campaigns in a RecyclerView and opens a detail screen when one is tapped.
 * Dependencies are injected in onCreate, and onCreateView then inflates the layout, keeps the data
 * binding through onBind and creates the view model. onViewCreated builds the adapter from that
 * view model, wires both into the binding, starts observing and asks for the list. Taps come back
 * from the view model's itemClick stream and go to launchDetailActivity, which passes the chosen
 * campaign as an extra.
 */
package com.wellaria.app.campaign.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.wellaria.app.R
import com.wellaria.app.campaign.viewmodel.CampaignListViewModel
import com.wellaria.app.campaign.data.ParcelableDriverCampaign
import com.wellaria.app.binding.FragmentDriverCampaignListBinding
import com.wellaria.arch.binding.Bindable
import com.wellaria.arch.fragment.AbstractFragment
import javax.inject.Inject

class CampaignListFragment : AbstractFragment<Bundle>(),
    Bindable<FragmentDriverCampaignListBinding>,
    CampaignListItemClickListener {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private lateinit var viewModel: CampaignListViewModel
    private lateinit var binding: FragmentDriverCampaignListBinding
    private lateinit var adapter: CampaignListAdapter

    override fun setUI(root: View) {
        setTitle(getString(R.string.settings_campaign))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to happen here, before onCreateView reads viewModelFactory; otherwise that
        // lateinit access throws.
        uiComponent.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root =
            inflater.inflate(R.layout.fragment_driver_campaign_list, container, false)
        // If binding returns null, onBind is never called and binding stays uninitialized, so the
        // first use of binding in onViewCreated would throw.
        DataBindingUtil.bind<FragmentDriverCampaignListBinding>(root)
            ?.let { onBind(it) }
        viewModel = ViewModelProvider(this, viewModelFactory)
            .get(CampaignListViewModel::class.java)
        bindView(root, arguments)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model must already exist, because onCreateView runs before this method.
        adapter = CampaignListAdapter(viewModel)
        adapter.setCountryBaseUrl(viewModel.getCountryBaseUrl())
        binding.adapter = adapter
        binding.viewModel = viewModel
        // Needed so LiveData expressions in the layout update with this fragment's view's lifecycle.
        binding.lifecycleOwner = viewLifecycleOwner

        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
        }

        observeViewModel()
        // The list is requested each time the view is created, so returning from the back stack
        // reloads it.
        viewModel.getCampaignList()
    }

    private fun observeViewModel() {

        // Both observers are tied to viewLifecycleOwner, so they are dropped when the view is
        // destroyed and are not duplicated when the view is created again.
        viewModel.campaignListData.observe(viewLifecycleOwner, Observer { campaignList ->
            adapter.submitList(campaignList)
        })

        viewModel.itemClick.observe(viewLifecycleOwner, Observer {
            onCampaignListItemClick(it)
        })
    }

    override fun setData(data: Bundle?) {
        // no implementation here
    }

    override fun onBind(binding: FragmentDriverCampaignListBinding) {
        this.binding = binding
    }

    override fun onCampaignListItemClick(driverCampaign: ParcelableDriverCampaign) {
        launchDetailActivity(DriverIncentiveDescriptionActivity::class.java, driverCampaign)
    }

    private fun launchDetailActivity(
        cls: Class<out Activity>,
        driverCampaign: ParcelableDriverCampaign
    ) {
        val intent = Intent(requireActivity(), cls)
        // The detail activity has to read the campaign under this same "campaign" key.
        intent.putExtra("campaign", driverCampaign)
        startActivity(intent)
        // The slide animation is set straight after startActivity so that it applies to this
        // transition.
        requireActivity().overridePendingTransition(R.anim.activity_slide_in_right, R.anim.activity_slide_out_left)
    }

    override fun getScreenName(): String? {
        return "CampaignListFragment"
    }

    companion object
}
