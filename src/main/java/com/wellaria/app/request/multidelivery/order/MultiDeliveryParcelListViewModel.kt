package com.wellaria.app.request.multidelivery.order

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel
import com.wellaria.app.request.enums.DeliveryStopType

class MultiDeliveryParcelListViewModel : ViewModel() {

    var stopType: DeliveryStopType = DeliveryStopType.PICKUP

    private val _itemList = MutableLiveData<MutableList<DeliveryItem>>()
    val itemList: LiveData<MutableList<DeliveryItem>> get() = _itemList

    /** The parcels the screen opened with; a recreated view keeps the list and its selection. */
    fun setItems(items: List<DeliveryItem>) {
        if (_itemList.value == null) _itemList.value = items.toMutableList()
    }

    val selectedCount = _itemList.map { list ->
        list.count { it.isSelected }
    }

    /**
     * True when no item can be selected for the current stop type, e.g. PICKUP needs at least one
     * READY_FOR_PICKUP item.
     */
    val isDisplayView = _itemList.map {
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

    /** Whether [item] is ready for the current stop type, so that the driver can select it. */
    fun isSelectable(item: DeliveryItem) = if (stopType == DeliveryStopType.PICKUP) isReadyForPickUp(item) else isReadyForDrop(item)

    private fun isReadyForPickUp(item: DeliveryItem) = item.status == "READY_FOR_PICKUP"
    private fun isReadyForDrop(item: DeliveryItem) = item.status == "PICK_UP_DONE"

    /**
     * Toggles one item in a copy of the list and sets the copy, so the adapter sees the change; an
     * index outside the list throws.
     */
    fun onClick(index: Int) {
        val mutableList = _itemList.value?.toMutableList()
        mutableList?.set(index, mutableList[index].copy(isSelected = !mutableList[index].isSelected))
        _itemList.value = mutableList
    }

}
