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
     * Each selected list entry counts separately, while price and squareFeet count 1 only when a
     * bound is set. For example, two bedroom options plus pets gives 3.
     */
    val count: Int
        get() = (if (price?.let { it.min != null || it.max != null } == true) 1 else 0) +
            (bedrooms?.count() ?: 0) + (bathrooms?.count() ?: 0) +
            (if (pets != null) 1 else 0) +
            (if (squareFeet?.let { it.min != null || it.max != null } == true) 1 else 0) +
            (amenities?.count() ?: 0) + (propertyType?.count() ?: 0) +
            (if (moveInDate == null) 0 else 1) + (if (withDeals) 1 else 0)

    val isEmpty: Boolean
        get() = price == null && bedrooms == null && bathrooms == null &&
            pets == null && squareFeet == null && amenities == null &&
            propertyType == null && moveInDate == null && !withDeals

    /**
     * Segments follow a fixed order, and absent filters are dropped. isAG only changes the price,
     * bedroom, bathroom, property-type and amenity segments.
     */
    fun toRefinements(isAG: Boolean = false): String {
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
        ).mapNotNull { it }.joinToString(",")

        return refinements
    }

    private fun mapPrice(isAG: Boolean): String? = price?.let {
        // For example, with min 1000, max 2000 and isAG, this gives "from-1000,under-2000". With
        // both bounds null, it gives an empty string, not null.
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
        list.mapNotNull { it }.joinToString(",")
    }

    /**
     * Bounds are written as they are, without toInt() or an isAG variant.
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
