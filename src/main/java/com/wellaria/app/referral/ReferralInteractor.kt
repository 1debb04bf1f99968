package com.wellaria.app.referral

import com.wellaria.base.profile.driver.DriverProfileRepository
import io.reactivex.Single

/** Finds the signed-in driver's id for the referral programme. */
class ReferralInteractor(private val driverProfileRepository: DriverProfileRepository) {
    fun fetchDriverId(): Single<String> = driverProfileRepository.profile.map { it.id }
}
