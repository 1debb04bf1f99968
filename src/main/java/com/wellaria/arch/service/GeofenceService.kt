/*
 * Handles geofence intents from Play services location, logging errors and reporting only enter
 * and exit transitions to the backend as JSON. Dependencies are injected in onCreate before any
 * intent is handled, and the Lazy wrappers put off building the auth, API and Gson objects until a
 * transition is reported. The request goes out only with an active session and network, and its
 * response goes to ApiCallback asynchronously.
 */
package com.wellaria.arch.service

import android.app.IntentService
import android.content.Intent
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofenceStatusCodes
import com.google.android.gms.location.GeofencingEvent
import com.google.gson.Gson
import com.wellaria.app.App
import com.wellaria.base.api.ApiCallback
import com.wellaria.base.auth.IAuthProvider
import com.wellaria.base.config.AppConfiguration
import com.wellaria.base.local.AppPreference
import com.wellaria.base.repository.LocationApi
import com.wellaria.core.helper.SystemHelper
import dagger.Lazy
import javax.inject.Inject
import timber.log.Timber

class GeofenceService : IntentService("GeofenceService") {

  @Inject
  lateinit var appConfiguration: AppConfiguration
  @Inject
  lateinit var systemHelper: SystemHelper
  @Inject
  lateinit var authProvider: Lazy<IAuthProvider>
  @Inject
  lateinit var preference: Lazy<AppPreference>
  @Inject
  lateinit var locationApi: Lazy<LocationApi>
  @Inject
  lateinit var gson: Lazy<Gson>

  /**
   * Dwell and other transition codes send nothing; a null triggering list becomes empty, which
   * still sends an empty JSON array.
   */
  private fun reportTransition(geofencingEvent: GeofencingEvent) {
    val transition = geofencingEvent.geofenceTransition

    if (transition == Geofence.GEOFENCE_TRANSITION_ENTER || transition == Geofence
            .GEOFENCE_TRANSITION_EXIT) {
      val triggeringGeofences = geofencingEvent.triggeringGeofences
      reportTransition(transition, triggeringGeofences.orEmpty())
    }
  }

  /**
   * Injection must happen here because onHandleIntent reads the injected fields; the cast requires
   * the application to be App.
   */
  override fun onCreate() {
    super.onCreate()
    (application as App).component.inject(this)
  }

  override fun onHandleIntent(intent: Intent?) {
    // A null intent, or an intent fromIntent cannot turn into an event, is ignored.
    val event = GeofencingEvent.fromIntent(intent ?: return)
    if (event != null) {
      if (event.hasError()) {
        val errorMessage = getErrorMessage(event.errorCode)
        Timber.e(errorMessage)
      } else {
        reportTransition(event)
      }
    }
  }

  private fun reportTransition(geofenceTransition: Int, triggeringGeofences: List<Geofence>) {
    val transitionType = geofenceTransition.transitionType
    // Example: entering fences a and b yields
    // [{"requestId":"a","transition":"ENTER"},{"requestId":"b","transition":"ENTER"}].
    val fenceTransitions = triggeringGeofences
      .asSequence()
      .map { geofence -> mapOf("requestId" to geofence.requestId, "transition" to transitionType) }
      .toList()

    // Without a session or network the transition is dropped, not stored for later.
    if (authProvider.get().isSessionAvailable) {
      if (systemHelper.isNetworkAvailable) {
        locationApi.get().updateFenceTransition(gson.get().toJson(fenceTransitions))
          .enqueue(ApiCallback())
      }
    }
  }

  /**
   * Null for any other code; the caller above passes only enter or exit.
   */
  private val Int.transitionType: String?
    get() {
      when (this) {
        Geofence.GEOFENCE_TRANSITION_ENTER -> return "ENTER"
        Geofence.GEOFENCE_TRANSITION_EXIT -> return "EXIT"
        else -> return null
      }
    }

  companion object {

    /**
     * Gets a human readable error message from a Geofence error code
     *
     * @param errorCode the error code to be transformed to human readable message
     * @return A human readable error message
     */
    fun getErrorMessage(errorCode: Int): String {
      // Codes not listed fall through to the generic message.
      when (errorCode) {
        GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE -> return "Geofence not available"

        GeofenceStatusCodes.GEOFENCE_TOO_MANY_GEOFENCES -> return "Too many geofences"

        GeofenceStatusCodes.GEOFENCE_TOO_MANY_PENDING_INTENTS -> return "Too many pending " +
                "geofences"

        else -> return "Unknown geofence error"
      }
    }

  }
}
