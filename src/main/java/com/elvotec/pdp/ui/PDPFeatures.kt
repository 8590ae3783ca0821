/*
 * Renders one section of a property detail page for each feature type and decides which feature
 * types the page includes. getAvailableFeatures walks every PDPFeatureType in declaration order
 * and keeps the ones whose PDPDetails flag allows them. PDPFeature then sends each kept feature to
 * its section composable, with shared padding and the relevant PDPActions callbacks. Several
 * sections get their expanded state from rememberStateInSharedPreferences, using injected
 * preferences and the feature type's text as the key. Every expand change is reported both to
 * onSectionExpand for click tracking and to timeSpentActions.updateFeatureExpanded.
 */
package com.elvotec.pdp.ui

import android.content.SharedPreferences
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.elvotec.R
import com.elvotec.base.di.pdpSectionExpansionSaver
import com.elvotec.base.foundation.composable.saver.rememberStateInSharedPreferences
import com.elvotec.base.foundation.theme.Spacing
import com.elvotec.domain.model.Fees
import com.elvotec.domain.model.FloorPlan
import com.elvotec.domain.model.FloorPlanUnit
import com.elvotec.domain.model.Listing
import com.elvotec.domain.service.TrackingClickSubType
import com.elvotec.domain.service.TrackingClickType
import com.elvotec.domain.service.TrackingScreenName
import com.elvotec.pdp.presentation.PDPDetails
import com.elvotec.pdp.presentation.features.FloorPlansData
import com.elvotec.pdp.presentation.features.InlineContactPropertyData
import com.elvotec.pdp.presentation.features.PDPFeature
import com.elvotec.pdp.presentation.features.PDPFeatureType
import com.elvotec.pdp.presentation.features.PopularRentalData
import com.elvotec.pdp.ui.features.AboutSection
import com.elvotec.pdp.ui.features.AmenitiesSection
import com.elvotec.pdp.ui.features.CombinedPolicies
import com.elvotec.pdp.ui.features.FeesSection
import com.elvotec.pdp.ui.features.GettingAroundSection
import com.elvotec.pdp.ui.features.HighlightsEnhancedSection
import com.elvotec.pdp.ui.features.InlineContactPropertySection
import com.elvotec.pdp.ui.features.LocationSection
import com.elvotec.pdp.ui.features.OfficeHoursSection
import com.elvotec.pdp.ui.features.PopularRentalsSection
import com.elvotec.pdp.ui.features.RecentlyViewedSection
import com.elvotec.pdp.ui.features.ReportListingSection
import com.elvotec.pdp.ui.features.SchoolsSection
import com.elvotec.pdp.ui.features.SimilarPropertiesSection
import com.elvotec.pdp.ui.features.SpecialsSection
import com.elvotec.pdp.ui.features.TotalCostRentSection
import com.elvotec.pdp.ui.features.floorplan.FloorPlansSection
import com.elvotec.pdp.ui.features.floorplan.optimized.OptimizedFloorPlansSection
import com.elvotec.pdp.ui.features.income.IncomeBannersSection
import org.koin.compose.koinInject

/**
 * Draws the section for a single feature by branching on feature.type. The caller supplies data,
 * callbacks and configuration. saverPreferences defaults to the instance Koin provides under the
 * pdpSectionExpansionSaver qualifier, so callers normally leave it out. The expandable branches
 * read and write their open/closed state through it.
 */
