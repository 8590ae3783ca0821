/*
 * Turns a link whose query carries a comma-separated "geoname" plus optional price, bed, bath,
 * amenity, property-type and move-in filters into a search slug and a Filters value. The init
 * block checks for geoname, then calls loadUnparsedUriSegments, parseUri and parseQueryParameters
 * in that order. They share the unparsedQuerySegment text: each recognised piece is passed to
 * filtersSectionParsed, which rewrites that text, and the getter of unparsedUriSegments reports
 * whatever is left together with the path segments. The path-based hooks parseLocation,
 * locationSegmentFoundParsed and parseSortAndFilters do nothing here.
 */
package com.elvotec.networking.service.deeplink

import android.net.Uri
import com.elvotec.domain.model.Bathrooms
import com.elvotec.domain.model.Beds
import com.elvotec.domain.model.DeeplinkError
import com.elvotec.domain.model.Filters
import com.elvotec.domain.model.Range
import com.elvotec.domain.model.RentException
import com.elvotec.domain.model.State
import java.util.Locale
import kotlinx.datetime.LocalDate

class OneLinkDeeplinkBuilder(uri: Uri) : DeeplinkBuilder(uri) {
    /**
     * Query pieces are stored comma-joined, so splitting on commas gives back single pieces; blank
     * pieces are dropped, and an empty result is reported as null rather than an empty string.
     */
    override var unparsedUriSegments: String? = null
        get() {
            val unparsedSegmentList = unparsedPathSegments + unparsedQuerySegment.split(",")
            return unparsedSegmentList
                .filter { !it.isBlank() }
                .let { if (it.isEmpty()) null else it.joinToString(",") }
        }
    /**
     * Declared above init so both are already initialised when init writes them; zipRegex likewise
     * must stay above init, since parseGeoname uses it during construction.
     */
    private var unparsedPathSegments = listOf<String>()
    private var unparsedQuerySegment = ""
    /**
     * Five digits, so "94103" or "02139" is a zip and "San Francisco" is a city.
     */
    private val zipRegex = Regex("^[0-9]{5}$")

    init {
        // A link with no query at all skips the lookup, and a missing or empty geoname throws
        // MALFORMED_URL before any parsing.
        val geoName = if (uri.queryParameterNames.isNotEmpty()) {
            uri.getQueryParameter("geoname")
        } else {
            null
        }

        if (geoName.isNullOrEmpty()) {
            throw RentException(error = DeeplinkError.MALFORMED_URL)
        }

        // Loading must come first so later filtersSectionParsed calls have text to rewrite;
        // parseQueryParameters runs last because it copies the filters that parseFilters assigns.
        loadUnparsedUriSegments()
        parseUri()
        parseQueryParameters()
    }

    override fun parseUri() {
        // Any failure, including an unrecognised state code from State.valueOf, is rethrown as
        // MALFORMED_URL with the cause attached.
        try {
            parseGeoname()
            parseFilters()
        } catch (e: Exception) {
            throw RentException(exception = e, error = DeeplinkError.MALFORMED_URL)
        }
    }

    private fun parseGeoname() {
        val geoName = uri.getQueryParameter("geoname")?.split(",")
            ?: listOf()

        // At least two parts are needed, because the last part is always read as the state.
        if (geoName.isEmpty() || geoName.size < 2) {
            throw RentException(error = DeeplinkError.MALFORMED_URL)
        }

        filtersSectionParsed("geoname=")

        // Matched parts are removed by their trimmed raw text, so only unrecognised parts remain
        // in the rewritten geoname section.
        var formattedGeoName = geoName.map { it.trim() }.toMutableList()
        val state = geoName.extractState()
        if (state.isNotBlank()) {
            formattedGeoName.remove(geoName.extractStateRaw())
        }

        val city = geoName.extractCity()
        if (city.isNotBlank()) {
            formattedGeoName.remove(geoName.extractCityRaw())
        }

        val zip = geoName.extractZip()
        if (zip.isNotBlank()) {
            formattedGeoName.remove(geoName.extractZipRaw())
        }

        val neighborhood = geoName.extractNeighborhood()
        if (neighborhood.isNotBlank()) {
            formattedGeoName.remove(geoName.extractNeighborhoodRaw())
        }

        filtersSectionParsed(
            section = geoName.joinToString(","),
            with = formattedGeoName.joinToString(","),
        )

        // For "Mission, San Francisco, CA" the city is "san-francisco" and the neighborhood is
        // "mission", giving "<state>/san-francisco/mission-neighborhood"; for "94103, CA" the zip
        // wins and the slug is "zip-94103".
        slug = if (zip.isNotEmpty()) {
            zip
        } else if (neighborhood.isNotEmpty() && city.isNotEmpty()) {
            "$state/$city/$neighborhood-neighborhood"
        } else if (city.isNotEmpty()) {
            "$state/$city"
        } else {
            null
        }
    }

