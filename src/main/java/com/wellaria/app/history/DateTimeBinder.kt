package com.wellaria.app.history

import android.text.format.DateFormat
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.util.Date
import javax.inject.Inject

/**
 * Shows when an order is wanted: its date and time, or nothing for an immediate one (time 0); or,
 * for a driver's order, its date beside its status.
 */
class DateTimeBinder @Inject constructor() {

    fun bind(time: Long, container: ViewGroup, tvDate: TextView, tvTime: TextView) {
        container.visibility = if (time > 0) View.VISIBLE else View.GONE
        if (time > 0) {
            tvDate.text = DateFormat.getMediumDateFormat(container.context).format(Date(time))
            tvTime.text = DateFormat.getTimeFormat(container.context).format(Date(time))
        }
    }

    fun bind(time: Long, status: String, container: ViewGroup, tvStatus: TextView, tvDate: TextView) {
        container.visibility = View.VISIBLE
        tvStatus.text = status
        tvDate.text = DateFormat.getMediumDateFormat(container.context).format(Date(time))
    }
}
