/*
 * Carries a message id, a template id, an optional attachment URL and an optional campaign id. It
 * is decoded from JSON that may hold unknown keys and names the URL "attachment-url", and it is
 * passed between Android components as a Parcel. writeToParcel and Creator.createFromParcel must
 * handle the fields in the same order, because a Parcel stores no field names.
 */
package com.elvotec.domain.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

@Serializable
@JsonIgnoreUnknownKeys
data class IterableData(
    val messageId: String,
    val templateId: Int,
    @SerialName("attachment-url")
    val attachmentUrl: String? = null,
    val campaignId: Int? = null,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(messageId)
        parcel.writeInt(templateId)
        parcel.writeString(attachmentUrl)
        // Presence flag precedes the nullable campaign id
        if (campaignId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(campaignId)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<IterableData> = Creator()
    }

    class Creator : android.os.Parcelable.Creator<IterableData> {
        /**
         * Reads the flag int first and reads the id only when the flag is nonzero, so 42 travels
         * as 1 then 42, and null travels as a single 0.
         */
        override fun createFromParcel(parcel: Parcel) = IterableData(
            messageId = parcel.readString()!!,
            templateId = parcel.readInt(),
            attachmentUrl = parcel.readString(),
            campaignId = if (parcel.readInt() == 0) null else parcel.readInt(),
        )
        override fun newArray(size: Int): Array<IterableData?> = arrayOfNulls(size)
    }
}
