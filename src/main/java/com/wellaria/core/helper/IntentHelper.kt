package com.wellaria.core.helper

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import timber.log.Timber

/**
 * Starts the common outside intents (phone, mail, share, browser) and the "replace this screen"
 * navigation. An intent that no installed app can handle is logged and dropped.
 */
object IntentHelper {

    /** Starts [intent] and finishes [activity], so the new screen replaces it. */
    @JvmStatic
    fun finishStartActivity(activity: Activity?, intent: Intent) {
        activity ?: return
        activity.startActivity(intent)
        activity.finish()
    }

    /** Starts [target] with [extras] and finishes [activity]. */
    @JvmStatic
    fun finishStartActivity(activity: Activity?, target: Class<out Activity>, extras: Bundle?) {
        activity ?: return
        val intent = Intent(activity, target)
        extras?.let { intent.putExtras(it) }
        finishStartActivity(activity, intent)
    }

    /** Calls [phoneNumber] directly; needs the CALL_PHONE permission, so falls back to the dialer. */
    @JvmStatic
    fun launchCallIntent(context: Context?, phoneNumber: String?) {
        context ?: return
        if (phoneNumber.isNullOrEmpty()) return
        val intent = Intent(Intent.ACTION_CALL, Uri.fromParts("tel", phoneNumber, null))
        try {
            context.startActivity(withTask(context, intent))
        } catch (e: SecurityException) {
            launchDialIntent(context, phoneNumber)
        } catch (e: ActivityNotFoundException) {
            launchDialIntent(context, phoneNumber)
        }
    }

    /** Opens the dialer with [phoneNumber] filled in. */
    @JvmStatic
    fun launchDialIntent(context: Context?, phoneNumber: String?) {
        context ?: return
        if (phoneNumber.isNullOrEmpty()) return
        start(context, Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phoneNumber, null)))
    }

    /** Opens a mail app addressed to [email], with optional subject and body. */
    @JvmStatic
    fun launchEmailIntent(context: Context?, email: String?, subject: String?, body: String?) {
        context ?: return
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
        if (!email.isNullOrEmpty()) intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
        subject?.let { intent.putExtra(Intent.EXTRA_SUBJECT, it) }
        body?.let { intent.putExtra(Intent.EXTRA_TEXT, it) }
        start(context, intent)
    }

    /** Shares [text] through the system chooser titled [title]. */
    @JvmStatic
    fun launchShareIntent(context: Context?, text: String?, title: String?) {
        context ?: return
        val intent = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, text)
        start(context, Intent.createChooser(intent, title))
    }

    /** Opens [url] in the browser; a blank url does nothing. */
    @JvmStatic
    fun launchUrlIntent(context: Context?, url: String?) {
        context ?: return
        if (url.isNullOrBlank()) return
        start(context, Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    private fun start(context: Context, intent: Intent) {
        try {
            context.startActivity(withTask(context, intent))
        } catch (e: ActivityNotFoundException) {
            Timber.w(e, "No activity for %s", intent)
        }
    }

    /** Outside an activity a new task is needed to start one. */
    private fun withTask(context: Context, intent: Intent): Intent =
        if (context is Activity) intent else intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
}
