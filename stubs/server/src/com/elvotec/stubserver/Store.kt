// Stand-in API server (stubs/server), not the real rentals API: the in-memory state (loaded from
// the data file at start) and what the mutations change or record in it.
package com.elvotec.stubserver

import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import java.util.Base64
import java.util.UUID

/** An account or guest; [zid] is the Zutron id the app sends in the zid header. */
class UserRec(val zid: String) {
    var id: String? = null
    var email: String? = null
    var password: String? = null
    var givenName: String? = null
    var familyName: String? = null
    var rentPricePreference: String? = null
    var moveInDate: String? = null
    val providers = linkedSetOf<String>()
    val socialIds = mutableSetOf<String>()
    val saved = LinkedHashMap<String, Instant>()
    val viewed = LinkedHashMap<String, Instant>()
    val contacted = HashMap<String, Instant>()
    val searches = mutableListOf<MutableMap<String, Any?>>()
    val isGuest get() = email == null
}

class Store(data: JMap, val today: LocalDate = LocalDate.now()) {
    val places = data["places"].asList().map { Place(it.asMap()) }
    val listings = LinkedHashMap<String, ListingRec>().apply {
        val schools = places.filter { it.type == "SCHOOL" }
        data["listings"].asList().map { ListingRec(it.asMap(), today, data, schools) }.forEach { put(it.id, it) }
    }
    val buildings = LinkedHashMap<String, BuildingRec>().apply {
        data["buildings"].asList().map { it.asMap() }.forEach { raw ->
            put(raw.str("id")!!, BuildingRec(raw, listings.values.filter { it.buildingId == raw.str("id") }))
        }
    }
    private val bannedEmails = data.strings("bannedEmails").map { it.lowercase() }.toSet()
    val users = LinkedHashMap<String, UserRec>()

    // What the app sent that has no other effect here, kept for a look (GET /stub/state) and for tests.
    val leads = mutableListOf<JMap>()
    val devices = mutableListOf<JMap>()
    val activity = mutableListOf<JMap>()
    val passwordResets = mutableListOf<JMap>()
    val riftEvents = mutableListOf<JMap>()
    private var nextId = 1

    init {
        data["users"].asList().map { it.asMap() }.forEach { raw ->
            val user = UserRec(raw.str("zid")!!).apply {
                id = raw.str("id"); email = raw.str("email"); password = raw.str("password")
                givenName = raw.str("givenName"); familyName = raw.str("familyName")
                raw.strings("saved").forEachIndexed { i, id -> saved[id] = Instant.now().minus(Duration.ofDays(3L - i)) }
                raw.strings("viewed").forEachIndexed { i, id -> viewed[id] = Instant.now().minus(Duration.ofHours(5L - i)) }
            }
            users[user.zid] = user
            raw["searches"].asList().forEach { saveSearch(user, it.asMap() + mapOf("fastSearchAlertNotify" to true, "fastSearchPushNotify" to false)) }
        }
    }

    fun listing(idOrPath: String): ListingRec? = listings[idOrPath] ?: listings.values.firstOrNull { it.urlPathname.trim('/') == idOrPath.trim('/') }
    fun building(idOrSlug: String): BuildingRec? = buildings[idOrSlug]
        ?: buildings.values.firstOrNull { it.urlPathname.trim('/') == idOrSlug.trim('/') || slug(it.name) == idOrSlug || it.urlPathname.endsWith("/$idOrSlug") }

    // ---------------------------------------------------------------- users

    private fun invalidZid(zid: String?) =
        ApiError("UNKNOWN_ZUTRON_ERROR", if (zid == null) "zid is missing" else "Invalid zid",
            mapOf("errors" to listOf(mapOf("zid" to if (zid == null) "is missing" else "is invalid"))))

    /** The user the zid names; an unknown or missing zid is the error the app maps to INVALID_ZID. */
    fun user(zid: String?): UserRec = zid?.let(users::get) ?: throw invalidZid(zid)

    fun guest(): UserRec = UserRec(UUID.randomUUID().toString()).also { users[it.zid] = it }

    private fun byEmail(email: String?) = users.values.firstOrNull { !it.isGuest && it.email.equals(email?.trim(), ignoreCase = true) }

