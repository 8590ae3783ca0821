// Stand-in API server (stubs/server), not the real rentals API: the data file's records and what
// the server derives from them (texts, ranges, fees, floor plans) in the shape of schema.graphqls.
package com.elvotec.stubserver

import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt

typealias JMap = Map<String, Any?>

@Suppress("UNCHECKED_CAST")
internal fun Any?.asMap(): JMap = this as? JMap ?: emptyMap()

@Suppress("UNCHECKED_CAST")
internal fun Any?.asList(): List<Any?> = this as? List<Any?> ?: emptyList()

internal fun JMap.str(key: String): String? = this[key]?.toString()
internal fun JMap.dbl(key: String): Double? = (this[key] as? Number)?.toDouble()
internal fun JMap.int(key: String): Int? = (this[key] as? Number)?.toInt()
internal fun JMap.bool(key: String): Boolean = this[key] == true
internal fun JMap.strings(key: String): List<String> = this[key].asList().map { it.toString() }

/** A failure the app maps: message and extensions.code (and extensions.data) of a GraphQL error. */
class ApiError(val code: String, message: String, val data: Any? = null) : RuntimeException(message)

private val ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC)

/** DateTime in the form the app parses: three fraction digits and a Z. */
internal fun iso(instant: Instant): String = ISO.format(instant)
internal fun iso(date: LocalDate): String = iso(date.atStartOfDay().toInstant(ZoneOffset.UTC))

internal fun money(amount: Number): String = "$" + String.format(Locale.US, "%,d", amount.toLong())
internal fun slug(text: String): String = text.lowercase().replace(Regex("[^a-z0-9]+"), "-").trim('-')
private fun num(value: Double): String = if (value % 1.0 == 0.0) value.toInt().toString() else value.toString()

internal fun rangeText(min: Number?, max: Number?, format: (Number) -> String): String? = when {
    min == null || max == null -> null
    min.toDouble() == max.toDouble() -> format(min)
    else -> "${format(min)} - ${format(max)}"
}

internal fun bedsText(min: Int, max: Int): String = when {
    max == 0 -> "Studio"
    min == max -> if (min == 1) "1 Bed" else "$min Beds"
    else -> "${if (min == 0) "Studio" else min.toString()} - $max Beds"
}

internal fun bathsText(min: Double, max: Double): String =
    if (min == max) "${num(min)} Bath${if (min == 1.0) "" else "s"}" else "${num(min)} - ${num(max)} Baths"

internal fun unitsText(count: Int): String = if (count == 1) "1 Unit Available" else "$count Units Available"

internal fun phoneText(raw: String): String = "(${raw.take(3)}) ${raw.drop(3).take(3)}-${raw.drop(6)}"

internal fun miles(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
    val r = Math.PI / 180
    val a = sin((lat2 - lat1) * r / 2).pow(2) + cos(lat1 * r) * cos(lat2 * r) * sin((lng2 - lng1) * r / 2).pow(2)
    return 2 * 3958.8 * asin(sqrt(a))
}

/** Where a search looks: a bounding box (west, south, east, north), circles around points, or anywhere. */
class Area(val lat: Double?, val lng: Double?, val box: List<Double>? = null, val circles: List<Triple<Double, Double, Double>> = emptyList()) {
    fun contains(lat: Double, lng: Double): Boolean = when {
        box != null -> lng >= box[0] && lat >= box[1] && lng <= box[2] && lat <= box[3]
        circles.isNotEmpty() -> circles.any { (cLat, cLng, radius) -> miles(cLat, cLng, lat, lng) <= radius }
        else -> true
    }

    fun distance(lat: Double, lng: Double): Double = if (this.lat == null || this.lng == null) 0.0 else miles(this.lat, this.lng, lat, lng)

