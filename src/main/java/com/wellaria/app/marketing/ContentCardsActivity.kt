/*
 * Shows the content cards fragment inside a bare-bones layout, with a title taken from the intent
 * extra that newIntent sets.
 */
package com.wellaria.app.marketing

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.appboy.ui.AppboyContentCardsFragment
import com.wellaria.app.R
import com.wellaria.arch.activity.AbstractUserActivity

/**
 * Activity which hosts the Braze Content Cards fragment
 */
class ContentCardsActivity : AbstractUserActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        getActivityComponent().inject(this)
        super.onCreate(savedInstanceState)
        // If the intent was not built by newIntent, getStringExtra returns null for the title.
        onInit(savedInstanceState, R.layout.activity_barebone, intent.getStringExtra(EXTRA_TITLE))
        // The fragment is added only on a fresh start, because after recreation the fragment
        // manager restores the existing fragment, and replacing it again would rebuild it for
        // nothing.
        if (savedInstanceState == null) {
            val contentCardsFragment = AppboyContentCardsFragment()
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            fragmentTransaction.replace(R.id.container, contentCardsFragment).commit()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The slide animation is set right after the activity starts finishing, so it applies to
        // this exit.
        overridePendingTransition(R.anim.activity_slide_in_left, R.anim.activity_slide_out_right)
    }

    companion object {
        private const val EXTRA_TITLE = "title"

        @JvmStatic
        fun newIntent(context: Context, title: String): Intent {
            val intent = Intent(context, ContentCardsActivity::class.java)
            intent.putExtra(EXTRA_TITLE, title)
            return intent
        }
    }
}
