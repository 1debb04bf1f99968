package com.wellaria.arch.fragment

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.dependency.SharedUIComponent
import app.dependency.UserUIComponent
import app.helper.GlobalMessageHelper
import butterknife.ButterKnife
import butterknife.Unbinder
import com.wellaria.analytics.centraltracker.ICentralTracker
import com.wellaria.arch.activity.AbstractActivity
import dagger.Lazy
import java.util.Locale

/**
 * Base of the app's fragments. It reaches the host AbstractActivity for the DI component and the
 * shared helpers, and sets up an inflated view in one call ([bindView]): ButterKnife views, then
 * [setUpToolbar], [setUI], [setListener] and [setData].
 *
 * @param T the type of the data the fragment is set up with (usually its arguments)
 */
abstract class AbstractFragment<T> : Fragment() {

    private var unbinder: Unbinder? = null

    /** The host's shared UI component; fragments inject themselves with it. */
    val fragmentComponent: SharedUIComponent
        get() = (requireActivity() as AbstractActivity).getSharedUIComponent()

    /** The host's component for the signed-in driver's screens. */
    val uiComponent: UserUIComponent
        get() = (requireActivity() as AbstractActivity).getUserUIComponent()

    val hostActivity: AppCompatActivity
        get() = requireActivity() as AppCompatActivity

    val globalMessageHelper: GlobalMessageHelper
        get() = (requireActivity() as AbstractActivity).globalMessageHelper

    val tracker: Lazy<ICentralTracker>
        get() = (requireActivity() as AbstractActivity).tracker

    val locale: Lazy<Locale>
        get() = (requireActivity() as AbstractActivity).locale

    /** Asks for the fragment's runtime permissions once the fragment attaches itself to it. */
    val permissionsHelper = PermissionsHelper()

    /** Name under which the screen is tracked when the fragment starts; null or blank: not tracked. */
    abstract fun getScreenName(): String?

    /** Takes the fragment's data; the last step of [bindView]. */
    abstract fun setData(data: T?)

    /** Sets the host's toolbar up for this fragment; runs first in [bindView]. */
    protected open fun setUpToolbar() {
    }

    /** Sets up [root]'s views; ButterKnife fields are bound by then. */
    protected open fun setUI(root: View) {
    }

    /** Sets the views' listeners; runs after [setUI]. */
    protected open fun setListener() {
    }

    /**
     * Sets up the inflated [root] (call it from onCreateView): binds the ButterKnife fields, then
     * runs [setUI], [setListener] and [setData] with [data].
     */
    protected fun bindView(root: View, data: T?) {
        unbinder = ButterKnife.bind(this, root)
        setUpToolbar()
        setUI(root)
        setListener()
        setData(data)
    }

    /** Shows [title] as the host activity's title. */
    fun setTitle(title: CharSequence?) {
        requireActivity().title = title
    }

    override fun onStart() {
        super.onStart()
        val name = getScreenName().orEmpty()
        if (name.isNotBlank()) {
            tracker.get().trackScreen(requireActivity(), name)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        unbinder?.unbind()
        unbinder = null
    }
}