    /** GeoJSON outline (FeatureCollection of one polygon), as Location.shapeFile. */
    fun shape(): JMap? {
        val ring = when {
            box != null -> listOf(listOf(box[0], box[1]), listOf(box[2], box[1]), listOf(box[2], box[3]), listOf(box[0], box[3]), listOf(box[0], box[1]))
            circles.size == 1 -> circles[0].let { (lat, lng, radius) ->
                (0..24).map { i ->
                    val angle = 2 * Math.PI * (i % 24) / 24
                    listOf(lng + radius / (69.0 * cos(Math.toRadians(lat))) * cos(angle), lat + radius / 69.0 * sin(angle))
                }
            }
            else -> return null
        }
        val geometry = mapOf("type" to "Polygon", "coordinates" to listOf(ring))
        return mapOf("type" to "FeatureCollection", "features" to listOf(mapOf("type" to "Feature", "properties" to emptyMap<String, Any>(), "geometry" to geometry)))
    }
}

/** A place of the data file: city, neighbourhood, zip, college, school or school district. */
class Place(val raw: JMap) {
    val id = raw.str("id")!!
    val type = raw.str("type")!!
    val name = raw.str("name")!!
    val city = raw.str("city")
    val state = raw.str("state")
    val lat = raw.dbl("lat")!!
    val lng = raw.dbl("lng")!!
    val slugs = raw.strings("slugs")
    val seoPath = raw.str("seoPath")
    val area = raw["bbox"]?.asList()?.map { (it as Number).toDouble() }?.let { Area(lat, lng, box = it) }
        ?: Area(lat, lng, circles = listOf(Triple(lat, lng, raw.dbl("radius") ?: 2.0)))

    fun location(): MutableMap<String, Any?> = mutableMapOf(
        "city" to city, "geoId" to id, "geoType" to type, "lat" to lat, "lng" to lng, "name" to name,
        "seoPath" to seoPath, "shapeFile" to area.shape(), "stateAbbr" to state, "zip" to raw.str("zip"), AREA to area,
    )

    fun searchResult(): JMap = mapOf(
        "name" to name, "geoId" to id, "geoType" to type, "city" to city, "stateAbbr" to state, "zip" to raw.str("zip"),
        "lat" to lat, "lng" to lng, "seoPath" to seoPath, "locationSlug" to slugs.firstOrNull(),
    )
}

/** Key under which a Location object carries its search area (not a schema field). */
const val AREA = "__area"

class UnitRec(val listing: ListingRec, val planId: String, val id: String, val beds: Int, val baths: Double, val sqft: Int, val rent: Int, val available: LocalDate)

/** A listing of the data file, with its units and the object graphql-java resolves its fields from. */
class ListingRec(val raw: JMap, val today: LocalDate, templates: JMap, schools: List<Place>) {
    val id = raw.str("id")!!
    val name = raw.str("name")!!
    val type = raw.str("type")!!
    val city = raw.str("city")!!
    val state = raw.str("state")!!
    val lat = raw.dbl("lat")!!
    val lng = raw.dbl("lng")!!
    val buildingId = raw.str("buildingId")
    val pdpViews = raw.int("pdpViews") ?: 0
    val premium = raw.str("tier") == "PREMIUM"
    val plans = raw["plans"].asList().map { it.asMap() }
    val units = plans.flatMap { plan ->
        plan["units"].asList().map { it.asList() }.map { u ->
            UnitRec(this, plan.str("id")!!, u[0].toString(), plan.int("beds")!!, plan.dbl("baths")!!, (u[2] as Number).toInt(),
                (u[1] as Number).toInt(), today.plusDays(maxOf(0L, (u[3] as Number).toLong())))
        }
    }
    val availableNow = units.any { !it.available.isAfter(today) }
    val pets = templates["petPolicies"].asMap()[raw.str("pets")].asList().map { it.asMap() }
    val petIds = pets.map { it.str("id")!! }.toSet()
    val specials = raw["specials"].asList().map { it.asList().map(Any?::toString) }
    val amenities: Set<String> = raw.strings("amenities").toSet() + listOfNotNull(
        "AVAILABLE_NOW".takeIf { availableNow },
        "HIGHLY_RATED".takeIf { (raw.dbl("rating") ?: 0.0) >= 4.3 },
        "RECENTLY_UPDATED".takeIf { (raw.int("updatedDaysAgo") ?: 999) <= 30 },
        "VIRTUAL_TOURS".takeIf { raw.bool("hdTour") || (raw.int("videos") ?: 0) > 0 },
    )
    val minRent = units.minOfOrNull { it.rent }
    val maxRent = units.maxOfOrNull { it.rent }
    val urlPathname = "/${slug(raw.str("stateName") ?: state)}/${slug(city)}/${slug(name)}-4-$id"
    val obj: MutableMap<String, Any?> = build(templates["officeHours"].asMap(), schools)

