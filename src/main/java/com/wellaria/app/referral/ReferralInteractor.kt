package com.wellaria.app.referral

import android.net.Uri
import arrow.core.Either
import com.wellaria.arch.provider.UrlProvider
import com.wellaria.base.auth.IAuthProvider
import com.wellaria.base.driverreferral.InvitedStudentDriverPage
import com.wellaria.base.driverreferral.MasterStudentDriver
import com.wellaria.base.local.ContactProvider
import com.wellaria.base.profile.driver.DriverProfileProvider
import com.wellaria.base.profile.driver.DriverProfileRepository
import com.wellaria.base.profile.driver.ReferralMaster
import com.wellaria.remote.network.api.KrakenApi
import com.wellaria.remote.network.api.ReferralCodeBody
import io.reactivex.Completable
import io.reactivex.Single

class ReferralInteractor(
    private val driverProfileRepository: DriverProfileRepository,
    private val api: KrakenApi,
    private val auth: IAuthProvider,
    private val urlProvider: UrlProvider,
    private val contactProvider: ContactProvider,
    private val profileProvider: DriverProfileProvider
) {
    fun fetchDriverId(): Single<String> = driverProfileRepository.profile.map { it.id }

    /** The master of [referralCode]; Left when the server knows no such code. */
    fun getMasterInfo(referralCode: String): Single<Either<Throwable, ReferralMaster>> =
        api.getReferralMaster(bearer(), referralCode)
            .map<Either<Throwable, ReferralMaster>> { Either.Right(it) }
            .onErrorReturn { Either.Left(it) }

    /** Makes the signed-in driver an apprentice of [referralCode]'s master. */
    fun connectMaster(referralCode: String): Completable = api.connectMaster(bearer(), ReferralCodeBody(referralCode))

    fun getInviteTutorialLink(): String = urlProvider.getUrl("DRIVER_REFERRAL_TUTORIAL")

    /** The app's link with the master's referral code, which the launcher keeps as ref_code. */
    fun getShareReferralLink(): String = Uri.parse(contactProvider.shareLink.orEmpty()).buildUpon()
        .appendQueryParameter("ref_code", profileProvider.profile?.referralCode).toString()

    /** The signed-in master's apprentices. */
    fun getApprenticeList(): Single<List<MasterStudentDriver>> = api.getApprentices(bearer())

    /** A page of the master's rewards by apprentice; [query] is the page's (none: the first). */
    fun getInvitedStudentDrivers(query: Map<String, String> = emptyMap()): Single<InvitedStudentDriverPage> =
        api.getInvitedStudentDrivers(bearer(), query)

    private fun bearer() = "Bearer ${auth.token}"
}
