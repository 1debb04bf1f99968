package com.wellaria.base

/** This value, or [default] when it is null. */
infix fun <T> T?.ifNull(default: T): T = this ?: default
