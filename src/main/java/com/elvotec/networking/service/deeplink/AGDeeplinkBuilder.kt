/*
 * Turns a listing-search deep link URI into a location slug, listing id, property-type filter,
 * search filters and sort, and keeps track of which parts of the path were not recognized. The
 * path is split into a comma-joined location string and, when the last segment looks like a filter
 * or sort, a hyphenated filters string. Each parser deletes the text it understood from those two
 * strings through locationSegmentFoundParsed and filtersSectionParsed, so unparsedUriSegments
 * reports only the leftovers. Location parsing chooses one route layout by keyword and walks its
 * components with a LocationBuilder cursor, then copies the builder's slug back. A property-type
 * query parameter is read before initialize() and overrides any property type found in the path.
 */
package com.elvotec.networking.service.deeplink

import android.net.Uri
import com.elvotec.domain.model.Amenities
import com.elvotec.domain.model.Bathrooms
import com.elvotec.domain.model.Beds
import com.elvotec.domain.model.Filters
import com.elvotec.domain.model.PropertyType
import com.elvotec.domain.model.Range
import com.elvotec.domain.model.RentException
import com.elvotec.domain.model.Sort

/**
 * The constructor can throw RentException, as its annotation declares.
 */
class AGDeeplinkBuilder @Throws(RentException::class) constructor(uri: Uri) : DeeplinkBuilder(uri) {
    /**
     * Comma-joined path segments that no location parser has consumed yet. It is shrunk by
     * locationSegmentFoundParsed.
     */
    private var unparsedLocationSegment = ""
    /**
     * Filter/sort path segment with recognized pieces cut out by filtersSectionParsed.
     */
    private var unparsedFiltersSegment = ""
    /**
     * Set from the query string before initialize() runs, so parsePropertyType already sees it
     * when the path is parsed.
     */
    internal var trailingPropertyType: PropertyType? = null

    init {
        // An unrecognized property-type value yields null and is left untouched. A recognized one
        // is marked parsed and kept.
        val propType = uri.getQueryParameter("property-type")?.let {
            when (val type = it.toPropertyType()) {
                null -> null
                else -> {
                    filtersSectionParsed("property-type=$it")
                    type
                }
            }
        }
        trailingPropertyType = propType
        initialize()
    }

    /**
     * The getter ignores the backing field and rebuilds the value on every read. For example,
     * location "ny,,albany" and filters "foo-bar" give "ny,albany,foo,bar". Blank pieces are
     * dropped, and an empty result gives null.
     */
    override var unparsedUriSegments: String? = null
        get() {
            return (unparsedLocationSegment.split(",").filterNot { it.isBlank() } +
                unparsedFiltersSegment.split("-").filterNot { it.isBlank() }).run {
                takeIf { it.isNotEmpty() }?.joinToString(",")
            }
        }

    /**
     * The checks run in a fixed order, and the district check must come before the school check.
     * iSchoolDistrict also requires "schools", so testing the school layout first would capture
     * district links. Any path that matches no keyword is treated as state/city.
     */
    override fun parseLocation(components: List<String>) {
        val newBuilder = when {
            isPOI(components) -> parsePOI(components)
            isNeighborhood(components) -> parseNeighborhood(components)
            isCounty(components) -> parseCounty(components)
            isZip(components) -> parseZip(components)
            iSchoolDistrict(components) -> parseSchoolDistrict(components)
            iSchool(components) -> parseSchool(components)
            else -> parseStateCity(components)
        }

        // Only segments consumed through next() are recorded here. Property-type segments are
        // recorded by parsePropertyType itself.
        newBuilder.parsedSegments.forEach { locationSegmentFoundParsed(it) }
        slug = newBuilder.slug
        listingId = newBuilder.listingId
    }

    /**
     * Expected layout: p, property type, state, city, poi. For example,
     * p/apartments/ny/albany/x-park gives the slug p/apartments/ny/albany/x-park.
     */
    private fun parsePOI(components: List<String>): LocationBuilder {
        return LocationBuilder(components).apply {
            next() // p
            parsePropertyType(dropNextSegment()) // constructs: {propertyType}
            state = next() // constructs: {state}
            city = next() // constructs: {city}
            poi = next() // constructs: {poi}
        }
    }