    private fun build(hours: JMap, schools: List<Place>): MutableMap<String, Any?> {
        val fees = raw["fees"].asMap()
        val phone = raw.str("phone")!!
        val pmc = raw.str("pmc")!!
        val drops = raw["priceDrops"].asMap().map { (plan, amount) -> mapOf("id" to plan, "priceDrop" to (amount as Number).toInt()) }
        val photos = (1..(raw.int("photos") ?: 1)).map { n ->
            val (category, caption) = PHOTO_KINDS[(n - 1) % PHOTO_KINDS.size]
            mapOf("id" to "$id-$n", "caption" to caption, "category" to category)
        }
        val features = raw.strings("amenities").map { code -> code to (AMENITY_NAMES[code] ?: code) }
        val walk = raw.strings("walk").map { it.toDouble().toInt() }
        val o = summary(units)
        o += mapOf(
            "__typename" to "Listing", "id" to id, "name" to name, "propertyType" to type,
            "address" to raw.str("address"), "addressFull" to "${raw.str("address")}, $city, $state ${raw.str("zip")}",
            "location" to mutableMapOf("city" to city, "lat" to lat, "lng" to lng, "stateAbbr" to state, "zip" to raw.str("zip"),
                "name" to "$city, $state", "geoType" to "ADDRESS", AREA to Area(lat, lng, circles = listOf(Triple(lat, lng, 5.0)))),
            "description" to raw.str("description"), "disclaimer" to raw.str("disclaimer"),
            "amenitiesHighlighted" to features.take(4).map { it.second },
            "amenitiesWithGroups" to features.map { (code, label) -> mapOf("name" to label, "group" to groupOf(code)) },
            "amenitiesWithSubcategories" to features.groupBy { groupOf(it.first) }
                .map { (group, list) -> mapOf("category" to group, "subcategory" to null, "amenities" to list.map { it.second }) },
            "uniqueHighlights" to listOfNotNull(raw.str("hood")?.let { "In the heart of $it" }, specials.firstOrNull()?.get(1),
                "Walk Score ${walk.firstOrNull()}".takeIf { walk.isNotEmpty() }),
            "categoryBadges" to listOfNotNull("SPECIALS".takeIf { specials.isNotEmpty() }, "PET_FRIENDLY".takeIf { "NO_PETS" !in petIds },
                "NEW_CONSTRUCTION".takeIf { "NEW_CONSTRUCTION" in amenities }, "Income Restricted".takeIf { "INCOME_RESTRICTED" in amenities }),
            "deals" to specials.map { mapOf("couponCategory" to it[0], "description" to it[1]) },
            "dealTypes" to specials.map { mapOf("text" to it[1], "kind" to it[0]) },
            "cplEligible" to premium, "listingTier" to raw.str("tier"), "NV_RPL" to (if (premium) 38.5 else 12.0),
            "revenue" to (if (premium) 120.0 else 35.0), "pdpViews" to pdpViews, "tplsource" to "stub",
            "hasPriceDrops" to drops.isNotEmpty(), "priceDrops" to mapOf("byFloorplanId" to drops, "overall" to drops.maxOfOrNull { it["priceDrop"] as Int }),
            "hasTotalCostWithFees" to true, "hasTotalCostWithFeesMessaging" to true,
            "hasHdTour" to raw.bool("hdTour"),
            "hdTours" to if (raw.bool("hdTour")) listOf(mapOf("name" to "3D Tour", "url" to "https://example.com/tours/$id")) else emptyList(),
            "videos" to (1..(raw.int("videos") ?: 0)).map {
                mapOf("idx" to it - 1, "title" to "$name video tour",
                    "thumbUrl" to "https://example.com/videos/$id-$it.jpg", "videoUrl" to "https://example.com/videos/$id-$it.mp4")
            },
            "photos" to photos,
            "incomeRestrictions" to raw["income"].asList().map { it.asList() }.map { mapOf("maxAnnualIncome" to it[0], "maxOccupants" to it[1]) },
            "leadMoveInDateRequired" to raw.bool("moveInRequired"), "leadPhoneRequired" to raw.bool("phoneRequired"),
            "leadQuestions" to mapOf("ids" to raw.strings("leadQuestions")), "requestTourOptOut" to false,
            "leasingTerms" to raw.strings("leaseTerms"), "specialTerms" to raw["specialTerms"],
            "phoneApps" to phone, "phoneAppsText" to phoneText(phone), "phoneAppsOrganic" to phone, "phoneAppsOrganicText" to phoneText(phone),
            "phoneAppsPush" to phone, "phoneAppsPushText" to phoneText(phone), "phoneAppsSem" to phone, "phoneAppsSemText" to phoneText(phone),
            "phoneDesktopText" to phoneText(phone),
            "telephony" to mapOf("isSwapPhoneEligible" to premium, "appNumber" to mapOf("raw" to phone, "formatted" to phoneText(phone))),
            "officeHours" to hours[raw.str("hours")].asList().map { it.asList() }
                .map { mapOf("day" to it[0], "times" to listOf(mapOf("open" to it[1], "close" to it[2], "comment" to null))) },
            "propertyManagementCompany" to mapOf("name" to pmc, "nameSanitized" to slug(pmc), "description" to "$pmc manages rental homes across the US.",
                "logo" to "https://example.com/logos/${slug(pmc)}.png", "website" to "https://example.com/${slug(pmc)}"),
            "mlsInfo" to raw["mls"],
            "parking" to raw["parking"], "petPolicies" to pets,
            "schools" to schools.sortedBy { miles(lat, lng, it.lat, it.lng) }.take(3).map {
                mapOf("name" to it.name, "grade" to it.raw.str("grade"), "type" to it.raw.str("schoolType"), "overallRating" to it.raw.int("rating"),
                    "milesToGeoCode" to (miles(lat, lng, it.lat, it.lng) * 10).roundToInt() / 10.0)
            },
            "timeZoneId" to raw.str("tz"), "totalUnits" to units.size, "urlPathname" to urlPathname,
            "walkScore" to walkScore(walk),
            "fees" to mapOf(
                "adminFee" to money(fees.int("admin") ?: 0), "applicationFee" to money(fees.int("application") ?: 0),
                "deposit" to money(fees.int("deposit") ?: 0),
                "amenityFees" to listOfNotNull((fees.int("amenityFee") ?: 0).takeIf { it > 0 }
                    ?.let { mapOf("name" to "Amenity fee", "fee" to "${money(it)}/mo", "comment" to null) }),
                "insurance" to mapOf("required" to ((fees.int("insurance") ?: 0) > 0), "amount" to (fees.int("insurance") ?: 0).takeIf { it > 0 }?.let { "${money(it)}/mo" },
                    "comment" to "Renters insurance with \$100,000 liability coverage"),
                "utilities" to mapOf("included" to mapOf("utilities" to fees.strings("included"), "comment" to null),
                    "tenantPaid" to mapOf("utilities" to fees.strings("tenantPaid"), "comment" to null)),
            ),
            "floorPlans" to plans.map(::floorPlan),
            "zillowFees" to mapOf(
                "costsAndFees" to costsAndFees(minRent, maxRent),
                "costsAndFeesByUnit" to units.map { mapOf("unitId" to it.id, "costsAndFees" to costsAndFees(it.rent, it.rent)) },
            ),
        )
        return o
    }

