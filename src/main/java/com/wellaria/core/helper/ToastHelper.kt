/*
 * Both overloads build a short toast on the held context and show it at once; an Int is read as a
 * string resource id.
 */
package com.wellaria.core.helper

import android.content.Context
import android.widget.Toast

/** Shows short messages. */
class ToastHelper(private val context: Context) {
    fun showToast(message: Int) = Toast.makeText(context, message, Toast.LENGTH_SHORT).show()

    fun showToast(message: String?) = Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
}