    /**
     * Layout: property type, one skipped keyword segment, state, city, school. The skipped segment
     * still counts as parsed because it goes through next().
     */
    private fun parseSchool(components: List<String>): LocationBuilder {
        return LocationBuilder(components).apply {
            parsePropertyType(dropNextSegment()) // constructs: {propertyType}
            next()
            state = next() // constructs: {state}
            city = next() // constructs: {city}
            school = next() // constructs: {school}
        }
    }

    /**
     * Layout: property type, keyword, state, keyword, school. City stays null, so the slug falls
     * through to the schools/{state}/districts/{school} form.
     */
    private fun parseSchoolDistrict(components: List<String>): LocationBuilder {
        return LocationBuilder(components).apply {
            parsePropertyType(dropNextSegment()) // constructs: {propertyType}
            next()
            state = next() // constructs: {state}
            next()
            school = next() // constructs: {school}
        }
    }

    /**
     * Layout: property type, keyword, state, county.
     */
    private fun parseCounty(components: List<String>): LocationBuilder {
        return LocationBuilder(components).apply {
            parsePropertyType(dropNextSegment()) // constructs: {propertyType}
            next()
            state = next() // constructs: {state}
            county = next() // constructs: {county}
        }
    }

    /**
     * Layout: keyword, property type, state, city, hood. The slug becomes hood-city-stateAbbr.
     */
    private fun parseNeighborhood(components: List<String>): LocationBuilder {
        return LocationBuilder(components).apply {
            next() // neighborhoods
            parsePropertyType(dropNextSegment()) // constructs: {propertyType}
            state = next() // constructs: {state}
            city = next() // constructs: {city}
            hood = next() // constructs: {hood}
        }
    }

    /**
     * After the zip keyword, the next component may carry a property-type suffix. For example,
     * "12345-condos" gives zip "12345" and type "condos" if isPropertyType accepts it. That
     * component is not consumed from the cursor. It is recorded directly through the outer
     * locationSegmentFoundParsed instead.
     */
    private fun parseZip(components: List<String>): LocationBuilder {
        return LocationBuilder(components).apply {
            next() // zip

            // Throws NoSuchElementException if nothing follows the zip keyword. The same holds for
            // every next/dropNextSegment call on an empty list.
            val split = this.components.first().split("-")
            val zip = split.first()

            locationSegmentFoundParsed(zip)
            this.zip = split.first() // constructs: {zip code}
            if (split.size > 1 && split[1].isPropertyType()) {
                parsePropertyType(split[1]) // constructs: {propertyType}
            }
        }
    }

    private fun parseStateCity(components: List<String>): LocationBuilder {
        return LocationBuilder(components).apply {
            parsePropertyType(dropNextSegment()) // constructs: {propertyType}
            state = next() // constructs: {state}
            city = next() // constructs: {city}

            // Whatever is left after city is treated as a listing: the last remaining component
            // becomes listingId.
            if (this.components.isNotEmpty()) {
                this.components.last().apply {
                    locationSegmentFoundParsed(this)
                    listingId = this
                }
            }
        }
    }

    private fun isPOI(components: List<String>) = components.contains("p")
    private fun isZip(components: List<String>) = components.contains("zip")
    private fun iSchool(components: List<String>) = components.contains("schools")
    private fun iSchoolDistrict(components: List<String>) =
        iSchool(components) && components.contains("districts")
    private fun isNeighborhood(components: List<String>) = components.contains("neighborhoods")
    private fun isCounty(components: List<String>) = components.contains("counties")

    /**
     * A query-string property type wins. It is applied, and the path segment is discarded without
     * being marked parsed. Otherwise the segment is split on "_", so "condos_townhomes" updates
     * the filter once per part.
     */
    private fun parsePropertyType(segment: String) {
        trailingPropertyType?.let {
            updatePropertyTypeFilter(it)
            return
        }

        val ones = segment.split("_")
        if (ones.size == 1) {
            // A lone "apartments" does not update the filter, but it is still marked parsed if it
            // maps to a type.
            if (ones.first() != "apartments") {
                updatePropertyTypeFilter(ones.first().toPropertyType())
            }
            if (ones.first().toPropertyType() != null) {
                locationSegmentFoundParsed(ones.first())
            }
        } else {
            ones.forEach { val r = it.toPropertyType()
                updatePropertyTypeFilter(r)
                if (r != null) {
                    locationSegmentFoundParsed(it)
                } }
        }
    }

