/*
 * Connects location lookup with storage: text queries go to locationService, and the chosen
 * Location is saved through localStorageService, whose location flow is exposed for observers.
 */
package com.elvotec.domain.usecase

import com.elvotec.domain.model.Location
import com.elvotec.domain.model.LocationSearch
import com.elvotec.domain.model.Result
import com.elvotec.domain.service.LocalStorageService
import com.elvotec.domain.service.LocationService

import kotlinx.coroutines.flow.Flow

class LocationUseCase(
    private val locationService: LocationService,
    private val localStorageService: LocalStorageService
) {
    val location: Flow<Location?> = localStorageService.location

    suspend fun performLocationSearch(query: String): Result<Throwable, LocationSearch> =
        locationService.locationSearch(query)
    suspend fun storeLocation(location: Location) = localStorageService.storeLocation(location)
}
