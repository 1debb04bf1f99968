package com.wellaria.base.signup

import io.reactivex.Observable
import io.reactivex.Single

/** The driver's verification form (@Remote: the server's). */
interface IDriverVerificationStore {
    fun getFields(): Single<DriverInfoVerification>

    /** Sends each changed value of [values]; emits each record as the server keeps it. */
    fun submitForm(
        formats: List<DriverInfoVerificationRecordsFormat>,
        records: List<DriverInfoVerificationRecord>,
        values: Map<String, DriverVerificationInputtedValue>
    ): Observable<DriverInfoVerificationRecord>
}
