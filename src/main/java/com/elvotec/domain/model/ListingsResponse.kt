/*
 * Holds one result of a listings search, meaning the total, the listings and an optional map
 * centre, place name, slug and shape JSON, and lets Android pass it through a Parcel.
 * writeToParcel and the private Parcel constructor must read and write the fields in the same
 * order. The list is written as its count followed by each entry, each nullable double has a 0/1
 * flag in front of it, and the JSON is stored as text.
 */
package com.elvotec.domain.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import org.json.JSONObject

data class ListingsResponse(
    val total: Int,
    val listings: List<Listing>,
    val lat: Double? = null,
    val lng: Double? = null,
    val name: String? = null,
    val locationSlug: String? = null,
    val shapeFile: JSONObject? = null
) : Parcelable {

    private constructor(parcel: Parcel) : this(
        parcel.readInt(),
        mutableListOf<Listing>().apply {
            // Reads the count written before the entries, then decodes that many Listing objects
            // in order.
            repeat(parcel.readInt()) {
                add(parcelableCreator<Listing>().createFromParcel(parcel))
            }
        },
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()?.let { JSONObject(it) }
    )

    fun isEmpty(): Boolean {
        // Only a negative total counts as empty, such as the -1 in emptyResponse. A search with
        // total 0 is not treated as empty.
        return total < 0
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(total)
        dest.writeInt(listings.size)
        listings.forEach {
            it.writeToParcel(dest, flags)
        }

        // A flag of 0 means null and 1 means a double follows. The constructor reads the flag
        // before it decides whether to read the double.
        if (lat == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeDouble(lat)
        }
        if (lng == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeDouble(lng)
        }
        dest.writeString(name)
        dest.writeString(locationSlug)
        // The JSON is written as a string and parsed back with JSONObject on read. A null
        // shapeFile stays null.
        dest.writeString(shapeFile?.toString())
    }

    companion object {
        val emptyResponse = ListingsResponse(-1, listOf())

        @JvmField
        val CREATOR: Parcelable.Creator<ListingsResponse> =
            object : Parcelable.Creator<ListingsResponse> {
                override fun createFromParcel(parcel: Parcel): ListingsResponse {
                    return ListingsResponse(parcel)
                }

                override fun newArray(size: Int): Array<ListingsResponse?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
