package com.wellaria.app.request.multidelivery

import androidx.lifecycle.ViewModel
import com.wellaria.domain.interactor.driverorder.GetDriverOrder

class MultiDeliveryDetailViewModel(
        private val getDriverOrder: GetDriverOrder
) : ViewModel() {

    /**
     * The result callback is empty, so loading has no visible effect on this view model.
     */
    fun loadData(id: String) {
        getDriverOrder.execute({ }, GetDriverOrder.Params(id))
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing here stops the order request from outliving the view model.
        getDriverOrder.dispose()
    }
}
