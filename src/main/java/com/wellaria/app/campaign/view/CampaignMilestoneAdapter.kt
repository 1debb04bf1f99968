/*
 * Shows a campaign's milestones as mission rows, each with its title and points, and marks a row
 * activated when the view model's points reach that milestone. Rows are diffed by equality alone.
 */
package com.wellaria.app.campaign.view

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.wellaria.app.R
import com.wellaria.app.binding.MissionBinding
import com.wellaria.domain.model.CampaignMilestone

/** A campaign's milestones (title and points, on the mission row); those the driver's points reach are checked. */
class CampaignMilestoneAdapter(private val context: Context, private val viewModel: CampaignMilestoneViewModel) :
    ListAdapter<CampaignMilestone, CampaignMilestoneAdapter.Holder>(DIFF) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(MissionBinding(null, LayoutInflater.from(context).inflate(R.layout.item_campaign_mission, parent, false)))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val milestone = getItem(position)
        holder.binding.tvMissionLabel.text = milestone.title
        holder.binding.tvMissionPoints.text = milestone.points.toString()
        // Compared when the row binds: with 120 points, a 100-point milestone is activated and a
        // 150-point one is not. Equal points count as reached.
        holder.binding.root.isActivated = viewModel.points >= milestone.points
    }

    class Holder(val binding: MissionBinding) : RecyclerView.ViewHolder(binding.root)

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<CampaignMilestone>() {
            // Identity and content use the same test, so a milestone unequal to every old one is
            // treated as a new item rather than an update.
            override fun areItemsTheSame(a: CampaignMilestone, b: CampaignMilestone) = a == b
            override fun areContentsTheSame(a: CampaignMilestone, b: CampaignMilestone) = a == b
        }
    }
}
