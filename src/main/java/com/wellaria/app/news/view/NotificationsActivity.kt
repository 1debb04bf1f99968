/*
 * Shows news notifications as tabs in a swipe-to-refresh screen, with one list fragment per page.
 * In initInstance, setUI first wires the refresh listener, pager adapter and tabs, then the
 * presenter is attached and asked for news. Results arrive through the INotificationView
 * overrides: setNews rebuilds the pages, showProgress and hideProgress toggle the refresh spinner,
 * and handleNewsRetrieveError hands failures to the error provider. A pull gesture asks for news
 * again, and the presenter is detached in onDestroy.
 */
package com.wellaria.app.news.view

import android.os.Bundle
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import butterknife.BindView
import com.google.android.material.tabs.TabLayout
import com.wellaria.app.R
import com.wellaria.app.news.NotificationsPresenter
import com.wellaria.arch.activity.AbstractUserActivity
import com.wellaria.arch.fragment.PagerAdapter
import com.wellaria.arch.provider.ErrorProvider
import com.wellaria.base.news.Page
import com.wellaria.core.BundleBuilder
import dagger.Lazy
import javax.inject.Inject

class NotificationsActivity : AbstractUserActivity(), INotificationView, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.pages)
    lateinit var pages: ViewPager

    @BindView(R.id.tabs)
    lateinit var tabs: TabLayout

    @BindView(R.id.swipeRefresh)
    lateinit var swipeRefresh: SwipeRefreshLayout

    @Inject
    lateinit var presenter: Lazy<NotificationsPresenter>

    @Inject
    lateinit var errorProvider: Lazy<ErrorProvider>


    private var adapter: PagerAdapter<Void>? = null
    override fun getScreenName(): String? ="Notifications"

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so the lazy presenter and error provider are set
        // before any setup code reads them.
        getActivityComponent().inject(this)
        super.onCreate(savedInstanceState)
        onInit(savedInstanceState, R.layout.activity_notifications, R.string.settings_news)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.get().detach()
    }

    override fun initInstance(extras: Bundle?, savedInstanceState: Bundle?) {
        super.initInstance(extras, savedInstanceState)
        setUI()
        // Attaching before getNews gives results a view to reach.
        presenter.get().attach(this)
        presenter.get().getNews()
    }

    private fun setUI() {
        swipeRefresh.setColorSchemeResources(R.color.color_primary_dark, R.color.color_primary, R.color.color_ascent)
        swipeRefresh.setOnRefreshListener(this)
        adapter = PagerAdapter(supportFragmentManager)
        pages.adapter = adapter
        tabs.setupWithViewPager(pages)
    }

    /**
     * Null pages are dropped, so three pages with one null give two tabs.
     */
    private fun getNewsFragments(pageList: List<Page>): List<com.wellaria.arch.fragment.Page<Void>> = pageList.asSequence().filterNotNull().map { getNotificationListPage(it) }.toList()

    override fun setNews(pageList: List<Page>) {
        // adapter is only assigned in setUI; setNews called before that fails on the !! check.
        adapter!!.update(getNewsFragments(pageList))
        // Tabs are linked to the pager again so their titles follow the replaced pages.
        tabs.setupWithViewPager(pages)
    }

    override fun handleNewsRetrieveError(error: Throwable) {
        errorProvider.get().process(this, supportFragmentManager, error)
    }

    override fun showProgress() {
        swipeRefresh.isRefreshing = true
    }

    override fun hideProgress() {
        swipeRefresh.isRefreshing = false
    }

    override fun onRefresh() {
        presenter.get().getNews(true)
    }

    /**
     * Each fragment gets its page id under the "_id" key, and page.name becomes the tab title.
     */
    private fun getNotificationListPage(page: Page): com.wellaria.arch.fragment.Page<Void> = com.wellaria.arch.fragment.Page(NotificationListFragment().also { it.arguments = BundleBuilder().putString("_id", page.id).build() }, page.name, null)

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.activity_slide_in_left, R.anim.activity_slide_out_right)
    }
}
