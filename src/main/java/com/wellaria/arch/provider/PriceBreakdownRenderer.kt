package com.wellaria.arch.provider

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.wellaria.app.R
import com.wellaria.base.city.Settings
import com.wellaria.base.history.RouteOrder
import com.wellaria.base.order.VanOrder
import java.util.Locale
import javax.inject.Inject

/** Writes an order's price as rows of label and amount, in the country's currency. */
class PriceBreakdownRenderer @Inject constructor(private val settings: Settings) {

    fun formatPrice(price: Double): String = format(settings.country.currencySymbol.orEmpty(), price)

    fun format(currencySymbol: String, price: Double) = "$currencySymbol${format(price)}"

    /** The amount alone, as the wallet shows it beside its currency. */
    fun format(price: Double): String = String.format(Locale.US, "%.2f", price)

    /** The fare the customer pays for the order. */
    fun renderBreakdown(fragment: Fragment, container: ViewGroup, order: VanOrder) =
        addRow(fragment, container, R.string.price_fare, order.price)

    /** What the platform adds to the driver's earning, if anything. */
    fun renderExtras(fragment: Fragment, container: ViewGroup, order: VanOrder) {
        order.subsidy?.let { addRow(fragment, container, R.string.price_subsidy, it) }
    }

    /** How the van order is paid: its price under cash or paid online. */
    fun renderOrderDetails(fragment: Fragment, container: ViewGroup, order: VanOrder) =
        addPaymentRow(fragment, container, order.paymentMethod, order.price)

    /** How the route order is paid: its total under cash or paid online. */
    fun renderPaymentDetail(fragment: Fragment, container: ViewGroup, order: RouteOrder) =
        addPaymentRow(fragment, container, order.paymentMethod, order.price)

    private fun addPaymentRow(fragment: Fragment, container: ViewGroup, paymentMethod: String, price: Double) =
        addRow(fragment, container, if (paymentMethod == "CASH") R.string.price_cash else R.string.price_credit, price)

    /** The fare the customer pays for the route. */
    fun renderPriceDetail(fragment: Fragment, container: ViewGroup, order: RouteOrder) =
        addRow(fragment, container, R.string.price_fare, order.price)

    private fun addRow(fragment: Fragment, container: ViewGroup, label: Int, amount: Double) {
        val row = LayoutInflater.from(fragment.requireContext()).inflate(R.layout.item_price_row, container, false)
        row.findViewById<TextView>(R.id.tvName).setText(label)
        row.findViewById<TextView>(R.id.tvAmount).text = formatPrice(amount)
        if (label == R.string.price_cash) row.id = R.id.item_cash
        row.tag = ViewHolder(row.findViewById(R.id.tvName), row.findViewById(R.id.tvAmount))
        container.addView(row)
    }

    /** A row of [icon], [title] and [value] (whose view is the [Breakdown]'s). */
    fun addBreakdown(fragment: Fragment, container: ViewGroup, icon: Int, title: String, value: String): Breakdown {
        val row = LayoutInflater.from(fragment.requireContext()).inflate(R.layout.item_price_row, container, false)
        val name = row.findViewById<TextView>(R.id.tvName)
        name.text = title
        name.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, 0, 0, 0)
        val valueView = row.findViewById<TextView>(R.id.tvAmount)
        valueView.text = value
        container.addView(row)
        return Breakdown(valueView)
    }

    /** A rendered row's views (its tag). */
    class ViewHolder(@JvmField val tvTitle: TextView, @JvmField val tvAmount: TextView)

    class Breakdown(@JvmField val valueView: TextView)
}
