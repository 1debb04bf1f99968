/*
 * Declares three Retrofit GET calls, each sending the caller's Authorization value as a header and
 * answering with one RxJava Single of a list. The driver id goes in as the driver query parameter,
 * and a campaign id fills the {id} segment of the milestone and mission paths.
 */
package remote.kraken

import com.wellaria.domain.model.CampaignMilestone
import com.wellaria.domain.model.CampaignMission
import com.wellaria.domain.model.DriverCampaign
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query

/** The Kraken campaign API: a driver's campaigns, and each campaign's milestones and missions. */
interface CampaignApi {

    /**
     * The request is GET campaigns?driver=<driverId>, resolved against the base URL the Retrofit
     * instance was built with.
     */
    @GET("campaigns")
    fun getCampaigns(@Header("Authorization") authorization: String, @Query("driver") driverId: String): Single<List<DriverCampaign>>

    @GET("campaigns/{id}/milestones")
    fun getMilestones(@Header("Authorization") authorization: String, @Path("id") campaignId: String): Single<List<CampaignMilestone>>

    @GET("campaigns/{id}/missions")
    fun getMissions(@Header("Authorization") authorization: String, @Path("id") campaignId: String): Single<List<CampaignMission>>
}
