/*
 * Declares a Dagger subcomponent of the application graph. It exposes a factory for per-activity
 * components and two shared helpers, and its inject methods fill the fields of background services
 * and jobs. Its Builder takes no modules, so it adds no bindings of its own.
 */
package app.core.base.dependency

import app.dependency.ActivityComponent
import com.wellaria.base.config.EnvironmentStore
import com.wellaria.base.login.LoginHelper
import com.wellaria.arch.service.GeofenceService
import com.wellaria.arch.push.WellariaFirebaseMessagingService
import dagger.Subcomponent

/** What App hands to activities and services: their components and the app-wide helpers. */
@Subcomponent
interface DependencyComponent {

    @Subcomponent.Builder
    interface Builder {
        fun build(): DependencyComponent
    }

    fun activityComponentFactory(): ActivityComponent.Factory

    fun helper(): LoginHelper

    fun environmentStore(): EnvironmentStore

    fun inject(service: GeofenceService)

    fun inject(service: WellariaFirebaseMessagingService)

    fun inject(job: com.wellaria.arch.service.PushRegistrationJob)

    fun inject(job: com.wellaria.arch.service.SubmitWellariaLogJob)

    fun inject(service: com.wellaria.arch.service.LocationUpdateService)
}
