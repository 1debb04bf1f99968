/*
 * Holds the help sheet's button states and its dismiss signal, all derived from the injected city
 * and country settings. The call and chat flags are set once at construction, while cancel
 * availability follows orderProgressStatus, which the dialog fills.
 */
package com.wellaria.app.dialog

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import com.hadilq.liveevent.LiveEvent
import com.wellaria.base.city.Settings
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject

class OrderHelpBottomSheetDialogViewModel @Inject constructor(settings: Settings) : ViewModel() {

    private val _orderCallCsBtnEnabled = LiveEvent<Boolean>()
    val orderCallCsBtnEnabled: LiveData<Boolean> = _orderCallCsBtnEnabled
    /**
     * A PublishSubject delivers only to current subscribers, so a signal sent while no view is
     * subscribed is lost.
     */
    val dismissDialogSubject: PublishSubject<Unit> = PublishSubject.create()
    val orderProgressStatus = MutableLiveData<Boolean>()
    /**
     * Emits nothing until orderProgressStatus gets a value; for example, in progress true with the
     * city flag false gives false.
     */
    val orderCancelBtnEnabled: LiveData<Boolean> =
        orderProgressStatus.map { it && settings.city.orderCancelBtnEnabled }
    private val _liveChatBtnEnabled = LiveEvent<Boolean>()
    val liveChatBtnEnabled: LiveData<Boolean> = _liveChatBtnEnabled

    init {
        _orderCallCsBtnEnabled.value = settings.city.orderCallCsBtnEnabled
        // Live chat is offered when any chat provider is configured for the city or country
        _liveChatBtnEnabled.value = settings.city.zendeskChatEnabled == true ||
            settings.country.isGenesysChatEnabled == true ||
            !settings.country.freshchatAppKey.isNullOrEmpty()
    }
}
