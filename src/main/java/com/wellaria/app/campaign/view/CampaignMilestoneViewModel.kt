/*
 * Holds the milestone list for a campaign screen. getCampaignMilestones runs the use case, adds a
 * zero-point start entry to a non-empty result, sorts it by points and publishes it through
 * mileStoneList; a failure goes to the error LiveData instead.
 */
package com.wellaria.app.campaign.view

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.wellaria.app.R
import com.wellaria.domain.interactor.campaign.GetCampaignMilestonesUseCase
import com.wellaria.domain.model.CampaignMilestone
import io.reactivex.functions.BiConsumer

class CampaignMilestoneViewModel(
    private val getCampaignMilestoneUseCase: GetCampaignMilestonesUseCase,
    private val context: Context
) : ViewModel() {
    /**
     * Receives only sorted lists that include the start entry; it keeps its previous value when a
     * load returns an empty list.
     */
    private val mutableMileStoneList = MutableLiveData<List<CampaignMilestone>>()
    private val mutableError = MutableLiveData<Throwable>()

    val mileStoneList: LiveData<List<CampaignMilestone>> = mutableMileStoneList

    var points: Int = 0

    /**
     * sort milestones based on points from lowest to highest
     */
    private fun sortMilestones(campaignMilestones: List<CampaignMilestone>?) =
            campaignMilestones?.sortedWith(compareBy { it.points })

    /**
     * add start position for the info list
     */
    private fun addStart(campaignMilestones: List<CampaignMilestone>): List<CampaignMilestone> {
        // The start entry is appended at the end and only moved to the front by the later sort, so
        // callers must sort after calling this.
        return campaignMilestones.toMutableList().apply {
            add(
                    CampaignMilestone(title = context.getString(R.string.campaign_milestone_start), points = 0)
            )
        }.toList()
    }

    /**
     * A null or empty result posts nothing. This means an empty campaign never shows a lone start
     * entry.
     */
    fun getCampaignMilestones(campaignId: String) {
        getCampaignMilestoneUseCase.execute(object : BiConsumer<List<CampaignMilestone>, Throwable> {
            override fun accept(campaignMilestones: List<CampaignMilestone>?, err: Throwable?) {
                if (err == null) {
                    if (campaignMilestones?.isNotEmpty() == true)
                        // Sorting by points puts the 0-point start entry first. The sort is
                        // stable, so for [A:50, B:0] plus start, the order becomes B, start, A,
                        // because an existing 0-point milestone keeps its place ahead of the
                        // appended start entry.
                        mutableMileStoneList.setValue(sortMilestones(addStart(campaignMilestones)))
                } else
                    mutableError.setValue(err)
            }
        }, GetCampaignMilestonesUseCase.CampaignMilestonesParams(campaignId))
    }
}
