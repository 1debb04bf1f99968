/*
 * Declares a Dagger component whose only job is injecting fields into DriverLoginActivity.
 */
package app.dependency

import com.wellaria.app.login.view.DriverLoginActivity
import dagger.Component

@Component
interface LoggedInUserComponent {
    
    @Component.Factory
    interface Factory {
        fun create(): LoggedInUserComponent
    }

    fun inject(activity: DriverLoginActivity)
}
