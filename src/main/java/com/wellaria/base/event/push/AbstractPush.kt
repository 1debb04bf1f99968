package com.wellaria.base.event.push

import com.wellaria.base.push.type.Push

/** The pushes' common base. */
typealias AbstractPush = Push
