/*
 * Filters holds optional rental search criteria and turns them into one comma-separated string of
 * refinement slugs. The count property tallies individual selections and isEmpty checks whether
 * every criterion is unset. toRefinements builds one segment per filter group in a fixed order,
 * using the private range mappers and the top-level toRefinement overloads, and then joins the
 * non-empty segments. The isAG flag is passed through to most mappers and picks between two
 * spellings of some slugs.
 */
package com.elvotec.domain.model

import kotlinx.datetime.LocalDate
import kotlinx.serialization.Serializable

@Serializable
data class Filters(
    val price: Range? = null,
    val bedrooms: List<Beds>? = null,
    val bathrooms: List<Bathrooms>? = null,
    val pets: Pets? = null,
    val squareFeet: Range? = null,
    val amenities: List<Amenities>? = null,
    val propertyType: List<PropertyType>? = null,
    val moveInDate: LocalDate? = null,
    val withDeals: Boolean = false
) {
    /**
     * Each list adds its size, each range adds one if either bound is set, and pets, move-in date
     * and deals add one each; for example, price with only min set, bedrooms [STUDIO, ONE_BEDROOM]
     * and withDeals give 1 + 2 + 1 = 4.
     */
    val count: Int
        get() = (if (price?.let { it.min != null || it.max != null } == true) 1 else 0) +
            (bedrooms?.count() ?: 0) + (bathrooms?.count() ?: 0) +
            (if (pets != null) 1 else 0) +
            (if (squareFeet?.let { it.min != null || it.max != null } == true) 1 else 0) +
            (amenities?.count() ?: 0) + (propertyType?.count() ?: 0) +
            (if (moveInDate == null) 0 else 1) + (if (withDeals) 1 else 0)

    /**
     * Only nulls and the deals flag are checked, so an empty list or a Range with both bounds null
     * still makes this false even though count adds nothing for it.
     */
    val isEmpty: Boolean
        get() = price == null && bedrooms == null && bathrooms == null &&
            pets == null && squareFeet == null && amenities == null &&
            propertyType == null && moveInDate == null && !withDeals

    fun toRefinements(isAG: Boolean = false): String {
        // filterNot drops null and empty segments, such as the empty string from a bound-less
        // range, so the join produces no doubled commas; for example, propertyType [HOUSES] and
        // price max 2000 with isAG false give "houses,max-price-2000". The move-in date adds only
        // a fixed token, never the date value.
        val refinements = listOf(
            propertyType?.joinToString(",") { toRefinement(it, isAG) },
            mapPrice(isAG),
            bedrooms?.joinToString(",") { toRefinement(it, isAG) },
            bathrooms?.joinToString(",") { toRefinement(it, isAG) },
            mapSqft(),
            pets?.let { toRefinement(it) },
            amenities?.mapNotNull { toRefinement(it, isAG) }?.joinToString(","),
            if (withDeals) "rent-deals-specials" else null,
            if (moveInDate != null) "move-in-date" else null
        ).filterNot { it.isNullOrEmpty() }.joinToString(",")

        return refinements
    }

    /**
     * toInt() turns each bound into a whole number before it is embedded; isAG picks
     * "from-"/"under-" prefixes instead of "min-price-"/"max-price-".
     */
    private fun mapPrice(isAG: Boolean): String? = price?.let {
        val list = listOf(
            it.min?.let {
                when (isAG) {
                    true -> "from-${it.toInt()}"
                    false -> "min-price-${it.toInt()}"
                }
            },
            it.max?.let {
                when (isAG) {
                    true -> "under-${it.toInt()}"
                    false -> "max-price-${it.toInt()}"
                }
            }
        )
        // Missing bounds are dropped, so only min 900 yields "min-price-900", and a Range with
        // neither bound yields an empty string.
        list.mapNotNull { it }.joinToString(",")
    }

    /**
     * Square-foot bounds are interpolated as they are, without toInt(), and use the same spelling
     * whatever isAG is.
     */
    private fun mapSqft(): String? = squareFeet?.let {
        val list = listOf(
            it.min?.let {
                "sqft-min-${it}"
            },
            it.max?.let {
                "sqft-max-${it}"
            }
        )
        list.mapNotNull { it }.joinToString(",")
    }
}

// The refinement slugs below are the URL tokens the website uses for each filter; the deeplink
// builders parse the same tokens back.

private fun toRefinement(propertyType: PropertyType, isAG: Boolean): String = when (propertyType) {
    PropertyType.APARTMENTS -> "apartments"
    PropertyType.CONDOS -> "condos"
    PropertyType.HOUSES -> "houses"
    // Townhouses is the only property type whose slug depends on isAG.
    PropertyType.TOWNHOUSES -> if (isAG) "townhomes" else "townhouses"
}

/**
 * With isAG every count uses the "N-beds" form, so a studio becomes "0-beds"; otherwise it is
 * "studio" and the others use "N-bedroom".
 */
