package com.wellaria.core.view.utils

import android.view.View
import android.view.animation.CycleInterpolator
import javax.inject.Inject

/** Small view animations that draw the eye to a field. */
class Animator @Inject constructor() {

    /** Shakes [view] sideways a few times. */
    fun animateShake(view: View) {
        view.animate().translationX(SHAKE_DISTANCE).setInterpolator(CycleInterpolator(3f)).setDuration(400L)
            .withEndAction { view.translationX = 0f }.start()
    }

    private companion object {
        const val SHAKE_DISTANCE = 20f
    }
}
