/*
 * Turns a deeplink Uri's path and query into search state: a location slug, a Filters value, an
 * optional Sort and a listing id. Subclasses supply segment loading and the filter, sort and
 * location parsing. A subclass calls initialize(), which loads the unparsed segments, splits a
 * trailing filter or sort segment from the location segments, then merges the move-in date from
 * the query. Shared helpers match tokens against the word arrays, report each match through
 * filtersSectionParsed and map it to a domain enum. The companion classifies raw uris and pulls
 * listing ids without building an instance.
 */
package com.elvotec.networking.service.deeplink

import android.net.Uri
import com.elvotec.domain.model.Amenities
import com.elvotec.domain.model.Bathrooms
import com.elvotec.domain.model.Beds
import com.elvotec.domain.model.DeeplinkError
import com.elvotec.domain.model.Filters
import com.elvotec.domain.model.ListingDeeplink
import com.elvotec.domain.model.Location
import com.elvotec.domain.model.Pets
import com.elvotec.domain.model.PropertyType
import com.elvotec.domain.model.RentException
import com.elvotec.domain.model.Sort
import kotlinx.datetime.LocalDate

/**
 * Construction fails with RentException from init when the path has no segments; every parsed
 * property stays null until initialize runs.
 */
abstract class DeeplinkBuilder @Throws(RentException::class) constructor(protected val uri: Uri) {
    /**
     * Stays null until a helper finds a value, because the merge code creates a Filters only on a
     * match.
     */
    var filters: Filters? = null
    internal var listingId: String? = null
    internal var slug: String? = null
    var sort: Sort? = null

    // No empty token: AGDeeplinkBuilder matches sort values inside segments, and "" would match
    // every segment holding a dash, reading locations such as "new-york" as a sort.
    protected val sortValues: Array<String> = arrayOf("cheap", "sort-price-high", "sort-price-low", "sort-rating-high")
    /**
     * "cheap" and "sort-price-low" both give PRICE_LOW_TO_HIGH; "sort-rating-high" from sortValues
     * has no key here, so looking it up returns null.
     */
    protected val sortMapping: Map<String, Sort> = mapOf(
        "cheap" to Sort.PRICE_LOW_TO_HIGH,
        "sort-price-low" to Sort.PRICE_LOW_TO_HIGH,
        "" to Sort.PRICE_HIGH_TO_LOW,
        "sort-price-high" to Sort.PRICE_HIGH_TO_LOW
    )
    /**
     * isPropertyType accepts an entry only as the whole string or when it is followed by "_".
     */
    private val propertyTypes: Array<String> =
        arrayOf("apartments", "condos", "townhouses", "houses", "townhomes")
    /**
     * Order matters for extractPetsFilter(String), which takes the first entry contained in the
     * segment: "pet-friendly_dog-friendly" checks "cat-friendly" first, then finds "dog-friendly"
     * and yields DOGS_OK.
     */
    protected val pets: Array<String> = arrayOf("cat-friendly", "dog-friendly", "pet-friendly", "no-pets")
    /**
     * isAmenitiesFilter matches these entries by substring, but toAmenity maps only some of them
     * exactly. An entry such as "loft" is still reported through filtersSectionParsed yet dropped
     * from the returned list.
     */
    protected val amenities: Array<String> = arrayOf(
        "air-conditioning",
        "att-fiber",
        "available-now",
        "balcony",
        "cable-ready",
        "college",
        "controlled-limited-access",
        "corporate-billing-available",
        "disability-access",
        "dishwasher",
        "elevator",
        "extra-storage",
        "fitness-center",
        "furnished",
        "garage",
        "gated-access",
        "hardwood-floor",
        "high-speed-internet-access",
        "laundry-facility",
        "loft",
        "military",
        "new-construction",
        "onsite-personnel",
        "oversized-closets",
        "patio",
        "pool",
        "remodeled",
        "short-term-available",
        "utilities-included",
        "view",
        "washer-dryer-connections",
        "washer-dryer-in-unit",
        "waterfront",
        "income-restricted",
        "no-credit-check",
        "washer-and-dryer-in-unit",
        "washer-and-dryer-connections",
        "short-term",
        "ev-charging"
    )

