/*
 * Three use cases load a driver's campaigns and a campaign's milestones and missions from the
 * campaign API. Each builds a bearer header from the auth provider's token and passes the request
 * to deliver. Deliver runs the request on the io scheduler and hands the outcome to the consumer
 * on the main thread.
 */
package com.wellaria.domain.interactor.campaign

import com.wellaria.base.auth.IAuthProvider
import com.wellaria.domain.model.CampaignMilestone
import com.wellaria.domain.model.CampaignMission
import com.wellaria.domain.model.DriverCampaign
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiConsumer
import io.reactivex.schedulers.Schedulers
import remote.kraken.CampaignApi
import javax.inject.Inject

/** Runs [request] off the main thread and hands its result or error to [consumer] on it. */
private fun <T> deliver(request: Single<T>, consumer: BiConsumer<in T, in Throwable>) {
    // A BiConsumer gets (value, null) on success or (null, error) on failure, so the consumer must
    // check which argument is set.
    request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(consumer)
}

/** Loads the campaigns of a driver. */
class GetCampaignsUseCase @Inject constructor(private val api: CampaignApi, private val auth: IAuthProvider) {

    /**
     * The token is read each time execute is called, so every load uses the token current at that
     * moment.
     */
    fun execute(consumer: BiConsumer<List<DriverCampaign>, Throwable>, params: GetCampaignsParams) =
        deliver(api.getCampaigns("Bearer ${auth.token}", params.driverId), consumer)

    data class GetCampaignsParams(val driverId: String)
}

/** Loads a campaign's milestones. */
class GetCampaignMilestonesUseCase @Inject constructor(private val api: CampaignApi, private val auth: IAuthProvider) {

    /**
     * Milestones and missions are looked up by campaign id, while campaigns are looked up by
     * driver id.
     */
    fun execute(consumer: BiConsumer<List<CampaignMilestone>, Throwable>, params: CampaignMilestonesParams) =
        deliver(api.getMilestones("Bearer ${auth.token}", params.campaignId), consumer)

    data class CampaignMilestonesParams(val campaignId: String)
}

/** Loads a campaign's missions. */
class GetCampaignMissions @Inject constructor(private val api: CampaignApi, private val auth: IAuthProvider) {

    /**
     * Same flow as the other two use cases: the header is built from the current token, and the
     * result reaches the consumer on the main thread.
     */
    fun execute(consumer: BiConsumer<List<CampaignMission>, Throwable>, params: CampaignMissionsParams) =
        deliver(api.getMissions("Bearer ${auth.token}", params.campaignId), consumer)

    data class CampaignMissionsParams(val campaignId: String)
}
