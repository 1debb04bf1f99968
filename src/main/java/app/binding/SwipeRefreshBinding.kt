package app.binding

import androidx.annotation.ColorRes
import androidx.databinding.BindingAdapter
import androidx.databinding.InverseBindingAdapter
import androidx.databinding.InverseBindingListener
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * Returns the refresh state from a [SwipeRefreshLayout].
 */
@InverseBindingAdapter(attribute = "refreshing")
fun isRefreshing(swipeRefreshLayout: SwipeRefreshLayout) = swipeRefreshLayout.isRefreshing

/**
 * Applies colors to a [SwipeRefreshLayout] theme of the loading indicator.
 */
@BindingAdapter("colorSchemeResources")
fun setColorSchemeResources(swipeRefreshLayout: SwipeRefreshLayout,
                            @ColorRes colorResIds: IntArray) {
    swipeRefreshLayout.setColorSchemeResources(*colorResIds)
}

/**
 * Sets a [SwipeRefreshLayout]'s current refresh state.
 */
@BindingAdapter("refreshing")
fun setIsRefreshing(swipeRefreshLayout: SwipeRefreshLayout, newValue: Boolean) {
    // Writing only on change stops the two-way binding from feeding its own value back into the
    // view and looping.
    if (swipeRefreshLayout.isRefreshing != newValue) {
        swipeRefreshLayout.isRefreshing = newValue
    }
}

/**
 * Attaches a [InverseBindingListener] to an [SwipeRefreshLayout] via an
 * [OnRefreshListener].
 */
@BindingAdapter(value = ["refreshingAttrChanged"])
fun setIsRefreshingListener(swipeRefreshLayout: SwipeRefreshLayout, bindingListener: InverseBindingListener?) {
    if (bindingListener != null) {
        // Only user-started refreshes notify the binding. A null listener leaves any earlier
        // refresh listener in place.
        swipeRefreshLayout.setOnRefreshListener { bindingListener.onChange() }
    }
}
