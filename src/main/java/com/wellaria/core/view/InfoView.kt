package com.wellaria.core.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A line of information shown in place of a screen's content. */
class InfoView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs)
