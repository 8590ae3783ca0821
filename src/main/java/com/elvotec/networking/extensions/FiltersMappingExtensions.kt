/*
 * Converts the app's domain search filters into the generated GraphQL input types for listing
 * search, and converts some generated enums back into domain enums.
 * Filters.toListingSearchFiltersInput is the entry point: it calls the to* helpers for each field
 * and wraps each result in Optional.presentIfNotNull, so a null field is left absent from the
 * request rather than sent as null. The as* helpers go the other way and return null for generated
 * constants that have no domain match, which callers can drop. Most domain-to-generated when
 * blocks have no else, so adding a domain constant will not compile until it is mapped here.
 */
package com.elvotec.networking.extensions

import com.apollographql.apollo.api.Optional
import com.elvotec.domain.model.Amenities
import com.elvotec.domain.model.Bathrooms
import com.elvotec.domain.model.Beds
import com.elvotec.domain.model.Filters
import com.elvotec.domain.model.Pets
import com.elvotec.domain.model.Property
import com.elvotec.domain.model.PropertyType
import com.elvotec.domain.model.Range
import com.elvotec.domain.model.Sort
import com.elvotec.networking.generated.type.Amenity
import com.elvotec.networking.generated.type.BathFilter
import com.elvotec.networking.generated.type.BedFilter
import com.elvotec.networking.generated.type.ListingSearchFiltersInput
import com.elvotec.networking.generated.type.ListingSort
import com.elvotec.networking.generated.type.PetPolicyFilter
import com.elvotec.networking.generated.type.PropertyTypeFilter
import com.elvotec.networking.generated.type.RangeInput

/**
 * Empty lists become absent in some fields and not others. excludeIds turns an empty list into
 * null, and amenities and propertyType get null from their helpers. Bedrooms and bathrooms have no
 * such step, so an empty list is sent as a present empty list. withDeals is sent only when true,
 * so false means no deals filter at all, not a request for listings without deals. Example: no
 * price, withDeals false, and no excluded properties leave rent, withDeals and excludeIds all
 * absent.
 */
internal fun Filters.toListingSearchFiltersInput(excludeProperties: List<Property> = listOf()): ListingSearchFiltersInput {
    return ListingSearchFiltersInput(
        amenities = Optional.presentIfNotNull(amenities?.toAmenity()),
        bedrooms = Optional.presentIfNotNull(bedrooms?.toBedFilter()),
        bathrooms = Optional.presentIfNotNull(bathrooms?.toBathFilter()),
        excludeIds = Optional.presentIfNotNull(excludeProperties.map { it.id }.ifEmpty { null }),
        moveInDate = Optional.presentIfNotNull(moveInDate?.toString()),
        pets = Optional.presentIfNotNull(pets?.toPetPolicyFilter()),
        propertyType = Optional.presentIfNotNull(propertyType?.toPropertyTypeFilter()),
        rent = Optional.presentIfNotNull(price?.toRangeInput()),
        squareFeet = Optional.presentIfNotNull(squareFeet?.toRangeInput()),
        withDeals = if (withDeals) Optional.present(true) else Optional.absent()
    )
}

/**
 * Each bound is handled on its own: a range with min set and max null sends only min, and a range
 * with both null sends an input whose two fields are both absent.
 */
internal fun Range.toRangeInput(): RangeInput {
    return RangeInput(
        min = Optional.presentIfNotNull(min),
        max = Optional.presentIfNotNull(max)
    )
}

/**
 * Keeps the order and any duplicates of the input, and an empty list stays empty rather than
 * becoming null.
 */
internal fun List<Beds>.toBedFilter(): List<BedFilter> {
    return map {
        when (it) {
            Beds.STUDIO -> BedFilter.STUDIO
            Beds.ONE_BEDROOM -> BedFilter.ONE_BEDROOM
            Beds.TWO_BEDROOM -> BedFilter.TWO_BEDROOM
            Beds.THREE_BEDROOM -> BedFilter.THREE_BEDROOM
            Beds.FOUR_OR_MORE_BEDROOMS -> BedFilter.FOUR_OR_MORE_BEDROOMS
        }
    }
}

