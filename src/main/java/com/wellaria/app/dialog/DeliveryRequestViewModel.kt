package com.wellaria.app.dialog

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** Shared by a delivery request's screen and its dialogs: a dialog asks the screen to close through it. */
class DeliveryRequestViewModel : ViewModel() {

    private val closeEvent = MutableLiveData<Unit>()

    fun getCloseEvent(): LiveData<Unit> = closeEvent

    fun close() {
        closeEvent.value = Unit
    }
}
