package com.wellaria.arch.binding

/** A list adapter whose items a data binding sets. */
interface BindableAdapter<T> {
    fun setData(data: T)
}
