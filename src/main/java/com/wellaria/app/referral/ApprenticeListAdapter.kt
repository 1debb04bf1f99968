package com.wellaria.app.referral

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.wellaria.app.R

/** A row of the referral lists: a driver's name, a detail, a date and the call button. */
class ReferralDriverHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_referral_driver, parent, false)) {
    val name: TextView = itemView.findViewById(R.id.tvName)
    val detail: TextView = itemView.findViewById(R.id.tvDetail)
    val date: TextView = itemView.findViewById(R.id.tvDate)
    val call: View = itemView.findViewById(R.id.btnCall)
}

/** Rows are the same driver when their [id]s are, unchanged when equal. */
class ReferralDiff<T : Any>(private val id: (T) -> String) : DiffUtil.ItemCallback<T>() {
    override fun areItemsTheSame(oldItem: T, newItem: T) = id(oldItem) == id(newItem)

    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: T, newItem: T) = oldItem == newItem
}

/** The master's apprentices: a tap expands or collapses a row, the call button calls the apprentice. */
class ApprenticeListAdapter(
    viewLifecycleOwner: LifecycleOwner,
    private val apprenticesItemListener: ApprenticeListViewModel,
    private val apprenticeListBindingUtils: ApprenticeListBindingUtils
) : ListAdapter<Apprentice, ReferralDriverHolder>(ReferralDiff { it.id }) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ReferralDriverHolder(parent)

    override fun onBindViewHolder(holder: ReferralDriverHolder, position: Int) {
        val apprentice = getItem(position)
        holder.name.text = apprentice.name
        holder.detail.text = apprentice.phoneNumber
        holder.date.text = apprenticeListBindingUtils.date(apprentice.connectedAt)
        holder.date.isVisible = apprentice.isExpanded
        holder.call.isVisible = apprentice.isExpanded
        holder.itemView.setOnClickListener { apprenticesItemListener.toggleExpanded(apprentice) }
        holder.call.setOnClickListener { apprenticesItemListener.callApprentice(apprentice) }
    }
}
