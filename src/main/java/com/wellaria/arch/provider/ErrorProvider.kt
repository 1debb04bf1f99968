/*
 * Turns failures into feedback for the user. process first drops errors whose message is in
 * Codes.AUTH_INVALID_SESSION_CODE or equals TOO_MANY_REQUESTS. It then shows the disconnected
 * message for NoNetworkException and a one-button MessageDialog for anything else. The dialog text
 * comes from getErrorMessage, which takes a code from the first JSON:API error or from the
 * throwable message. It prefers the cached content lookup's text for that code, then the server
 * detail, then a generic network error string. getBuildBasedError puts the code in front of the
 * text only on debuggable builds, and the two shorter process overloads pass no listener and a
 * cancelable dialog.
 */
package com.wellaria.arch.provider

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import androidx.fragment.app.FragmentManager
import com.wellaria.app.R
import app.helper.GlobalMessageHelper
import com.wellaria.base.api.ApiException
import com.wellaria.base.api.JsonApiException
import com.wellaria.base.api.NoNetworkException
import com.wellaria.base.cache.Cache
import com.wellaria.base.config.AppConfiguration
import com.wellaria.base.constants.Codes
import com.wellaria.base.dialog.MessageDialog
import com.wellaria.base.dialog.OnClickListener
import com.wellaria.core.utils.ValidationUtils
import dagger.Lazy
import javax.inject.Inject

class ErrorProvider @Inject constructor(
    private val globalMessageHelper: GlobalMessageHelper,
    private val appConfiguration: AppConfiguration,
    private val cache: Lazy<Cache>
) {

    fun process(
        activity: Activity,
        fragmentManager: FragmentManager,
        throwable: Throwable
    ) = process(activity, fragmentManager, throwable, null, true)

    fun process(
        activity: Activity,
        fragmentManager: FragmentManager,
        throwable: Throwable,
        actionClickListener: OnClickListener?
    ) = process(activity, fragmentManager, throwable, actionClickListener, true)

    fun process(
        activity: Activity,
        fragmentManager: FragmentManager,
        throwable: Throwable,
        actionClickListener: OnClickListener?,
        isCancelable: Boolean
    ) {
        // Suppressed errors show nothing at all, and this check runs before the network branch, so
        // a NoNetworkException whose message matches is dropped too.
        if (!shouldProceed(throwable)) {
            return
        }
        if (throwable is NoNetworkException) {
            globalMessageHelper.showDisconnectedMessage(activity)
        } else {
            showCodeBasedError(activity, fragmentManager, throwable, actionClickListener, isCancelable)
        }
    }

    private fun showCodeBasedError(
        activity: Activity,
        fragmentManager: FragmentManager,
        throwable: Throwable,
        actionClickListener: OnClickListener?,
        isCancelable: Boolean
    ) {
        // The single OK button is the negative button, so actionClickListener runs when it is
        // tapped; the fixed tag names this dialog in the fragment manager.
        MessageDialog.Builder(activity)
            .setMessage(getErrorMessage(activity, throwable))
            .setNegativeButton(R.string.btn_ok)
            .setOnNegativeListener(actionClickListener)
            .setCancelable(isCancelable)
            .show(fragmentManager, "ErrorProvider_error_dialog")
    }

    /**
     * Returns false when the message is contained in Codes.AUTH_INVALID_SESSION_CODE or equals
     * TOO_MANY_REQUESTS exactly; a null throwable proceeds.
     */
    private fun shouldProceed(throwable: Throwable?): Boolean = throwable == null ||
            (!Codes.AUTH_INVALID_SESSION_CODE.contains(throwable.message) &&
                    "TOO_MANY_REQUESTS" != throwable.message)

    /**
     * Extract error message from the throwable.
     *
     * If the error is not in the content lookup then use the error detail instead.
     *
     * In the debug build the message is prefixed in the format "{Code}: {Detail}".
     *
     * @param context   Context
     * @param throwable an instance of the error
     * @return error message with optional error code
     */
    fun getErrorMessage(context: Context, throwable: Throwable): String {
        val isJsonApiException = throwable is JsonApiException
        // A JsonApiException with an empty errors list yields the code "", which gets no debug
        // prefix; other throwables use their message, which may be null.
        val code: String? = if (isJsonApiException) {
            val jsonApiError = (throwable as JsonApiException).errors.firstOrNull()
            jsonApiError?.code ?: ""
        } else {
            throwable.message
        }

        // When the content lookup knows the code, its message is shown, prefixed with that code.
        cache.get().lookup?.getErrorMessage(code)?.name?.let {
            // The code prefix is added only on debuggable builds, e.g. code E42 with lookup text
            // Bad input gives "E42: Bad input", otherwise just "Bad input".
            return getBuildBasedError(context, code, it)
        }

        val detail = if (isJsonApiException) {
            (throwable as JsonApiException).errors.firstOrNull()?.detail
        } else null

        if (detail != null) {
            return getBuildBasedError(context, code, detail)
        }

        // Reached only when neither the lookup nor a JSON:API detail supplies text.
        return getBuildBasedError(context, code, context.getString(R.string.info_network_error))
    }

    private fun getBuildBasedError(context: Context, errorCode: String?, error: String): String {
        val result = StringBuilder("")

        // TextUtils.isEmpty treats null and "" alike, so a missing code never leaves a stray ": "
        // in front of the text.
        if (appConfiguration.isDebuggable && !TextUtils.isEmpty(errorCode)) {
            result.append(errorCode).append(": ")
        }

        result.append(
            ValidationUtils.getString(error, context.getString(R.string.info_error_message_not_provided))
        )

        return result.toString()
    }

    companion object {
        /**
         * Compares the whole message for equality, and a null throwable gives false.
         */
        fun matches(throwable: Throwable?, error: String) =
            (throwable != null && TextUtils.equals(error, throwable.message))

        /** True when the server answered with this error code. */
        fun hasErrorCode(throwable: Throwable?, code: String) =
            throwable is ApiException && throwable.errorCode == code
    }
}
