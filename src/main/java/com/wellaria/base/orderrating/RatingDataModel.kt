package com.wellaria.base.orderrating

/** The driver's rating of an order's experience as the server keeps it. */
data class RatingDataModel(val rating: Int = 0, val ratingComment: String? = null)
