package com.wellaria.app.request.multidelivery.order

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.wellaria.app.request.enums.DeliveryStopType

class MultiDeliveryParcelListViewModel : ViewModel() {

    var stopType: DeliveryStopType = DeliveryStopType.PICKUP

    private val _itemList = MutableLiveData<MutableList<DeliveryItem>>()
    val itemList: LiveData<MutableList<DeliveryItem>> get() = _itemList

    init {
        _itemList.value = mutableListOf(
            DeliveryItem(1, "18989898989", "PICK_UP_FAILED", "Reason: Parcel damaged"),
            DeliveryItem(2, "29090000900", "PICK_UP_DONE"),
            DeliveryItem(3, "38989898989", "PICK_UP_FAILED", "Parcel is too large"),
            DeliveryItem(4, "48989898989", "READY_FOR_PICKUP"),
            DeliveryItem(5, "58989898989", "PICK_UP_FAILED"),
            DeliveryItem(6, "68989898989", "PICK_UP_FAILED"),
            DeliveryItem(7, "70909090009", "DROP_OFF_FAILED"),
            DeliveryItem(8, "88989898989", "DROP_OFF_FAILED")
        )
    }

    val selectedCount = Transformations.map(_itemList) { list ->
        list.count { it.isSelected }
    }

    /**
     * True when no item can be selected for the current stop type, e.g. PICKUP needs at least one
     * READY_FOR_PICKUP item.
     */
    val isDisplayView = Transformations.map(_itemList) {
        it.count { item ->
            when (stopType) {
                DeliveryStopType.PICKUP -> isReadyForPickUp(item)
                DeliveryStopType.DROP -> isReadyForDrop(item)
            }
        } == 0
    }

    /**
     * Only items ready for the current stop type become selected; other items keep their current
     * selection.
     */
    fun selectAll() {
        _itemList.value = _itemList.value?.map { item ->
            when (stopType) {
                DeliveryStopType.PICKUP -> if (isReadyForPickUp(item) && !item.isSelected) item.copy(isSelected = true) else item
                DeliveryStopType.DROP -> if (isReadyForDrop(item) && !item.isSelected) item.copy(isSelected = true) else item
            }
        } as MutableList<DeliveryItem>
    }

    fun unSelectAll() {
        _itemList.value = _itemList.value?.map { item ->
            if (item.isSelected) item.copy(isSelected = false) else item
        } as MutableList<DeliveryItem>
    }

    private fun isReadyForPickUp(item: DeliveryItem) = item.status == "READY_FOR_PICKUP"
    private fun isReadyForDrop(item: DeliveryItem) = item.status == "PICK_UP_DONE"

    /**
     * Toggles one item in place and reassigns the same list so observers are notified; an index
     * outside the list throws.
     */
    fun onClick(index: Int) {
        val mutableList = _itemList.value
        mutableList?.set(index, mutableList[index].copy(isSelected = !mutableList[index].isSelected))
        _itemList.value = mutableList
    }

}
