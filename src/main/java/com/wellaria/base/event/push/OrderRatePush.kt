package com.wellaria.base.event.push

import com.wellaria.base.push.type.Push

/** Asks the driver to rate the completed order of [push]. */
class OrderRatePush(push: Push) : Push(push.id, push.orderId, push.stopId, push.type, push.order)
