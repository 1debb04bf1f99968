package com.wellaria.base.order

import arrow.core.None
import arrow.core.Option
import com.wellaria.base.data.LatLng
import io.reactivex.processors.BehaviorProcessor

/** What the driver's active order suggests: where to pick up next, if anywhere. */
class ActiveOrderInfoStore {
    val suggestedPickupLocation: BehaviorProcessor<Option<LatLng>> = BehaviorProcessor.createDefault(None)
}
