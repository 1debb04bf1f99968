package com.wellaria.base.cache

import android.os.Parcel
import android.os.Parcelable

/**
 * A welcome page the server's settings carry: the home's dialog ([version], [buttonText], [url])
 * and the pages of the welcome screen; [target] is what its action button does.
 */
class WelcomeInfo(
    val version: Int = 0,
    val title: String = "",
    val description: String? = null,
    val imageUrl: String? = null,
    val buttonText: String? = null,
    val url: String? = null,
    val actionButtonText: String? = null,
    val dismissButtonText: String? = null,
    val target: String? = null
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(version)
        listOf(title, description, imageUrl, buttonText, url, actionButtonText, dismissButtonText, target)
            .forEach { dest.writeString(it) }
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<WelcomeInfo> {
        override fun createFromParcel(source: Parcel) = WelcomeInfo(source.readInt(), source.readString().orEmpty(),
            source.readString(), source.readString(), source.readString(), source.readString(), source.readString(),
            source.readString(), source.readString())

        override fun newArray(size: Int) = arrayOfNulls<WelcomeInfo>(size)
    }
}
