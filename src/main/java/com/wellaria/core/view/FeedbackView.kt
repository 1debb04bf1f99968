package com.wellaria.core.view

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.wellaria.app.R
import de.keyboardsurfer.android.widget.crouton.LifecycleCallback

/**
 * The banner shown at the top of a screen for short notices (success, warning, info). It is
 * inflated from `R.layout.view_feedback` and filled from a [Builder] through [set]; a
 * [FeedbackDisplay] puts it on screen.
 */
class FeedbackView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val tvTitle: TextView? get() = findViewById(R.id.tvFeedbackTitle)
    private val tvDescription: TextView? get() = findViewById(R.id.tvFeedbackDescription)

    /** Shows the builder's type colour, title, description and tap action. */
    fun set(builder: Builder) {
        setBackgroundColor(ContextCompat.getColor(context, backgroundOf(builder.type)))
        tvTitle?.let { show(it, builder.title) }
        tvDescription?.let { show(it, builder.description) }
        val action = builder.action
        setOnClickListener(action)
        isClickable = action != null
    }

    private fun show(view: TextView, text: CharSequence?) {
        view.text = text
        view.visibility = if (TextUtils.isEmpty(text)) View.GONE else View.VISIBLE
    }

    private fun backgroundOf(type: Int) = when (type) {
        TYPE_SUCCESS -> R.color.feedback_success
        TYPE_ALERT -> R.color.feedback_alert
        else -> R.color.feedback_info
    }

    /** What a feedback says and does; [type] is one of the TYPE_ constants. */
    class Builder(private val context: Context) {

        private var typeValue = TYPE_INFO
        private var titleText: CharSequence? = null
        private var descriptionText: CharSequence? = null
        private var actionListener: View.OnClickListener? = null
        private var removedListener: LifecycleCallback? = null

        val type: Int get() = typeValue
        val title: CharSequence? get() = titleText
        val description: CharSequence? get() = descriptionText
        val action: View.OnClickListener? get() = actionListener

        /** Called by the display when the feedback appears and when it goes away. */
        val onRemovedListener: LifecycleCallback? get() = removedListener

        fun setType(type: Int) = apply { typeValue = type }

        fun setTitle(@StringRes title: Int) = apply { titleText = context.getText(title) }

        fun setTitle(title: CharSequence?) = apply { titleText = title }

        fun setDescription(@StringRes description: Int) = apply { descriptionText = context.getText(description) }

        fun setDescription(description: CharSequence?) = apply { descriptionText = description }

        /** Runs when the feedback is tapped. */
        fun setAction(action: View.OnClickListener?) = apply { actionListener = action }

        fun setOnRemovedListener(listener: LifecycleCallback?) = apply { removedListener = listener }
    }

    /** Something that can put a feedback on an activity's screen. */
    interface FeedbackDisplay {
        fun showFeedback(activity: Activity, builder: Builder)
    }

    companion object {
        /** Green: something went well (e.g. an order completed). */
        const val TYPE_SUCCESS = 0

        /** Red: something needs attention (e.g. no network, low balance). */
        const val TYPE_ALERT = 1

        /** Neutral notice. */
        const val TYPE_INFO = 2
    }
}
