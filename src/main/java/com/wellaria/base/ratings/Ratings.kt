package com.wellaria.base.ratings

import com.google.gson.annotations.SerializedName

/** The driver's rating summary: all ratings, verified or not, and since when (seconds). */
class Ratings(
    val all: RatingDetail? = null,
    @SerializedName("verified")
    val isVerified: Boolean = false,
    val newComerStart: Long = 0
)

class RatingDetail(val average: Double = 0.0, val count: Int = 0)