    /** A guest's favourites and views go with it when it signs in to an account. */
    private fun absorbGuest(account: UserRec, zid: String?) {
        val guest = zid?.let(users::get)?.takeIf { it.isGuest && it !== account } ?: return
        guest.saved.forEach { (id, at) -> account.saved.putIfAbsent(id, at) }
        guest.viewed.forEach { (id, at) -> account.viewed.merge(id, at, ::maxOf) }
    }

    fun login(email: String, password: String, zid: String?): UserRec {
        val user = byEmail(email)?.takeIf { it.password != null && it.password == password }
            ?: throw ApiError("BAD_CREDENTIALS", "Invalid email or password")
        absorbGuest(user, zid)
        return user
    }

    /** A new account takes over the calling guest (its zid and favourites) when there is one. */
    fun createUser(email: String, password: String?, givenName: String?, familyName: String?, zid: String?): UserRec {
        if (!EMAIL.matches(email.trim())) throw ApiError("BAD_USER_INPUT", "email has invalid format")
        if (byEmail(email) != null) throw ApiError("EMAIL_IN_USE", "An account with this email already exists")
        if (password != null && password.length < 6) throw ApiError("BAD_USER_INPUT", "password must be at least 6 characters")
        val user = zid?.let(users::get)?.takeIf { it.isGuest } ?: guest()
        user.id = (9_000_000 + nextId++).toString()
        user.email = email.trim(); user.password = password; user.givenName = givenName; user.familyName = familyName
        return user
    }

    /**
     * Sign-in with a provider's token: a JWT (its payload's sub, email and names are read, the
     * signature is not checked) or any other non-blank text, which stands for one person.
     */
    fun socialLogin(provider: String, token: String, zid: String?): UserRec {
        if (token.isBlank()) throw ApiError("BAD_CREDENTIALS", "Empty $provider token")
        val claims = token.split('.').takeIf { it.size == 3 }?.let {
            runCatching { com.google.gson.Gson().fromJson(String(Base64.getUrlDecoder().decode(it[1])), Map::class.java).asMap() }.getOrNull()
        } ?: emptyMap()
        val subject = claims.str("sub") ?: UUID.nameUUIDFromBytes(token.toByteArray()).toString()
        val email = claims.str("email") ?: "${provider.lowercase()}-${subject.take(8)}@social.example.com"
        val user = users.values.firstOrNull { "$provider:$subject" in it.socialIds } ?: byEmail(email)
            ?: createUser(email, null, claims.str("given_name"), claims.str("family_name"), zid)
        user.socialIds += "$provider:$subject"
        user.providers += provider
        absorbGuest(user, zid)
        return user
    }

    fun updateUser(user: UserRec, input: JMap): UserRec {
        input.str("email")?.let { email ->
            if (!EMAIL.matches(email.trim())) throw ApiError("BAD_USER_INPUT", "email has invalid format")
            if (byEmail(email)?.let { it !== user } == true) throw ApiError("EMAIL_IN_USE", "An account with this email already exists")
            user.email = email.trim()
        }
        if (input.containsKey("givenName")) user.givenName = input.str("givenName")
        if (input.containsKey("familyName")) user.familyName = input.str("familyName")
        if (input.containsKey("moveInDate")) user.moveInDate = input.str("moveInDate")
        if (input.containsKey("rentPricePreference")) user.rentPricePreference = input.str("rentPricePreference")
        return user
    }

    fun deleteUser(user: UserRec): UserRec = user.also { users.remove(it.zid) }

    /** Records a reset request (with the token the e-mail would carry); false when no account has the e-mail. */
    fun requestPasswordReset(email: String): Boolean {
        val user = byEmail(email) ?: return false
        passwordResets += mapOf("email" to user.email, "zid" to user.zid, "token" to UUID.randomUUID().toString(), "at" to iso(Instant.now()))
        return true
    }

    fun userObj(u: UserRec): JMap = mapOf(
        "id" to u.id, "zutronId" to u.zid, "email" to u.email, "givenName" to u.givenName, "familyName" to u.familyName,
        "fullName" to listOfNotNull(u.givenName, u.familyName).joinToString(" ").ifBlank { null },
        "rentPricePreference" to u.rentPricePreference, "moveInDate" to u.moveInDate, "socialLoginProviders" to u.providers.toList(),
        "savedListings" to u.saved.entries.reversed().map { (id, at) -> mapOf("listingId" to id, "savedAt" to iso(at), "listing" to listings[id]?.obj) },
        "savedListingsIds" to u.saved.keys.reversed(),
        "savedSearches" to u.searches,
        "isGuest" to u.isGuest,
    )

