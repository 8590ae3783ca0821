package com.elvotec.bdp.ui

import com.elvotec.base.foundation.PropertyUiState
import com.elvotec.base.foundation.composable.features.ListingCardActions
import com.elvotec.bdp.BuildingDetailPageUiState
import com.elvotec.domain.model.Building
import com.elvotec.domain.model.Listing
import com.elvotec.domain.model.Location
import com.elvotec.domain.model.Photo
import com.elvotec.domain.model.PropertyAvailabilityStatus
import com.elvotec.domain.service.TrackingBreadcrumb

/**
 * A building with three photos for the building page previews.
 */
internal val previewBuilding = Building(
    id = "building",
    address = "860 Peachtree St NE",
    addressFull = "860 Peachtree St NE, Atlanta, GA 30308",
    name = "Peachtree Lofts",
    bedText = "Studio-1 Beds",
    bathText = "1-3 Baths",
    priceText = "\$532+",
    location = Location(lat = 33.7779, lng = -84.3838, city = "Atlanta", stateAbbr = "GA", zip = "30308"),
    photos = List(3) { Photo(photoId = it.toString()) },
)

/**
 * count units of the preview building, none saved.
 */
internal fun getMockListingsUiState(count: Int): List<PropertyUiState.ListingUiState> = List(count) { index ->
    PropertyUiState.ListingUiState(
        listing = Listing(
            id = "unit-$index",
            name = "Unit ${index + 101}",
            bedText = "1 Bed",
            bathText = "1 Bath",
            priceText = "\$1,${200 + index * 50}",
            availabilityStatus = PropertyAvailabilityStatus.TODAY,
            photos = List(2) { Photo(photoId = "$index-$it") },
        ),
    )
}

/**
 * The loaded page of the preview building with two bedroom groups of units.
 */
internal val previewLoadedState = BuildingDetailPageUiState.Loaded(
    building = previewBuilding,
    listings = listOf(
        0 to getMockListingsUiState(count = 1),
        1 to getMockListingsUiState(count = 2),
    ),
)

/**
 * Card actions that do nothing, with the building page's breadcrumb.
 */
internal val previewListingActions = ListingCardActions(
    breadcrumb = TrackingBreadcrumb.BUILDING_DETAIL_PAGE_LISTINGS,
)
