/*
 * Small shared mappers from generated fragments and enums to domain ranges, availability and
 * locations, used by the building and listing mappers.
 */
package com.elvotec.networking.extensions

import com.elvotec.domain.model.Location
import com.elvotec.domain.model.PropertyAvailabilityStatus
import com.elvotec.domain.model.Range
import com.elvotec.networking.generated.fragment.LocationFragment
import com.elvotec.networking.generated.fragment.RangeFragment
import com.elvotec.networking.generated.type.ListingAvailabilityStatus

fun RangeFragment.asRange(): Range = Range(
    min = min,
    max = max,
)

/**
 * The app only tells "available today" apart; future, on-call and unknown availability all show
 * no availability badge.
 */
fun ListingAvailabilityStatus.asPropertyAvailabilityStatus(): PropertyAvailabilityStatus = when (this) {
    ListingAvailabilityStatus.TODAY -> PropertyAvailabilityStatus.TODAY
    else -> PropertyAvailabilityStatus.UNKNOWN
}

/**
 * Only the address parts and coordinates are set, so this Location has no id, name or type.
 */
fun LocationFragment.asLocation(): Location = Location(
    city = city,
    lat = lat,
    lng = lng,
    stateAbbr = stateAbbr,
    zip = zip,
)