    /** Prices, beds, baths, sizes and their texts over some units (all of them, or those a search matched). */
    fun summary(of: List<UnitRec>): MutableMap<String, Any?> {
        if (of.isEmpty()) {
            return mutableMapOf("availabilityStatus" to "CALL_FOR_AVAILABILITY", "priceText" to "Call for Rent", "unitsAvailable" to 0, "unitsAvailableText" to unitsText(0))
        }
        val beds = of.map { it.beds }
        val baths = of.map { it.baths }
        val sqft = of.map { it.sqft }
        return mutableMapOf(
            "availabilityStatus" to if (of.any { !it.available.isAfter(today) }) "TODAY" else "FUTURE",
            "price" to of.minOf { it.rent }, "priceText" to rangeText(of.minOf { it.rent }, of.maxOf { it.rent }, ::money),
            "bedRange" to mapOf("min" to beds.min().toDouble(), "max" to beds.max().toDouble()), "bedText" to bedsText(beds.min(), beds.max()),
            "bathRange" to mapOf("min" to baths.min(), "max" to baths.max()), "bathText" to bathsText(baths.min(), baths.max()),
            "squareFeetRange" to mapOf("min" to sqft.min().toDouble(), "max" to sqft.max().toDouble()),
            "squareFeetText" to "${rangeText(sqft.min(), sqft.max()) { String.format(Locale.US, "%,d", it.toInt()) }} Sq Ft",
            "unitsAvailable" to of.size, "unitsAvailableText" to unitsText(of.size),
        )
    }

