/*
 * Supplies a recycler list of five fixed environment names. Each row is bound to its own name and
 * to the environment that was active when the adapter was built, so the item_environment layout
 * can mark the current one.
 */
package com.wellaria.app.settings

import android.content.Context
import android.view.View
import androidx.databinding.DataBindingUtil
import com.wellaria.app.R
import com.wellaria.app.binding.ItemEnvironmentBinding
import com.wellaria.base.config.ConfigurationManager
import com.wellaria.core.adapter.AbstractRecyclerAdapter
import com.wellaria.arch.binding.BindableViewHolder

class EnvironmentListAdapter constructor(
    context: Context,
    configurationManager: ConfigurationManager
) : AbstractRecyclerAdapter<String, EnvironmentListAdapter.ViewHolder>(context, listOf(
    "release",
    "staging",
    "sandbox",
    "test",
    "dev")) {

    /**
     * Read once at construction, so a later environment change shows only in a newly created
     * adapter.
     */
    private val currentEnvironment: String = configurationManager.environment

    override fun bindData(position: Int, viewHolder: ViewHolder, item: String) {
        viewHolder.binding.setEnvironment(item)
        viewHolder.binding.setCurrentEnvironment(currentEnvironment)
        viewHolder.binding.executePendingBindings()
    }

    override fun onCreateViewHolder(view: View, viewType: Int): ViewHolder {
        // Binding yields null when the view was not inflated from a data-binding layout, and
        // creation then ends with an exception.
        val binding = DataBindingUtil.bind<ItemEnvironmentBinding>(view) ?: throw NullPointerException()
        return ViewHolder(binding)
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_environment
    }

    class ViewHolder constructor(binding: ItemEnvironmentBinding) : BindableViewHolder<ItemEnvironmentBinding>(binding)
}
