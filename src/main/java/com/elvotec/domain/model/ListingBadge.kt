/*
 * Lists the badge kinds a listing can carry and parcels each badge as its constant name, which
 * Creator turns back into the constant with valueOf.
 */
package com.elvotec.domain.model

import android.os.Parcel
import android.os.Parcelable

enum class ListingBadge : Parcelable {
    NONE,
    INCOME_RESTRICTED,
    SENIOR_LIVING;

    override fun describeContents(): Int = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) { parcel.writeString(name) }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ListingBadge> = Creator()
    }
    class Creator : android.os.Parcelable.Creator<ListingBadge> {
        /**
         * Renaming a constant breaks parcels written under the old name, because valueOf throws
         * for a name it does not know.
         */
        override fun createFromParcel(parcel: Parcel): ListingBadge = valueOf(parcel.readString()!!)
        override fun newArray(size: Int): Array<ListingBadge?> = arrayOfNulls(size)
    }
}
