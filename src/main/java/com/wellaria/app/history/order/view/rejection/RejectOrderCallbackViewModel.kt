package com.wellaria.app.history.order.view.rejection

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** Shared by the order's detail screen and its reject sheet: whether the rejection went through. */
class RejectOrderCallbackViewModel : ViewModel() {

    private val rejectResultData = MutableLiveData<Boolean>()
    val rejectResult: LiveData<Boolean> = rejectResultData

    fun setSuccess(success: Boolean) {
        rejectResultData.value = success
    }
}
