package com.wellaria.arch.service

import com.evernote.android.job.Job
import com.evernote.android.job.JobCreator

/**
 * Creates the app's background jobs by tag. The push-registration and log-upload jobs join with
 * their own issue (PushRegistrationJob, SubmitWellariaLogJob); until then no tag is known.
 */
class AppJobCreator : JobCreator {
    val tags: Set<String> get() = emptySet()

    override fun create(tag: String): Job? = null
}
