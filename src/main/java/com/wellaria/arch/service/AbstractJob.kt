package com.wellaria.arch.service

import com.evernote.android.job.Job
import com.wellaria.app.App

/** A background job of the app; it reaches the graph through [app]. */
abstract class AbstractJob : Job() {
    val app: App
        get() = context.applicationContext as App
}