    // ---------------------------------------------------------------- favourites, views, contacts

    fun favorite(user: UserRec, listingId: String, saved: Boolean): Boolean {
        val listing = listing(listingId) ?: throw ApiError("PROPERTY_NOT_FOUND", "Property $listingId not found")
        return if (saved) user.saved.putIfAbsent(listing.id, Instant.now()) == null else user.saved.remove(listing.id) != null
    }

    /** userAdd{Viewed,Called,Emailed}Listing: value is the time (epoch millis or seconds, or ISO-8601); anything else means now. */
    fun addActivity(kind: String, user: UserRec, listingId: String, value: String): JMap {
        activity += mapOf("kind" to kind, "zid" to user.zid, "listingId" to listingId, "value" to value, "at" to iso(Instant.now()))
        val listing = listing(listingId) ?: return mapOf("success" to false, "message" to "Property $listingId not found")
        val at = value.toLongOrNull()?.let { if (it < 100_000_000_000) Instant.ofEpochSecond(it) else Instant.ofEpochMilli(it) }
            ?: runCatching { Instant.parse(value) }.getOrNull() ?: Instant.now()
        if (kind == "viewed") user.viewed[listing.id] = at else user.contacted[listing.id] = at
        return mapOf("success" to true, "message" to "Recorded $kind listing ${listing.id}")
    }

    fun viewedListings(input: JMap, zid: String?): JMap {
        val user = (input.str("zutronId") ?: input.str("sessionId") ?: zid)?.let(users::get) ?: return mapOf("total" to 0, "viewedListings" to emptyList<Any>())
        val since = input.int("daysSinceLastViewed")?.let { Instant.now().minus(Duration.ofDays(it.toLong())) }
        val list = user.viewed.entries.sortedByDescending { it.value }
            .filter { (id, at) -> id != input.str("excludedListingId") && (since == null || at.isAfter(since)) }
            .mapNotNull { (id, at) -> listings[id]?.let { it to at } }
            .filter { (l, _) -> input.str("excludedBuildingId")?.let { it != l.buildingId } ?: true }
        return mapOf("total" to list.size, "viewedListings" to list.take(input.int("count") ?: 10).map { (l, at) ->
            mapOf("listing" to l.obj, "viewedAt" to iso(at), "contactedAt" to user.contacted[l.id]?.let(::iso))
        })
    }

    // ---------------------------------------------------------------- saved searches

    fun saveSearch(user: UserRec, input: JMap): JMap {
        val loc = input["location"].asMap().filterValues { it != null }
        val bbox = loc["bbox"]?.asList()?.map { (it as Number).toDouble() }
        // The app matches this message word for word.
        if (bbox != null && bbox.size == 4 && bbox[2] - bbox[0] > 1.4492753623188406) throw ApiError("BAD_USER_INPUT", "bounding_box greater than 100 miles")
        val place = resolveLocation(this, loc)
        val criteria = listOf("amenities", "baths", "beds", "moveInDate", "petPolicies", "price", "propertyTypes", "squareFeet", "withDeals")
            .associateWith { input[it] }.filterValues { it != null && it != false && it != emptyList<Any>() }
        val key = (loc.toSortedMap().toString() + criteria.toSortedMap().toString())
        if (user.searches.any { it["__key"] == key }) throw ApiError("DUPLICATE_ENTITY", "This search is already saved")
        val beds = input.strings("beds").map { listOf("STUDIO", "ONE_BEDROOM", "TWO_BEDROOM", "THREE_BEDROOM", "FOUR_OR_MORE_BEDROOMS").indexOf(it) }.sorted()
        val price = input["price"].asMap()
        val priceText = when {
            price.dbl("min") != null && price.dbl("max") != null -> rangeText(price.dbl("min")!!, price.dbl("max")!!, ::money)
            price.dbl("max") != null -> "Up to ${money(price.dbl("max")!!)}"
            price.dbl("min") != null -> "${money(price.dbl("min")!!)}+"
            else -> null
        }
        val name = listOfNotNull(place["name"] as String?, beds.takeIf { it.isNotEmpty() }?.let { bedsText(it.first(), it.last()) }, priceText,
            input.str("petPolicies")?.let { it.lowercase().replace('_', ' ').replaceFirstChar(Char::uppercase) }).joinToString(" · ")
        fun text(v: Any?): String = when (v) {
            is Double -> if (v % 1.0 == 0.0) v.toLong().toString() else v.toString()
            is Map<*, *> -> listOf("min", "max").joinToString("-") { text(v[it]).replace("null", "") }
            is List<*> -> v.joinToString(",") { it.toString().lowercase() }
            else -> v.toString().lowercase()
        }
        val query = criteria.map { (k, v) -> "$k=${text(v)}" }
        val path = input.str("searchUrl")?.takeIf { it.isNotBlank() } ?: place["seoPath"] as String? ?: "/search"
        val search = mutableMapOf<String, Any?>(
            "id" to nextId++, "name" to name, "notificationEmail" to input.bool("fastSearchAlertNotify"), "notificationPush" to input.bool("fastSearchPushNotify"),
            "searchUrl" to (if (path.startsWith("http")) path else "https://www.example.com$path") + (if (query.isEmpty()) "" else "?" + query.joinToString("&")),
            "amenities" to input["amenities"], "baths" to input["baths"], "beds" to input["beds"],
            "location" to listOf("bbox", "city", "hood", "lat", "lng", "locationSlug", "schoolDistrictId", "schoolIds", "schoolId", "state", "zip").associateWith { loc[it] },
            "moveInDate" to input["moveInDate"], "petPolicies" to input["petPolicies"], "prices" to input["price"], "propertyTypes" to input["propertyTypes"],
            "squareFeet" to input["squareFeet"], "withDeals" to input["withDeals"], "__key" to key,
        )
        user.searches += search
        return search
    }

