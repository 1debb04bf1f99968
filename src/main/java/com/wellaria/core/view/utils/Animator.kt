package com.wellaria.core.view.utils

import android.view.View
import javax.inject.Inject

/** Small view animations. */
class Animator @Inject constructor() {
    /** Shakes [view] sideways, to point at a wrong value. */
    fun animateShake(view: View) {
        view.animate().translationX(SHAKE).setDuration(DURATION).withEndAction {
            view.animate().translationX(0f).setDuration(DURATION).start()
        }.start()
    }

    companion object {
        private const val SHAKE = 16f
        private const val DURATION = 80L
    }
}
