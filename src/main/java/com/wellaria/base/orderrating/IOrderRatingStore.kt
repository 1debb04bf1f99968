package com.wellaria.base.orderrating

import io.reactivex.Single

/** Keeps the driver's rating of an order's experience. */
interface IOrderRatingStore {
    /** Rates order [id] of [type] with [rating] stars, the reason [reasonId] and [comments]. */
    fun updateRating(type: String, id: String, rating: Int, reasonId: String?, comments: String? = null): Single<RatingDataModel>
}
