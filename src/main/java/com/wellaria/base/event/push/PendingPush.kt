package com.wellaria.base.event.push

import com.wellaria.base.push.type.Push

/** A push kept for later: its [action] (which push it was) and its fields. */
class PendingPush(val action: String, val push: Push)