    private fun floorPlan(plan: JMap): JMap {
        val planId = plan.str("id")!!
        val mine = units.filter { it.planId == planId }
        val beds = plan.int("beds")!!
        val baths = plan.dbl("baths")!!
        val first = mine.minOf { it.available }
        val coupon = specials.firstOrNull()?.let { mapOf("couponCategory" to it[0], "description" to it[1]) }
        return mapOf(
            "id" to planId, "name" to plan.str("name"), "amenities" to plan.strings("features"),
            "availabilityStatus" to if (!first.isAfter(today)) "AVAILABLE_NOW" else "AVAILABLE_SOON",
            "availabilityText" to if (!first.isAfter(today)) "Available Now" else "Available ${DateTimeFormatter.ofPattern("MMM d", Locale.US).format(first)}",
            "bathCount" to baths, "bathText" to bathsText(baths, baths), "bedCount" to beds, "bedText" to bedsText(beds, beds),
            "bedsAndBathsText" to "${bedsText(beds, beds)}, ${bathsText(baths, baths)}", "coupon" to coupon, "deposit" to plan.str("deposit"),
            "image3dFurnished" to "https://example.com/floorplans/$planId-3d-furnished.jpg", "image3dUnfurnished" to "https://example.com/floorplans/$planId-3d.jpg",
            "imageFloorPlan" to "https://example.com/floorplans/$planId.png", "isAvailable" to mine.isNotEmpty(),
            "photos" to listOf(mapOf("id" to "$id-fp-$planId", "caption" to "${plan.str("name")} floor plan", "category" to "FLOOR_PLAN")),
            "priceRange" to mapOf("min" to mine.minOf { it.rent }.toDouble(), "max" to mine.maxOf { it.rent }.toDouble()),
            "priceRangeText" to rangeText(mine.minOf { it.rent }, mine.maxOf { it.rent }, ::money),
            "sqFtRange" to mapOf("min" to mine.minOf { it.sqft }.toDouble(), "max" to mine.maxOf { it.sqft }.toDouble()),
            "units" to mine.map {
                mapOf("unitId" to it.id, "coupon" to coupon, "dateAvailable" to iso(it.available), "isAvailable" to !it.available.isAfter(today), "minSqft" to it.sqft, "rent" to it.rent)
            },
        )
    }