/**
 * The else covers any generated constant beyond these five; returning null lets callers skip it
 * instead of failing.
 */
internal fun BedFilter.asBedrooms(): Beds? {
    return when (this) {
        BedFilter.STUDIO -> Beds.STUDIO
        BedFilter.ONE_BEDROOM -> Beds.ONE_BEDROOM
        BedFilter.TWO_BEDROOM -> Beds.TWO_BEDROOM
        BedFilter.THREE_BEDROOM -> Beds.THREE_BEDROOM
        BedFilter.FOUR_OR_MORE_BEDROOMS -> Beds.FOUR_OR_MORE_BEDROOMS
        else -> null
    }
}

/**
 * Same one-to-one, order-keeping mapping as toBedFilter; an empty list stays empty.
 */
internal fun List<Bathrooms>.toBathFilter(): List<BathFilter> {
    return map {
        when (it) {
            Bathrooms.ONE_BATHROOM -> BathFilter.ONE_BATHROOM
            Bathrooms.TWO_BATHROOM -> BathFilter.TWO_BATHROOM
            Bathrooms.THREE_OR_MORE_BATHROOMS -> BathFilter.THREE_OR_MORE_BATHROOMS
        }
    }
}

/**
 * As in asBedrooms, a generated constant outside these three maps to null.
 */
internal fun BathFilter.asBathroom(): Bathrooms? {
    return when (this) {
        BathFilter.ONE_BATHROOM -> Bathrooms.ONE_BATHROOM
        BathFilter.TWO_BATHROOM -> Bathrooms.TWO_BATHROOM
        BathFilter.THREE_OR_MORE_BATHROOMS -> Bathrooms.THREE_OR_MORE_BATHROOMS
        else -> null
    }
}

/**
 * Maps a single pet policy rather than a list, and every domain value has a match.
 */
internal fun Pets.toPetPolicyFilter(): PetPolicyFilter {
    return when (this) {
        Pets.DOGS_OK -> PetPolicyFilter.DOGS_OK
        Pets.CATS_OK -> PetPolicyFilter.CATS_OK
        Pets.CATS_AND_DOGS_OK -> PetPolicyFilter.CATS_AND_DOGS_OK
        Pets.NO_PETS -> PetPolicyFilter.NO_PETS
    }
}

/**
 * Generated constants outside these four map to null.
 */
internal fun PetPolicyFilter.asPets(): Pets? {
    return when (this) {
        PetPolicyFilter.DOGS_OK -> Pets.DOGS_OK
        PetPolicyFilter.CATS_OK -> Pets.CATS_OK
        PetPolicyFilter.CATS_AND_DOGS_OK -> Pets.CATS_AND_DOGS_OK
        PetPolicyFilter.NO_PETS -> Pets.NO_PETS
        else -> null
    }
}

/**
 * The size check counts entries, not distinct types, so four entries with duplicates or unmatched
 * constants also return null. A non-empty list whose entries all fall through to the else returns
 * an empty list, not null. Example: APARTMENTS and CONDOS give APARTMENTS and CONDOS.
 */
internal fun List<PropertyTypeFilter>.asPropertyTypeFilter(): List<PropertyType>? {
    // An empty selection or all four types selected means no property type filter
    if (isEmpty() || size == 4) {
        return null
    }

    return mapNotNull {
        when (it) {
            PropertyTypeFilter.APARTMENTS -> PropertyType.APARTMENTS
            PropertyTypeFilter.CONDOS -> PropertyType.CONDOS
            PropertyTypeFilter.TOWNHOUSES -> PropertyType.TOWNHOUSES
            PropertyTypeFilter.HOUSES -> PropertyType.HOUSES
            else -> null
        }
    }
}

/**
 * Returning null for an empty list leaves propertyType absent in the search input. Unlike
 * asPropertyTypeFilter, a selection of all four types is not collapsed, so four entries are sent.
 */
