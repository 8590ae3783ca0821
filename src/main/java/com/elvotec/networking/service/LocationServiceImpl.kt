/*
 * Runs the search behind the search box. One query is built with the typed text, the limit and the
 * optimized-photo setting. Its two result lists are then mapped into one LocationSearch: places
 * with asLocation, and listings with the shared summary mapping.
 */
package com.elvotec.networking.service

import com.apollographql.apollo.api.Optional
import com.elvotec.domain.model.LocationSearch
import com.elvotec.domain.model.Result
import com.elvotec.domain.service.LocationService
import com.elvotec.networking.apollo.ZutronClient
import com.elvotec.networking.extensions.asListing
import com.elvotec.networking.extensions.asLocation
import com.elvotec.networking.generated.LocationSearchQuery

/**
 * One request returns both the places and the listings whose name matches the typed text; the
 * limit applies to each list.
 */
class LocationServiceImpl(
    private val client: ZutronClient,
    private val optimizedPhotoSessionProvider: OptimizedPhotoSessionProvider,
) : LocationService {

    override suspend fun locationSearch(queryText: String, limit: Int): Result<Throwable, LocationSearch> =
        client.query({
            // Read inside the builder lambda, so the current photo setting and session id go with
            // this request.
            val (optimizedPhotos, optimizedSessionId) = optimizedPhotoSessionProvider()
            // The limit is always sent as present, so the server never falls back to its own
            // default.
            LocationSearchQuery(
                query = queryText,
                limit = Optional.present(limit),
                useOptimizedPhotos = optimizedPhotos,
                sessionId = optimizedSessionId,
            )
        }) { data ->
            LocationSearch(
                locations = data.locationSearch.map { it.asLocation() },
                properties = data.listingNameSearch.map { it.listingSummaryFragment.asListing() },
            )
        }
}