    /** Monthly costs and one-time fees, as the partner-provided fees (total cost of rent). */
    private fun costsAndFees(low: Int?, high: Int?): JMap {
        val fees = raw["fees"].asMap()
        fun item(name: String, amount: Int, frequency: String, required: Boolean, description: String? = null) = mapOf(
            "name" to name, "description" to description, "frequency" to frequency, "required" to required,
            "amount" to mapOf("min" to amount.toDouble(), "max" to amount.toDouble(), "text" to money(amount)),
        )
        val petRent = pets.firstNotNullOfOrNull { it.str("rent")?.drop(1)?.toIntOrNull() }
        val petDeposit = pets.firstNotNullOfOrNull { it.str("deposit")?.drop(1)?.toIntOrNull() }
        val parking = raw["parking"].asList().firstNotNullOfOrNull { it.asMap().str("perSpaceFee")?.drop(1)?.toIntOrNull()?.takeIf { fee -> fee > 0 } }
        val monthly = listOf(
            "Utilities" to listOfNotNull((fees.int("utilities") ?: 0).takeIf { it > 0 }?.let { item("Utilities", it, "Monthly", true, "Estimated") }),
            "Amenities" to listOfNotNull((fees.int("amenityFee") ?: 0).takeIf { it > 0 }?.let { item("Amenity fee", it, "Monthly", true) }),
            "Insurance" to listOfNotNull((fees.int("insurance") ?: 0).takeIf { it > 0 }?.let { item("Renters insurance", it, "Monthly", true) }),
            "Pets" to listOfNotNull(petRent?.let { item("Pet rent", it, "Monthly", false) }),
            "Parking" to listOfNotNull(parking?.let { item("Parking", it, "Monthly", false) }),
        ).filter { it.second.isNotEmpty() }
        val oneTime = listOf(
            "Application" to listOfNotNull((fees.int("application") ?: 0).takeIf { it > 0 }?.let { item("Application fee", it, "One time", true) },
                (fees.int("admin") ?: 0).takeIf { it > 0 }?.let { item("Admin fee", it, "One time", true) }),
            "Deposits" to listOfNotNull(item("Security deposit", fees.int("deposit") ?: 0, "One time", true, "Refundable"),
                petDeposit?.let { item("Pet deposit", it, "One time", false) }),
        ).filter { it.second.isNotEmpty() }
        fun required(groups: List<Pair<String, List<JMap>>>) = groups.flatMap { it.second }.filter { it.bool("required") }.sumOf { it["amount"].asMap().dbl("min")!! }
        val extra = required(monthly)
        val all = (monthly + oneTime).flatMap { it.second }
        return mapOf(
            "costs" to mapOf(
                "categories" to monthly.map { mapOf("name" to it.first, "items" to it.second) },
                "totalMonthly" to if (low == null || high == null) null else mapOf("min" to low + extra, "max" to high + extra,
                    "text" to "${rangeText(low + extra, high + extra, ::money)}/mo"),
            ),
            "fees" to mapOf(
                "categories" to oneTime.map { mapOf("name" to it.first, "items" to it.second) },
                "totalOneTime" to required(oneTime).let { mapOf("min" to it, "max" to it, "text" to money(it)) },
            ),
            "counter" to mapOf("requiredCount" to all.count { it.bool("required") }, "optionalCount" to all.count { !it.bool("required") }),
        )
    }

