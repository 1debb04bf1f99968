package com.wellaria.app.settings

import android.app.Activity
import android.view.View
import androidx.databinding.DataBindingUtil
import com.wellaria.app.R
import com.wellaria.app.binding.ItemCityBinding
import com.wellaria.arch.binding.BindableViewHolder
import com.wellaria.base.city.City
import com.wellaria.core.adapter.AbstractRecyclerAdapter
import javax.inject.Inject

/** The cities of the city picker, each its name. */
class CityListAdapter @Inject constructor(activity: Activity) :
    AbstractRecyclerAdapter<City, BindableViewHolder<ItemCityBinding>>(activity) {

    override fun getLayoutId(viewType: Int) = R.layout.item_city

    override fun onCreateViewHolder(view: View, viewType: Int) =
        BindableViewHolder<ItemCityBinding>(DataBindingUtil.bind(view)!!)

    override fun bindData(position: Int, viewHolder: BindableViewHolder<ItemCityBinding>, item: City) {
        viewHolder.binding.setCity(item)
        viewHolder.binding.executePendingBindings()
    }
}

/** Orders cities by their shown name. */
class CityComparator : Comparator<City> {
    override fun compare(a: City, b: City) = a.name.value.compareTo(b.name.value, ignoreCase = true)
}
