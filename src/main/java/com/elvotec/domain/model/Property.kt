package com.elvotec.domain.model

import android.os.Parcelable
import kotlinx.serialization.Serializable

/**
 * A search result that can be shown as a card: a single [Listing] or a [Building] grouping several
 * units. Sealed so that serialized properties (navigation arguments) know their concrete type.
 */
@Serializable
sealed interface Property : Parcelable {
    val id: String
    val address: String?
    val addressFull: String?
    val availabilityStatus: PropertyAvailabilityStatus
    val bathText: String?
    val bedText: String?
    val location: Location?
    val name: String?
    val photos: List<Photo>?
    val price: Int?
    val priceText: String?
    val revenue: Double
    val squareFeetText: String?
    val tplSource: String?
    val nvrpl: Double?
    val listingTier: String?
    val squareFeetRange: Range?
    val bedCountData: List<BedCountData>?
    val bedRange: Range?
    val bathRange: Range?
    val hasTotalCostWithFees: Boolean
    val hasTotalCostWithFeesMessaging: Boolean
    val cplEligible: Boolean
    val listingBadge: ListingBadge
    val totalPriceType: PropertyTotalPriceType
}

/**
 * Paid inventory comes from the property's own feed; third-party listings (those with a
 * [Property.tplSource], such as Zillow) are free.
 */
val Property.isPaid: Boolean
    get() = tplSource.isNullOrBlank()

// Call form of isPaid; the JVM name keeps it apart from the property's getter.
@JvmName("isPaidListing")
fun Property.isPaid(): Boolean = isPaid

/**
 * Only listings supplied by the property manager itself are shown as verified.
 */
val Property.isVerified: Boolean
    get() = isPaid
