/*
 * Fetches one building page in a single query and returns the building with its unit listings,
 * both mapped to domain models. The query carries the optimized-photo choice and session id. A
 * response with no building is turned into a not-found error.
 */
package com.elvotec.networking.service

import com.elvotec.domain.model.Building
import com.elvotec.domain.model.GenericError
import com.elvotec.domain.model.Listing
import com.elvotec.domain.model.RentException
import com.elvotec.domain.model.Result
import com.elvotec.domain.service.BuildingService
import com.elvotec.networking.apollo.ZutronClient
import com.elvotec.networking.extensions.asBuilding
import com.elvotec.networking.extensions.asListing
import com.elvotec.networking.generated.GetBuildingQuery

class BuildingServiceImpl(
    private val client: ZutronClient,
    private val optimizedPhotoSessionProvider: OptimizedPhotoSessionProvider,
) : BuildingService {

    /**
     * The server resolves [slugOrId] either way. An unknown building fails as not found, as a
     * missing listing does, so the page can show the same error.
     */
    override suspend fun getBuilding(slugOrId: String): Result<Throwable, Pair<Building, List<Listing>>> = client.query({
        // The photo choice and session id are read inside the builder lambda handed to the client,
        // not when the service is created.
        val (optimizedPhotos, optimizedSessionId) = optimizedPhotoSessionProvider()
        // The optimized-photo flag decides whether asBuilding receives optimizedPhotos to replace
        // the attributed photos.
        GetBuildingQuery(id = slugOrId, useOptimizedPhotos = optimizedPhotos, sessionId = optimizedSessionId)
    }) { data ->
        data.building?.let { it.asBuilding() to it.listings.map { unit -> unit.listingSummaryFragment.asListing() } }
            ?: throw RentException(
                message = "Building not found: slugOrId=$slugOrId",
                error = GenericError.LISTING_NOT_FOUND
            )
    }
}
