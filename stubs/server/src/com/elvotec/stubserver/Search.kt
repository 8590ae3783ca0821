// Stand-in API server (stubs/server), not the real rentals API: places, filters, sort, paging and
// the per-listing match aggregates, computed from the request over the data file's listings.
package com.elvotec.stubserver

import java.time.LocalDate

/** The place a LocationInput names: a bounding box, a slug, a zip, a neighbourhood, a city, schools or a point. */
fun resolveLocation(store: Store, input: JMap): MutableMap<String, Any?> {
    val places = store.places
    fun norm(text: String?) = text?.trim()?.trim('/')?.lowercase()?.removeSuffix("-apartments")
    fun cityOf(lat: Double, lng: Double) = places.filter { it.type == "CITY" && it.area.contains(lat, lng) }.minByOrNull { miles(it.lat, it.lng, lat, lng) }
    input["bbox"]?.asList()?.takeIf { it.isNotEmpty() }?.let { raw ->
        val box = raw.map { (it as Number).toDouble() }
        if (box.size != 4 || box[0] > box[2] || box[1] > box[3]) throw ApiError("BAD_USER_INPUT", "bbox must be [west, south, east, north]")
        val lat = (box[1] + box[3]) / 2
        val lng = (box[0] + box[2]) / 2
        val city = cityOf(lat, lng)
        val area = Area(lat, lng, box = box)
        return mutableMapOf("name" to (city?.name ?: "Map Area"), "city" to city?.city, "stateAbbr" to city?.state, "lat" to lat, "lng" to lng,
            "geoType" to null, "geoId" to null, "seoPath" to city?.seoPath, "shapeFile" to area.shape(), AREA to area)
    }
    val schoolIds = (input.strings("schoolIds") + listOfNotNull(input.str("schoolId"))).distinct()
    val slug = norm(input.str("locationSlug"))
    val state = input.str("state")?.lowercase()
    val city = input.str("city")?.lowercase()
    fun inCity(p: Place) = (city == null || p.city?.lowercase() == city) && (state == null || p.state?.lowercase() == state)
    val schools = places.filter { it.type == "SCHOOL" && it.id in schoolIds }
    if (schools.size > 1) return schools[0].location().apply {
        put("name", schools.joinToString(" / ") { it.name }); put("shapeFile", null)
        put(AREA, Area(schools[0].lat, schools[0].lng, circles = schools.flatMap { it.area.circles }))
    }
    // The first of these that names a known place wins; a point alone is searched around.
    val place = sequenceOf(
        { schools.firstOrNull() },
        { places.firstOrNull { it.type == "SCHOOL_DISTRICT" && it.id == input.str("schoolDistrictId") } },
        { slug?.let { s -> places.firstOrNull { p -> s in p.slugs || norm(p.seoPath) == s || p.id.lowercase() == s } } },
        { places.firstOrNull { it.type == "ZIP" && it.raw.str("zip") == input.str("zip") } },
        { input.str("hood")?.let { hood -> places.firstOrNull { it.type == "NEIGHBORHOOD" && inCity(it) && slug(it.raw.str("hood")!!) == slug(hood) } } },
        { city?.let { places.firstOrNull { it.type == "CITY" && inCity(it) } } },
    ).firstNotNullOfOrNull { it() }
    if (place != null) return place.location()
    val lat = input.dbl("lat")
    val lng = input.dbl("lng")
    if (lat != null && lng != null) {
        val near = cityOf(lat, lng)
        val area = Area(lat, lng, circles = listOf(Triple(lat, lng, 10.0)))
        return mutableMapOf("name" to (near?.name ?: "Current Location"), "city" to near?.city, "stateAbbr" to near?.state, "lat" to lat, "lng" to lng,
            "geoType" to null, "geoId" to null, "seoPath" to near?.seoPath, "shapeFile" to null, AREA to area)
    }
    throw ApiError("NOT_FOUND", "No location matches ${input.filterValues { it != null }}")
}

private fun words(query: String) = query.lowercase().split(Regex("[\\s,]+")).filter { it.isNotEmpty() }

/** Places whose name holds every word of the text; those starting with it first, then cities, neighbourhoods, zips... */
fun locationSearch(store: Store, query: String, types: List<String>?, limit: Int?): List<JMap> {
    val words = words(query).ifEmpty { return emptyList() }
    val order = listOf("CITY", "NEIGHBORHOOD", "ZIP", "COLLEGE", "SCHOOL_DISTRICT", "SCHOOL")
    return store.places.filter { p -> "${p.name} ${p.slugs.joinToString(" ")}".lowercase().let { t -> words.all { it in t } } }
        .filter { types.isNullOrEmpty() || it.type in types }
        .sortedWith(compareBy({ !it.name.lowercase().startsWith(words[0]) }, { order.indexOf(it.type) }, { it.name }))
        .take((limit ?: 5).coerceIn(1, 50)).map { it.searchResult() }
}

