package com.elvotec.bdp

import com.elvotec.base.foundation.PropertyUiState
import com.elvotec.domain.model.Building
import com.elvotec.domain.model.DetailLocation
import com.elvotec.domain.model.Listing
import com.elvotec.main.legal.LegalUrls
import com.elvotec.pdp.presentation.features.LocationData
import com.elvotec.pdp.presentation.features.SchoolsData

/**
 * The building detail page: loading the building, the building with what the page shows around
 * it, or the failure to load it.
 */
sealed class BuildingDetailPageUiState {
    data object Loading : BuildingDetailPageUiState()

    data class Error(val throwable: Throwable) : BuildingDetailPageUiState()

    /**
     * listings holds the building's units by bedroom count; the location section is built from
     * the building's own location.
     */
    data class Loaded(
        val building: Building,
        val listings: List<Pair<Int, List<PropertyUiState.ListingUiState>>> = emptyList(),
        val schoolsData: SchoolsData = SchoolsData(emptyList()),
        val locationData: LocationData = LocationData(
            location = building.location?.let {
                DetailLocation(
                    city = it.city,
                    state = it.stateAbbr,
                    zip = it.zip,
                    latitude = it.lat,
                    longitude = it.lng,
                )
            },
            address = building.address,
            addressFull = building.addressFull,
        ),
        val streetViewEnabled: Boolean = false,
        val recentlyViewedListings: List<Listing> = emptyList(),
        val legalUrls: LegalUrls? = null,
    ) : BuildingDetailPageUiState()
}
