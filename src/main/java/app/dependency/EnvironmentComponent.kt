/*
 * Declares a Dagger component with no modules or exposed bindings.
 */
package app.dependency

import dagger.Component

@Component
interface EnvironmentComponent {

    @Component.Factory
    interface Factory {
        fun create(): EnvironmentComponent
    }
}