internal fun List<PropertyType>.toPropertyTypeFilter(): List<PropertyTypeFilter>? {
    if (isEmpty()) {
        return null
    }

    return map {
        when (it) {
            PropertyType.APARTMENTS -> PropertyTypeFilter.APARTMENTS
            PropertyType.CONDOS -> PropertyTypeFilter.CONDOS
            PropertyType.TOWNHOUSES -> PropertyTypeFilter.TOWNHOUSES
            PropertyType.HOUSES -> PropertyTypeFilter.HOUSES
        }
    }
}

internal fun List<Amenities>.toAmenity(): List<Amenity>? {
    if (isEmpty()) return null

    // BALCONY_DECK_PATIO is the one entry whose generated name differs, mapping to BALCONY. Any
    // domain constant not listed hits the else and is dropped. If every entry is dropped, ifEmpty
    // turns the empty result into null, so the amenities field is left absent instead of being
    // sent as an empty list.
    return mapNotNull {
        when (it) {
            Amenities.AIR_CONDITIONING -> Amenity.AIR_CONDITIONING
            Amenities.ASSISTED_LIVING -> Amenity.ASSISTED_LIVING
            Amenities.ATT_FIBER -> Amenity.ATT_FIBER
            Amenities.AVAILABLE_NOW -> Amenity.AVAILABLE_NOW
            Amenities.BALCONY_DECK_PATIO -> Amenity.BALCONY
            Amenities.COLLEGE -> Amenity.COLLEGE
            Amenities.CONTROLLED_ACCESS -> Amenity.CONTROLLED_ACCESS
            Amenities.CORPORATE_BILLING_AVAILABLE -> Amenity.CORPORATE_BILLING_AVAILABLE
            Amenities.DISHWASHER -> Amenity.DISHWASHER
            Amenities.ELEVATOR -> Amenity.ELEVATOR
            Amenities.FITNESS_CENTER -> Amenity.FITNESS_CENTER
            Amenities.FURNISHED_AVAILABLE -> Amenity.FURNISHED_AVAILABLE
            Amenities.GARAGE -> Amenity.GARAGE
            Amenities.HARDWOOD_FLOORS -> Amenity.HARDWOOD_FLOORS
            Amenities.HIGH_SPEED_INTERNET_ACCESS -> Amenity.HIGH_SPEED_INTERNET_ACCESS
            Amenities.HIGHLY_RATED -> Amenity.HIGHLY_RATED
            Amenities.INCOME_RESTRICTED -> Amenity.INCOME_RESTRICTED
            Amenities.INDEPENDENT_LIVING -> Amenity.INDEPENDENT_LIVING
            Amenities.LAUNDRY_FACILITY -> Amenity.LAUNDRY_FACILITY
            Amenities.MILITARY -> Amenity.MILITARY
            Amenities.NEW_CONSTRUCTION -> Amenity.NEW_CONSTRUCTION
            Amenities.POOL -> Amenity.POOL
            Amenities.RECENTLY_UPDATED -> Amenity.RECENTLY_UPDATED
            Amenities.SENIOR_LIVING -> Amenity.SENIOR_LIVING
            Amenities.SHORT_TERM_AVAILABLE -> Amenity.SHORT_TERM_AVAILABLE
            Amenities.SUBLETS_ALLOWED -> Amenity.SUBLETS_ALLOWED
            Amenities.UNIVERSITY_SHUTTLE_SERVICE -> Amenity.UNIVERSITY_SHUTTLE_SERVICE
            Amenities.VIEW -> Amenity.VIEW
            Amenities.VIRTUAL_TOURS -> Amenity.VIRTUAL_TOURS
            Amenities.WALK_IN_CLOSETS -> Amenity.WALK_IN_CLOSETS
            Amenities.WASHER_DRYER_CONNECTIONS -> Amenity.WASHER_DRYER_CONNECTIONS
            Amenities.WASHER_DRYER_IN_UNIT -> Amenity.WASHER_DRYER_IN_UNIT
            Amenities.EV_CHARGING -> Amenity.EV_CHARGING
            else -> null
        }
    }.ifEmpty {
        null
    }
}

