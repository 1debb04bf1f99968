package com.wellaria.arch.service

import android.content.Context
import android.content.Intent
import com.evernote.android.job.JobManager
import com.evernote.android.job.JobRequest

/** Schedules the app's jobs and starts its long-running services for a signed-in driver. */
class AppService(
    private val context: Context,
    private val jobManager: JobManager,
    private val jobCreator: AppJobCreator
) : JobProvider {

    override fun scheduleJobs() {
        jobCreator.tags.filter { jobManager.getAllJobRequestsForTag(it).isEmpty() }
            .forEach { JobRequest.Builder(it).startNow().build().schedule() }
    }

    fun jobScheduler() = JobScheduler()

    fun getManager() = ServiceManager()

    inner class JobScheduler {
        /** Drops the scheduled jobs of an older build and schedules them anew. */
        fun reschedule() {
            jobCreator.tags.forEach { jobManager.cancelAllForTag(it) }
            scheduleJobs()
        }
    }

    inner class ServiceManager {
        fun start() {
            context.startService(Intent(context, LocationUpdateService::class.java))
        }
    }
}
