package com.elvotec.pdp.ui

import android.net.Uri
import com.google.android.gms.maps.model.LatLng
import com.elvotec.base.foundation.viewmodel.interfaces.CTAData
import com.elvotec.base.foundation.viewmodel.interfaces.CTAType
import com.elvotec.domain.model.FloorPlan
import com.elvotec.domain.model.FloorPlanUnit
import com.elvotec.domain.model.Listing
import com.elvotec.domain.service.TrackingBreadcrumb
import com.elvotec.domain.service.TrackingClickSubType
import com.elvotec.domain.service.TrackingClickType
import com.elvotec.domain.service.TrackingScreenName
import com.elvotec.leads.email.presentation.ContactPropertyActions
import com.elvotec.pdp.presentation.features.AmenitiesData
import com.elvotec.pdp.presentation.features.PDPFeatureType
import com.elvotec.pdp.presentation.features.SpecialsData
import com.elvotec.pdp.presentation.features.TotalCostRentDisclaimer

/**
 * This data class holds the callback functions for the various actions
 * that can be performed on the Property Detail Page (PDP).
 *
 * @property onBackClick Callback function called when the back button is clicked.
 * @property onDirectionsClick Callback function called when the directions button is clicked.
 * @property onMapClick Callback function called when the map button is clicked.
 * @property onStreetViewClick Callback function called when the street view button is clicked.
 * @property onFloorPlanClick Callback function called when a floor plan is clicked.
 * @property onCollapseSubSection Callback function called when a sub-section is collapsed.
 * @property schoolsDisclaimer Callback function called when the schools disclaimer is clicked.
 * @property onTCRDisclaimerClick Callback function called when the Total Cost Rent disclaimer is clicked.
 * @property openFeesCalculator Callback function called when the fees calculator is opened.
 * @property onIncomeRestrictedBannerClick Callback function called when the income restricted banner is clicked.
 * @property onSeniorLivingBannerClick Callback function called when the senior living banner is clicked.
 * @property onViewAllAmenities Callback function called when the view all amenities button is clicked.
 * @property trackScreenView Callback function called to track screen views.
 * @property trackFloorPlanClick Callback function called to track floor plan clicks.
 * @property trackImpression Callback function called to track impressions.
 * @property trackButtonClick Callback function called to track button clicks.
 * @property onSectionExpand Callback function called when a section is expanded or collapsed.
 * @property onFloorPlanUnitExpanded Callback function called when a floor plan unit is expanded.
 * @property onThreeDToursClick Callback function called when 3D tours are clicked.
 * @property timeSpentActions Actions for time spent tracking.
 * @property setFavorite Callback function called to set a listing as a favorite.
 */
data class PDPActions(
    val onBackClick: () -> Unit = {},
    val onDirectionsClick: (Uri) -> Unit = { _ -> },
    val onMapClick: (LatLng) -> Unit = { _ -> },
    val onStreetViewClick: (LatLng) -> Unit = { _ -> },
    val onFloorPlanClick: (FloorPlan, FloorPlanUnit?, String?, SpecialsData) -> Unit = { _, _, _, _ -> },
    val onCollapseSubSection: (PDPFeatureType) -> Unit = { _ -> },
    val schoolsDisclaimer: () -> Unit = {},
    val onTCRDisclaimerClick: (TotalCostRentDisclaimer?) -> Unit = {},
    val openFeesCalculator: () -> Unit = {},
    val onIncomeRestrictedBannerClick: () -> Unit = {},
    val onSeniorLivingBannerClick: () -> Unit = {},
    val onViewAllAmenities: (AmenitiesData) -> Unit = {},

    val trackScreenView: (TrackingScreenName) -> Unit = {},
    val trackFloorPlanClick: (FloorPlanUnit?, String?) -> Unit = { _, _ -> },
    val trackImpression: (Listing?) -> Unit,
    val trackButtonClick: (TrackingScreenName, TrackingClickType, TrackingClickSubType?) -> Unit = { _, _, _ -> },
    val onSectionExpand: (TrackingClickType, Boolean) -> Unit = { _, _ -> },
    val onFloorPlanUnitExpanded: (Boolean, String) -> Unit,
    val onThreeDToursClick: ((TrackingClickType, TrackingScreenName?, TrackingScreenName?) -> Unit)? = null,
    val timeSpentActions: TimeSpentActions = TimeSpentActions(),

    val setFavorite: (Boolean) -> Unit = {},
    val resetShowError: () -> Unit = {},
    val shareProperty: () -> Unit = {},
    val reportListing: (Array<String>, String, String) -> Unit = { _, _, _ -> },
    val getCTAs: (CTASection, Listing, TrackingScreenName, TrackingScreenName?, FloorPlan?, FloorPlanUnit?) -> Map<CTAType, CTAData> = { _, _, _, _, _, _ ->
        mutableMapOf()
    },
    val inlineContactPropertyActions: ContactPropertyActions,
    val onOfficeHoursCallClick: (TrackingClickType, TrackingBreadcrumb?) -> Unit = { _, _ -> },
    val resetPhoneError: () -> Unit = {},
    val listingSeen: () -> Unit = {},
    val onErrorClick: () -> Unit = {},
    val onError: (Throwable) -> Unit = {},
    val alphaListener: (Float) -> Unit = {}
)
