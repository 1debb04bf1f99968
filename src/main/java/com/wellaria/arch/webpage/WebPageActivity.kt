/*
 * Hosts a single web-page fragment in a bare layout and picks the fragment class from the page
 * type in the launch extras. Callers configure a Builder and call start, which packs its fields
 * into a bundle and launches this activity. On creation, initInstance uses a Builder only to turn
 * those same extras into a fragment, which receives the whole bundle as its arguments. The
 * fragment is tagged so onBackPressed can find it again and let it consume back presses first. The
 * enter and exit slide animations run in opposite directions.
 */
package com.wellaria.arch.webpage

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.wellaria.app.R
import com.wellaria.arch.activity.AbstractActivity
import com.wellaria.core.BundleBuilder
import com.wellaria.arch.BackPressHandler

class WebPageActivity : AbstractActivity() {

    override fun initInstance(extras: Bundle?, savedInstanceState: Bundle?) {
        // After recreation the fragment manager restores the tagged fragment itself, so adding it
        // again here would stack a duplicate.
        if (savedInstanceState == null) {
            val ft = supportFragmentManager.beginTransaction()
            ft.add(
                R.id.container,
                Builder(this).createFragment(extras),
                "WebPageActivity_webpage"
            )
            ft.commit()
        }
    }

    override fun onBackPressed() {
        val fragment =
            supportFragmentManager.findFragmentByTag("WebPageActivity_webpage")
        // A fragment that does not implement BackPressHandler never intercepts, and a true result
        // keeps the activity open.
        val intercept = fragment is BackPressHandler && fragment.onBackPressed()
        if (!intercept) {
            super.onBackPressed()
            overridePendingTransition(
                R.anim.activity_slide_in_left,
                R.anim.activity_slide_out_right
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onInit(savedInstanceState, R.layout.activity_barebone, null)
    }

    class Builder(private val activity: Activity) {
        private var url: String? = null
        private var title: String? = null
        private var screen: String? = null
        private var extraData: Bundle? = null
        private var pageType: WebPageType = WebPageType.NORMAL

        fun setTitle(title: String?) = apply {
            this.title = title
        }

        fun setUrl(url: String) = apply {
            this.url = url
        }

        fun setTitleRes(titleRes: Int) = apply {
            setTitle(activity.getString(titleRes))
        }

        fun setExtraData(extraData: Bundle) = apply {
            this.extraData = extraData
        }

        /**
         * The page type is stored as an ordinal, so reordering WebPageType entries changes what
         * existing bundles decode to.
         */
        private fun buildBundle() =
            BundleBuilder()
                .putString(KEY_URL, url)
                .putString(KEY_TITLE, title)
                .putString(KEY_SCREEN, screen)
                .putInt(KEY_PAGE_TYPE, pageType.ordinal)
                .putBundle(KEY_EXTRA_DATA, extraData)
                .build()

        fun setPageType(pageType: WebPageType) = apply {
            this.pageType = pageType
        }

        fun start() {
            val intent = Intent(activity, WebPageActivity::class.java)
                .putExtras(buildBundle())
            activity.startActivity(intent)
            // Called right after startActivity so that it applies to that transition.
            activity.overridePendingTransition(
                R.anim.activity_slide_in_right,
                R.anim.activity_slide_out_left
            )
        }

        fun createFragment(extras: Bundle?): Fragment {
            val fragment: Fragment
            // Both null extras and a missing key fall back to NORMAL, and an ordinal outside the
            // enum's range throws ArrayIndexOutOfBoundsException.
            val pageType =
                WebPageType.values()[extras?.getInt(KEY_PAGE_TYPE, WebPageType.NORMAL.ordinal)
                    ?: WebPageType.NORMAL.ordinal]
            fragment = when (pageType) {
                WebPageType.NORMAL -> WebPageFragment()
                WebPageType.GENESYS_CHAT -> GenesysChatFragment()
            }
            // The fragment reads key_url and the other keys straight from the activity's extras,
            // and null extras leave its arguments null.
            fragment.arguments = extras
            return fragment
        }
    }

    companion object {
        private const val KEY_URL = "key_url"
        private const val KEY_TITLE = "key_title"
        private const val KEY_SCREEN = "key_screen"
        private const val KEY_PAGE_TYPE = "key_page_type"
        private const val KEY_EXTRA_DATA = "key_extraData"
    }
}