    companion object {
        private val PHOTO_KINDS = listOf("EXTERIOR" to "Building exterior", "LIVING_ROOM" to "Living room", "KITCHEN" to "Kitchen",
            "BEDROOM" to "Bedroom", "BATHROOM" to "Bathroom", "AMENITIES" to "Fitness center", "POOL" to "Pool deck", "INTERIOR" to "Open floor plan")
        private val UNIT_FEATURES = setOf("AIR_CONDITIONING", "BALCONY", "DISHWASHER", "FURNISHED_AVAILABLE", "HARDWOOD_FLOORS", "VIEW",
            "WALK_IN_CLOSETS", "WASHER_DRYER_CONNECTIONS", "WASHER_DRYER_IN_UNIT")

        private fun groupOf(code: String) = if (code in UNIT_FEATURES) "Apartment Features" else "Community Amenities"

        val AMENITY_NAMES = mapOf(
            "AIR_CONDITIONING" to "Air Conditioning", "BALCONY" to "Balcony, Deck, or Patio", "CONTROLLED_ACCESS" to "Controlled Access",
            "DISHWASHER" to "Dishwasher", "ELEVATOR" to "Elevator", "EV_CHARGING" to "EV Charging", "FITNESS_CENTER" to "Fitness Center",
            "FURNISHED_AVAILABLE" to "Furnished Available", "GARAGE" to "Garage", "HARDWOOD_FLOORS" to "Hardwood Floors",
            "HIGH_SPEED_INTERNET_ACCESS" to "High-Speed Internet", "LAUNDRY_FACILITY" to "Laundry Facility", "POOL" to "Pool",
            "SHORT_TERM_AVAILABLE" to "Short Term Available", "VIEW" to "View", "WALK_IN_CLOSETS" to "Walk-In Closets",
            "WASHER_DRYER_CONNECTIONS" to "Washer & Dryer Connections", "WASHER_DRYER_IN_UNIT" to "Washer & Dryer In Unit",
            "ATT_FIBER" to "AT&T Fiber", "CORPORATE_BILLING_AVAILABLE" to "Corporate Billing Available", "SUBLETS_ALLOWED" to "Sublets Allowed",
            "NEW_CONSTRUCTION" to "New Construction", "INCOME_RESTRICTED" to "Income Restricted",
        )

        private fun walkScore(scores: List<Int>): JMap? {
            if (scores.size < 3) return null
            val (walk, transit, bike) = scores
            fun pick(score: Int, names: List<String>) = names[if (score >= 90) 0 else if (score >= 70) 1 else if (score >= 50) 2 else 3]
            val walkType = pick(walk, listOf("WALKERS_PARADISE", "VERY_WALKABLE", "SOMEWHAT_WALKABLE", "CAR_DEPENDENT"))
            val transitType = pick(transit, listOf("RIDERS_PARADISE", "EXCELLENT_TRANSIT", "GOOD_TRANSIT", "SOME_TRANSIT"))
            val bikeType = pick(bike, listOf("BIKERS_PARADISE", "VERY_BIKEABLE", "BIKEABLE", "SOMEWHAT_BIKEABLE"))
            fun words(type: String) = type.lowercase().split('_').joinToString(" ") { it.replaceFirstChar(Char::uppercase) }
            return mapOf(
                "walkScore" to walk, "walkType" to walkType, "walkDescription" to words(walkType),
                "transitScore" to transit, "transitType" to transitType, "transitDescription" to words(transitType),
                "bikeScore" to bike, "bikeType" to bikeType, "bikeDescription" to words(bikeType),
                "categoryScores" to listOf("DINING", "GROCERIES", "SHOPPING", "COFFEE", "PARKS", "ENTERTAINMENT", "ERRANDS")
                    .mapIndexed { i, type -> mapOf("type" to type, "score" to (walk - 7 * i + 20).coerceIn(10, 100)) },
            )
        }
    }
}

/** A building of the data file: the listings that carry its id are its units. */
class BuildingRec(val raw: JMap, val members: List<ListingRec>) {
    val id = raw.str("id")!!
    val name = raw.str("name")!!
    val urlPathname = "/${slug(raw.str("stateName") ?: "")}/${slug(raw.str("city") ?: "")}/${slug(name)}-b-$id"

    /** The Building object; [units] are the member units that count (all, or those a search matched). */
    fun obj(units: List<UnitRec> = members.flatMap { it.units }): MutableMap<String, Any?> {
        val lat = raw.dbl("lat")!!
        val lng = raw.dbl("lng")!!
        val city = raw.str("city")
        val state = raw.str("state")
        val o = members.first().summary(units)
        o += mapOf(
            "__typename" to "Building", "id" to id, "name" to name, "address" to raw.str("address"),
            "addressFull" to "${raw.str("address")}, $city, $state ${raw.str("zip")}",
            "hasTotalCostWithFeesMessaging" to true, "totalUnits" to members.sumOf { it.units.size }, "urlPathname" to urlPathname,
            "location" to mutableMapOf("city" to city, "lat" to lat, "lng" to lng, "stateAbbr" to state, "zip" to raw.str("zip"),
                "name" to "$city, $state", "geoType" to "ADDRESS", AREA to Area(lat, lng, circles = listOf(Triple(lat, lng, 5.0)))),
            "photosWithAttribution" to listOf(mapOf("attributionId" to slug(raw.str("attribution") ?: "stub"), "displayName" to raw.str("attribution"),
                "photos" to (1..(raw.int("photos") ?: 1)).map { mapOf("id" to "$id-$it", "caption" to "$name photo $it", "category" to "EXTERIOR") })),
        )
        return o
    }
}
