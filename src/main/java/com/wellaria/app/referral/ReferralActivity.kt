/*
 * Shows the referral screen, which has two tabs backed by a ViewPager. The first tab holds the
 * apprentice list and the second holds the referral reward history. The inner adapter builds a
 * fragment and a title for each page. The inner tab listener sends one tracker event per tab
 * position. onCreate injects dependencies, inflates the layout through data binding, and then
 * wires the adapter and tab layout in onBind before setting up the toolbar.
 */
package com.wellaria.app.referral

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.google.android.material.tabs.TabLayout
import com.wellaria.app.R
import com.wellaria.app.binding.ReferralActivityBinding
import com.wellaria.arch.activity.AbstractUserActivity
import com.wellaria.arch.binding.Bindable

class ReferralActivity : AbstractUserActivity(), Bindable<ReferralActivityBinding> {

    private lateinit var binding: ReferralActivityBinding

    inner class OnTabSelectedListener : TabLayout.OnTabSelectedListener {
        // Reselecting a tab is not tracked
        override fun onTabReselected(tab: TabLayout.Tab) { }

        override fun onTabSelected(tab: TabLayout.Tab) { trackTabEvent(tab) }

        /**
         * When the user switches tabs, TabLayout fires unselected for the old tab and selected for
         * the new one, so one switch records two events, one for each tab.
         */
        override fun onTabUnselected(tab: TabLayout.Tab) { trackTabEvent(tab) }

        private fun trackTabEvent(tab: TabLayout.Tab) {
            // Positions other than 0 and 1 record no event.
            when (tab.position) {
                0 -> {
                    tracker.get()
                        .trackEvent("TAB_APPRENTICE_APPRENTICE_LIST")
                }
                1 -> {
                    tracker.get()
                        .trackEvent("TAB_APPRENTICE_REFERRAL_REWARD_HISTORY_LIST")
                }
            }
        }
    }

    inner class ReferralPagerAdapter(fm: FragmentManager)
        : FragmentPagerAdapter(fm) {
        /**
         * This count must match the cases handled in getItem and getPageTitle, because any other
         * position throws.
         */
        override fun getCount(): Int = 2

        override fun getItem(position: Int): Fragment = when (position) {
            0 -> ApprenticeListFragment()
            1 -> ReferralRewardHistoryListFragment()
            else -> throw IllegalArgumentException("Invalid item position $position")
        }

        /**
         * setupWithViewPager uses these titles to label the tabs.
         */
        override fun getPageTitle(position: Int) = when (position) {
            0 -> getString(R.string.referral_tab_apprentice_list)
            1 -> getString(R.string.referral_tab_referral_reward_history_list)
            else -> throw IllegalArgumentException("Invalid item position $position")
        }
    }

    override fun setToolBar() {
        super.setToolBar()
        // Replaces the navigation icon that the base toolbar setup installs with a cancel icon.
        toolbar?.setNavigationIcon(R.drawable.ic_icon_cancel)
    }

    override fun onBind(binding: ReferralActivityBinding) {
        binding.setActivity(this)

        binding.viewPager.adapter = ReferralPagerAdapter(supportFragmentManager)

        binding.tabLayout
            .run {
                // The adapter must already be set on the pager, because the tab layout builds its
                // tabs from the adapter's pages and titles.
                setupWithViewPager(binding.viewPager)
                addOnTabSelectedListener(OnTabSelectedListener())
            }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after super so that the closing transition slides in from the left and out to the
        // right.
        overridePendingTransition(R.anim.activity_slide_in_left, R.anim.activity_slide_out_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before anything else, so injected members such as tracker are ready
        // before later steps use them.
        getActivityComponent().inject(this)
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.referral_activity)
        onBind(binding)
        setupToolbar(savedInstanceState, getString(R.string.referral_title))
    }
}
