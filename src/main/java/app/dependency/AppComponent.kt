/*
 * The root Dagger component, with @Singleton scope and eleven modules. Factory.create takes
 * instances of six of them; Dagger handles the other five itself, which needs each to have a
 * no-argument constructor or no instance provides methods. Singletons such as JobModule's
 * AppService live once per component built.
 */
package app.dependency

import app.core.base.dependency.DependencyComponent
import app.core.base.dependency.module.JobModule
import app.dependency.module.CacheModule
import app.dependency.module.NetworkModule
import app.dependency.module.RemoteDataLayerModule
import app.dependency.module.UiModule
import com.wellaria.app.App
import com.wellaria.base.provider.module.AppModule
import com.wellaria.base.provider.module.ConfigModule
import com.wellaria.base.provider.module.DataModule
import com.wellaria.base.provider.module.HelperModule
import com.wellaria.base.provider.module.LogModule
import com.wellaria.base.provider.module.ViewModelModule
import dagger.Component
import javax.inject.Singleton

/** The application graph; App rebuilds it from scratch on every invalidate(). */
@Singleton
@Component(
    modules = [AppModule::class, ConfigModule::class, LogModule::class, DataModule::class,
        JobModule::class, HelperModule::class, CacheModule::class, NetworkModule::class,
        RemoteDataLayerModule::class, UiModule::class, ViewModelModule::class]
)
interface AppComponent {

    @Component.Factory
    interface Factory {
        fun create(
            appModule: AppModule,
            configModule: ConfigModule,
            logModule: LogModule,
            dataModule: DataModule,
            jobModule: JobModule,
            helperModule: HelperModule
        ): AppComponent
    }

    fun inject(app: App)

    fun dependencyComponentBuilder(): DependencyComponent.Builder
}