    /**
     * Checked here so that removeLastSegment and the parsing code can rely on at least one path
     * segment.
     */
    init {
        if (uri.pathSegments.isEmpty()) {
            throw RentException(error = DeeplinkError.MALFORMED_URL)
        }
    }

    /**
     * slug is set only by the subclass parseLocation, so this throws until initialize has run and
     * found a location.
     */
    @Throws(RentException::class)
    fun getLocation(): Location {
        if (slug == null) {
            throw RentException(error = DeeplinkError.MALFORMED_URL)
        }
        return Location(locationSlug = slug!!)
    }

    protected abstract fun loadUnparsedUriSegments(): Unit?

    protected abstract fun String.isFilterOrSort(): Boolean

    protected abstract fun filtersSectionParsed(section: String, with: String = "")

    protected abstract fun locationSegmentFoundParsed(segment: String)

    /**
     * Base init does not call this. Query parameters run last so the move-in date merges into any
     * Filters the path already built.
     */
    @Throws(RentException::class)
    protected fun initialize() {
        loadUnparsedUriSegments()
        parseUri()
        parseQueryParameters()
    }

    /**
     * A value that lacks the dddd-dd-dd shape leaves filters untouched. "9999-99-99" passes the
     * regex, LocalDate.parse throws, and runCatching turns that into a null moveInDate. That still
     * creates Filters if none existed.
     */
    protected open fun parseQueryParameters() {
        uri.getQueryParameter("move_in_date")
            ?.takeIf { it.matches("\\d{4}-\\d{2}-\\d{2}".toRegex()) }
            ?.let { moveInDate ->
                filters = (filters ?: Filters()).copy(
                    moveInDate = runCatching { LocalDate.parse(moveInDate) }.getOrNull()
                )
            }
    }

    @Throws(RentException::class)
    protected open fun parseUri() {
        // Any exception from the subclass parsing, including a RentException, is rewrapped as
        // MALFORMED_URL with the original kept as the cause.
        try {
            val lastPathSegments = uri.lastPathSegment

            // With segments [x, y] and y a filter or sort, y goes to parseSortAndFilters and only
            // [x] goes to parseLocation; otherwise every segment is treated as location.
            if (lastPathSegments != null && lastPathSegments.isFilterOrSort()) {
                parseSortAndFilters(lastPathSegments)
                parseLocation(uri.removeLastSegment())
            } else {
                parseLocation(uri.pathSegments)
            }
        } catch (e: Exception) {
            throw RentException(e, error = DeeplinkError.MALFORMED_URL)
        }
    }

    abstract var unparsedUriSegments: String?

    protected abstract fun parseSortAndFilters(segment: String?)

    protected abstract fun parseLocation(segments: List<String>)

    /**
     * A null type is ignored. A type is appended without a duplicate check, so adding HOUSES twice
     * gives [HOUSES, HOUSES].
     */
    protected fun updatePropertyTypeFilter(propertyType: PropertyType?) {
        propertyType?.let {
            filters = filters?.copy(
                propertyType = filters?.propertyType?.plus(propertyType)
                    ?: listOf(propertyType)
            ) ?: run { Filters(propertyType = listOf(propertyType)) }
        }
    }


    /**
     * This is a substring test, and it reports the fixed token rather than the whole segment.
     */
    protected fun extractDeals(filterSegment: String): Boolean {
        val deals = filterSegment.contains("rent-deals-specials")
        if (deals) {
            filtersSectionParsed("rent-deals-specials")
        }
        return deals
    }

    /**
     * Each segment that passes the filter is reported, even when toAmenity then maps it to null.
     * An empty result becomes null, not an empty list.
     */
    protected fun extractAmenitiesFilter(segmentList: List<String>): List<Amenities>? {
        return segmentList.filter { it.isAmenitiesFilter() }
            .mapNotNull { filtersSectionParsed(it); it.toAmenity() }
            .takeIf { it.isNotEmpty() }
    }

