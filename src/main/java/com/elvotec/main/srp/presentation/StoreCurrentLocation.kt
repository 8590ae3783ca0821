package com.elvotec.main.srp.presentation

import com.elvotec.domain.model.Location

/**
 * Persists the location only when the request used the live-location marker ("CURRENTLOCATION")
 * and both coordinates differ from the coordinates already present in the active search.
 */
internal suspend fun storeCurrentLocation(location: Location, viewModel: SRPViewModel) {
    val isLiveLocationRequest = location.id == "CURRENTLOCATION"
    if (!isLiveLocationRequest) return
    val activeLocation = viewModel.searchUseCase.currentSearch.value.location
    // Uses AND, so a move along one axis only (same lat, new lng) does not store the location.
    val activeCoordinatesChanged =
        activeLocation?.lat != location.lat && activeLocation?.lng != location.lng
    if (activeCoordinatesChanged) {
        viewModel.locationUseCase.storeLocation(location)
    }
}