/**
 * The else drops generated constants with no domain value. A list whose entries all fall
 * through returns an empty list, because there is no ifEmpty step as in toAmenity.
 */
internal fun List<Amenity>.asAmenities(): List<Amenities>? {
    // An empty input returns null straight away, before any mapping.
    if (isEmpty()) return null

    return mapNotNull {
        when (it) {
            Amenity.AIR_CONDITIONING -> Amenities.AIR_CONDITIONING
            Amenity.ASSISTED_LIVING -> Amenities.ASSISTED_LIVING
            Amenity.ATT_FIBER -> Amenities.ATT_FIBER
            Amenity.AVAILABLE_NOW -> Amenities.AVAILABLE_NOW
            // Reverses the one renamed entry, so BALCONY comes back as BALCONY_DECK_PATIO and a
            // round trip through toAmenity keeps the value.
            Amenity.BALCONY -> Amenities.BALCONY_DECK_PATIO
            Amenity.COLLEGE -> Amenities.COLLEGE
            Amenity.CONTROLLED_ACCESS -> Amenities.CONTROLLED_ACCESS
            Amenity.CORPORATE_BILLING_AVAILABLE -> Amenities.CORPORATE_BILLING_AVAILABLE
            Amenity.DISHWASHER -> Amenities.DISHWASHER
            Amenity.ELEVATOR -> Amenities.ELEVATOR
            Amenity.FITNESS_CENTER -> Amenities.FITNESS_CENTER
            Amenity.FURNISHED_AVAILABLE -> Amenities.FURNISHED_AVAILABLE
            Amenity.GARAGE -> Amenities.GARAGE
            Amenity.HARDWOOD_FLOORS -> Amenities.HARDWOOD_FLOORS
            Amenity.HIGH_SPEED_INTERNET_ACCESS -> Amenities.HIGH_SPEED_INTERNET_ACCESS
            Amenity.HIGHLY_RATED -> Amenities.HIGHLY_RATED
            Amenity.INCOME_RESTRICTED -> Amenities.INCOME_RESTRICTED
            Amenity.INDEPENDENT_LIVING -> Amenities.INDEPENDENT_LIVING
            Amenity.LAUNDRY_FACILITY -> Amenities.LAUNDRY_FACILITY
            Amenity.MILITARY -> Amenities.MILITARY
            Amenity.NEW_CONSTRUCTION -> Amenities.NEW_CONSTRUCTION
            Amenity.POOL -> Amenities.POOL
            Amenity.RECENTLY_UPDATED -> Amenities.RECENTLY_UPDATED
            Amenity.SENIOR_LIVING -> Amenities.SENIOR_LIVING
            Amenity.SHORT_TERM_AVAILABLE -> Amenities.SHORT_TERM_AVAILABLE
            Amenity.SUBLETS_ALLOWED -> Amenities.SUBLETS_ALLOWED
            Amenity.UNIVERSITY_SHUTTLE_SERVICE -> Amenities.UNIVERSITY_SHUTTLE_SERVICE
            Amenity.VIEW -> Amenities.VIEW
            Amenity.VIRTUAL_TOURS -> Amenities.VIRTUAL_TOURS
            Amenity.WALK_IN_CLOSETS -> Amenities.WALK_IN_CLOSETS
            Amenity.WASHER_DRYER_CONNECTIONS -> Amenities.WASHER_DRYER_CONNECTIONS
            Amenity.WASHER_DRYER_IN_UNIT -> Amenities.WASHER_DRYER_IN_UNIT
            Amenity.EV_CHARGING -> Amenities.EV_CHARGING
            else -> null
        }
    }
}

/**
 * Both sort orders have a direct match and there is no else, so a new Sort constant must be added
 * here. The filters input built above has no sort field, so this result is not part of it.
 */
internal fun Sort.toListingSort(): ListingSort {
    return when (this) {
        Sort.PRICE_HIGH_TO_LOW -> ListingSort.PRICE_HIGH_TO_LOW
        Sort.PRICE_LOW_TO_HIGH -> ListingSort.PRICE_LOW_TO_HIGH
    }
}
