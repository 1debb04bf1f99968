package com.wellaria.app.request.order.view

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** Shared by a request's detail screen and its fragment: the screen asks for a reload through it. */
class PickUpViewModel : ViewModel() {

    private val refreshEvent = MutableLiveData<String>()

    fun getRefreshEvent(): LiveData<String> = refreshEvent

    fun refresh() {
        refreshEvent.value = "refresh"
    }
}
