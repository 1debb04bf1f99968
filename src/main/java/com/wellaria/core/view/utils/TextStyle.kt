/*
 * Chained setters collect a colour and a style, and a Target writes both onto a text view when
 * apply is called.
 */
package com.wellaria.core.view.utils

import android.graphics.Typeface
import android.widget.TextView

/** A colour and a typeface style, applied to text views: `style.into(view).apply()`. */
class TextStyle {
    /**
     * Null leaves the view's text colour unchanged.
     */
    private var color: Int? = null
    private var typeface = Typeface.NORMAL

    fun setColor(color: Int) = apply { this.color = color }

    fun setTypeface(typeface: Int) = apply { this.typeface = typeface }

    fun into(view: TextView) = Target(view)

    inner class Target(private val view: TextView) {
        fun apply() {
            color?.let { view.setTextColor(it) }
            // Keeps the view's current typeface family and applies the stored style to it.
            view.setTypeface(view.typeface, typeface)
        }
    }
}
