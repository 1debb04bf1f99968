package com.wellaria.app.dialog

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.hadilq.liveevent.LiveEvent

/**
 * Shared by an order's screen and its dialogs: a dialog asks the screen to close through it, and
 * tells which dialog's (by its tag) primary or secondary button was pressed.
 */
class DeliveryRequestViewModel : ViewModel() {

    private val closeEvent = MutableLiveData<Unit>()
    private val primaryActionTag = LiveEvent<String>()
    private val secondaryActionTag = LiveEvent<String>()

    fun getCloseEvent(): LiveData<Unit> = closeEvent

    fun getPrimaryActionTag(): LiveData<String> = primaryActionTag

    fun getSecondaryActionTag(): LiveData<String> = secondaryActionTag

    fun close() {
        closeEvent.value = Unit
    }

    fun onAction(tag: String?, primary: Boolean) {
        (if (primary) primaryActionTag else secondaryActionTag).value = tag
    }
}
