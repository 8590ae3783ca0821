/*
 * Listing holds the data for one rental listing and implements Property. It can be serialized with
 * kotlinx.serialization and passed as a Parcelable through Parcelize. Nearly every stored field
 * has a default (null, an empty list, false or zero), so a payload that leaves out a key still
 * builds an object. The derived getters read only stored fields such as categoryBadges, dealTypes,
 * deals, tplSource and the phone fields. Those marked @IgnoredOnParcel are left out of the parcel
 * and recomputed on each access.
 */
package com.elvotec.domain.model

import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Parcelize
@Serializable
data class Listing(
    override val id: String,
    override val address: String? = null,
    override val addressFull: String? = null,
    override val availabilityStatus: PropertyAvailabilityStatus = PropertyAvailabilityStatus.UNKNOWN,
    override val bathText: String? = null,
    override val bedText: String? = null,
    val deals: List<ListingDeal> = emptyList(),
    val dealsText: String? = null,
    val hasHdTour: Boolean? = null,
    val hasPriceDrops: Boolean = false,
    val hdTours: List<ListingHDTour> = emptyList(),
    override val location: Location? = null,
    override val name: String? = null,
    val officeHours: List<OfficeHour> = emptyList(),
    val phoneApps: String? = null,
    val phoneAppsText: String? = null,
    val phoneAppsOrganic: String? = null,
    val phoneAppsOrganicText: String? = null,
    val phoneAppsPush: String? = null,
    val phoneAppsPushText: String? = null,
    val phoneAppsSem: String? = null,
    val phoneAppsSemText: String? = null,
    override val photos: List<Photo>? = null,
    override val price: Int? = null,
    override val priceText: String? = null,
    val propertyManagementCompany: PropertyManagementCompany? = null,
    val propertyType: ListingPropertyType? = null,
    override val revenue: Double = 0.0,
    override val squareFeetText: String? = null,
    override val tplSource: String? = null,
    val unitsAvailableText: String? = null,
    val unitsAvailable: Int? = null,
    val urlPathname: String? = null,
    val videoTours: List<ListingVideo> = emptyList(),
    val isSwapPhoneEligible: Boolean = false,
    val appNumber: String? = null,
    val leadQuestions: List<LeadQuestions> = emptyList(),
    val leadPhoneRequired: Boolean = false,
    override val nvrpl: Double? = null,
    val categoryBadges: List<String> = emptyList(),
    val leasingTerms: List<String> = emptyList(),
    val specialTerms: String? = null,
    val incomeRestrictions: List<IncomeRestrictions> = emptyList(),
    val requestTourOptOut: Boolean = false,
    override val listingTier: String? = null,
    val leadMoveInDateRequired: Boolean = false,
    override val squareFeetRange: Range? = null,
    val priceDrop: PriceDrop? = null,
    val dealTypes: List<DealType>? = null,
    override val bedCountData: List<BedCountData>? = null,
    val beds: AggregatesLowHigh? = null,
    override val bedRange: Range? = null,
    val baths: AggregatesLowHigh? = null,
    override val bathRange: Range? = null,
    override val hasTotalCostWithFees: Boolean = false,
    override val hasTotalCostWithFeesMessaging: Boolean = false,
    override val cplEligible: Boolean = false,
    val ratingPercent: Double? = null,
    val ratingCount: Int? = null,
) : Property {
    // Income restriction is checked before senior living, so a listing whose categoryBadges hold
    // both labels gets INCOME_RESTRICTED.
    override val listingBadge: ListingBadge
        get() {
            if (isIncomeRestricted) {
                return ListingBadge.INCOME_RESTRICTED
            }

            if (isSeniorLiving) {
                return ListingBadge.SENIOR_LIVING
            }

            return ListingBadge.NONE
        }

    /**
     * Listings with a fee breakdown show a total price. Fees-may-apply messaging can be viewed only
     * for Zillow listings; other sources have no fee details to show.
     */
    @IgnoredOnParcel
    override val totalPriceType: PropertyTotalPriceType
        get() = when {
            // Branch order matters: when both fee flags are true the result is TOTAL_PRICE,
            // whatever tplSource holds.
            hasTotalCostWithFees -> PropertyTotalPriceType.TOTAL_PRICE
            hasTotalCostWithFeesMessaging && tplSource == "ZILLOW" -> PropertyTotalPriceType.FEES_MAY_APPLY
            // Reached only when the messaging flag is set and tplSource is anything but the
            // matched string, null included.
            hasTotalCostWithFeesMessaging -> PropertyTotalPriceType.NON_ZILLOW
            else -> PropertyTotalPriceType.NONE
        }

    // The id is appended as is, with no encoding; base "b" and id "42" give "b/?listingId=42", and
    // a base ending in a slash yields a double slash.
    fun getShareUrl(base: String): String {
        return "$base/?listingId=$id"
    }

    @IgnoredOnParcel
    val hasDeals: Boolean
        get() {
            // Only first elements are inspected. A non-empty dealTypes whose first entry has
            // non-blank text wins; otherwise the result falls back to the first deal having a
            // non-null couponCategory, and later entries are never checked.
            val firstDealTypeText = dealTypes?.firstOrNull()?.text
            if (!dealTypes.isNullOrEmpty() && !firstDealTypeText.isNullOrBlank()) {
                return true
            }
            return deals.isNotEmpty() && deals.first().couponCategory != null
        }

    // Constant for every listing; it does not depend on any field.
    @IgnoredOnParcel
    val leadType
        get() = LeadType.ACTIVE_USERS

    @IgnoredOnParcel
    val isIncomeRestricted: Boolean
        get() {
            // List.contains needs an exact, case-sensitive match, so "income restricted" in
            // lowercase would not set the badge.
            return categoryBadges.contains("Income Restricted")
        }

    @IgnoredOnParcel
    val isSeniorLiving: Boolean
        get() {
            return categoryBadges.contains("Senior Living")
        }

    // Plain negation of isPaid, which this class reads but does not declare.
    @IgnoredOnParcel
    val isUnpaid: Boolean
        get() = !isPaid

    // Case-sensitive comparison; a null tplSource returns false.
    fun isZillow(): Boolean = tplSource == "ZILLOW"

    // A blank name such as "  " falls back to address, which may itself be null.
    @IgnoredOnParcel
    val nameOrAddress: String?
        get() = if (name.isNullOrBlank()) address else name

    // True only when the push, organic and SEM numbers are all non-blank; phoneApps and every text
    // variant are not consulted.
    @IgnoredOnParcel
    val hasProvisionedPhones: Boolean
        get() = listOf(
            phoneAppsPush,
            phoneAppsOrganic,
            phoneAppsSem,
        ).all { !it.isNullOrBlank() }
}
