package app.dependency

import dagger.Subcomponent

/** Injects the screens of a signed-in driver; they join with their own issues. */
@Subcomponent
interface UserUIComponent {

    @Subcomponent.Builder
    interface Builder {
        fun build(): UserUIComponent
    }
}