@Composable
fun PDPFeature(
    pdpDetails: PDPDetails,
    pdpActions: PDPActions,
    pdpConfig: PDPConfiguration,
    feature: PDPFeature,
    listing: Listing,
    inlineContactPropertyData: InlineContactPropertyData,
    isStreetViewEnabled: Boolean,
    onListingClicked: (Listing) -> Unit,
    saverPreferences: SharedPreferences = koinInject(qualifier = pdpSectionExpansionSaver)
) {
    // The stored expansion state is keyed by the type's toString(). If PDPFeatureType does not
    // override it, this is the constant name, for example "FEES". Renaming a constant therefore
    // starts that section from its default state again.
    val saverKey: String = feature.type.toString()
    val commonModifier = Modifier.padding(top = Spacing.small)
    // Every section that takes a modifier gets small top and horizontal spacing from this value.
    // REPORT_LISTING adds extra space on top of it.
    val commonModifier1 =
        commonModifier.padding(horizontal = Spacing.small)
    val listingSummary = pdpDetails.listingSummary
    // The 3D tours callback is passed on only when tours and videos are shown. Otherwise it is
    // null, and POPULAR_RENTALS receives null in its data.
    val onThreeDToursClick = if (pdpDetails.showToursVideos) pdpActions.onThreeDToursClick else null

    when (feature.type) {
        PDPFeatureType.INCOME_BANNERS ->
            IncomeBannersSection(
                listingSummary,
                pdpActions.onIncomeRestrictedBannerClick,
                pdpActions.onSeniorLivingBannerClick,
                commonModifier1
            )

        PDPFeatureType.HOT_DEALS ->
            SpecialsSection(pdpDetails.specialsData, commonModifier1)

        PDPFeatureType.HIGH_LIGHTS_ENHANCED ->
            HighlightsEnhancedSection(
                pdpDetails.highlightsEnhancedData,
                pdpDetails.showAmenities,
                onViewAll = { pdpActions.onViewAllAmenities(pdpDetails.amenitiesData) },
                modifier = commonModifier1
            )

        PDPFeatureType.INLINE_CONTACT_PROPERTY_FORM_TOP ->
            InlineContactPropertySection(
                shouldShowPhone = pdpDetails.showInlineContactFormPhone,
                phone = pdpDetails.phone,
                contactPropertyForm = inlineContactPropertyData.inlineContactPropertyForm,
                contactPropertyState = inlineContactPropertyData.inlineContactPropertyState,
                validForm = inlineContactPropertyData.validForm,
                contactPropertyActions = pdpActions.inlineContactPropertyActions,
                legalUrlsState = inlineContactPropertyData.legalUrlsState,
                modifier = commonModifier1
            )

        PDPFeatureType.FLOOR_PLANS ->
            FloorPlansSectionContent(
                pdpConfig,
                pdpDetails,
                pdpActions,
                feature,
                saverPreferences,
                saverKey,
                commonModifier1
            )

        // Pets, parking and leasing terms share one section. A "view more" tap is tracked with
        // whatever click type the section passes back, always with the VIEW_MORE_LINK subtype.
        PDPFeatureType.COMBINED_POLICIES ->
            CombinedPolicies(
                petsData = pdpDetails.petsSectionData,
                parkingData = pdpDetails.parkingData,
                leasingTermsData = pdpDetails.leasingTermsData,
                onViewMoreClick = { clickType ->
                    pdpActions.trackButtonClick(
                        TrackingScreenName.PDP,
                        clickType,
                        TrackingClickSubType.VIEW_MORE_LINK,
                    )
                },
                onCollapseSubSection = { pdpActions.onCollapseSubSection(PDPFeatureType.COMBINED_POLICIES) },
                modifier = commonModifier1
            )

        PDPFeatureType.AMENITIES ->
            AmenitiesSection(pdpDetails.amenitiesData, commonModifier1)

        // Total cost of rent starts expanded (default true) and, unlike FEES, SCHOOLS,
        // GETTING_AROUND and OFFICE_HOURS, is also tied to feature.expanded.
        PDPFeatureType.TOTAL_COST_RENT -> {
            val saverKey: String = feature.type.toString()
            val expandedLastTime = rememberStateInSharedPreferences(true, saverPreferences, saverKey)
            // If the feature was expanded through expandSection, this forces the stored state
            // open. It runs during composition, so each recomposition while feature.expanded is
            // true sets it to true again.
            if (feature.expanded.value) {
                expandedLastTime.value = true
            }
            // The current state is reported on every composition, not only when the user toggles.
            // This means the time-spent tracker sees the initial state as well.
            pdpActions.timeSpentActions.updateFeatureExpanded(feature.type, expandedLastTime.value)
            TotalCostRentSection(
                pdpDetails.totalCostRentData,
                expandedLastTime.value,
                onExpand = { isExpanded ->
                    expandedLastTime.value = isExpanded
                    if (feature.expanded.value != isExpanded) {
                        // This keeps feature.expanded in step with the user's toggle, writing only
                        // when the two differ. Without it, a collapse would be undone. For
                        // example: feature.expanded is true and the user collapses, so stored
                        // becomes false; on the next recomposition the check at 131 would set it
                        // back to true.
                        feature.expandSection(isExpanded)
                    }
                    pdpActions.onSectionExpand(TrackingClickType.PDP_SECTION_TCR, isExpanded)
                    pdpActions.timeSpentActions.updateFeatureExpanded(
                        feature.type,
                        expandedLastTime.value
                    )
                },
                commonModifier1,
                pdpActions.onTCRDisclaimerClick
            )
        }

        // Collapsing the About text is reported as a sub-section collapse for the ABOUT type.
        PDPFeatureType.ABOUT ->
            AboutSection(
                pdpDetails.listingDetail,
                onCollapse = { pdpActions.onCollapseSubSection(PDPFeatureType.ABOUT) },
                modifier = commonModifier1
            )

        // Fees start collapsed (default false) and ignore feature.expanded. Only the user's toggle
        // changes their stored state.
        PDPFeatureType.FEES -> {
            val saverKey: String = feature.type.toString()
            var expandedLastTime = rememberStateInSharedPreferences(false, saverPreferences, saverKey)

            pdpActions.timeSpentActions.updateFeatureExpanded(feature.type, expandedLastTime.value)
            // This cast requires listingDetail.fees to be a non-null Fees whenever this branch
            // runs. getAvailableFeatures includes FEES only when showFees is true.
            FeesSection(
                pdpDetails.listingDetail.fees as Fees,
                expandedLastTime.value,
                onExpand = { isExpanded ->
                    expandedLastTime.value = isExpanded
                    pdpActions.onSectionExpand(TrackingClickType.PDP_SECTION_FEES, isExpanded)
                    pdpActions.timeSpentActions.updateFeatureExpanded(
                        feature.type,
                        expandedLastTime.value
                    )
                },
                commonModifier1
            )
        }

        // Schools follow the same pattern as FEES: collapsed by default, state kept under the type
        // key, and toggles tracked as PDP_SECTION_SCHOOLS.
        PDPFeatureType.SCHOOLS -> {
            val saverKey: String = feature.type.toString()
            val expandedLastTime = rememberStateInSharedPreferences(false, saverPreferences, saverKey)

            pdpActions.timeSpentActions.updateFeatureExpanded(feature.type, expandedLastTime.value)
            SchoolsSection(
                pdpDetails.schoolsData,
                disclaimer = pdpActions.schoolsDisclaimer,
                expandedLastTime.value,
                onExpand = { isExpanded ->
                    expandedLastTime.value = isExpanded
                    pdpActions.onSectionExpand(TrackingClickType.PDP_SECTION_SCHOOLS, isExpanded)
                    pdpActions.timeSpentActions.updateFeatureExpanded(
                        feature.type,
                        expandedLastTime.value
                    )
                },
                commonModifier1
            )
        }

        // Getting around follows the same collapsed-by-default pattern, tracked as
        // PDP_SECTION_GETTING_AROUND.
        PDPFeatureType.GETTING_AROUND -> {
            val saverKey: String = feature.type.toString()
            val expandedLastTime = rememberStateInSharedPreferences(false, saverPreferences, saverKey)

            pdpActions.timeSpentActions.updateFeatureExpanded(feature.type, expandedLastTime.value)
            GettingAroundSection(
                pdpDetails.getAroundData,
                expandedLastTime.value,
                onExpand = { isExpanded ->
                    expandedLastTime.value = isExpanded
                    pdpActions.onSectionExpand(TrackingClickType.PDP_SECTION_GETTING_AROUND, isExpanded)
                    pdpActions.timeSpentActions.updateFeatureExpanded(
                        feature.type,
                        expandedLastTime.value
                    )
                },
                commonModifier1
            )
        }

        // Office hours follow the same collapsed-by-default pattern, with a call action that uses
        // the listing phone. Toggles are tracked as PDP_SECTION_OFFICE_HOURS.
        PDPFeatureType.OFFICE_HOURS -> {
            val saverKey: String = feature.type.toString()
            val expandedLastTime = rememberStateInSharedPreferences(false, saverPreferences, saverKey)

            pdpActions.timeSpentActions.updateFeatureExpanded(feature.type, expandedLastTime.value)
            OfficeHoursSection(
                pdpDetails.officeHoursData,
                pdpDetails.phone,
                onCallClick = pdpActions.onOfficeHoursCallClick,
                expandedLastTime.value,
                onExpand = { isExpanded ->
                    expandedLastTime.value = isExpanded
                    pdpActions.onSectionExpand(TrackingClickType.PDP_SECTION_OFFICE_HOURS, isExpanded)
                    pdpActions.timeSpentActions.updateFeatureExpanded(
                        feature.type,
                        expandedLastTime.value
                    )
                },
                commonModifier1
            )
        }

        // The street view flag comes from the caller rather than from pdpDetails, so the same
        // details can be shown with or without street view.
        PDPFeatureType.LOCATION ->
            LocationSection(
                pdpDetails.locationData,
                pdpActions.onDirectionsClick,
                pdpActions.onMapClick,
                pdpActions.onStreetViewClick,
                isStreetViewEnabled,
                commonModifier1
            )

        // The report link gets a large top gap added after the shared small padding.
        PDPFeatureType.REPORT_LISTING ->
            ReportListingSection(
                pdpDetails.listingDetail,
                pdpActions.reportListing,
                commonModifier1.padding(top = Spacing.large)
            )

        // Similar and recently viewed listings take no modifier from here, so they use whatever
        // default spacing their composables have.
        PDPFeatureType.SIMILAR_PROPERTIES ->
            SimilarPropertiesSection(
                pdpDetails.listingDetail.similar, onListingClicked,
                pdpActions.trackImpression
            )

        // CTAs are built for the POPULAR_RENTALS section on the PDP screen for the current
        // listing, with the last three arguments passed as null.
        PDPFeatureType.POPULAR_RENTALS ->
            PopularRentalsSection(
                popularRentalData = PopularRentalData(
                    pdpDetails.listingDetail.popularRentalsCount,
                    onThreeDToursClick,
                    pdpActions.getCTAs(
                        CTASection.POPULAR_RENTALS,
                        listing,
                        TrackingScreenName.PDP,
                        null,
                        null,
                        null
                    )
                ),
                modifier = commonModifier1
            )

        PDPFeatureType.RECENTLY_VIEWED -> {
            // getAvailableFeatures always adds RECENTLY_VIEWED, so emptiness is checked here
            // instead. An empty list draws nothing.
            if (pdpDetails.recentlyViewedListings.isNotEmpty()) {
                RecentlyViewedSection(
                    pdpDetails.recentlyViewedListings,
                    onListingClicked,
                    pdpActions.trackImpression
                )
            }
        }
    }
}

