package com.wellaria.base.signup

/** The verification form as the server describes it: its fields, and the values it holds already. */
class DriverInfoVerification(
    val recordsFormat: List<DriverInfoVerificationRecordsFormat> = emptyList(),
    val records: List<DriverInfoVerificationRecord> = emptyList()
)

/** A field of the form; [type] is STRING, INTEGER, NUMERIC, DATETIME or PHOTO. */
class DriverInfoVerificationRecordsFormat(
    val driverRegistrationInfoKey: String = "",
    val type: String = "STRING",
    val name: String = ""
)

/** A value the server holds for a field (DATETIME ones in epoch seconds). */
class DriverInfoVerificationRecord(
    val driverRegistrationInfoKey: String = "",
    val value: String = ""
)

/** A field's value as the driver entered it, kept as a draft until it is sent. */
class DriverVerificationInputtedValue(
    val value: String = "",
    val submitted: Boolean = false,
    val isDirty: Boolean = false
)
