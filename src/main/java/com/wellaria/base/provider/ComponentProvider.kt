package com.wellaria.base.provider

/** Hands out the Dagger graph and rebuilds it when the environment, country or city changes. */
interface ComponentProvider {
    fun invalidate()
}
