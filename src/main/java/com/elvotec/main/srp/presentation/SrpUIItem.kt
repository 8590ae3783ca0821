/*
 * Models search result screen items as a sealed parcelable hierarchy where each item takes its id
 * from the wrapped property, and property items add seen state, a map position and a price string
 * formatted from the property.
 */
package com.elvotec.main.srp.presentation

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import com.elvotec.domain.extensions.getPriceText
import com.elvotec.domain.model.Building
import com.elvotec.domain.model.Listing
import com.elvotec.domain.model.Property
import kotlinx.parcelize.Parcelize

sealed class SrpUIItem(val id: String) : Parcelable {

    sealed class PropertyItem<T : Property>(
        open val isSeen: Boolean,
        open val latLng: LatLng,
        val property: T,
    ) : SrpUIItem(property.id) {

        /**
         * Computed on each read rather than stored, so it is not part of the parceled state.
         */
        val price: String
            get() = property.price.getPriceText()

        /**
         * The private listing stays reachable through the inherited property, typed as Listing.
         */
        @Parcelize
        data class ListingItem(
            val isFavorite: Boolean,
            override val isSeen: Boolean,
            override val latLng: LatLng,
            private val listing: Listing
        ) :
            PropertyItem<Listing>(isSeen, latLng, listing),
            Parcelable

        @Parcelize
        data class BuildingItem(
            private val building: Building,
            override val isSeen: Boolean,
            override val latLng: LatLng
        ) : PropertyItem<Building>(isSeen, latLng, building), Parcelable
    }
}