    override fun parseSortAndFilters(segment: String?) {
        // A null segment leaves filters and sort untouched.
        segment?.let {
            parseFilters(it)
            parseSort(it)
        }
    }

    private fun parseSort(filters: String) {
        // Only the first sort value found as a substring is applied. Match order follows
        // sortValues.
        val filter = sortValues.firstOrNull { filters.contains(it) }
        if (filter != null) {
            sortMapping[filter]?.let { sort ->
                this.sort = sort
            }
            filtersSectionParsed(filter)
        }
    }

    private fun parseFilters(filters: String) {
        // The two null arguments are Filters fields that this builder never sets from the path.
        val dealSpecials = extractDeals(filters)

        val finalFilters = Filters(
            extractPriceFilter(filters),
            extractBedroomFilter(filters),
            extractBathroomFilter(filters),
            extractPetsFilter(filters),
            extractSqftFilter(filters),
            extractAmenitiesFilter(filters),
            null,
            null,
            dealSpecials,
        )

        // A Filters object with nothing set is stored as null rather than as an empty object.
        this.filters = finalFilters.takeUnless { it.isEmpty }
    }

    /**
     * "from-" supplies the minimum and "under-" the maximum. For example, "from-1000-under-2500-x"
     * gives Range(1000.0, 2500.0). Either bound alone is enough to produce a range.
     */
    private fun extractPriceFilter(filters: String): Range? {
        val minPrice = extractValue(filters, "from-")
        val maxPrice = extractValue(filters, "under-")
        return if (minPrice == null && maxPrice == null) {
            null
        } else {
            Range(minPrice, maxPrice)
        }
    }

    private fun extractBedroomFilter(filters: String): List<Beds>? {
        // mapOf keeps insertion order, so the result lists bed counts in this order. Several keys
        // can match one string. Matching is by substring.
        val parsableFilters = mapOf(
            "0-beds" to Beds.STUDIO,
            "1-beds" to Beds.ONE_BEDROOM,
            "2-beds" to Beds.TWO_BEDROOM,
            "3-beds" to Beds.THREE_BEDROOM,
            "4-beds" to Beds.FOUR_OR_MORE_BEDROOMS,
        )
        val result = mutableListOf<Beds>()

        parsableFilters.forEach {
            if (filters.contains(it.key)) {
                result.add(it.value)
                filtersSectionParsed(it.key)
            }
        }
        return result.takeIf { it.isNotEmpty() }
    }

    /**
     * Works like extractBedroomFilter, including substring matching and ordering.
     */
    private fun extractBathroomFilter(filterString: String): List<Bathrooms>? {
        val filterBathrooms = mapOf(
            "1-baths" to Bathrooms.ONE_BATHROOM,
            "2-baths" to Bathrooms.TWO_BATHROOM,
            "3-baths" to Bathrooms.THREE_OR_MORE_BATHROOMS,
        )
        val result = mutableListOf<Bathrooms>()
        filterBathrooms.forEach {
            if (filterString.contains(it.key)) {
                result.add(it.value)
                filtersSectionParsed(it.key)
            }
        }
        return result.takeIf { it.isNotEmpty() }
    }

    /**
     * Same bound rules as extractPriceFilter, using the sqft-min-/sqft-max- tags.
     */
    private fun extractSqftFilter(filters: String): Range? {
        val minSqft = extractValue(filters, "sqft-min-")
        val maxSqft = extractValue(filters, "sqft-max-")

        return if (minSqft == null && maxSqft == null) {
            null
        } else {
            Range(minSqft, maxSqft)
        }
    }

    private fun extractAmenitiesFilter(filterString: String): List<Amenities>? {
        val result = mutableListOf<Amenities>()
        // A matched amenity string is marked parsed even when toAmenity maps it to null and it is
        // not added.
        amenities.forEach {
            if (filterString.contains(it)) {
                filtersSectionParsed(it)
                it.toAmenity()?.let { result.add(it) }
            }
        }
        return result.takeIf { it.isNotEmpty() }
    }