    protected fun extractPropertyTypeFilter(
        segmentList: List<String>,
        firstPropertyType: PropertyType? = null
    ): List<PropertyType>? {
        // firstPropertyType stays at the head of the list. "apartments_pool" passes isPropertyType
        // but maps to null, so it is reported and then dropped.
        return (listOfNotNull(firstPropertyType) + segmentList.filter {
            it.isPropertyType()
        }.map {
            filtersSectionParsed(it)
            it.toPropertyType()
        }.filterNotNull())
            .takeIf { it.isNotEmpty() }
    }

    protected fun extractPetsFilter(segmentList: List<String>): Pets? {
        // Only the first matching segment counts, and toPets needs an exact token, so
        // "no-pets_pool" matches but yields null.
        return segmentList.find { it.isPetFilter() }?.let {
            filtersSectionParsed(it)
            it.toPets()
        }
    }

    /**
     * Unlike the list overload, this reports and converts the matched token itself, so a token
     * embedded in a longer segment still maps.
     */
    protected fun extractPetsFilter(segment: String): Pets? {
        return pets.firstOrNull { segment.contains(it) }?.let {
            filtersSectionParsed(it)
            it.toPets()
        }
    }

    // Collapses doubled separators and strips commas left at the ends.
    protected fun formatUnparsedSegments(segment: String): String {
        // Each replace is a single pass, so "___" shrinks to "__" rather than "_". "a__b,,c,,"
        // becomes "a_b,c".
        return segment.replace("&&", "&").replace("__", "_").replace(",,", ",")
            .trim(',').replace("--", "-")
    }

    /**
     * subList excludes the last index. With the non-empty path guaranteed by init, this returns
     * all segments but the last.
     */
    protected fun Uri.removeLastSegment() = this.pathSegments.subList(0, this.pathSegments.lastIndex)

    protected fun String.isPetFilter(): Boolean {
        return pets.contains(this) || pets.any { this.contains(it) }
    }

    protected fun String.isAmenitiesFilter(): Boolean {
        return amenities.contains(this) || amenities.any { this.contains(it) }
    }

    protected fun String.isPropertyType(): Boolean {
        return propertyTypes.contains(this) ||
            propertyTypes.any { this.contains("${it}_") }
    }

    protected fun String.toBathroom(): Bathrooms? {
        // A bare digit works as well as the suffixed form; "3" means three or more, while "4" maps
        // to null.
        return when (this) {
            "1",
            "1-bathroom" -> Bathrooms.ONE_BATHROOM
            "2",
            "2-bathroom" -> Bathrooms.TWO_BATHROOM
            "3",
            "3-bathroom" -> Bathrooms.THREE_OR_MORE_BATHROOMS
            else -> null
        }
    }

    protected fun String.toBedroom(): Beds? {
        // "0" and "studio" both map to STUDIO and "4" to four or more; anything higher maps to
        // null.
        return when (this) {
            "studio",
            "0" -> Beds.STUDIO
            "1-bedroom",
            "1" -> Beds.ONE_BEDROOM
            "2-bedroom",
            "2" -> Beds.TWO_BEDROOM
            "3-bedroom",
            "3" -> Beds.THREE_BEDROOM
            "4-bedroom",
            "4" -> Beds.FOUR_OR_MORE_BEDROOMS
            else -> null
        }
    }

    protected fun String.toPets(): Pets? {
        return when (this) {
            "pet-friendly" -> Pets.CATS_AND_DOGS_OK
            "dog-friendly" -> Pets.DOGS_OK
            "cat-friendly" -> Pets.CATS_OK
            "no-pets" -> Pets.NO_PETS
            else -> null
        }
    }

    protected fun String.toPropertyType(): PropertyType? {
        return when (this) {
            "apartments" -> PropertyType.APARTMENTS
            "condos" -> PropertyType.CONDOS
            "townhomes", "townhouses" -> PropertyType.TOWNHOUSES
            "houses" -> PropertyType.HOUSES
            else -> null
        }
    }

