/*
 * Shows a list of cities in a dialog and reports the tapped one through a listener held by its
 * Builder. The Builder puts the cities into the arguments bundle and attaches itself to the dialog
 * it builds. onCreate injects the lazy adapter, then setUI binds the views, configures the list
 * and fills it from the bundle. A click forwards the city to the listener and closes the dialog,
 * so injection in onCreate has to happen before setUI touches the adapter.
 */
package com.wellaria.app.settings

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import com.wellaria.app.R
import com.wellaria.app.binding.ItemCityBinding
import com.wellaria.arch.binding.BindableViewHolder
import com.wellaria.arch.activity.AbstractActivity
import com.wellaria.base.city.City
import com.wellaria.base.dialog.AbstractDialog
import com.wellaria.base.dialog.DialogBuilder
import com.wellaria.core.adapter.OnItemClickListener
import com.wellaria.driver.india.R as DriverR
import javax.inject.Inject

/**
 * Dialog to select a city.
 */
class CitySelectionDialog : AbstractDialog<CitySelectionDialog.Builder>(), OnItemClickListener<City, BindableViewHolder<ItemCityBinding>> {

    @Inject
    lateinit var adapter: dagger.Lazy<CityListAdapter>

    @BindView(R.id.list)
    lateinit var list: RecyclerView

    @BindView(DriverR.id.progressBar)
    lateinit var progressBar: ProgressBar

    /**
     * The listener is optional, so with none set a tap only closes the dialog.
     */
    override fun onItemClick(position: Int, view: View, viewHolder: BindableViewHolder<ItemCityBinding>, city: City) {
        builder.getListener()?.onCitySelected(city)
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (activity as AbstractActivity).getSharedUIComponent().inject(this)
    }

    override fun setUI(root: View) {
        super.setUI(root)
        // Binds list and progressBar from subView, so both lateinit fields can only be used after
        // this call.
        ButterKnife.bind(this, subView)
        setupList()
        loadCities()
    }

    private fun setupList() {
        adapter.get().setOnItemClickListener(this)
        this.list.layoutManager = createLayoutManager()
        this.list.setHasFixedSize(true)
        // activity!! throws if the dialog is no longer attached to an activity.
        this.list.addItemDecoration(DividerItemDecoration(activity!!, RecyclerView.VERTICAL))
        this.list.adapter = adapter.get()
    }

    private fun createLayoutManager() = LinearLayoutManager(activity).apply {
        orientation = LinearLayoutManager.VERTICAL
    }

    private fun loadCities() {
        // Sorts a new list with CityComparator; if the arguments or the city list are absent, the
        // adapter keeps its current items.
        arguments?.getParcelableArrayList<City>(KEY_CITY_LIST)?.sortedWith(CityComparator())?.let { adapter.get().replaceItems(it) }
        // Hidden in every case, including when no city list was found in the arguments.
        progressBar.visibility = View.GONE
    }

    class Builder(fragment: Fragment, cities: List<City>) : DialogBuilder<CitySelectionDialog, Builder>(fragment) {

        /**
         * Kept only on the Builder and not in the bundle; the dialog reaches it through its
         * builder reference.
         */
        private var listener: CitySelectionListener? = null

        init {
            bundle.apply {
                // Copied into an ArrayList because putParcelableArrayList requires one rather than
                // a List.
                putParcelableArrayList(KEY_CITY_LIST, ArrayList(cities))
            }
        }

        fun getListener(): CitySelectionListener? {
            return listener
        }

        fun setListener(listener: CitySelectionListener?): Builder {
            this.listener = listener
            return this
        }

        override fun build(): CitySelectionDialog {
            val dialog = CitySelectionDialog()
            // Links the dialog to this Builder so that onItemClick can reach the listener.
            dialog.builder = this
            return dialog
        }

        override fun getView() = R.layout.dialog_location_list

    }

    companion object {

        private const val KEY_CITY_LIST = "key_city_list"
    }

    interface CitySelectionListener {
        fun onCitySelected(city: City)
    }
}
