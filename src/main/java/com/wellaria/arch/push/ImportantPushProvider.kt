/*
 * Keeps at most one pending push in shared preferences. Persisting turns a push into a PendingPush
 * of its action and payload and stores it as JSON under a single key, replacing any earlier entry.
 * Reading rebuilds a push from that JSON through the notification helper. Nothing here clears the
 * entry after a read, so callers must call clearPersistedImportantPush when the push is handled.
 */
package com.wellaria.arch.push

import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.JsonParseException
import com.wellaria.base.event.push.AbstractPush
import com.wellaria.base.event.push.PendingPush
import com.wellaria.base.provider.scope.Value
import dagger.Lazy
import timber.log.Timber
import javax.inject.Inject

/**
 * @constructor Creates an ImportantPushProvider.
 * @param userCountryPref sp containing persisted push notifications
 * @param gson used to serialize and deserialize pending push notifications when persisting to userCountryPref
 * @param notificationHelper helper class to build pending push notifications from push data
 */
class ImportantPushProvider @Inject constructor(
    @param:Value(4) private val userCountryPref: Lazy<SharedPreferences>,
    private val gson: Lazy<Gson>,
    private val notificationHelper: Lazy<NotificationHelper>
) {

    fun persistImportantPush(push: AbstractPush) {
        try {
            // When the helper gives no action, nothing is stored and any earlier pending push
            // stays in place.
            val action = notificationHelper.get().getPushAction(push) ?: return

            val pendingPush = PendingPush(action, push.push)

            val pushJsonString = gson.get().toJson(pendingPush)
            // apply() writes asynchronously, and the single key means only the latest push
            // survives.
            userCountryPref.get()
                .edit()
                .putString(KEY_LATEST_PENDING_PUSH, pushJsonString)
                .apply()
        } catch (e: JsonIOException) {
            // Serialization failures are logged and the push is dropped.
            Timber.e(e, "persistImportantPush: JSON error")
        }
    }

    fun getLatestPendingImportantPush(): AbstractPush? {
        try {
            val pushJsonString: String? =
                userCountryPref.get()
                    .getString(KEY_LATEST_PENDING_PUSH, null)

            // When no string is stored, the result is null and Gson is not called.
            return pushJsonString?.let {
                val pendingPush = gson.get().fromJson(pushJsonString, PendingPush::class.java)
                notificationHelper.get()
                    .buildPush(pendingPush.action, pendingPush.push)
            }
        } catch (e: JsonParseException) {
            // Malformed stored JSON is logged and treated as no pending push; the entry stays
            // stored until it is cleared.
            Timber.e(e, "getLatestPendingImportantPush: JSON error")
            return null
        }
    }

    fun clearPersistedImportantPush() {
        userCountryPref.get()
            .edit()
            .remove(KEY_LATEST_PENDING_PUSH)
            .apply()
    }

    companion object {

        private const val KEY_LATEST_PENDING_PUSH = "key_latest_pending_important_push"
    }
}