/**
 * Builds the floor plan data shared by the optimized and regular floor plan sections, then picks
 * one based on isOptimizedFloorPlansEnabled. saverKey is the FLOOR_PLANS key computed by the
 * caller.
 */
@Composable
private fun FloorPlansSectionContent(
    pdpConfig: PDPConfiguration,
    pdpDetails: PDPDetails,
    pdpActions: PDPActions,
    feature: PDPFeature,
    saverPreferences: SharedPreferences,
    saverKey: String,
    modifier: Modifier = Modifier
) {
    // Drops entries with a null key and floor plans whose id is missing or blank
    val floorPlans: Map<Int, List<FloorPlan>>? =
        pdpDetails.listingDetail.floorPlans
            ?.mapNotNull { (key, plans) ->
                key?.let { it to plans.filter { plan -> !plan.id.isNullOrBlank() } }
            }
            ?.toMap()

    // Unit availability text falls back to the units_available_missing string when the summary has
    // none. selectedBeds is null when no filters are set.
    val floorPlansData =
        FloorPlansData(
            floorPlans = floorPlans,
            availabilityText = pdpDetails.listingSummary.unitsAvailableText
                ?: stringResource(R.string.units_available_missing),
            showTCRCalculator = pdpConfig.showTCRCalculator,
            openFeesCalculator = {
                pdpActions.trackButtonClick(
                    TrackingScreenName.PDP,
                    TrackingClickType.VIEW_TCR,
                    TrackingClickSubType.FLOORPLANS_SECTION,
                )
                pdpActions.openFeesCalculator()
            },
            totalPriceType = pdpDetails.listingSummary.totalPriceType,
            selectedBeds = pdpDetails.filters?.bedrooms
        )

    // Wraps the click handler so that every floor plan click also carries the listing's specials
    // data.
    val onFloorPlanClickEvent: (FloorPlan, FloorPlanUnit?, String?) -> Unit =
        { floorPlan, unit, floorPlanName ->
            pdpActions.onFloorPlanClick(floorPlan, unit, floorPlanName, pdpDetails.specialsData)
        }

    // The optimized section has no expand toggle. It always reports itself to the time-spent
    // tracker as expanded and uses no stored state.
    if (pdpConfig.isOptimizedFloorPlansEnabled) {
        pdpActions.timeSpentActions.updateFeatureExpanded(feature.type, true)
        OptimizedFloorPlansSection(
            data = floorPlansData,
            onFloorPlanClick = onFloorPlanClickEvent,
            onFloorPlanUnitExpanded = pdpActions.onFloorPlanUnitExpanded,
            modifier = modifier
        )
    } else {
        // The regular section starts expanded and uses the same logic as TOTAL_COST_RENT:
        // feature.expanded forces it open, and user toggles are written back to the feature.
        val expandedLastTime = rememberStateInSharedPreferences(true, saverPreferences, saverKey)
        if (feature.expanded.value) {
            expandedLastTime.value = true
        }
        pdpActions.timeSpentActions.updateFeatureExpanded(feature.type, expandedLastTime.value)
        FloorPlansSection(
            floorPlansData = floorPlansData,
            onFloorPlanClick = onFloorPlanClickEvent,
            onFloorPlanUnitsExpanded = pdpActions.onFloorPlanUnitExpanded,
            isExpanded = expandedLastTime.value,
            onExpand = { isExpanded ->
                expandedLastTime.value = isExpanded
                if (feature.expanded.value != isExpanded) {
                    // The write is skipped when the feature already matches. This stops the check
                    // at 347 from reopening a section the user has just collapsed.
                    feature.expandSection(isExpanded)
                }
                pdpActions.onSectionExpand(TrackingClickType.PDP_SECTION_FLOOR_PLANS, isExpanded)
                pdpActions.timeSpentActions.updateFeatureExpanded(feature.type, expandedLastTime.value)
            },
            modifier = modifier
        )
    }
}

