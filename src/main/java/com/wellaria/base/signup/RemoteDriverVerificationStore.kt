package com.wellaria.base.signup

import android.util.Base64
import com.wellaria.base.auth.IAuthProvider
import com.wellaria.remote.network.api.KrakenApi
import io.reactivex.Observable
import java.io.File
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

/** The server's verification form: values go up one by one, photos as their JPEG bytes. */
class RemoteDriverVerificationStore(private val api: KrakenApi, private val auth: IAuthProvider) : IDriverVerificationStore {

    override fun getFields() = api.getVerificationFields(bearer())

    override fun submitForm(
        formats: List<DriverInfoVerificationRecordsFormat>,
        records: List<DriverInfoVerificationRecord>,
        values: Map<String, DriverVerificationInputtedValue>
    ): Observable<DriverInfoVerificationRecord> = Observable.fromIterable(formats)
        .filter { values[it.driverRegistrationInfoKey]?.let { value -> value.isDirty && value.value.isNotBlank() } ?: false }
        .concatMapSingle { format ->
            api.submitVerificationField(bearer(),
                DriverInfoVerificationRecord(format.driverRegistrationInfoKey, toServer(format, values.getValue(format.driverRegistrationInfoKey).value)))
        }

    /** Dates go as epoch seconds, photos as base64 JPEG; the rest as entered. */
    private fun toServer(format: DriverInfoVerificationRecordsFormat, value: String) = when (format.type) {
        "DATETIME" -> (DATE_FORMAT.parse(value)!!.time / 1000).toString()
        "PHOTO" -> Base64.encodeToString(File(value).readBytes(), Base64.NO_WRAP)
        else -> value
    }

    private fun bearer() = "Bearer ${auth.token}"

    companion object {
        /** How the form shows and reads dates. */
        @JvmField
        val DATE_FORMAT: DateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.US)
    }
}
