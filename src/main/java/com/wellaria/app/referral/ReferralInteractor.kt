package com.wellaria.app.referral

import arrow.core.Either
import com.wellaria.base.auth.IAuthProvider
import com.wellaria.base.profile.driver.DriverProfileRepository
import com.wellaria.base.profile.driver.ReferralMaster
import com.wellaria.remote.network.api.KrakenApi
import com.wellaria.remote.network.api.ReferralCodeBody
import io.reactivex.Completable
import io.reactivex.Single

class ReferralInteractor(
    private val driverProfileRepository: DriverProfileRepository,
    private val api: KrakenApi,
    private val auth: IAuthProvider
) {
    fun fetchDriverId(): Single<String> = driverProfileRepository.profile.map { it.id }

    /** The master of [referralCode]; Left when the server knows no such code. */
    fun getMasterInfo(referralCode: String): Single<Either<Throwable, ReferralMaster>> =
        api.getReferralMaster(bearer(), referralCode)
            .map<Either<Throwable, ReferralMaster>> { Either.Right(it) }
            .onErrorReturn { Either.Left(it) }

    /** Makes the signed-in driver an apprentice of [referralCode]'s master. */
    fun connectMaster(referralCode: String): Completable = api.connectMaster(bearer(), ReferralCodeBody(referralCode))

    private fun bearer() = "Bearer ${auth.token}"
}
