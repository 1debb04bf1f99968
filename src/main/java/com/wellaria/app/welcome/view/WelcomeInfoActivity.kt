/*
 * Shows a swipeable series of welcome pages, one per WelcomeInfo held in the injected cache, each
 * rendered by a WelcomeInfoFragment. The pager is built once in initInstance, and the fragments
 * call showNextPage to advance or, on the last page, close the screen.
 */
package com.wellaria.app.welcome.view

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import butterknife.BindView
import com.wellaria.app.R
import com.wellaria.arch.activity.AbstractActivity
import com.wellaria.arch.fragment.Page
import com.wellaria.arch.fragment.PagerAdapter
import com.wellaria.base.cache.Cache
import com.wellaria.base.cache.WelcomeInfo
import com.wellaria.core.BundleBuilder
import dagger.Lazy
import javax.inject.Inject

class WelcomeInfoActivity : AbstractActivity() {

    @Inject
    lateinit var cache: Lazy<Cache>

    @BindView(R.id.vpWelcomeInfo)
    lateinit var vpWelcomeInfo: ViewPager

    private lateinit var pagerAdapter: PagerAdapter<WelcomeInfo>

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate so the injected cache is set before any base-class
        // setup runs.
        getSharedUIComponent().inject(this)
        super.onCreate(savedInstanceState)

        onInit(savedInstanceState, R.layout.activity_welcome_info, R.string.app_name)
    }

    override fun initInstance(bundle: Bundle?, savedInstanceState: Bundle?) {
        setWelcomeInfoPager()
    }

    override fun getScreenName(): String = "Welcome"

    /**
     * Back presses are ignored, so the screen closes only through finish, from showNextPage on the
     * last page or from the fragments' buttons.
     */
    override fun onBackPressed() {
        // do nothing
    }

    override fun setStatusBar(color: Int) {
        // The fullscreen layout flags draw content behind a half-transparent black status bar;
        // below Lollipop the status bar is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
            window.statusBarColor = ContextCompat.getColor(this, R.color.color_black_transparent_50)
        }
    }

    private fun setWelcomeInfoPager() {
        pagerAdapter = PagerAdapter(supportFragmentManager)
        val pages = createWelcomeInfoPages()
        pagerAdapter.update(pages)
        vpWelcomeInfo.adapter = pagerAdapter
    }

    private fun createWelcomeInfoPages(): List<Page<WelcomeInfo>> {
        // Builds one page per cached WelcomeInfo in cache order, titled with its title.
        return cache.get()
                .welcomeInfos
                .map { Page(createWelcomeInfoFragment(it), it.title, it) }
                .toList()
    }

    private fun createWelcomeInfoFragment(welcomeInfo: WelcomeInfo): WelcomeInfoFragment {
        val arg = BundleBuilder()
                .putParcelable(WelcomeInfoFragment.KEY_WELCOME_INFO, welcomeInfo)
                .build()

        val fragment = WelcomeInfoFragment()
        fragment.arguments = arg

        return fragment
    }

    /**
     * With 3 pages, index 2 equals 3 - 1 and finishes the activity; index 0 moves to 1.
     */
    fun showNextPage() {
        if (vpWelcomeInfo.currentItem == pagerAdapter.count - 1) {
            finish()
        } else {
            vpWelcomeInfo.currentItem = vpWelcomeInfo.currentItem + 1
        }
    }
}
