/*
 * Loads the driver profile into a fan view: getFanDetail shows progress, subscribes to the
 * repository's profile stream, then asks the repository to refresh. Each emitted Either is shown
 * as an error or a profile, and progress is hidden after either one. The subscription is held in a
 * CompositeDisposable that attach creates and detach disposes and clears, so getFanDetail only
 * subscribes between those two calls.
 */
package com.wellaria.app.fans

import arrow.core.Either
import com.wellaria.app.fans.view.IFanView
import com.wellaria.app.fans.view.IFanViewState
import com.wellaria.base.profile.driver.DriverProfile
import com.wellaria.base.profile.driver.DriverProfileRepository
import dagger.Lazy
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import javax.inject.Inject

class FanPresenter
@Inject constructor(private val driverProfileRepository: Lazy<DriverProfileRepository>) : com.wellaria.base.presenter.AbstractPresenter<IFanView, IFanViewState>(
    com.wellaria.app.fans.view.IFanViewState()
) {

    private var compositeDisposable: CompositeDisposable? = null

    fun getFanDetail() {
        view.showProgress()
        // When the container is null, before attach or after detach, the subscribe argument is not
        // evaluated, so nothing subscribes but refreshProfile below still runs.
        compositeDisposable?.add(driverProfileRepository.get()
            .getProfile()
            .subscribe(Consumer<Either<Throwable, DriverProfile>> { result ->
            when (result) {
                is Either.Left -> view.showError(result.a)
                is Either.Right -> view.showDriverProfile(result.b)
            }
                view.hideProgress()
        }))

        driverProfileRepository.get().refreshProfile()

    }

    override fun attach(view: IFanView) {
        super.attach(view)
        compositeDisposable = CompositeDisposable()
    }

    override fun detach() {
        super.detach()
        compositeDisposable?.dispose()
        compositeDisposable = null
    }
}
