/*
 * Shows the campaign passed in the "campaign" extra. The layout's binding gets the campaign and
 * the image base URL, the view model's missions fill a container with rows, and a milestone
 * fragment is added into rlMilestone.
 */
package com.wellaria.app.campaign.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.wellaria.app.R
import com.wellaria.app.binding.CampaignBinding
import com.wellaria.app.binding.MissionBinding
import com.wellaria.app.campaign.data.ParcelableDriverCampaign
import com.wellaria.app.campaign.viewmodel.CampaignDetailViewModel
import com.wellaria.arch.activity.AbstractActivity
import javax.inject.Inject

/**
 * A campaign's description (extra "campaign"): its banner, text and points, its missions
 * (CampaignDetailViewModel) and its milestones (CampaignMilestoneFragment).
 */
class DriverIncentiveDescriptionActivity : AbstractActivity() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injected first so viewModelFactory is set before the view model is requested.
        getUserUIComponent().inject(this)
        onInit(savedInstanceState, R.layout.activity_driver_incentive_description, R.string.settings_campaign)
    }

    override fun initInstance(extras: Bundle?, savedInstanceState: Bundle?) {
        // Without the extra the screen closes at once. finish() returns Unit, so return finish()
        // also leaves this method.
        val campaign = extras?.getParcelable<ParcelableDriverCampaign>("campaign") ?: return finish()
        val viewModel = ViewModelProvider(this, viewModelFactory).get(CampaignDetailViewModel::class.java)
        // Binds the view already in place as the content root's first child rather than inflating
        // a new one; the !! throws if that view has no binding.
        val binding = DataBindingUtil.bind<CampaignBinding>(findViewById<ViewGroup>(android.R.id.content).getChildAt(0))!!
        binding.setImageBaseUrl(viewModel.getCountryBaseUrl())
        binding.setCampaign(campaign)
        viewModel.missions.observe(this, Observer { missions ->
            binding.llContainer.removeAllViews()
            missions.forEach {
                val row = MissionBinding(null, LayoutInflater.from(this).inflate(R.layout.item_campaign_mission, binding.llContainer, false))
                row.tvMissionLabel.text = it.label
                row.tvMissionPoints.text = it.points.toString()
                binding.llContainer.addView(row.root)
            }
        })
        viewModel.loadMissions(campaign.id)
        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would show it twice.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.rlMilestone, CampaignMilestoneFragment.getInstance(campaign.id, campaign.totalPoints))
                .commit()
        }
    }

    override fun getScreenName(): String = "CampaignDetail"
}
