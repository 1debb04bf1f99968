package com.wellaria.base.pickup

import com.wellaria.base.order.OrderRequest
import io.reactivex.Single

/** Where the pickup requests come from (@Remote: the server), with the list's sort and filter choice. */
interface IRequestsStore {
    var pickupSortOption: Int
    var pickupFilterOption: String

    fun getRequests(): Single<Requests>

    /** The requests open to the driver. */
    class Requests(val orderList: List<OrderRequest> = emptyList())
}
