package com.wellaria.base.dialog

import android.content.Context
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Base builder of the [AbstractDialog]s. Everything the dialog shows (title, message, button
 * labels, content layout, cancelable flag) goes into [bundle], which becomes the dialog's
 * arguments, so a dialog recreated by the FragmentManager shows the same content. The click
 * listeners are handed to the dialog when it is shown; they are not restored on recreation, so
 * callers wire them again through [AbstractDialog.setOnPositiveClickListener].
 *
 * @param D the dialog type that [build] creates
 * @param B the concrete builder type, returned by the fluent setters
 */
abstract class DialogBuilder<D : AbstractDialog<*>, B : DialogBuilder<D, B>>(
    /** Context of the caller, if any; the dialog resolves string resources itself. */
    protected val context: Context?
) {

    /** Arguments of the dialog; subclasses add their own keys to it. */
    @JvmField
    protected val bundle = android.os.Bundle()

    private var positiveListener: OnClickListener? = null
    private var negativeListener: OnClickListener? = null

    constructor(fragment: Fragment) : this(fragment.context)

    @Suppress("UNCHECKED_CAST")
    private fun self(): B = this as B

    /** Creates the dialog instance; subclasses usually also hand themselves to it as its builder. */
    abstract fun build(): D

    /** Layout inflated as the dialog's content under the title and message; 0 for none. */
    @LayoutRes
    protected open fun getView(): Int = 0

    fun setTitle(@StringRes title: Int): B = putText(AbstractDialog.KEY_TITLE, title)

    fun setTitle(title: CharSequence?): B = putText(AbstractDialog.KEY_TITLE, title)

    fun setMessage(@StringRes message: Int): B = putText(AbstractDialog.KEY_MESSAGE, message)

    fun setMessage(message: CharSequence?): B = putText(AbstractDialog.KEY_MESSAGE, message)

    fun setPositiveButton(@StringRes text: Int): B = putText(AbstractDialog.KEY_POSITIVE_BTN, text)

    fun setPositiveButton(text: CharSequence?): B = putText(AbstractDialog.KEY_POSITIVE_BTN, text)

    fun setNegativeButton(@StringRes text: Int): B = putText(AbstractDialog.KEY_NEGATIVE_BTN, text)

    fun setNegativeButton(text: CharSequence?): B = putText(AbstractDialog.KEY_NEGATIVE_BTN, text)

    fun setCancelable(cancelable: Boolean): B {
        bundle.putBoolean(AbstractDialog.KEY_CANCELABLE, cancelable)
        return self()
    }

    /** Listener of the positive button, given to the dialog by [show]. */
    fun setOnPositiveListener(listener: OnClickListener?): B {
        positiveListener = listener
        return self()
    }

    /** Listener of the negative button, given to the dialog by [show]. */
    fun setOnNegativeListener(listener: OnClickListener?): B {
        negativeListener = listener
        return self()
    }

    /**
     * Builds the dialog, gives it the arguments and listeners collected so far and shows it under
     * [tag]. The dialog is returned so that callers can set listeners on it.
     */
    open fun show(fragmentManager: FragmentManager, tag: String?): D {
        val dialog = build()
        val view = getView()
        if (view != 0) {
            bundle.putInt(AbstractDialog.KEY_VIEW_ID, view)
        }
        dialog.arguments = android.os.Bundle(bundle)
        dialog.setOnPositiveClickListener(positiveListener)
        dialog.setOnNegativeClickListener(negativeListener)
        dialog.show(fragmentManager, tag)
        return dialog
    }

    /** A resource id is stored as is and resolved by the dialog, which always has a context. */
    private fun putText(key: String, @StringRes res: Int): B {
        bundle.remove(key)
        bundle.putInt(key + AbstractDialog.SUFFIX_RES, res)
        return self()
    }

    private fun putText(key: String, text: CharSequence?): B {
        bundle.remove(key + AbstractDialog.SUFFIX_RES)
        bundle.putCharSequence(key, text)
        return self()
    }
}
