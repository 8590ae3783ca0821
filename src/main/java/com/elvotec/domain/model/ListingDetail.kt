package com.elvotec.domain.model

/**
 * Detailed information of a listing
 */
data class ListingDetail(
    val id: String,
    val name: String? = null,
    val amenitiesWithGroups: List<AmenityWithGroup> = emptyList(),
    val amenitiesWithSubCategories: List<AmenityWithSubCategory> = emptyList(),
    val amenitiesHighlighted: List<String>? = null,
    val fees: Fees? = null,
    val petPolicies: List<PetPolicy> = emptyList(),
    val officeHours: List<com.elvotec.domain.model.OfficeHour> = emptyList(),
    val address: String? = null,
    val addressFull: String? = null,
    val location: DetailLocation? = null,
    val walkScore: WalkScore? = null,
    val similar: List<Listing> = emptyList(),
    val totalUnits: Int? = null,
    val uniqueHighlights: List<String> = emptyList(),
    val leasingTerms: List<String> = emptyList(),
    val specialTerms: String? = null,
    val incomeRestrictions: List<com.elvotec.domain.model.IncomeRestrictions> = emptyList(),
    val schools: List<com.elvotec.domain.model.School> = emptyList(),
    val parking: List<com.elvotec.domain.model.Parking> = emptyList(),
    val propertyManagementCompany: PropertyManagementCompany? = null,
    val propertyType: com.elvotec.domain.model.ListingPropertyType? = null,
    val deals: List<ListingDeal> = emptyList(),
    val dealTypes: List<com.elvotec.domain.model.DealType>? = null,
    val urlPathname: String? = null,
    val floorPlans: Map<Int, List<FloorPlan>>? = null,
    val priceDrop: PriceDrop? = null,
    val description: String? = null,
    val popularRentalsCount: Int? = null,
    val mlsInfo: com.elvotec.domain.model.MLSInfo? = null,
    val phoneDesktopText: String? = null,
    val tplSource: String? = null, // e.g. "ZILLOW"
    val disclaimer: String? = null
) {
    /**
     * Get listing name, or the address when the name is null or blank
     */
    val nameOrAddress: String? get() = if (name.isNullOrBlank()) address else name

    /**
     * Check if this is a Zillow listing
     */
    val isZillow: Boolean get() = tplSource == "ZILLOW"

    // Call form of isZillow; the JVM name keeps it apart from the property's getter.
    @JvmName("checkIsZillow")
    fun isZillow(): Boolean = isZillow
}
