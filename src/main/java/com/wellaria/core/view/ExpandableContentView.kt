package com.wellaria.core.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.isVisible

/** A list of rows that shows all of them when expanded, else only the first and the last. */
class ExpandableContentView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private var isInfoExpanded = false

    init {
        orientation = VERTICAL
    }

    fun setIsInfoExpanded(expanded: Boolean) {
        isInfoExpanded = expanded
        for (i in 0 until childCount) {
            getChildAt(i).isVisible = expanded || i == 0 || i == childCount - 1
        }
    }

    override fun onViewAdded(child: View) {
        super.onViewAdded(child)
        setIsInfoExpanded(isInfoExpanded)
    }
}
