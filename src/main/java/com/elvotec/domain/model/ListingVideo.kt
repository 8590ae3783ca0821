/*
 * Holds a video's required videoUrl with an optional thumbnail and title. It is serializable with
 * kotlinx and parcelable by hand, so field order in writeToParcel and the Parcel constructor must
 * stay identical.
 */
package com.elvotec.domain.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class ListingVideo(
    val thumbnailUrl: String?,
    val title: String?,
    val videoUrl: String,
) : Parcelable {

    /**
     * Only videoUrl, the third string, is forced non-null, so a null there throws.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()!!,
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(thumbnailUrl)
        dest.writeString(title)
        dest.writeString(videoUrl)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ListingVideo> {
            override fun createFromParcel(parcel: Parcel) = ListingVideo(parcel)

            override fun newArray(size: Int) = arrayOfNulls<ListingVideo>(size)
        }
    }
}
