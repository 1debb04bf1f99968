/*
 * Hosts the feedback screen: the activity sets up the bare layout and title, adds a
 * FeedbackFragment into its container once, and slides back out to the right when the user goes
 * back.
 */
package com.wellaria.app.opinion.view

import android.os.Bundle
import com.wellaria.app.R
import com.wellaria.arch.activity.AbstractUserActivity

class FeedbackActivity : AbstractUserActivity() {

    override fun initInstance(extras: Bundle?, savedInstanceState: Bundle?) {
        super.initInstance(extras, savedInstanceState)
        // Only a fresh start adds the fragment, since after recreation the fragment manager
        // restores the existing one and adding again would stack a duplicate.
        if (savedInstanceState == null) {
            val feedbackTransaction = supportFragmentManager.beginTransaction()
            feedbackTransaction.add(R.id.container, FeedbackFragment(), TAG_FEEDBACK)
            feedbackTransaction.commit()
        }
    }

    override fun onBackPressed() {
        // The slide animation is applied after super, so it takes effect on this back exit.
        super.onBackPressed()
        overridePendingTransition(R.anim.activity_slide_in_left, R.anim.activity_slide_out_right)
    }

    companion object {
        private const val TAG_FEEDBACK = "FeedbackActivity_feedback"
    }

    override fun onCreate(savedInstance: Bundle?) {
        super.onCreate(savedInstance)
        onInit(savedInstance, R.layout.activity_barebone, R.string.help_and_feedback_send_feedback)
    }
}
