package com.wellaria.domain.model

/** A campaign the driver takes part in, with the points the driver has earned in it. */
data class DriverCampaign(
    val id: String,
    val description: String?,
    val totalPoints: Int,
    val imagePath: String?
)

/** A step of a campaign, reached at [points]. */
data class CampaignMilestone(val title: String, val points: Int)

/** A task of a campaign and the points it earns. */
data class CampaignMission(val label: String, val points: Int)
