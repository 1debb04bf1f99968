package com.wellaria.app.request.multidelivery

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.hadilq.liveevent.LiveEvent
import com.wellaria.app.request.enums.DeliveryStopType
import com.wellaria.app.request.multidelivery.order.DeliveryItem
import com.wellaria.domain.interactor.driverorder.GetDriverOrder
import com.wellaria.domain.model.DriverOrder

class MultiDeliveryDetailViewModel(
        private val getDriverOrder: GetDriverOrder
) : ViewModel() {

    private val _items = MutableLiveData<List<MultiDeliveryDetailListItemType>>()
    /** The rows of the loaded order: price, summary, its stops in order, remarks if any. */
    val items: LiveData<List<MultiDeliveryDetailListItemType>> get() = _items

    /** The type and parcels of the stop the driver tapped, for its parcel list. */
    val openParcelList = LiveEvent<Pair<DeliveryStopType, ArrayList<DeliveryItem>>>()

    /**
     * Loads the order; its rows then show in [items].
     */
    fun loadData(id: String) {
        getDriverOrder.execute({ _items.value = listItems(it) }, GetDriverOrder.Params(id))
    }

    private fun listItems(order: DriverOrder): List<MultiDeliveryDetailListItemType> {
        val parcelCount = order.stops.flatMap { it.parcels }.distinctBy { it.id }.size
        val remarks = order.remarks.orEmpty().takeIf { it.isNotBlank() }?.let { Remarks(it) }
        return listOf(Price(order.price, order.paymentMethod),
            OrderSummary(order.serviceType, parcelCount, order.stops.size)) +
            order.stops.map { Stop(it) } + listOfNotNull(remarks)
    }

    fun onStopClick(stop: DriverOrder.Stop) {
        openParcelList.value = stop.type to stop.parcels.mapTo(ArrayList()) { DeliveryItem(it.id, it.number, it.status.orEmpty()) }
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing here stops the order request from outliving the view model.
        getDriverOrder.dispose()
    }
}
