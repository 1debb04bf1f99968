/*
 * Shows the milestones of a single campaign. getInstance packs a campaign id and a point count
 * into the arguments, and onViewCreated reads them back, copies the points into the view model,
 * requests the milestones for that id and feeds the observed mileStoneList into the adapter. The
 * view model is created lazily from the injected factory, so injection in onCreate has to come
 * before its first use.
 */
package com.wellaria.app.campaign.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.wellaria.app.R
import com.wellaria.arch.fragment.AbstractFragment
import javax.inject.Inject

class CampaignMilestoneFragment : AbstractFragment<Any>() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    val viewModel: CampaignMilestoneViewModel by viewModels { viewModelFactory }

    companion object {
        /**
         * These keys must match the ones read back in onViewCreated.
         */
        fun getInstance(campaignId: String, points: Int): CampaignMilestoneFragment =
            CampaignMilestoneFragment().apply {
                arguments = bundleOf(
                    "campaign_id" to campaignId,
                    "points" to points
                )
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        uiComponent.inject(this)
    }

    override fun setData(data: Any?) {
        TODO("not implemented")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.campaign_fragment,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val campaignId = arguments?.getString(
            "campaign_id"
        )

        // getInt returns 0 when the key is missing, so points is null only when there are no
        // arguments at all; without getInstance, both values are null, nothing is loaded and
        // points keeps the view model's own value.
        val points = arguments?.getInt(
            "points"
        )

        // With no context, as when the fragment is detached, none of the list setup runs.
        context?.let { context ->
            val recyclerView = view.findViewById<RecyclerView>(R.id.recycleMilestones)
            recyclerView.layoutManager = LinearLayoutManager(
                context,
                LinearLayoutManager.VERTICAL,
                false
            )

            if (points != null) {
                viewModel.points = points
            }

            val adapter =
                CampaignMilestoneAdapter(
                    context,
                    viewModel
                )

            // Without a campaign id no request is made, so the list shows only what mileStoneList
            // already holds.
            campaignId?.let {
                viewModel.getCampaignMilestones(it)
            }

            viewModel.mileStoneList.observe(this, Observer { adapter.submitList(it) })
            val recycleView = requireView().findViewById<RecyclerView>(R.id.recycleMilestones)
            recycleView.adapter = adapter
        }
    }

    override fun getScreenName(): String? {
        return "CampaignMilestoneFragment"
    }
}