/** Listings whose name or address holds every word of the text; names starting with it first. */
fun listingNameSearch(store: Store, query: String, limit: Int?): List<ListingRec> {
    val words = words(query).ifEmpty { return emptyList() }
    return store.listings.values.filter { l -> "${l.name} ${l.obj["addressFull"]}".lowercase().let { t -> words.all { it in t } } }
        .sortedWith(compareBy({ !it.name.lowercase().startsWith(words[0]) }, { it.name }))
        .take((limit ?: 5).coerceIn(1, 50))
}

/** ListingSearchFiltersInput: what a listing must have, and what at least one of its units must match. */
class Criteria(filters: JMap?) {
    private val f = filters ?: emptyMap()
    private val amenities = f.strings("amenities").toSet()
    private val beds = f.strings("bedrooms").map { listOf("STUDIO", "ONE_BEDROOM", "TWO_BEDROOM", "THREE_BEDROOM", "FOUR_OR_MORE_BEDROOMS").indexOf(it) }.toSet()
    // Bath filters are minimums (1+, 2+, 3+ baths); several chosen mean the smallest.
    private val bathMin = f.strings("bathrooms").minOfOrNull { listOf("ONE_BATHROOM", "TWO_BATHROOM", "THREE_OR_MORE_BATHROOMS").indexOf(it) + 1.0 }
    private val exclude = f.strings("excludeIds").toSet()
    private val moveIn = f.str("moveInDate")?.let { runCatching { LocalDate.parse(it.take(10)) }.getOrNull() }
    private val pets = f.str("pets")
    private val types = f.strings("propertyType").flatMap {
        when (it) { "APARTMENTS" -> listOf("APARTMENTS"); "CONDOS" -> listOf("CONDO"); "TOWNHOUSES" -> listOf("TOWNHOME"); else -> listOf("HOUSE", "DUPLEX", "TRIPLEX") }
    }.toSet()
    private val rent = f["rent"].asMap()
    private val sqft = f["squareFeet"].asMap()
    private val withDeals = f.bool("withDeals")

    fun listingOk(l: ListingRec): Boolean {
        val dogs = "DOGS_ALLOWED" in l.petIds || "PETS_ACCEPTED" in l.petIds || "NO_RESTRICTIONS" in l.petIds
        val cats = "CATS_ALLOWED" in l.petIds || "PETS_ACCEPTED" in l.petIds || "NO_RESTRICTIONS" in l.petIds
        return l.id !in exclude && l.amenities.containsAll(amenities) && (types.isEmpty() || l.type in types) &&
            (!withDeals || l.specials.isNotEmpty()) &&
            when (pets) { "DOGS_OK" -> dogs; "CATS_OK" -> cats; "CATS_AND_DOGS_OK" -> dogs && cats; "NO_PETS" -> "NO_PETS" in l.petIds; else -> true }
    }

    fun unitOk(u: UnitRec): Boolean =
        (beds.isEmpty() || u.beds in beds || (4 in beds && u.beds >= 4)) && (bathMin == null || u.baths >= bathMin) &&
            inRange(u.rent, rent) && inRange(u.sqft, sqft) && (moveIn == null || !u.available.isAfter(moveIn))

    private fun inRange(value: Int, range: JMap) = (range.dbl("min")?.let { value >= it } ?: true) && (range.dbl("max")?.let { value <= it } ?: true)

    fun matching(l: ListingRec): List<UnitRec> = if (listingOk(l)) l.units.filter(::unitOk) else emptyList()
}

/** How one listing (or building) matched: the Aggregates type. */
fun aggregates(id: String, name: String?, units: List<UnitRec>): JMap {
    fun lowHigh(values: List<Int>) = mapOf("low" to values.minOrNull(), "high" to values.maxOrNull())
    val beds = units.map { it.beds }
    val baths = units.map { it.baths }
    return mapOf(
        "listingId" to id, "name" to name, "totalAvailable" to units.size, "unitsAvailableText" to unitsText(units.size),
        "priceText" to rangeText(units.minOfOrNull { it.rent }, units.maxOfOrNull { it.rent }, ::money),
        "bedText" to if (beds.isEmpty()) null else bedsText(beds.min(), beds.max()),
        "bathText" to if (baths.isEmpty()) null else bathsText(baths.min(), baths.max()),
        "sqFtRange" to mapOf("min" to units.minOfOrNull { it.sqft }, "max" to units.maxOfOrNull { it.sqft }),
        "prices" to lowHigh(units.map { it.rent }), "beds" to lowHigh(beds), "baths" to lowHigh(baths.map { it.toInt() }),
        "bedCountData" to units.groupBy { it.beds }.toSortedMap().map { (count, list) -> mapOf("beds" to count, "prices" to lowHigh(list.map { it.rent })) },
    )
}

