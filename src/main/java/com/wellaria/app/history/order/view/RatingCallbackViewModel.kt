package com.wellaria.app.history.order.view

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.wellaria.base.orderrating.RatingDataModel

/** Shared by the order's detail screen and its rate-the-experience sheet: what became of the rating. */
class RatingCallbackViewModel : ViewModel() {

    private val ratingResultData = MutableLiveData<RatingDataModel>()
    val ratingResult: LiveData<RatingDataModel> = ratingResultData

    private val ratingDismissedData = MutableLiveData<Boolean>()
    val ratingDismissed: LiveData<Boolean> = ratingDismissedData

    fun onSubmitRatingSuccess(rating: RatingDataModel) {
        ratingResultData.value = rating
    }

    /** The sheet closed without a rating. */
    fun reset() {
        ratingDismissedData.value = true
    }
}
