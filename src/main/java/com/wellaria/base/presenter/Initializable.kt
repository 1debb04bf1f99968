/*
 * Lets an object take optional starting data through with; null is allowed.
 */
package com.wellaria.base.presenter

interface Initializable<T> {
    fun with(data: T?)
}