private fun toRefinement(beds: Beds, isAG: Boolean): String = if (isAG) {
    when (beds) {
        Beds.STUDIO -> "0-beds"
        Beds.ONE_BEDROOM -> "1-beds"
        Beds.TWO_BEDROOM -> "2-beds"
        Beds.THREE_BEDROOM -> "3-beds"
        Beds.FOUR_OR_MORE_BEDROOMS -> "4-beds"
    }
} else {
    when (beds) {
        Beds.STUDIO -> "studio"
        Beds.ONE_BEDROOM -> "1-bedroom"
        Beds.TWO_BEDROOM -> "2-bedroom"
        Beds.THREE_BEDROOM -> "3-bedroom"
        Beds.FOUR_OR_MORE_BEDROOMS -> "4-bedroom"
    }
}

private fun toRefinement(bathrooms: Bathrooms, isAG: Boolean): String {
    // Three-or-more collapses to 3, so with isAG it becomes "3-baths" and otherwise "3-bathroom".
    val count = when (bathrooms) {
        Bathrooms.ONE_BATHROOM -> 1
        Bathrooms.TWO_BATHROOM -> 2
        Bathrooms.THREE_OR_MORE_BATHROOMS -> 3
    }
    return if (isAG) "$count-baths" else "$count-bathroom"
}

/**
 * Pet slugs take no isAG flag, so both spellings share them.
 */
private fun toRefinement(pets: Pets): String = when (pets) {
    Pets.CATS_OK -> "cat-friendly"
    Pets.DOGS_OK -> "dog-friendly"
    Pets.CATS_AND_DOGS_OK -> "pet-friendly"
    Pets.NO_PETS -> "no-pets"
}

/**
 * Null for amenities the website has no refinement for; they are left out of the list.
 */
private fun toRefinement(amenity: Amenities, isAG: Boolean): String? = when (amenity) {
    Amenities.VIRTUAL_TOURS -> "virtual-tours"
    Amenities.AIR_CONDITIONING -> "air-conditioning"
    Amenities.ATT_FIBER -> "att-fiber"
    Amenities.AVAILABLE_NOW -> "available-now"
    Amenities.BALCONY_DECK_PATIO -> if (isAG) "patio" else "balcony"
    Amenities.CABLE_READY -> "cable-ready"
    Amenities.COLLEGE -> "college"
    Amenities.CONTROLLED_ACCESS -> "controlled-limited-access"
    Amenities.CORPORATE_BILLING_AVAILABLE -> "corporate-billing-available"
    Amenities.DISABILITY_ACCESS -> "disability-access"
    Amenities.DISHWASHER -> "dishwasher"
    Amenities.ELEVATOR -> "elevator"
    Amenities.EV_CHARGING -> "ev-charging"
    Amenities.EXTRA_STORAGE -> "extra-storage"
    Amenities.FITNESS_CENTER -> "fitness-center"
    Amenities.FURNISHED_AVAILABLE -> "furnished"
    Amenities.GARAGE -> "garage"
    Amenities.HARDWOOD_FLOORS -> "hardwood-floor"
    Amenities.HIGH_SPEED_INTERNET_ACCESS -> "high-speed-internet-access"
    Amenities.INCOME_RESTRICTED -> "income-restricted"
    Amenities.LAUNDRY_FACILITY -> "laundry-facility"
    Amenities.LOFT_LAYOUT -> "loft"
    Amenities.MILITARY -> "military"
    Amenities.NEW_CONSTRUCTION -> "new-construction"
    Amenities.NO_CREDIT_CHECK -> "no-credit-check"
    Amenities.ONSITE_PERSONNEL -> "onsite-personnel"
    Amenities.OVERSIZED_CLOSETS -> "oversized-closets"
    Amenities.POOL -> "pool"
    Amenities.REMODELED -> "remodeled"
    Amenities.SHORT_TERM_AVAILABLE -> if (isAG) "short-term" else "short-term-available"
    Amenities.UTILITIES_INCLUDED -> "utilities-included"
    Amenities.VIEW -> "view"
    Amenities.WASHER_DRYER_CONNECTIONS -> if (isAG) "washer-and-dryer-connections" else "washer-dryer-connections"
    Amenities.WASHER_DRYER_IN_UNIT -> if (isAG) "washer-and-dryer-in-unit" else "washer-dryer-in-unit"
    Amenities.WATERFRONT -> "waterfront"
    Amenities.ASSISTED_LIVING,
    Amenities.HIGHLY_RATED,
    Amenities.INDEPENDENT_LIVING,
    Amenities.RECENTLY_UPDATED,
    Amenities.SENIOR_LIVING,
    Amenities.SUBLETS_ALLOWED,
    Amenities.UNIVERSITY_SHUTTLE_SERVICE,
    Amenities.WALK_IN_CLOSETS -> null
}
