package com.wellaria.domain.interactor.driverorder

import com.wellaria.base.auth.IAuthProvider
import com.wellaria.domain.model.DriverOrder
import com.wellaria.remote.kraken.driverorder.DriverOrderApi
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import javax.inject.Inject

/** Loads an order for the signed-in driver; a failure is logged. One load at a time: a new one drops the last. */
class GetDriverOrder @Inject constructor(private val api: DriverOrderApi, private val auth: IAuthProvider) {

    private var disposable: Disposable? = null

    /** Loads the order [params] names and hands it to [onLoaded] on the main thread. */
    fun execute(onLoaded: (DriverOrder) -> Unit, params: Params) {
        dispose()
        disposable = api.getOrder("Bearer ${auth.token}", params.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onLoaded(it) }, { Timber.e(it) })
    }

    fun dispose() {
        disposable?.dispose()
    }

    /** [id] is the order's uid. */
    data class Params(val id: String)
}
