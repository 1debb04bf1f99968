package com.wellaria.app.referral

import com.wellaria.base.driverreferral.MasterStudentDriver
import java.text.DateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject

/** A row of the apprentice list; an expanded row shows when the apprentice joined and the call button. */
data class Apprentice(
    val id: String,
    val name: String,
    val phoneNumber: String,
    val connectedAt: Long,
    val isExpanded: Boolean = false
)

class ApprenticeMapper {
    fun map(driver: MasterStudentDriver) = Apprentice(driver.studentDriver?.id.orEmpty(),
        driver.studentDriver?.name.orEmpty(), driver.studentDriver?.phoneNumber.orEmpty(), driver.connectedAt)
}

/** A reward the master got for an apprentice. */
data class ReferralRewardHistory(val id: String, val name: String, val reward: Double, val connectedAt: Long)

class ReferralRewardHistoryMapper {
    fun map(driver: MasterStudentDriver) = ReferralRewardHistory(driver.studentDriver?.id.orEmpty(),
        driver.studentDriver?.name.orEmpty(), driver.reward, driver.connectedAt)
}

/** Texts of the apprentice rows. */
class ApprenticeListBindingUtils @Inject constructor(private val locale: Locale) {
    fun date(time: Long): String = DateFormat.getDateInstance(DateFormat.MEDIUM, locale).format(Date(time))
}
