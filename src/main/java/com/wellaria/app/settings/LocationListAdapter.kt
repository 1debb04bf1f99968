/*
 * Lists countries in a recycler view and binds each row to three values: the country, a display
 * name and a flag for whether it is the current country. The display name comes from the
 * companion's formatName, which other code can call without an adapter instance. A row is flagged
 * as current only when the locale preference is set and the country's id matches.
 */
package com.wellaria.app.settings

import android.content.Context
import android.view.View
import androidx.databinding.DataBindingUtil
import com.wellaria.app.R
import com.wellaria.app.binding.ItemLocationBinding
import com.wellaria.base.city.Country
import com.wellaria.base.local.AppPreference
import com.wellaria.core.adapter.AbstractRecyclerAdapter
import com.wellaria.arch.binding.BindableViewHolder

class LocationListAdapter constructor(
    context: Context,
    private val currentCountryId: String,
    private val appPreference: AppPreference
) : AbstractRecyclerAdapter<Country, BindableViewHolder<ItemLocationBinding>>(context) {

    companion object {

        // Adds the city's name when the country has exactly one city whose name differs from the country's
        fun formatName(country: Country): String {
            val name = country.getName().getValue()
            // Example: a country named Alpha with one city Beta gives "Alpha (Beta)". With one
            // city named alpha, or with zero or several cities, it gives "Alpha".
            return if (country.getCities().size == 1) appendCityName(country, name) else name
        }

        private fun appendCityName(country: Country, name: String): String {
            val cityName = country.getCities().get(0).getName().getValue()
            return if (name.equals(cityName, ignoreCase = true)) name else "$name ($cityName)"
        }
    }

    override fun bindData(position: Int, viewHolder: BindableViewHolder<ItemLocationBinding>, item: Country) {
        viewHolder.binding.setCountry(item)
        viewHolder.binding.setDisplayName(formatName(item))
        viewHolder.binding.setCurrentCountry(isCurrentCountry(item))
        viewHolder.binding.executePendingBindings()
    }

    override fun onCreateViewHolder(view: View, viewType: Int): BindableViewHolder<ItemLocationBinding> {
        return BindableViewHolder(DataBindingUtil.bind<ItemLocationBinding>(view))
    }

    private fun isCurrentCountry(country: Country): Boolean {
        // Ids are compared ignoring case. While no locale is set, no row is marked current, even
        // one whose id matches.
        return appPreference.isLocaleSet && country.getId().equals(currentCountryId, ignoreCase = true)
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_location
    }
}
