package com.wellaria.app.settings

import android.content.Intent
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
import com.wellaria.app.binding.ItemLocationBinding
import com.wellaria.app.launcher.view.LauncherActivity
import com.wellaria.arch.activity.AbstractActivity
import com.wellaria.arch.binding.BindableViewHolder
import com.wellaria.base.cache.Cache
import com.wellaria.base.city.Country
import com.wellaria.base.dialog.AbstractDialog
import com.wellaria.base.dialog.DialogBuilder
import com.wellaria.base.local.AppPreference
import com.wellaria.core.adapter.OnItemClickListener
import com.wellaria.driver.india.R as DriverR
import javax.inject.Inject

/**
 * Dialog to select the region (country) the driver works in, listing the cached countries with
 * the current one marked. Picking one keeps it (and its first city) as the locale, so the login
 * screen stops asking, and relaunches the launcher to rebuild the graph for it.
 */
class LocationSelectionDialog : AbstractDialog<LocationSelectionDialog.Builder>(),
    OnItemClickListener<Country, BindableViewHolder<ItemLocationBinding>> {

    @Inject
    lateinit var cache: dagger.Lazy<Cache>

    @Inject
    lateinit var appPreference: dagger.Lazy<AppPreference>

    /** The current country, marked in the list. */
    @Inject
    lateinit var country: dagger.Lazy<Country>

    @BindView(R.id.list)
    lateinit var list: RecyclerView

    @BindView(DriverR.id.progressBar)
    lateinit var progressBar: ProgressBar

    private lateinit var adapter: LocationListAdapter

    override fun onItemClick(position: Int, view: View, viewHolder: BindableViewHolder<ItemLocationBinding>, selected: Country) {
        appPreference.get().apply {
            currentCountry = selected.id
            selected.cities.firstOrNull()?.let { currentCity = it.id }
            isLocaleSet = true
        }
        dismiss()
        // The launcher brings the new country's settings and rebuilds the graph around them.
        startActivity(Intent(requireContext(), LauncherActivity::class.java)
            .putExtra("key_is_change_domain", true)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /** The host activity must be an AbstractActivity. Injection runs before setUI reads the fields. */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (requireActivity() as AbstractActivity).getSharedUIComponent().inject(this)
    }

    override fun setUI(root: View) {
        super.setUI(root)
        // The list and spinner are in the builder's content layout (subView), not in root.
        ButterKnife.bind(this, subView)
        setupList()
        loadCountries()
    }

    private fun setupList() {
        adapter = LocationListAdapter(requireContext(), country.get().id, appPreference.get())
        adapter.setOnItemClickListener(this)
        list.layoutManager = LinearLayoutManager(activity)
        list.setHasFixedSize(true)
        list.addItemDecoration(DividerItemDecoration(requireContext(), RecyclerView.VERTICAL))
        list.adapter = adapter
    }

    /** The countries are already cached, so the spinner goes as soon as they are listed. */
    private fun loadCountries() {
        adapter.replaceItems(cache.get().countries)
        progressBar.visibility = View.GONE
    }

    class Builder(fragment: Fragment) : DialogBuilder<LocationSelectionDialog, Builder>(fragment) {

        override fun build(): LocationSelectionDialog {
            val dialog = LocationSelectionDialog()
            dialog.builder = this
            return dialog
        }

        override fun getView() = R.layout.dialog_location_list
    }
}
