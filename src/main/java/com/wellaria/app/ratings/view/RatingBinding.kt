/*
 * Picks a face drawable and a one-decimal label for a rating average.
 */
package com.wellaria.app.ratings.view

import android.widget.ImageView
import android.widget.TextView
import com.wellaria.app.R

/** Binding helpers of the ratings screen: an average's face and its text. */
object RatingBinding {

    @JvmStatic
    fun setRatingIcon(view: ImageView, average: Double) {
        view.setImageResource(
            when {
                // The thresholds are inclusive: 4.0 is good, 3.99 normal and 2.5 bad.
                average >= 4 -> R.drawable.ic_rating_good
                average >= 3 -> R.drawable.ic_rating_normal
                else -> R.drawable.ic_rating_bad
            }
        )
    }

    @JvmStatic
    fun setRatingText(view: TextView, average: Double) {
        // Uses the default locale, so 4.26 shows as "4.3" or "4,3".
        view.text = String.format("%.1f", average)
    }
}
