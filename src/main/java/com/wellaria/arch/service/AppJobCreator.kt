package com.wellaria.arch.service

import com.evernote.android.job.Job
import com.evernote.android.job.JobCreator

/** Creates the app's background jobs by tag. */
class AppJobCreator : JobCreator {
    /** The jobs scheduled for a signed-in driver; the log job is scheduled with its log body. */
    val tags: Set<String> get() = setOf(PUSH_REGISTRATION)

    override fun create(tag: String): Job? = when (tag) {
        PUSH_REGISTRATION -> PushRegistrationJob()
        SUBMIT_LOG -> SubmitWellariaLogJob()
        else -> null
    }

    companion object {
        const val PUSH_REGISTRATION = "push_registration"
        const val SUBMIT_LOG = "submit_wellaria_log"
    }
}