    private fun parseFilters() {
        val price = extractPriceFilter(uri.getQueryParameter("min_price"), uri.getQueryParameter("max_price"))
        // The min and max are recorded in integer form, so a min of 1500.5 is recorded as
        // "min_price=1500".
        price?.min?.let { filtersSectionParsed("min_price=${it.toInt()}") }
        price?.max?.let { filtersSectionParsed("max_price=${it.toInt()}") }

        val bedroom = extractBedroomFilter(uri.getQueryParameter("beds"))
        bedroom?.let { filtersSectionParsed("beds=${uri.getQueryParameter("beds")}") }

        val bathroom = extractBathroomFilter(uri.getQueryParameter("baths"))
        bathroom?.let { filtersSectionParsed("baths=${uri.getQueryParameter("baths")}") }

        // Pets and amenities are both read from the same "amenities" parameter, each from its own
        // fresh list.
        val pets = uri.getQueryParameter("amenities")?.split(",")?.toMutableList()?.let {
            extractPetsFilter(it)
        }
        pets?.let { filtersSectionParsed("amenities=") }

        val amenities = uri.getQueryParameter("amenities")?.split(",")?.toMutableList()?.let {
            extractAmenitiesFilter(it)
        }
        amenities?.let { filtersSectionParsed("amenities=") }

        val propertyType = uri.getQueryParameter("property_type")?.split(",")?.toMutableList()?.let {
            extractPropertyTypeFilter(it)
        }
        propertyType?.let { filtersSectionParsed("property_type=") }

        val newFilter = Filters(price, bedroom, bathroom, pets, amenities = amenities, propertyType = propertyType)
        // An empty Filters is stored as null so callers can tell that no filter was given.
        filters = if (newFilter.isEmpty) null else newFilter
    }

    override fun parseQueryParameters() {
        uri.getQueryParameter("move_in_date")?.let { moveInDateString ->
            val moveInDate = if (moveInDateString.matches(Regex("\\d{4}-\\d{2}-\\d{2}"))) {
                moveInDateString
            } else {
                null
            }

            moveInDate?.let {
                filtersSectionParsed("move_in_date=$it")

                // Filters is created here if parseFilters left it null, so a move-in date alone
                // still yields a non-null filter set.
                val filtersCopy = filters ?: Filters()
                filters = filtersCopy.copy(moveInDate = runCatching { LocalDate.parse(it) }.getOrNull())
            }
        }
    }

    override fun parseLocation(components: List<String>) {
        // no op
    }

    override fun locationSegmentFoundParsed(segment: String) {
        // no op
    }

    override fun parseSortAndFilters(segment: String?) {
        // no op
    }

    private fun extractPriceFilter(minPrice: String?, maxPrice: String?): Range? {
        if (minPrice == null && maxPrice == null) {
            return null
        }
        return try {
            // One unparsable bound drops the whole price filter instead of failing the link.
            Range(minPrice?.toDouble(), maxPrice?.toDouble())
        } catch (exception: Exception) {
            null
        }
    }

    private fun extractBedroomFilter(beds: String?): List<Beds>? {
        if (beds != null) {
            return beds
                .split(",")
                .map { it.trim() }
                .mapNotNull { it.toBedroom() }
        }

        return null
    }

    private fun extractBathroomFilter(baths: String?): List<Bathrooms>? {
        if (baths != null) {
            return baths
                .split(",")
                .map { it.trim() }
                .mapNotNull { it.toBathroom() }
        }

        return null
    }

    override fun loadUnparsedUriSegments(): Unit? = try {
        uri.pathSegments?.let {
            unparsedPathSegments = it
            unparsedQuerySegment = uri.query?.split("&")?.joinToString(",") ?: ""
        }
    } catch (exception: Exception) {
        // If reading the path or query throws, the whole link string split on slashes is used, and
        // the query text stays as it was.
        unparsedPathSegments = uri.toString().split("/")
    }

    override fun filtersSectionParsed(section: String, with: String) {
        // Replaces only the given text inside the stored query text and then reformats it; when
        // section is not found, the text is only reformatted.
        unparsedQuerySegment = formatUnparsedSegments(unparsedQuerySegment.replace(section, with))
    }

    private fun String.slugify() = lowercase(Locale.ROOT).replace(" ", "-")

    private fun String.isZip() = matches(zipRegex)

    private fun List<String>.extractState(): String {
        val state = extractStateRaw().uppercase(Locale.ROOT)
        return State.valueOf(state).value.slugify()
    }

    private fun List<String>.extractStateRaw(): String = last().trim()

    private fun List<String>.extractZip(): String = extractZipRaw().let { if (it.isZip()) "zip-$it" else "" }

    /**
     * With three parts the middle one is the zip or city candidate; with two parts it is the
     * first, so extractZip and extractCity look at the same text and only one of them can be
     * non-blank.
     */
    private fun List<String>.extractZipRaw(): String = if (size == 3) get(1).trimStart().trimEnd() else first().trimStart().trimEnd()

    private fun List<String>.extractCity(): String = extractCityRaw().let { if (!it.isZip()) it.slugify() else "" }

    private fun List<String>.extractCityRaw(): String = if (size == 3) get(1).trimStart().trimEnd() else first().trimStart().trimEnd()

    private fun List<String>.extractNeighborhood(): String = extractNeighborhoodRaw().let { if (it.isNotBlank()) it.slugify() else "" }

    /**
     * Only three-part names have a neighborhood, which comes first.
     */
    private fun List<String>.extractNeighborhoodRaw(): String = if (size == 3) {
        first().trimStart().trimEnd()
    } else {
        ""
    }

    /**
     * Returns false for every segment.
     */
    override fun String.isFilterOrSort(): Boolean = false
}