    /**
     * Returns null when pathSegments is null, and Unit otherwise. Only a last segment that passes
     * isFilterOrSort is treated as filters; every other path is all location.
     */
    override fun loadUnparsedUriSegments(): Unit? {
        return try {
            uri.pathSegments?.let {
                val lastSegment = uri.lastPathSegment
                if (lastSegment?.isFilterOrSort() == true) {
                    unparsedFiltersSegment = lastSegment
                    unparsedLocationSegment = uri.removeLastSegment().joinToString(",")
                } else {
                    unparsedLocationSegment = uri.pathSegments.joinToString(",")
                }
            }
        } catch (exception: Exception) {
            // fall back to the raw uri split on slashes
            unparsedLocationSegment = uri.toString().split('/').joinToString(",")
            Unit
        }
    }

    override fun filtersSectionParsed(section: String, with: String) {
        // Only the first occurrence is replaced, matched as a plain substring rather than as a
        // whole hyphen-separated token.
        unparsedFiltersSegment = formatUnparsedSegments(unparsedFiltersSegment.replaceFirst(section, with))
    }

    override fun locationSegmentFoundParsed(segment: String) {
        // The segment is removed as a substring at its first occurrence, not as a whole
        // comma-separated item.
        unparsedLocationSegment = formatUnparsedSegments(unparsedLocationSegment.replaceFirst(segment, ""))
    }

    /**
     * The checks short-circuit in this order, so the first match decides the result.
     */
    override fun String.isFilterOrSort(): Boolean {
        // check for each filter we support and return true if any are found
        return isSort(this) ||
            isPriceFilter(this) ||
            isBedroomFilter(this) ||
            isPropertyType() ||
            isBathroomFilter(this) ||
            isPetFilter() ||
            isVirtualTourFilter(this) ||
            isDealsFilter(this) ||
            isSqftFilter(this) ||
            isAmenitiesFilter()
    }

    /**
     * For a sort value v, this accepts "v" exactly, any segment containing "v-", or any segment
     * containing "-v".
     */
    private fun isSort(segment: String): Boolean {
        return if (sortValues.contains(segment)) {
            true
        } else {
            sortValues.forEach {
                if (segment.contains("$it-")) {
                    return true
                }
            }
            sortValues.forEach {
                if (segment.contains("-$it")) {
                    return true
                }
            }
            false
        }
    }

    private fun isPriceFilter(segment: String): Boolean {
        return segment.contains("under-") || segment.contains("from-")
    }

    private fun isBedroomFilter(segment: String): Boolean =
        segment.contains("-beds")
    private fun isBathroomFilter(segment: String): Boolean =
        segment.contains("-baths")
    private fun isVirtualTourFilter(segment: String): Boolean =
        segment.contains("virtual-tours")
    private fun isDealsFilter(segment: String): Boolean =
        segment.contains("rent-deals-specials")
    private fun isSqftFilter(segment: String): Boolean {
        return segment.contains("sqft-min-") || segment.contains("sqft-max-")
    }

    /**
     * Reads the text between tag and the next hyphen. For "sqft-min-500-x" with tag "sqft-min-",
     * the raw value is "500", giving 500.0, and "sqft-min-500" is marked parsed. A value with no
     * hyphen after it, or one that is not numeric, throws inside the try and yields null.
     */
    private fun extractValue(segment: String, tag: String): Double? {
        return try {
            if (segment.contains(tag)) {
                val rawValue = segment.substringAfter(tag).run {
                    substring(0, indexOf("-"))
                }

                val value = rawValue.toDouble()

                filtersSectionParsed("$tag$rawValue")

                value
            } else {
                null
            }
        } catch (exception: Exception) {
            null
        }
    }