    fun savedSearch(user: UserRec, id: Int): MutableMap<String, Any?> =
        user.searches.firstOrNull { it["id"] == id } ?: throw ApiError("NOT_FOUND", "Saved search $id not found")

    // ---------------------------------------------------------------- leads

    fun lead(input: JMap, zid: String?, version: String): JMap {
        val listingId = input.str("listingId") ?: ""
        val listing = listing(listingId) ?: throw ApiError("PROPERTY_NOT_FOUND", "Property $listingId not found")
        val email = input.str("email")?.trim().orEmpty()
        if (!EMAIL.matches(email)) throw ApiError("LEAD_RESOLVER_SUBMIT_ERROR", "Lead could not be submitted",
            mapOf("code" to "VALIDATION_ERROR", "errors" to listOf(mapOf("name" to "email", "reason" to "has invalid format"))))
        if (email.lowercase() in bannedEmails) throw ApiError("PROSPECT_BANNED", "This prospect can't contact properties")
        if (listing.raw.bool("phoneRequired") && input.str("phone").isNullOrBlank()) throw ApiError("BAD_USER_INPUT", "phone is required by this property")
        if (listing.raw.bool("moveInRequired") && input.str("moveInDate").isNullOrBlank()) throw ApiError("BAD_USER_INPUT", "moveInDate is required by this property")
        val tour = input.bool("tourRequest") || input["date"] != null || input.str("leadTypeId") == "REQUEST_TOUR" ||
            input.bool("selfGuidedTour") || input.bool("videoCallTour") || input.bool("agentGuidedTour")
        if (tour && leads.any { it["listingId"] == listing.id && it.str("email").equals(email, true) && it["tour"] == true }) {
            throw ApiError("PRE_EXISTING_TOUR", "A tour of ${listing.name} is already requested for $email")
        }
        val id = "lead-${nextId++}"
        leads += mapOf("id" to id, "api" to version, "listingId" to listing.id, "email" to email, "tour" to tour, "zid" to zid, "at" to iso(Instant.now()), "input" to input)
        zid?.let(users::get)?.contacted?.put(listing.id, Instant.now())
        return mapOf("success" to true, "message" to "Your message was sent to ${listing.name}",
            "meta" to mapOf("leadId" to id, "listingId" to listing.id, "tourRequested" to tour))
    }

    fun record(list: MutableList<JMap>, kind: String, zid: String?, input: JMap?): JMap {
        val id = "$kind-${nextId++}"
        list += mapOf("id" to id, "kind" to kind, "zid" to zid, "at" to iso(Instant.now()), "input" to input)
        return mapOf("success" to true, "message" to "Recorded $kind", "meta" to mapOf("id" to id))
    }

    companion object {
        val EMAIL = Regex("[^@\\s]+@[^@\\s]+\\.[A-Za-z]{2,}")
    }
}
