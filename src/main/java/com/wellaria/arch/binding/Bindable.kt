package com.wellaria.arch.binding

/**
 * A screen that takes its generated data binding once it is inflated, to keep it and set its
 * variables.
 */
interface Bindable<B> {
    fun onBind(binding: B)
}
