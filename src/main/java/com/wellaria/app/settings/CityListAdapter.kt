package com.wellaria.app.settings

import android.app.Activity
import com.wellaria.app.R
import com.wellaria.app.binding.ItemCityBinding
import com.wellaria.arch.binding.BindingListAdapter
import com.wellaria.base.city.City
import javax.inject.Inject

/** The cities of the city picker, each its name. */
class CityListAdapter @Inject constructor(activity: Activity) :
    BindingListAdapter<City, ItemCityBinding>(activity, R.layout.item_city) {

    override fun bind(binding: ItemCityBinding, item: City) = binding.setCity(item)
}

/** Orders cities by their shown name. */
class CityComparator : Comparator<City> {
    override fun compare(a: City, b: City) = a.name.value.compareTo(b.name.value, ignoreCase = true)
}
