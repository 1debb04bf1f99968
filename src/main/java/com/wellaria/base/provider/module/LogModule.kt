package com.wellaria.base.provider.module

import android.util.Log
import com.evernote.android.job.JobRequest
import com.evernote.android.job.util.support.PersistableBundleCompat
import com.wellaria.arch.service.AppJobCreator
import com.wellaria.arch.service.SubmitWellariaLogJob
import dagger.Module
import dagger.Provides
import okhttp3.Interceptor
import org.json.JSONObject
import timber.log.Timber

/** The network log interceptor and the log tree, which prints and hands each error log to the log job. */
@Module
class LogModule(private val interceptor: Interceptor) {

    @Provides
    fun interceptor() = interceptor

    @Provides
    fun logTree(): Timber.Tree = object : Timber.DebugTree() {
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
            super.log(priority, tag, message, t)
            // The log job's own failure isn't sent again, or a log server away would never stop it.
            if (priority != Log.ERROR || tag == SubmitWellariaLogJob::class.java.simpleName) return
            val body = JSONObject().put("level", "ERROR").put("tag", tag).put("message", message)
            JobRequest.Builder(AppJobCreator.SUBMIT_LOG).startNow()
                .setExtras(PersistableBundleCompat().apply { putString("body", body.toString()) }).build().schedule()
        }
    }
}
