package com.elvotec.networking.extensions

import com.apollographql.apollo.api.Optional
import com.elvotec.domain.model.Location
import com.elvotec.networking.generated.LocationSearchQuery
import com.elvotec.networking.generated.type.LocationInput
import com.elvotec.networking.generated.type.LocationSearchTypes

/**
 * A map search sends only its bounding box, so the visible area is searched rather than the place
 * the map was moved from. Any other location sends every part it knows and the server takes the
 * most precise one: the slug of a place picked in the location search, or the coordinates of the
 * device position.
 */
internal fun Location.toLocationInput(useBbox: Boolean): LocationInput =
    if ((useBbox || isMapLocation) && !bbox.isNullOrEmpty()) {
        LocationInput(bbox = Optional.present(bbox))
    } else {
        LocationInput(
            city = Optional.presentIfNotNull(city),
            geoType = Optional.presentIfNotNull(type?.toLocationSearchTypes()),
            lat = Optional.presentIfNotNull(lat),
            lng = Optional.presentIfNotNull(lng),
            locationSlug = Optional.presentIfNotNull(locationSlug),
            state = Optional.presentIfNotNull(stateAbbr),
            zip = Optional.presentIfNotNull(zip),
        )
    }

/**
 * Location.type holds the raw name of the server's location type. A name this client does not know
 * gives null, so it is left out of a request instead of being sent back as an invalid enum value.
 */
internal fun String.toLocationSearchTypes(): LocationSearchTypes? =
    LocationSearchTypes.knownEntries.firstOrNull { it.rawValue.equals(this, ignoreCase = true) }

/**
 * The raw name kept in Location.type and SearchResponse.type; an unknown server value gives null.
 */
internal fun LocationSearchTypes.asLocationSearchType(): String? =
    takeIf { it != LocationSearchTypes.UNKNOWN__ }?.rawValue

/**
 * The geo id identifies the place and becomes the location id; its slug is what later searches
 * send back.
 */
internal fun LocationSearchQuery.LocationSearch.asLocation(): Location = Location(
    id = geoId,
    name = name,
    type = geoType?.asLocationSearchType(),
    locationSlug = locationSlug,
    seoPath = seoPath,
    lat = lat,
    lng = lng,
    city = city,
    stateAbbr = stateAbbr,
    zip = zip,
)
