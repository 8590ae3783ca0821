/*
 * Gathers a loaded listing's detail, its summary and the page switches into one value from which
 * the detail page decides which sections to show and what each one displays. The section data
 * objects and a few flags are computed once, at construction, from the listing detail. The other
 * show flags are getters that are recomputed on every read. Several flags defer to one another:
 * the fees block gives way to the total cost section and the calculator, and the popular-rental
 * card gives way to specials.
 */
package com.elvotec.pdp.presentation

import com.elvotec.domain.model.Filters
import com.elvotec.domain.model.Listing
import com.elvotec.domain.model.ListingDetail
import com.elvotec.domain.model.Phone
import com.elvotec.pdp.presentation.features.AmenitiesData
import com.elvotec.pdp.presentation.features.GettingAroundData
import com.elvotec.pdp.presentation.features.HighlightsEnhancedData
import com.elvotec.pdp.presentation.features.LeasingTermsData
import com.elvotec.pdp.presentation.features.LocationData
import com.elvotec.pdp.presentation.features.OfficeHoursData
import com.elvotec.pdp.presentation.features.ParkingData
import com.elvotec.pdp.presentation.features.PetsSectionData
import com.elvotec.pdp.presentation.features.SchoolsData
import com.elvotec.pdp.presentation.features.SpecialsData
import com.elvotec.pdp.presentation.features.TotalCostRentData

public data class PDPDetails(
    public val listingDetail: ListingDetail,
    public val listingSummary: Listing,
    public val isReportListingEnabled: Boolean,
    public val isEmailFormEnabled: Boolean,
    public val showCallButton: Boolean,
    public val isTouringEnabled: Boolean,
    public val popularRentalsThreshold: Long,
    public val isTCREnabled: Boolean,
    public val filters: Filters?,
    public val phone: Phone,
    public val showTCRCalculator: Boolean,
    public val recentlyViewedListings: List<Listing> = emptyList()
) {
    public val showIncomeBanners: Boolean =
        listingSummary.isIncomeRestricted || listingSummary.isSeniorLiving
    /**
     * Any single source of content is enough to show the section, so a Zillow listing shows it
     * even with no description or other facts.
     */
    public val showAbout: Boolean
        get() = !listingDetail.description.isNullOrBlank() || listingDetail.propertyManagementCompany != null ||
            listingDetail.propertyType != null || listingDetail.totalUnits != null || listingDetail.mlsInfo != null || listingDetail.isZillow
    public val showSimilarProperties: Boolean get() = listingDetail.similar.isNotEmpty()
    public val showFloorPlans: Boolean get() = !listingDetail.floorPlans.isNullOrEmpty()
    public val showToursVideos: Boolean get() = listingSummary.hdTours.isNotEmpty() || listingSummary.videoTours.isNotEmpty()
    /**
     * With a threshold of 10, a count of 12 shows the card unless specials are shown, while a
     * count of 9 or a null count hides it.
     */
    public val showPopularRental: Boolean
        get() = !specialsData.showSpecialsSection &&
            listingDetail.popularRentalsCount?.let { it >= popularRentalsThreshold } ?: false
    /**
     * The fees block shows only when neither the total cost section nor the calculator covers the
     * fees, and it needs a non-empty admin or application fee.
     */
    public val showFees: Boolean
        get() = !showTotalCostRentSection &&
            !showTCRCalculator &&
            (
                !listingDetail.fees?.adminFee.isNullOrEmpty() ||
                    !listingDetail.fees?.applicationFee.isNullOrEmpty()
                )
    /**
     * The remote switch has to be on and at least one cost input has to exist, and the section
     * stays hidden whenever the calculator is shown.
     */
    public val showTotalCostRentSection: Boolean
        get() = isTCREnabled && (
            listingDetail.floorPlans != null ||
                listingDetail.fees != null ||
                listingDetail.petPolicies.isNotEmpty() ||
                listingDetail.parking.isNotEmpty()
            ) &&
            !showTCRCalculator
    /**
     * These property initializers run in order, so anything built from one of them, such as
     * showAmenities from amenitiesData, must stay below it or it reads a not-yet-set value.
     */
    public val specialsData: SpecialsData = SpecialsData(listingDetail.deals, listingDetail.dealTypes)
    public val petsSectionData: PetsSectionData = PetsSectionData(listingDetail.petPolicies)
    public val parkingData: ParkingData = ParkingData(listingDetail.parking)
    public val officeHoursData: OfficeHoursData = OfficeHoursData(listingDetail.officeHours)
    public val schoolsData: SchoolsData = SchoolsData(listingDetail.schools)
    public val amenitiesData: AmenitiesData = AmenitiesData(listingDetail.amenitiesWithSubCategories)
    public val showAmenities: Boolean = amenitiesData.showAmenities
    public val leasingTermsData: LeasingTermsData = LeasingTermsData(
        listingDetail.leasingTerms,
        listingDetail.specialTerms,
        listingDetail.incomeRestrictions
    )
    public val getAroundData: GettingAroundData =
        GettingAroundData(listingDetail.name, listingDetail.walkScore)
    public val locationData: LocationData = LocationData(
        listingDetail.location,
        listingDetail.address,
        listingDetail.addressFull
    )
    /**
     * Null when the listing has no floor plans, and the bedroom filter is passed as null when no
     * filters are set.
     */
    public val totalCostRentData: TotalCostRentData? = listingDetail.floorPlans?.let {
        TotalCostRentData.getInstance(
            it,
            listingDetail.fees,
            listingDetail.petPolicies,
            listingDetail.parking,
            listingDetail.disclaimer,
            filters?.bedrooms
        )
    }
    /**
     * Computed once from the phone given at construction, and it needs both a dialable number and
     * display text that are not blank.
     */
    public val showInlineContactFormPhone: Boolean = (
        showCallButton &&
            !phone.phoneNumber.isNullOrBlank() &&
            !phone.phoneText.isNullOrBlank()
        )
    public val highlightsEnhancedData: HighlightsEnhancedData = HighlightsEnhancedData(
        listingDetail.amenitiesWithGroups,
        filters,
        listingDetail.petPolicies,
        listingDetail.uniqueHighlights,
        listingDetail.walkScore
    )

    public val isInlineContactFormEnabled: Boolean get() = isEmailFormEnabled
}