/**
 * One page of ListingSearchResult over an area. [multi]: whether the request reads multiTypeListings,
 * where the matching units of a building come as one Building entry (and total counts entries).
 */
fun search(store: Store, area: Area, args: JMap, multi: Boolean): JMap {
    val criteria = Criteria(args["filters"]?.asMap())
    val matches = store.listings.values.filter { area.contains(it.lat, it.lng) }.map { it to criteria.matching(it) }.filter { it.second.isNotEmpty() }
    // An entry: id, name, its listing or building, and the units that matched.
    class Entry(val id: String, val name: String, val listing: ListingRec?, val building: BuildingRec?, val units: List<UnitRec>, val lead: ListingRec)
    val single = matches.map { (l, units) -> Entry(l.id, l.name, l, null, units, l) }
    val entries = if (!multi) single else {
        val grouped = matches.groupBy { it.first.buildingId?.let(store.buildings::get) }
        grouped.flatMap { (building, list) ->
            if (building == null) list.map { (l, units) -> Entry(l.id, l.name, l, null, units, l) }
            else listOf(Entry(building.id, building.name, null, building, list.flatMap { it.second }, list.maxBy { it.first.premium }.first))
        }
    }
    val sorted = when (args.str("sort")) {
        "PRICE_LOW_TO_HIGH" -> entries.sortedWith(compareBy({ it.units.minOf { u -> u.rent } }, { it.id }))
        "PRICE_HIGH_TO_LOW" -> entries.sortedWith(compareBy({ -it.units.maxOf { u -> u.rent } }, { it.id }))
        // Best match: paid tiers first, then nearest the middle of the searched place.
        else -> entries.sortedWith(compareBy({ !it.lead.premium }, { area.distance(it.lead.lat, it.lead.lng) }, { it.id }))
    }
    val perPage = (args.int("resultsPerPage") ?: 20).coerceIn(1, 100)
    val page = sorted.drop(((args.int("page") ?: 1).coerceAtLeast(1) - 1) * perPage).take(perPage)
    val objects = page.map { e -> e.building?.obj() ?: e.listing!!.obj }
    return mapOf(
        "total" to sorted.size,
        "listings" to if (multi) page.flatMap { e -> e.listing?.let { listOf(it.obj) } ?: e.building!!.members.map { it.obj } } else objects,
        "multiTypeListings" to objects,
        "filterMatchResults" to page.map { aggregates(it.id, it.name, it.units) },
    )
}

/** Listings like one listing: same city first, then nearest in price and place. */
fun similar(store: Store, listing: ListingRec, count: Int = 8): List<ListingRec> =
    store.listings.values.filter { it.id != listing.id && (listing.buildingId == null || it.buildingId != listing.buildingId) }
        .sortedWith(compareBy(
            { it.city != listing.city },
            { kotlin.math.abs((it.minRent ?: 0) - (listing.minRent ?: 0)) / 100 + miles(it.lat, it.lng, listing.lat, listing.lng).toInt() },
            { it.id },
        ))
        .take(count)

/** Listings for a user: like those they saved, viewed or contacted (most popular without any), less those. */
fun recommended(store: Store, user: UserRec?): List<ListingRec> {
    val seen = user?.let { it.saved.keys + it.viewed.keys + it.contacted.keys }.orEmpty().mapNotNull { store.listings[it] }
    if (seen.isEmpty()) return store.listings.values.sortedWith(compareBy({ -it.pdpViews }, { it.id }))
    val cities = seen.map { it.city }.toSet()
    val price = seen.mapNotNull { it.minRent }.average()
    val beds = seen.flatMap { l -> l.units.map { it.beds } }.toSet()
    val seenIds = seen.map { it.id }.toSet()
    return store.listings.values.filter { it.id !in seenIds }.sortedWith(compareBy(
        { it.city !in cities }, { it.units.none { u -> u.beds in beds } }, { kotlin.math.abs((it.minRent ?: 0) - price) }, { it.id },
    ))
}
