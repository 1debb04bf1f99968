package com.wellaria.core.view

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/** The app's linear list layout. */
class LinearLayoutManagerWrapper(context: Context) : LinearLayoutManager(context)
