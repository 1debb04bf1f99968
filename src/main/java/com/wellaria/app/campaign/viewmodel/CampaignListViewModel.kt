/*
 * Loads the stored driver's campaigns into LiveData for the UI. getCampaignList runs the campaigns
 * use case and maps each domain campaign to its parcelable form. On success it publishes the list
 * and whether it is non-empty; on failure it publishes the error message. itemClick delivers taps
 * as one-time events.
 */
package com.wellaria.app.campaign.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.hadilq.liveevent.LiveEvent
import com.wellaria.app.campaign.data.DriverCampaignMapper
import com.wellaria.app.campaign.data.ParcelableDriverCampaign
import com.wellaria.base.city.Settings
import com.wellaria.base.local.AppPreference
import com.wellaria.domain.interactor.campaign.GetCampaignsUseCase
import com.wellaria.domain.model.DriverCampaign
import io.reactivex.functions.BiConsumer
import timber.log.Timber

class CampaignListViewModel(
        private val getCampaignsUseCase: GetCampaignsUseCase,
        private val appPreference: AppPreference,
        private val settings: Settings,
        private val driverCampaignMapper: DriverCampaignMapper
) : ViewModel() {

    val campaignListData = MutableLiveData<List<ParcelableDriverCampaign>>()
    val errorData = MutableLiveData<String>()
    val itemClick = LiveEvent<ParcelableDriverCampaign>()
    /**
     * Starts true so no empty state shows before the first result. It becomes false on an error or
     * an empty list.
     */
    var hasData = MutableLiveData(true)

    fun getCountryBaseUrl() = settings.country.campaignBannerBaseUrl

    fun getCampaignList() {
        val driverId = appPreference.driverId
        // Without a stored driver id nothing is requested and every LiveData keeps its value.
        if (driverId != null) {
            getCampaignsUseCase.execute(BiConsumer { campaigns, t ->
                if (t == null) {
                    // A null result counts as an empty list, so hasData ends up false.
                    val parcelableCampaigns = (campaigns ?: emptyList()).map { getParcelableDriverCampaign(it) }
                    campaignListData.setValue(parcelableCampaigns)
                    hasData.setValue(parcelableCampaigns.isNotEmpty())
                } else {
                    Timber.e(t)
                    hasData.setValue(false)
                    errorData.setValue(t.localizedMessage)
                }
            }, GetCampaignsUseCase.GetCampaignsParams(driverId))
        }
    }

    private fun getParcelableDriverCampaign(campaign: DriverCampaign): ParcelableDriverCampaign {
        return driverCampaignMapper.map(campaign)
    }
}
