/*
 * Serves a ViewPager from a list that update swaps whole; each position gives that page's fragment
 * and title.
 */
package com.wellaria.arch.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/** A tab: its fragment, title and data. */
class Page<T>(val fragment: Fragment, val title: String, val data: T?)

/** The pages of a ViewPager; [update] replaces them all. */
class PagerAdapter<T>(fragmentManager: FragmentManager) :
    FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private var pages: List<Page<T>> = emptyList()

    fun update(pages: List<Page<T>>) {
        this.pages = pages
        notifyDataSetChanged()
    }

    override fun getCount() = pages.size

    override fun getItem(position: Int) = pages[position].fragment

    override fun getPageTitle(position: Int): CharSequence = pages[position].title

    /**
     * Marks every page as gone, so after update the pager rebuilds all pages rather than keeping
     * the old list's fragments.
     */
    override fun getItemPosition(item: Any) = POSITION_NONE
}
