/*
 * Carries a campaign's id, description, points and image path between screens as a Parcelable, and
 * maps the domain DriverCampaign into it field by field.
 */
package com.wellaria.app.campaign.data

import android.os.Parcel
import android.os.Parcelable
import com.wellaria.domain.model.DriverCampaign
import javax.inject.Inject

/** A campaign as the list hands it to its description screen. */
class ParcelableDriverCampaign(
    val id: String,
    val description: String?,
    val totalPoints: Int,
    val imagePath: String?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Fields are written in the order createFromParcel reads them: id, description, points,
        // image path. Changing one side alone misreads the rest.
        parcel.writeString(id)
        parcel.writeString(description)
        parcel.writeInt(totalPoints)
        parcel.writeString(imagePath)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<ParcelableDriverCampaign> {
        override fun createFromParcel(parcel: Parcel) =
            ParcelableDriverCampaign(parcel.readString()!!, parcel.readString(), parcel.readInt(), parcel.readString())

        override fun newArray(size: Int) = arrayOfNulls<ParcelableDriverCampaign>(size)
    }
}

class DriverCampaignMapper @Inject constructor() {
    fun map(campaign: DriverCampaign) =
        ParcelableDriverCampaign(campaign.id, campaign.description, campaign.totalPoints, campaign.imagePath)
}
