/*
 * Holds a listing deal's description and optional coupon category, both nullable. It is decoded
 * from JSON and passed through a Parcel as two strings.
 */
package com.elvotec.domain.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class ListingDeal(
    val description: String?,
    val couponCategory: String? = null,
) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(description)
        parcel.writeString(couponCategory)
    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ListingDeal> = Creator()
    }
    class Creator : android.os.Parcelable.Creator<ListingDeal> {
        /**
         * Reads the two strings in the order writeToParcel wrote them, and a null written for
         * either field comes back as null.
         */
        override fun createFromParcel(parcel: Parcel) = ListingDeal(
            description = parcel.readString(),
            couponCategory = parcel.readString(),
        )
        override fun newArray(size: Int): Array<ListingDeal?> = arrayOfNulls(size)
    }
}
