package com.wellaria.base.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.view.ViewCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.wellaria.app.R

/**
 * Base of the app's dialogs: a title, a message, an optional content layout ([subView]) and up to
 * two buttons, all read from the arguments (see the KEY_ constants), so that a recreated dialog
 * shows the same thing. The views are built in [onCreateView] and shown inside the dialog window
 * created by [AppCompatDialogFragment].
 *
 * Subclasses hook into [setUI] (views), [setData] (arguments) and [setListeners], in that order.
 * A press on a button calls its listener, then dismisses the dialog; subclasses that want to keep
 * the dialog open handle the button in [onClick] without calling super.
 *
 * @param B the builder that configured this dialog (a [DialogBuilder]), if it was built by one
 */
abstract class AbstractDialog<B : Any> : AppCompatDialogFragment(), View.OnClickListener {

    /** The builder that created this dialog; not restored when the dialog is recreated. */
    lateinit var builder: B

    /** Content inflated from the `key_view_id` layout; set only when the arguments name one. */
    protected lateinit var subView: View

    protected lateinit var tvTitle: TextView

    protected lateinit var tvMessage: TextView

    /** Positive button; hidden when no positive label was given. */
    protected lateinit var btnConfirm: Button

    /** Negative button; hidden when no negative label was given. */
    protected lateinit var btnCancel: Button

    private var positiveClickListener: OnClickListener? = null
    private var negativeClickListener: OnClickListener? = null

    /** Layout of the dialog frame; it must hold tvTitle, tvMessage, vgDialogContent and both buttons. */
    @LayoutRes
    protected open fun getLayoutId(): Int = R.layout.dialog_message

    fun setOnPositiveClickListener(listener: OnClickListener?) {
        positiveClickListener = listener
    }

    fun setOnNegativeClickListener(listener: OnClickListener?) {
        negativeClickListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The dialog draws its own title.
        setStyle(STYLE_NO_TITLE, theme)
        // After recreation the fragment restores its own flag, which may have been changed since.
        if (savedInstanceState == null) {
            isCancelable = arguments?.getBoolean(KEY_CANCELABLE, true) ?: true
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(getLayoutId(), container, false)
        // The frame's views are looked up before the content is added, since a content layout may
        // reuse the same ids (tvMessage in dialog_progress).
        tvTitle = ViewCompat.requireViewById(root, R.id.tvTitle)
        tvMessage = ViewCompat.requireViewById(root, R.id.tvMessage)
        btnConfirm = ViewCompat.requireViewById(root, R.id.btnConfirm)
        btnCancel = ViewCompat.requireViewById(root, R.id.btnCancel)
        val viewId = arguments?.getInt(KEY_VIEW_ID, 0) ?: 0
        if (viewId != 0) {
            val content = ViewCompat.requireViewById<ViewGroup>(root, R.id.vgDialogContent)
            subView = inflater.inflate(viewId, content, false)
            content.addView(subView)
            content.visibility = View.VISIBLE
        }
        setUI(root)
        setData()
        setListeners()
        return root
    }

    /** Fills the frame from the arguments; subclasses bind their views to [subView] after super. */
    protected open fun setUI(root: View) {
        showText(tvTitle, getText(KEY_TITLE))
        showText(tvMessage, getText(KEY_MESSAGE))
        showText(btnConfirm, getText(KEY_POSITIVE_BTN))
        showText(btnCancel, getText(KEY_NEGATIVE_BTN))
        root.findViewById<View>(R.id.vgDialogButtons)?.visibility =
            if (btnConfirm.visibility == View.VISIBLE || btnCancel.visibility == View.VISIBLE) View.VISIBLE else View.GONE
    }

    /** Reads the arguments into the subclass; runs after [setUI]. */
    protected open fun setData() {
    }

    /** Sets view listeners; runs after [setData]. */
    protected open fun setListeners() {
        btnConfirm.setOnClickListener(this)
        btnCancel.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btnConfirm -> {
                positiveClickListener?.onClick(this)
                dismissSafely()
            }
            R.id.btnCancel -> {
                negativeClickListener?.onClick(this)
                dismissSafely()
            }
        }
    }

    /**
     * Text stored under [key], either as text or as a string resource id (key + "_res").
     */
    protected fun getText(key: String): CharSequence? {
        val args = arguments ?: return null
        args.getCharSequence(key)?.let { return it }
        val res = args.getInt(key + SUFFIX_RES, 0)
        return if (res != 0) getText(res) else null
    }

    private fun showText(view: TextView, text: CharSequence?) {
        view.text = text
        view.visibility = if (TextUtils.isEmpty(text)) View.GONE else View.VISIBLE
    }

    /** A listener may already have dismissed the dialog or left the screen; both are fine here. */
    private fun dismissSafely() {
        if (!isAdded) return
        if (parentFragmentManager.isStateSaved) dismissAllowingStateLoss() else dismiss()
    }

    /** Shows this dialog under [tag] after dismissing the one shown under it before, if any. */
    fun showDismissPrevious(fragmentManager: FragmentManager, tag: String) {
        dismiss(fragmentManager, tag)
        show(fragmentManager, tag)
    }

    companion object {
        const val KEY_TITLE = "key_title"
        const val KEY_MESSAGE = "key_message"
        const val KEY_POSITIVE_BTN = "key_positive_btn"
        const val KEY_NEGATIVE_BTN = "key_negative_btn"
        const val KEY_VIEW_ID = "key_view_id"
        const val KEY_CANCELABLE = "key_cancelable"

        /** Suffix of the keys that hold a string resource id instead of the text. */
        const val SUFFIX_RES = "_res"

        /**
         * Dismisses the dialog shown under [tag], if any. Pending transactions run first, so a
         * dialog whose show is still queued is found too.
         */
        @JvmStatic
        fun dismiss(fragmentManager: FragmentManager, tag: String) {
            try {
                fragmentManager.executePendingTransactions()
            } catch (e: IllegalStateException) {
                // Already executing transactions: the lookup below sees what is committed.
            }
            (fragmentManager.findFragmentByTag(tag) as? DialogFragment)?.dismissAllowingStateLoss()
        }
    }
}
