package com.wellaria.base.push

import com.wellaria.base.push.type.Push

/** Something that came with a push, which it keeps for the screen it leads to. */
interface Pushable {
    val push: Push
}
