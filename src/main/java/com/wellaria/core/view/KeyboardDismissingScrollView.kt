package com.wellaria.core.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.inputmethod.InputMethodManager
import android.widget.ScrollView

/**
 * A scroll view that hides the soft keyboard when it is touched, unless a field asked to keep it
 * once ([overrideHideKeyboardOnce]), and then tells [setOnHideKeyboard]'s listener.
 */
class KeyboardDismissingScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ScrollView(context, attrs) {

    private var onHideKeyboard: () -> Unit = {}
    private var keepKeyboardOnce = false

    fun setOnHideKeyboard(listener: () -> Unit) {
        onHideKeyboard = listener
    }

    fun overrideHideKeyboardOnce() {
        keepKeyboardOnce = true
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            if (keepKeyboardOnce) {
                keepKeyboardOnce = false
            } else {
                (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                    .hideSoftInputFromWindow(windowToken, 0)
                onHideKeyboard()
            }
        }
        return super.onInterceptTouchEvent(event)
    }
}
