/*
 * Parses a rent listing deep link into a location slug, a sort and a set of filters, and tracks
 * which parts of the URI it did not understand. loadUnparsedUriSegments splits the raw path into a
 * comma-joined path part and an underscore-separated query part. As parseLocation and the filter
 * extractors recognise pieces, they erase them from those strings through
 * locationSegmentFoundParsed and filtersSectionParsed. Whatever text remains is what
 * unparsedUriSegments reports. A property type found at the end of a location component is carried
 * through trailingPropertyType into the property type filter.
 */
package com.elvotec.networking.service.deeplink

import android.net.Uri
import com.elvotec.domain.model.Bathrooms
import com.elvotec.domain.model.Beds
import com.elvotec.domain.model.Filters
import com.elvotec.domain.model.PropertyType
import com.elvotec.domain.model.Range
import com.elvotec.domain.model.RentException
import com.elvotec.domain.model.Sort

class RentDeeplinkBuilder @Throws(RentException::class) constructor(
    uri: Uri,
) : DeeplinkBuilder(uri) {
    // Assigned values are ignored: the leftovers are always computed from the parsed parts.
    override var unparsedUriSegments: String? = null
        get() = leftoverSegments()
    /**
     * Comma-separated path text that has not yet been matched to a location component.
     */
    private var unparsedPathSegment: String = ""
    /**
     * Underscore-separated filter/sort text whose recognised tokens are erased as they are parsed.
     */
    private var unparsedQuerySegment: String = ""
    internal var trailingPropertyType: PropertyType? = null

    /**
     * This block follows the field declarations, so the fields already hold their defaults when
     * initialize calls the overrides below.
     */
    init {
        initialize()
    }

    /**
     * Splits the path part on commas and the query part on underscores, drops blank pieces and
     * joins the rest with commas. For example, path "a,,b" and query "_x_" give "a,b,x". It
     * returns null when nothing is left.
     */
    private fun leftoverSegments(): String? {
        return (
            unparsedPathSegment
                .split(",")
                .filter { it.isNotBlank() } +
                unparsedQuerySegment
                    .split("_")
                    .filter { it.isNotBlank() }
        ).takeIf { it.isNotEmpty() }
            ?.joinToString(",")
    }

    override fun parseLocation(components: List<String>) {
        // Each component passes through extractPropertyType, so a trailing property-type word is
        // dropped from the slug.
        slug = components.joinToString("/", transform = ::extractPropertyType)
        // The untrimmed component is erased, so a property-type suffix is also removed from the
        // path leftovers.
        components.forEach { locationSegmentFoundParsed(it) }
    }

    fun extractPropertyType(component: String): String {
        val mutableComponents = component.split("-").toMutableList()
        val propertyType = mutableComponents.last().takeIf { it.isPropertyType() }

        if (propertyType != null) {
            val propertyTypeEnum = propertyType.toPropertyType()
            // APARTMENTS is still stripped from the slug, but it sets neither the filter nor
            // trailingPropertyType.
            if (propertyTypeEnum != PropertyType.APARTMENTS) {
                updatePropertyTypeFilter(propertyTypeEnum)
                trailingPropertyType = propertyTypeEnum
            }
            mutableComponents.removeAt(mutableComponents.lastIndex)
            return mutableComponents.joinToString("-")
        }
        return component
    }

    override fun parseSortAndFilters(segment: String?) {
        // A null segment becomes an empty list, so the filters are still evaluated and end up
        // null.
        val updatedComponents = segment?.split("_")?.toMutableList() ?: mutableListOf()
        val components = parseSort(updatedComponents)
        parseFilters(components)
    }

    private fun parseSort(components: MutableList<String>): List<String> {
        // Only the first sort token is used. Any later sort tokens stay in the list and in the
        // leftovers. A token with no sortMapping entry leaves sort unchanged but is still marked
        // as parsed.
        val sortItem = components.firstOrNull { sortValues.contains(it) } ?: return components
        sortMapping[sortItem]?.let { sort = it }
        filtersSectionParsed(sortItem)
        // The sort token is removed so that the filter extractors never see it.
        components.remove(sortItem)
        return components
    }

    private fun parseFilters(components: List<String>) {
        val deals = extractDeals(components.joinToString(","))
        val filters =
            Filters(
                price = extractPriceFilter(components),
                bedrooms = extractBedroomFilter(components),
                bathrooms = extractBathroomFilter(components),
                pets = extractPetsFilter(components),
                squareFeet = extractSqftFilter(components),
                amenities = extractAmenitiesFilter(components),
                propertyType = extractPropertyTypeFilter(components, trailingPropertyType),
                withDeals = deals,
            )
        // A Filters value with nothing set collapses to null.
        this.filters = if (filters.isEmpty) null else filters
    }

    private fun extractPriceFilter(components: List<String>): Range? {
        // The match uses contains, not a prefix test, and only the first matching entry counts.
        val minPriceEntry = components.firstOrNull { it.contains("min-price-") }
        val minPrice =
            minPriceEntry?.let {
                it.toRangeItem("min-price-")?.also {
                    // The parsed number is rebuilt as text to erase it. For example,
                    // "min-price-1500" gives 1500.0, which becomes "min-price-1500" and matches
                    // the original token.
                    filtersSectionParsed("min-price-${it.toInt()}")
                }
            }
        val maxPriceEntry = components.firstOrNull { it.contains("max-price-") }
        val maxPrice =
            maxPriceEntry?.let {
                it.toRangeItem("max-price-")?.also {
                    filtersSectionParsed("max-price-${it.toInt()}")
                }
            }

        return if (minPrice == null && maxPrice == null) {
            null
        } else {
            Range(min = minPrice, max = maxPrice)
        }
    }

    private fun extractBedroomFilter(components: List<String>): List<Beds>? {
        val filteredList = mutableListOf<Beds>()
        components
            .filter { it.isBedroomFilter() }
            .forEach {
                // A token is marked as parsed even when toBedroom returns null, so unrecognised
                // bedroom-like tokens also drop out of the leftovers.
                it.toBedroom()?.also { roomFilter ->
                    filteredList.add(roomFilter)
                }
                filtersSectionParsed(it)
            }
        return if (filteredList.isEmpty()) {
            null
        } else {
            filteredList
        }
    }

    private fun extractBathroomFilter(components: List<String>): List<Bathrooms>? {
        val filteredList = mutableListOf<Bathrooms>()
        components
            .filter { it.isBathroomFilter() }
            .forEach {
                it.toBathroom()?.also {
                    filteredList.add(it)
                }
                // As with bedrooms, the token is erased whether or not it converted.
                filtersSectionParsed(it)
            }
        return if (filteredList.isEmpty()) {
            null
        } else {
            filteredList
        }
    }

    private fun extractSqftFilter(components: List<String>): Range? {
        val minSqft =
            components.firstOrNull { it.contains("sqft-min-") }?.let {
                // Same scheme as price: the first "sqft-min-" entry is parsed and rebuilt with
                // toInt to erase it.
                it.toRangeItem("sqft-min-")?.also {
                    filtersSectionParsed("sqft-min-${it.toInt()}")
                }
            }
        val maxSqft =
            components.firstOrNull { it.contains("sqft-max-") }?.let {
                it.toRangeItem("sqft-max-")?.also {
                    filtersSectionParsed("sqft-max-${it.toInt()}")
                }
            }

        return if (minSqft == null && maxSqft == null) {
            null
        } else {
            Range(min = minSqft, max = maxSqft)
        }
    }

    override fun loadUnparsedUriSegments(): Unit? {
        try {
            // When pathSegments is null, nothing is loaded and the method returns null.
            uri.pathSegments?.let { _ ->
                // A trailing filter/sort segment is kept as the query part, the rest as the path part
                uri.lastPathSegment?.let {
                    (if (it.isFilterOrSort()) it else null)?.also { lastSegment ->
                        unparsedQuerySegment = lastSegment
                        unparsedPathSegment =
                            uri
                                .removeLastSegment()
                                .joinToString(",")
                        return Unit
                    }
                }
                unparsedPathSegment = uri.pathSegments.joinToString(",")
                return Unit
            }
            return null
        } catch (_: Exception) {
            unparsedQuerySegment =
                uri
                    .toString()
                    .split("/")
                    .joinToString(",")
            return Unit
        }
    }

    override fun filtersSectionParsed(
        section: String,
        with: String,
    ) {
        // Kotlin's String.replaceFirst with string arguments replaces literally, not as a regex,
        // and only the first occurrence. That occurrence can sit inside a longer token.
        unparsedQuerySegment = unparsedQuerySegment.replaceFirst(section, with)
    }

    override fun locationSegmentFoundParsed(segment: String) {
        unparsedPathSegment = unparsedPathSegment.replaceFirst(segment, "")
    }

    override fun String.isFilterOrSort(): Boolean = this.split("_").isFilterOrSort()

    private fun List<String>.isFilterOrSort(): Boolean =
        when {
            this.isEmpty() -> {
                false
            }

            else -> {
                // A single recognisable token is enough to treat the whole segment as
                // filters/sort.
                this.any {
                    it.isSort() ||
                        it.isPriceFilter() ||
                        it.isBedroomFilter() ||
                        it.isPropertyType() ||
                        it.isBathroomFilter() ||
                        it.isPetFilter() ||
                        it.isVirtualTourFilter() ||
                        it.isDealsFilter() ||
                        it.isSqftFilter() ||
                        it.isAmenitiesFilter()
                }
            }
        }

    private fun String.isSort(): Boolean = sortValues.contains(this)

    private fun String.isPriceFilter(): Boolean = this.contains("max-price-") || this.contains("min-price-")

    /**
     * Any token containing "studio" or "-bedroom" counts, wherever that text appears in it.
     */
    private fun String.isBedroomFilter(): Boolean = this.contains("studio") || this.contains("-bedroom")

    private fun String.isBathroomFilter(): Boolean = this.contains("-bathroom")

    private fun String.isVirtualTourFilter(): Boolean = "virtual-tours" == this

    private fun String.isDealsFilter(): Boolean = "rent-deals-specials" == this

    private fun String.isSqftFilter(): Boolean = this.contains("sqft-min-") || this.contains("sqft-max-")

    private fun String.toRangeItem(
        tag: String,
    ): Double? =
        try {
            if (this.contains(tag)) {
                // Takes the last hyphen piece as the number. "min-price-abc" throws, yields null
                // here, and is therefore never erased from the leftovers.
                this.split("-").last().toDouble()
            } else {
                null
            }
        } catch (e: Exception) {
            null
        }
}