    /**
     * A forward-only cursor over location components. next() consumes a segment and records it in
     * parsedSegments. dropNextSegment() consumes it without recording it.
     */
    class LocationBuilder(
        var components: List<String>,
    ) {
        var listingId: String? = null
        var state: String? = null
        var city: String? = null
        var zip: String? = null
        var hood: String? = null
        var poi: String? = null
        var school: String? = null
        var county: String? = null
        val parsedSegments: MutableList<String> = mutableListOf()

        fun next(): String {
            val segment = dropNextSegment()
            parsedSegments.add(segment)
            return segment
        }

        fun dropNextSegment(): String {
            val segment = components.first()
            components = components.drop(1)
            return segment
        }

        /**
         * Branches are tried from most specific to least specific. School with a city gives the
         * city form, and school without a city gives the district form. Hood requires both state
         * and city. The result is null when no combination is complete.
         */
        val slug: String?
            get() {
                if (!poi.isNullOrBlank() && !state.isNullOrBlank() && !city.isNullOrBlank()) {
                    return "p/apartments/${state.slugify()}/" +
                        "${city.slugify()}/${poi.slugify()}"
                }

                if (!school.isNullOrBlank() && !state.isNullOrBlank() && !city.isNullOrBlank()) {
                    return "schools/${state.slugify()}/${city.slugify()}/${school.slugify()}"
                }
                if (!school.isNullOrBlank() && !state.isNullOrBlank()) {
                    return "schools/${state.slugify()}/districts/${school.slugify()}"
                }
                if (!county.isNullOrBlank() && !state.isNullOrBlank()) {
                    return "counties/${state.slugify()}/${county.slugify()}"
                }
                if (!hood.isNullOrBlank() && !state.isNullOrBlank() && !city.isNullOrBlank()) {
                    // For example, hood "Upper West Side", city "New York", state "New York" gives
                    // "upper-west-side-new-york-ny".
                    return "${hood.slugify()}-${city.slugify()}-${state.slugify().mapStateAbbr()}"
                }
                if (!state.isNullOrBlank() && !city.isNullOrBlank()) {
                    return "${state.slugify()}/${city.slugify()}"
                }
                if (!zip.isNullOrBlank()) {
                    return zip?.slugify()
                }
                return null
            }

        /**
         * Only replaces spaces with hyphens and lowercases. Other characters pass through
         * unchanged.
         */
        private fun String?.slugify(): String? =
            this?.replace(" ", "-")?.lowercase()

        /**
         * Expects a slugified full state name. Any other value maps to an empty string, which
         * leaves the neighborhood slug ending in a hyphen.
         */
        private fun String?.mapStateAbbr() = when (this) {
            "alabama" -> "al"
            "arkansas" -> "ar"
            "alaska" -> "ak"
            "arizona" -> "az"
            "california" -> "ca"
            "colorado" -> "co"
            "connecticut" -> "ct"
            "delaware" -> "de"
            "district-of-columbia" -> "dc"
            "florida" -> "fl"
            "georgia" -> "ga"
            "hawaii" -> "hi"
            "idaho" -> "id"
            "illinois" -> "il"
            "indiana" -> "in"
            "iowa" -> "ia"
            "kansas" -> "ks"
            "kentucky" -> "ky"
            "louisiana" -> "la"
            "maine" -> "me"
            "maryland" -> "md"
            "massachusetts" -> "ma"
            "michigan" -> "mi"
            "minnesota" -> "mn"
            "mississippi" -> "ms"
            "missouri" -> "mo"
            "montana" -> "mt"
            "nebraska" -> "ne"
            "nevada" -> "nv"
            "new-hampshire" -> "nh"
            "new-jersey" -> "nj"
            "new-mexico" -> "nm"
            "new-york" -> "ny"
            "north-carolina" -> "nc"
            "north-dakota" -> "nd"
            "ohio" -> "oh"
            "oklahoma" -> "ok"
            "oregon" -> "or"
            "pennsylvania" -> "pa"
            "rhode-island" -> "ri"
            "south-carolina" -> "sc"
            "south-dakota" -> "sd"
            "tennessee" -> "tn"
            "texas" -> "tx"
            "utah" -> "ut"
            "vermont" -> "vt"
            "virginia" -> "va"
            "washington" -> "wa"
            "west-virginia" -> "wv"
            "wisconsin" -> "wi"
            "wyoming" -> "wy"
            else -> ""
        }
    }
}