    protected fun String.toAmenity(): Amenities? {
        return when (this) {
            "air-conditioning" -> Amenities.AIR_CONDITIONING
            "hardwood-floor" -> Amenities.HARDWOOD_FLOORS
            "washer-and-dryer-in-unit",
            "washer-dryer-in-unit" -> Amenities.WASHER_DRYER_IN_UNIT
            "washer-and-dryer-connections",
            "washer-dryer-connections" -> Amenities.WASHER_DRYER_CONNECTIONS
            "furnished" -> Amenities.FURNISHED_AVAILABLE
            "laundry-facility" -> Amenities.LAUNDRY_FACILITY
            "controlled-limited-access" -> Amenities.CONTROLLED_ACCESS
            "corporate-billing-available" -> Amenities.CORPORATE_BILLING_AVAILABLE
            "new-construction" -> Amenities.NEW_CONSTRUCTION
            "patio",
            "balcony" -> Amenities.BALCONY_DECK_PATIO
            "pool" -> Amenities.POOL
            "dishwasher" -> Amenities.DISHWASHER
            "garage" -> Amenities.GARAGE
            "income-restricted" -> Amenities.INCOME_RESTRICTED
            "college" -> Amenities.COLLEGE
            "ev-charging" -> Amenities.EV_CHARGING
            "military" -> Amenities.MILITARY
            "view" -> Amenities.VIEW
            "short-term-available",
            "short-term" -> Amenities.SHORT_TERM_AVAILABLE
            "elevator" -> Amenities.ELEVATOR
            "high-speed-internet-access" -> Amenities.HIGH_SPEED_INTERNET_ACCESS
            "att-fiber" -> Amenities.ATT_FIBER
            "fitness-center" -> Amenities.FITNESS_CENTER
            "available-now" -> Amenities.AVAILABLE_NOW
            else -> null
        }
    }

    companion object {
        fun isListingUrl(uri: Uri): Boolean {
            // For one-link uris, only the query text is checked. Otherwise, a last segment
            // containing "-4-" or a match from isZillowDeeplink marks a listing.
            return if (uri.isOneLinkDeeplink()) {
                uri.query?.contains("listingId=") == true
            } else {
                uri.lastPathSegment?.contains("-4-") == true ||
                    uri.isZillowDeeplink()
            }
        }

        fun isBuildingUrl(uri: Uri): Boolean {
            return if (uri.isOneLinkDeeplink()) {
                uri.query?.contains("buildingId=") == true
            } else {
                // An empty first segment counts too. With no segments, firstOrNull is null, which
                // is not in the list, so the result is false.
                uri.pathSegments.firstOrNull() in listOf("", "building")
            }
        }

        fun getListingDeeplink(uri: Uri): ListingDeeplink {
            return if (uri.isOneLinkDeeplink()) {
                val listingId = uri.getQueryParameter("listingId")
                // The first "listingId=<id>" text is removed from the joined path; remainingPath
                // is null when the query has no listingId.
                val remainingPath = listingId?.let { uri.pathSegments.joinToString("/").replaceFirst("listingId=$it", "") }
                ListingDeeplink(listingId, remainingPath = remainingPath)
            } else {
                // The id is the text after the last dash of the last segment. The first occurrence
                // of that text is removed from the joined path, so segments ["tx", "oak-4-123"]
                // give id "123" and base "tx/oak-4-". A segment without dashes becomes the whole
                // id.
                val rawListingId = uri.lastPathSegment?.split("-")?.lastOrNull()
                val baseUrl = rawListingId?.let { uri.pathSegments.joinToString("/").replaceFirst(it, "") }
                ListingDeeplink(rawListingId, remainingPath = baseUrl)
            }
        }

        /**
         * Same id rules as getListingDeeplink, without computing the remaining path.
         */
        fun getListingId(uri: Uri): String? {
            return if (uri.isOneLinkDeeplink()) {
                uri.getQueryParameter("listingId")
            } else {
                uri.lastPathSegment?.split("-")?.lastOrNull()
            }
        }

        fun isOneLinkDeeplink(uri: Uri): Boolean {
            return uri.isOneLinkDeeplink()
        }

        fun isAGDeeplink(uri: Uri): Boolean {
            return uri.isAGDeeplink()
        }
    }
}
