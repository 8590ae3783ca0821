package com.elvotec.domain.model

import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * A building shown as one search result that groups several listed units. [bedCountData] holds
 * the price range per bedroom count of its units.
 */
@Parcelize
@Serializable
data class Building(
    override val id: String,
    override val address: String? = null,
    override val addressFull: String? = null,
    override val availabilityStatus: PropertyAvailabilityStatus = PropertyAvailabilityStatus.UNKNOWN,
    override val bathText: String? = null,
    override val bedText: String? = null,
    override val location: Location? = null,
    override val name: String? = null,
    override val photos: List<Photo>? = null,
    override val price: Int? = null,
    override val priceText: String? = null,
    override val revenue: Double = 0.0,
    override val squareFeetText: String? = null,
    override val tplSource: String? = null,
    override val nvrpl: Double? = null,
    override val listingTier: String? = null,
    override val squareFeetRange: Range? = null,
    override val bedCountData: List<BedCountData>? = null,
    override val bedRange: Range? = null,
    override val bathRange: Range? = null,
    override val hasTotalCostWithFees: Boolean = false,
    override val hasTotalCostWithFeesMessaging: Boolean = false,
    override val cplEligible: Boolean = false,
    override val totalPriceType: PropertyTotalPriceType = PropertyTotalPriceType.NONE,
) : Property {
    // Category badges belong to single listings, so a building never shows one.
    override val listingBadge: ListingBadge
        get() = ListingBadge.NONE
}
