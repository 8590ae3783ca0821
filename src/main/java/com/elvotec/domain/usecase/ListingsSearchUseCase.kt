/*
 * Turns a finished listings search into ListingsItems for the UI, and rejects it when the stored
 * location changed while the search ran. On success it first merges naming and coordinate fields
 * from the response into the stored location. It then builds the items from the response: total,
 * properties, map polygons and bounds from the shape file, and the fees-messaging flag.
 * Implementers supply only localStorageService, and the default methods read its location flow
 * once with first() on each call.
 */
package com.elvotec.domain.usecase

import com.elvotec.domain.extensions.getGeoJsonParser
import com.elvotec.domain.extensions.getZoneLatLngBounds
import com.elvotec.domain.extensions.rentMapPolygons
import com.elvotec.domain.model.Failure
import com.elvotec.domain.model.GenericError
import com.elvotec.domain.model.ListingsItems
import com.elvotec.domain.model.Location
import com.elvotec.domain.model.Property
import com.elvotec.domain.model.RentException
import com.elvotec.domain.model.RentMapConfig
import com.elvotec.domain.model.Result
import com.elvotec.domain.model.SearchResponse
import com.elvotec.domain.model.Success
import com.elvotec.domain.service.LocalStorageService

import kotlinx.coroutines.flow.first

interface ListingsSearchUseCase {
    val localStorageService: LocalStorageService

    /**
     * The check compares only ids, so a null location against a null stored location, or two null
     * ids, counts as current. The check runs before the response is inspected, so a Failure from
     * an outdated search is also replaced by OUTDATED_RESPONSE.
     */
    suspend fun <T : Property> handleSearchListingsResponse(
        response: Result<Throwable, SearchResponse<T>>,
        location: Location?,
    ): Result<Throwable, ListingsItems> {
        // The stored location changed while the search was running
        if (location?.id != localStorageService.location.first()?.id) {
            return Failure(RentException(error = GenericError.OUTDATED_RESPONSE))
        }

        return when (response) {
            is Failure -> response
            is Success -> {
                val searchResponse = response.value

                refreshLocationFields(searchResponse = searchResponse)

                Success(
                    asListingsItems(
                        searchResponse = searchResponse,
                        searchLocation = location,
                    )
                )
            }
        }
    }

    /**
     * Response values win for name, type, slug and SEO path. Stored lat/lng win, so the response
     * only fills coordinates that are missing. With nothing stored, a default Location() is the
     * base, and the location is written back only when the merge changed something.
     */
    private suspend fun refreshLocationFields(searchResponse: SearchResponse<*>) {
        val location = localStorageService.location.first() ?: Location()
        val newLocation = location.copy(
            name = searchResponse.name ?: location.name,
            type = searchResponse.type ?: location.type,
            locationSlug = searchResponse.locationSlug ?: location.locationSlug,
            seoPath = searchResponse.seoPath ?: location.seoPath,
            lat = location.lat ?: searchResponse.lat,
            lng = location.lng ?: searchResponse.lng,
        )

        if (newLocation != location) {
            localStorageService.storeLocation(newLocation)
        }
    }

    private fun asListingsItems(
        searchResponse: SearchResponse<*>,
        searchLocation: Location?,
    ): ListingsItems {
        // The parser may be null, as the safe calls below show. The bounding box then comes from
        // the first feature only, or is null when there are no features.
        val geoJsonParser = searchResponse.shapeFile.getGeoJsonParser()
        // hasTotalCostWithFeesMessaging is true when at least one property carries it, and an
        // empty property list gives false.
        return ListingsItems(
            total = searchResponse.total,
            properties = searchResponse.properties,
            mapConfig = RentMapConfig(
                polygons = geoJsonParser.rentMapPolygons(),
                boundingBox = geoJsonParser?.features?.firstOrNull()?.boundingBox,
                zoneLatLongBounds = searchResponse.properties.getZoneLatLngBounds(searchLocation),
            ),
            hasTotalCostWithFeesMessaging = searchResponse.properties.any { it.hasTotalCostWithFeesMessaging },
        )
    }
}
