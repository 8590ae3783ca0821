/*
 * Holds a page of properties with a total count, map configuration and a fees-messaging flag, and
 * flattens them to a Parcel by hand. writeToParcel writes total, list size, each property, the map
 * config inline, then the flag; CREATOR reads them back in that order, so both must change
 * together.
 */
package com.elvotec.domain.model

import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayList

data class ListingsItems(
    val total: Int,
    val properties: List<Property>,
    val mapConfig: RentMapConfig,
    val hasTotalCostWithFeesMessaging: Boolean = false,
) : Parcelable {
    /**
     * Empty means total below zero, so a real result with total 0 is not empty; the -1 in the
     * shared empty instance is.
     */
    val isEmpty: Boolean
        get() = total  < 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeInt(total)
            // The size is written first so the reader knows how many parcelables to read back.
            writeInt(properties.size)
            properties.forEach { writeParcelable(it, flags) }
            mapConfig.writeToParcel(parcel, flags)
            // The Boolean is stored as 1 or 0, and the reader treats any non-zero value as true.
            writeInt(if (hasTotalCostWithFeesMessaging) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        val empty = ListingsItems(
            total = -1,
            properties = emptyList(),
            mapConfig = RentMapConfig(),
            hasTotalCostWithFeesMessaging = false
        )

        @JvmField
        val CREATOR = object : Parcelable.Creator<ListingsItems> {
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(parcel: Parcel): ListingsItems {
                return with(parcel) {
                    val total = readInt()
                    val propertiesSize = readInt()
                    val properties = ArrayList<Property?>(propertiesSize)
                    repeat(propertiesSize) {
                        properties.add(parcel.readParcelable(ListingsItems::class.java.classLoader))
                    }
                    val mapConfig = RentMapConfig.CREATOR.createFromParcel(parcel)
                    val hasTotalCostWithFeesMessaging = readInt() != 0

                    ListingsItems(
                        total = total,
                        properties = properties as List<Property>,
                        mapConfig = mapConfig,
                        hasTotalCostWithFeesMessaging = hasTotalCostWithFeesMessaging
                    )
                }
            }

            override fun newArray(size: Int): Array<ListingsItems?> {
                return arrayOfNulls(size)
            }
        }
    }
}
