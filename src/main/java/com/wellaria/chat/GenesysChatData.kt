/*
 * Carries what the Genesys chat page opens with between screens as a Parcelable. writeToParcel
 * writes the five strings in constructor order, and CREATOR reads them back in that same order.
 */
package com.wellaria.chat

import android.os.Parcel
import android.os.Parcelable

/** What the Genesys live-chat page is opened with: the driver, the order and the chat queue. */
class GenesysChatData(
    val driverFirstName: String,
    val phoneNumber: String,
    val driverInfoLink: String,
    val orderInfoLink: String?,
    val queueName: String
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(driverFirstName)
        dest.writeString(phoneNumber)
        dest.writeString(driverInfoLink)
        dest.writeString(orderInfoLink)
        dest.writeString(queueName)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<GenesysChatData> {
        /**
         * Reads must follow the write order. A null read becomes "" for every field except
         * orderInfoLink, which stays nullable.
         */
        override fun createFromParcel(source: Parcel) = GenesysChatData(
            source.readString().orEmpty(), source.readString().orEmpty(), source.readString().orEmpty(),
            source.readString(), source.readString().orEmpty()
        )

        override fun newArray(size: Int) = arrayOfNulls<GenesysChatData>(size)
    }
}
