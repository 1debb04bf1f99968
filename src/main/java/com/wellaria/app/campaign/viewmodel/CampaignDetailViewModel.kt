/*
 * Keeps one campaign's missions in observable LiveData. loadMissions runs the missions use case
 * for the given campaign id and publishes the list only on success. The banner base URL comes from
 * the current country settings.
 */
package com.wellaria.app.campaign.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.wellaria.base.city.Settings
import com.wellaria.domain.interactor.campaign.GetCampaignMissions
import com.wellaria.domain.model.CampaignMission
import io.reactivex.functions.BiConsumer

class CampaignDetailViewModel(
        private val getCampaignMissions: GetCampaignMissions,
        private val settings: Settings
) : ViewModel() {
    private val missionsData = MutableLiveData<List<CampaignMission>>()

    val missions: LiveData<List<CampaignMission>> = missionsData

    fun loadMissions(campaignId: String) {
        getCampaignMissions.execute(BiConsumer { missions: List<CampaignMission>?, t: Throwable? ->
            if (t == null) {
                // A failed load is ignored, so observers keep whatever list, if any, they last
                // received.
                missionsData.setValue(missions)
            }
        }, GetCampaignMissions.CampaignMissionsParams(campaignId))
    }

    fun getCountryBaseUrl() = settings.country.campaignBannerBaseUrl
}
