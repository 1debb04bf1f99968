/*
 * Binds paged reward rows into the shared referral row and hides the call button once per holder;
 * rows are matched by id.
 */
package com.wellaria.app.referral

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.paging.PagedListAdapter
import com.wellaria.arch.provider.PriceBreakdownRenderer
import java.text.DateFormat
import java.util.Date
import java.util.Locale

/** The master's rewards, a page at a time: the apprentice, the reward and when the apprentice joined. */
class ReferralRewardHistoryListAdapter(
    lifecycleOwner: LifecycleOwner,
    private val priceUIProvider: PriceBreakdownRenderer,
    private val locale: Locale
) : PagedListAdapter<ReferralRewardHistory, ReferralDriverHolder>(ReferralDiff { it.id }) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ReferralDriverHolder(parent).apply { call.visibility = View.GONE }

    override fun onBindViewHolder(holder: ReferralDriverHolder, position: Int) {
        // getItem returns null for a row not loaded yet, and such a row keeps what it was last
        // bound to.
        val reward = getItem(position) ?: return
        holder.name.text = reward.name
        holder.detail.text = priceUIProvider.formatPrice(reward.reward)
        // A new medium date format is made on each bind in the given locale, reading connectedAt
        // as epoch milliseconds.
        holder.date.text = DateFormat.getDateInstance(DateFormat.MEDIUM, locale).format(Date(reward.connectedAt))
    }
}
