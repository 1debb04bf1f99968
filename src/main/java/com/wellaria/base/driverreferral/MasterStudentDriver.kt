package com.wellaria.base.driverreferral

/** An apprentice (student driver) of the signed-in master: since when, and the reward it brought. */
class MasterStudentDriver(val studentDriver: StudentDriver? = null, val connectedAt: Long = 0, val reward: Double = 0.0)

class StudentDriver(val id: String = "", val name: String = "", val phoneNumber: String = "")

/** A page of the master's invited student drivers and the query of the next page (none: the last). */
class InvitedStudentDriverPage(
    val collection: List<MasterStudentDriver> = emptyList(),
    val nextPageQueryParams: Map<String, String>? = null
)
