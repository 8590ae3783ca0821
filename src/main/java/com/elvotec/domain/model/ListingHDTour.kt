/*
 * Holds a tour's url and optional name. It is serializable with kotlinx and parcelable by hand,
 * and the private Parcel constructor reads fields in the order writeToParcel writes them.
 */
package com.elvotec.domain.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class ListingHDTour(
    val url: String,
    val name: String?,
) : Parcelable {

    /**
     * Asserts url non-null with !! while name stays nullable, so a null first string throws.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(url)
        dest.writeString(name)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ListingHDTour> {
            override fun createFromParcel(parcel: Parcel) = ListingHDTour(parcel)

            override fun newArray(size: Int) = arrayOfNulls<ListingHDTour>(size)
        }
    }
}