/**
 * Returns a new list of new PDPFeature objects, one for each enabled type. The list holds each
 * type at most once, in the order of PDPFeatureType.entries, which is the order the page lays them
 * out. For example, if only showFees and showAbout are true, the result is ABOUT, FEES and
 * RECENTLY_VIEWED, following the enum's order.
 */
fun getAvailableFeatures(pdpDetails: PDPDetails): List<PDPFeature> {
    return with(pdpDetails) {
        buildList {
            // The when branch covers each listed type. A new enum constant needs its own branch
            // here and in PDPFeature before it can appear on the page.
            PDPFeatureType.entries.forEach { type ->
                when (type) {
                    PDPFeatureType.INCOME_BANNERS ->
                        if (showIncomeBanners) add(PDPFeature(type))

                    PDPFeatureType.HOT_DEALS ->
                        if (specialsData.showSpecialsSection) add(PDPFeature(type))

                    PDPFeatureType.HIGH_LIGHTS_ENHANCED ->
                        if (highlightsEnhancedData.hasValidData) add(PDPFeature(type))

                    PDPFeatureType.INLINE_CONTACT_PROPERTY_FORM_TOP ->
                        if (isInlineContactFormEnabled) add(PDPFeature(type))

                    PDPFeatureType.FLOOR_PLANS ->
                        if (showFloorPlans) add(PDPFeature(type))

                    // The combined policies section is kept if any one of pets, parking or leasing
                    // terms has something to show.
                    PDPFeatureType.COMBINED_POLICIES ->
                        if (petsSectionData.showPetsSection || parkingData.showParkingSection || leasingTermsData.showLeasingTerms) {
                            add(PDPFeature(type))
                        }

                    PDPFeatureType.AMENITIES ->
                        if (showAmenities) add(PDPFeature(type))

                    PDPFeatureType.TOTAL_COST_RENT ->
                        if (showTotalCostRentSection) add(PDPFeature(type))

                    PDPFeatureType.ABOUT ->
                        if (showAbout) add(PDPFeature(type))

                    PDPFeatureType.FEES ->
                        if (showFees) add(PDPFeature(type))

                    PDPFeatureType.SCHOOLS ->
                        if (schoolsData.showSchools) add(PDPFeature(type))

                    PDPFeatureType.GETTING_AROUND ->
                        if (getAroundData.showGettingAround) add(PDPFeature(type))

                    PDPFeatureType.OFFICE_HOURS ->
                        if (officeHoursData.showOfficeHoursSection) add(PDPFeature(type))

                    PDPFeatureType.LOCATION ->
                        if (locationData.showLocationSection) add(PDPFeature(type))

                    PDPFeatureType.REPORT_LISTING ->
                        if (isReportListingEnabled) add(PDPFeature(type))

                    PDPFeatureType.SIMILAR_PROPERTIES ->
                        if (showSimilarProperties) add(PDPFeature(type))

                    PDPFeatureType.POPULAR_RENTALS ->
                        if (showPopularRental) add(PDPFeature(type))

                    // This type is added with no condition. PDPFeature skips drawing it when there
                    // are no recently viewed listings.
                    PDPFeatureType.RECENTLY_VIEWED ->
                        add(PDPFeature(type))
                }
            }
        }
    }
}
