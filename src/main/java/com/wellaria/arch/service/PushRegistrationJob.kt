/*
 * Fetches the Firebase instance ID token, stores it, passes it to Appboy, and registers it with
 * the backend when a session exists and it has not been registered yet. The Firebase callback is
 * joined to the job thread through a latch. Failing to fetch the token or to register it returns
 * RESCHEDULE, so the job framework retries. The isFCMTokenRegistered preference records whether
 * the stored token reached the backend and is cleared whenever the token changes.
 */
package com.wellaria.arch.service

import arrow.core.Either
import arrow.core.left
import arrow.core.right
import com.appboy.Appboy
import com.evernote.android.job.Job
import com.google.firebase.iid.FirebaseInstanceId
import com.wellaria.base.local.AppPreference
import com.wellaria.base.login.AuthProvider
import com.wellaria.base.repository.PushApi
import java.util.concurrent.CountDownLatch
import javax.inject.Inject
import timber.log.Timber

class PushRegistrationJob : AbstractJob() {

  @Inject
  lateinit var authProvider: AuthProvider
  @Inject
  lateinit var preference: AppPreference
  @Inject
  lateinit var pushApi: PushApi
  @Inject
  lateinit var appboy: Appboy

  /**
   * Blocks until the Firebase task completes; returns Left on failure, else Right(true) if the
   * token changed. Example: stored x, received y stores y, clears the registered flag, returns
   * Right(true).
   */
  private fun getInstanceIDToken(): Either<Exception, Boolean> {
    var exception: Exception? = null
    val latch = CountDownLatch(1)
    var isChanged = false
    val prevToken = preference.fcmToken
    // exception and isChanged are written in the listener and read only after await returns.
    FirebaseInstanceId.getInstance().instanceId.addOnCompleteListener { task ->
      if (!task.isSuccessful) {
        Timber.w(task.exception, "getInstanceIDToken fail")
        exception = task.exception
        // On failure the stored token and the Appboy registration are cleared.
        preference.fcmToken = ""
        appboy.registerAppboyPushMessages("")
      } else {
        val token = task.result?.token
        Timber.d("getInstanceIDToken success, token = [%s]", token)
        // A null token that differs still counts as changed and clears the flag, but the stored
        // token is kept.
        if (prevToken != token) {
          if (token != null) {
            preference.fcmToken = token
            appboy.registerAppboyPushMessages(token)
          }
          preference.isFCMTokenRegistered = false
          isChanged = true
        }
      }
      latch.countDown()
    }

    latch.await()

    return exception?.left() ?: isChanged.right()
  }

  override fun onRunJob(params: Job.Params): Job.Result {
    // Must run before getInstanceIDToken, which reads preference and appboy.
    app.component.inject(this)
    val isInstanceIDTokenChanged = getInstanceIDToken()
    Timber.d("onRunJob: isInstanceIDTokenChanged = [%s]", isInstanceIDTokenChanged)
    if (isInstanceIDTokenChanged.isLeft()) {
      return Job.Result.RESCHEDULE
    }
    val token = preference.fcmToken
    if (token.isNullOrEmpty()) {
      return Job.Result.SUCCESS
    }
    if (!authProvider.isSessionAvailable) {
      return Job.Result.SUCCESS
    }
    // An unregistered token is sent even if unchanged, such as after an earlier API failure.
    if (!preference.isFCMTokenRegistered) {
      return registerInstanceIDToken(token)
    }
    val isChanged = isInstanceIDTokenChanged
      .fold(ifLeft = { false }, ifRight = { it })
    return if (isChanged) registerInstanceIDToken(token) else Job.Result.SUCCESS
  }

  /**
   * Any exception from the API call or the chat user setup clears the flag and returns RESCHEDULE.
   */
  private fun registerInstanceIDToken(token: String?): Job.Result {
    try {
      pushApi.registerPushToken(token).blockingAwait()
      preference.isFCMTokenRegistered = true
      authProvider.setFreshchatUser()
      authProvider.setZendeskUser()
      return Job.Result.SUCCESS
    } catch (e: Exception) {
      Timber.w(e, "registerInstanceIDToken error")
      preference.isFCMTokenRegistered = false
      return Job.Result.RESCHEDULE
    }

  }

  override fun onReschedule(newJobId: Int) {
    super.onReschedule(newJobId)

    Timber.d("onReschedule() called with: newJobId = [%d]", newJobId)
  }
}
