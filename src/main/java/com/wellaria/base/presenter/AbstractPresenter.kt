package com.wellaria.base.presenter

/**
 * Holds the view between [attach] and [detach]; [viewState] outlives the view, so a reattached
 * view finds what the presenter kept.
 */
abstract class AbstractPresenter<V, S>(val viewState: S) {

    private var attachedView: V? = null

    /** The attached view; reading it while detached is a programming error. */
    val view: V
        get() = attachedView ?: throw IllegalStateException("No view attached to ${javaClass.simpleName}")

    val isAttached: Boolean
        get() = attachedView != null

    open fun attach(view: V) {
        attachedView = view
    }

    open fun detach() {
        attachedView = null
    }

    /** Attaches [view] unless it is already the attached one. */
    open fun reattach(view: V) {
        if (attachedView !== view) {
            attach(view)
        }
    }
}
