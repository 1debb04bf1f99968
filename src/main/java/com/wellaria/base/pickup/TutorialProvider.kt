package com.wellaria.base.pickup

import android.content.Context

/** Whether the driver has seen the tutorial on the suggested pickup sorting. */
class PickupSortingTutorialProvider(context: Context) : TutorialProvider(context, "key_pickup_sorting_tutorial")

/** Whether the driver has seen the tutorial on how far pickups may be. */
class PickupDisplacementTutorialProvider(context: Context) :
    TutorialProvider(context, "key_pickup_displacement_tutorial")

/** A tutorial that shows until the driver completes it once. */
open class TutorialProvider(context: Context, private val key: String) {

    private val preferences = context.getSharedPreferences("wellaria_tutorials", Context.MODE_PRIVATE)

    fun isCompletedTutorial() = preferences.getBoolean(key, false)

    fun completeTutorial() = preferences.edit().putBoolean(key, true).apply()
}
