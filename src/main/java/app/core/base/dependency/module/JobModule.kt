/*
 * A Dagger module that hands the graph the JobManager and job creator it was built with, plus one
 * AppService made from them per component.
 */
package app.core.base.dependency.module

import android.content.Context
import com.evernote.android.job.JobManager
import com.wellaria.arch.service.AppJobCreator
import com.wellaria.arch.service.AppService
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class JobModule(private val jobManager: JobManager, private val jobCreator: AppJobCreator) {

    @Provides
    fun jobManager() = jobManager

    @Provides
    fun jobCreator() = jobCreator

    @Provides
    @Singleton
    fun appService(context: Context) = AppService(context, jobManager, jobCreator)
}
