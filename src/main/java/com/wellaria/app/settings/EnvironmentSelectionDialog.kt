/*
 * Lets the user pick an environment from an injected list and, when the choice differs from the
 * stored one, saves it and relaunches the app from LauncherActivity. onCreate injects
 * dependencies, onCreateDialog supplies the title and layout arguments, and setUI binds the list
 * and registers this dialog as the adapter's click listener. Each click goes through
 * applyEnvironment, which either just dismisses the dialog or stores the new value and restarts
 * the app.
 */
package com.wellaria.app.settings

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import com.wellaria.app.App
import com.wellaria.app.R
import com.wellaria.app.launcher.LauncherDataUpdater
import com.wellaria.app.launcher.view.LauncherActivity
import com.wellaria.arch.activity.AbstractActivity
import com.wellaria.base.dialog.AbstractDialog
import com.wellaria.base.dialog.DialogBuilder
import com.wellaria.base.provider.ComponentProvider
import com.wellaria.core.BundleBuilder
import com.wellaria.core.adapter.OnItemClickListener
import javax.inject.Inject

/**
 * A dialog to select environment.
 */
class EnvironmentSelectionDialog : AbstractDialog<DialogBuilder<*, *>>(), OnItemClickListener<String, EnvironmentListAdapter.ViewHolder> {

    @Inject
    lateinit var componentProvider: dagger.Lazy<ComponentProvider>

    @Inject
    lateinit var adapter: dagger.Lazy<EnvironmentListAdapter>

    @Inject
    lateinit var launcherDataUpdater: LauncherDataUpdater

    @BindView(R.id.list)
    lateinit var list: RecyclerView

    /**
     * Each tap is handled the same way, by the selected string alone.
     */
    override fun onItemClick(position: Int, view: View, viewHolder: EnvironmentListAdapter.ViewHolder, environment: String) {
        applyEnvironment(environment)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (activity as AbstractActivity).getSharedUIComponent().inject(this)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Overwrites any arguments passed in, and runs before super.onCreateDialog so the title
        // and layout id are already in place when it runs.
        arguments = BundleBuilder()
            .putString("key_title", "Select Environment")
            .putInt("key_view_id", R.layout.dialog_list)
            .build()
        return super.onCreateDialog(savedInstanceState)
    }

    override fun setUI(root: View) {
        super.setUI(root)
        // Binds list from subView; setupList depends on this binding.
        ButterKnife.bind(this, subView)
        setupList()
    }

    private fun setupList() {
        adapter.get().setOnItemClickListener(this)
        this.list.layoutManager = createLayoutManager()
        this.list.setHasFixedSize(true)
        this.list.addItemDecoration(DividerItemDecoration(context, RecyclerView.VERTICAL))
        this.list.adapter = adapter.get()
    }

    private fun applyEnvironment(selectedEnvironment: String) {
        // requireNotNull throws IllegalArgumentException if the dialog is detached; the store
        // comes from the App component rather than from field injection.
        val environmentStore = (requireNotNull(activity).application as App).component.environmentStore()
        val previousEnvironment = environmentStore.getEnvironment()
        // Picking the environment already stored only closes the dialog; any other choice is saved
        // first, so it is stored before the relaunch begins.
        if (selectedEnvironment != previousEnvironment) {
            environmentStore.setEnvironment(selectedEnvironment)
            restartApp()
        } else
            dismiss()
    }

    private fun restartApp() {
        // If the dialog is no longer attached to an activity, nothing is started and the dialog
        // stays open.
        activity?.let {
            val intent = Intent(activity, LauncherActivity::class.java)
            intent.putExtra(
                "key_is_change_domain",
                true
            )
            // CLEAR_TASK together with NEW_TASK ends the current task's activities, so the
            // launcher starts in a fresh task and this dialog is not dismissed separately.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            it.startActivity(intent)
        }
    }

    private fun createLayoutManager() = LinearLayoutManager(activity).apply {
        orientation = LinearLayoutManager.VERTICAL
    }

}
