/*
 * Turns the listing detail response into the domain ListingDetail. The summary fragment is mapped
 * once with asListing, and its values (address, location, terms, deals, price drop) are copied
 * across. The detail-only parts (amenities, pet policies, schools, walk score, floor plans,
 * parking, management company) are mapped from the fragment itself by the private helpers below.
 * The listing's price drop is passed down to each floor plan, money and weight texts are reduced
 * to numbers by firstNumber, and image ids become Photo values through asImage.
 */
package com.elvotec.networking.extensions

import com.elvotec.domain.model.AmenityWithGroup
import com.elvotec.domain.model.AmenityWithSubCategory
import com.elvotec.domain.model.AvailabilityStatus
import com.elvotec.domain.model.BaseScore
import com.elvotec.domain.model.BaseScoreWithDescription
import com.elvotec.domain.model.Category
import com.elvotec.domain.model.Coupon
import com.elvotec.domain.model.DetailLocation
import com.elvotec.domain.model.Fees
import com.elvotec.domain.model.FloorPlan
import com.elvotec.domain.model.FloorPlanUnit
import com.elvotec.domain.model.Listing
import com.elvotec.domain.model.ListingDetail
import com.elvotec.domain.model.MLSInfo
import com.elvotec.domain.model.Parking
import com.elvotec.domain.model.PetPolicy
import com.elvotec.domain.model.PetPolicyIds
import com.elvotec.domain.model.Photo
import com.elvotec.domain.model.PriceDrop
import com.elvotec.domain.model.PropertyManagementCompany
import com.elvotec.domain.model.School
import com.elvotec.domain.model.WalkScore
import com.elvotec.networking.generated.SimilarListingsSearchQuery
import com.elvotec.networking.generated.fragment.ListingDetailFragment
import com.elvotec.networking.generated.type.CategoryScoresType
import java.time.LocalDate
import java.time.LocalDateTime
import java.util.Locale
import com.elvotec.networking.generated.type.AvailabilityStatus as GeneratedAvailabilityStatus
import com.elvotec.networking.generated.type.PetPolicyIds as GeneratedPetPolicyIds

/**
 * The summary part (address, office hours, deals, price drops, terms) is mapped as for any
 * listing, so the detail page and the cards show the same values.
 */
fun ListingDetailFragment.asListingDetail(): ListingDetail {
    // Read from below, so the id, name, location and price drop of the detail come from the same
    // mapping as the cards.
    val listing = listingSummaryFragment.asListing()
    // Null similar listings and schools become empty lists, while null fees, walk score,
    // management company and MLS data stay null. Floor plans without a bed count are grouped under
    // key 0, together with zero-bed plans.
    return ListingDetail(
        id = listing.id,
        name = listing.name,
        amenitiesWithGroups = amenitiesWithGroups.map {
            // An amenity is highlighted when its name is equal to an entry of
            // amenitiesHighlighted, so the match is exact text.
            AmenityWithGroup(
                amenity = it.name,
                group = it.group,
                isHighlighted = it.name in amenitiesHighlighted,
            )
        },
        amenitiesWithSubCategories = amenitiesWithSubcategories.flatMap { category ->
            category.amenities.map {
                // Each subcategory is flattened into one entry per amenity. For example, three
                // amenities give three entries that share its category and subcategory names, and
                // an empty list gives none.
                AmenityWithSubCategory(
                    amenity = it,
                    name = category.category,
                    subCategory = category.subcategory,
                )
            }
        },
        amenitiesHighlighted = amenitiesHighlighted,
        fees = fees?.let { Fees(adminFee = it.adminFee, applicationFee = it.applicationFee) },
        petPolicies = petPolicies.map { it.asPetPolicy() },
        officeHours = listing.officeHours,
        address = listing.address,
        addressFull = listing.addressFull,
        location = listing.location?.let {
            // Only the city, state, zip and coordinates of the summary location are kept, and
            // stateAbbr becomes state.
            DetailLocation(
                city = it.city,
                state = it.stateAbbr,
                zip = it.zip,
                latitude = it.lat,
                longitude = it.lng,
            )
        },
        walkScore = walkScore?.asWalkScore(),
        similar = similar?.map { it.listingSummaryFragment.asListing() } ?: emptyList(),
        totalUnits = totalUnits,
        uniqueHighlights = uniqueHighlights,
        leasingTerms = listing.leasingTerms,
        specialTerms = listing.specialTerms,
        incomeRestrictions = listing.incomeRestrictions,
        schools = schools?.map { it.asSchool() } ?: emptyList(),
        parking = parking.map {
            // Every parking field of the detail fragment is copied, unlike the partner-fee
            // parking, which has only a type and a fee.
            Parking(
                type = it.type,
                perSpaceFee = it.perSpaceFee,
                assigned = it.assigned,
                comments = it.comments,
                totalSpaces = it.totalSpaces,
            )
        },
        propertyManagementCompany = propertyManagementCompany?.let {
            // A blank or missing logo id gives a null logo through asImage.
            PropertyManagementCompany(
                name = it.name,
                nameSanitized = it.nameSanitized,
                logo = it.logo.asImage(),
                description = it.description,
                website = it.website,
            )
        },
        propertyType = listing.propertyType,
        deals = listing.deals,
        dealTypes = listing.dealTypes,
        urlPathname = listing.urlPathname,
        floorPlans = floorPlans?.map { it.asFloorPlan(listing.priceDrop) }?.groupBy { it.bedCount ?: 0 },
        priceDrop = listing.priceDrop,
        description = description,
        popularRentalsCount = pdpViews,
        mlsInfo = mlsInfo?.let {
            MLSInfo(
                id = it.id,
                feed = it.feed,
                agentFirstName = it.agentFirstName,
                agentLastName = it.agentLastName,
                brokerName = it.brokerName,
            )
        },
        phoneDesktopText = phoneDesktopText,
        tplSource = listing.tplSource,
        disclaimer = disclaimer,
    )
}

/**
 * Entries the server left without a summary are already absent from the generated list.
 */
fun List<SimilarListingsSearchQuery.Similar>.asSimilarListings(): List<Listing> =
    map { it.listingSummaryFragment.asListing() }

/**
 * The server sends pet fees as display text; deposit and rent are read as the first number in it,
 * e.g. "$1,250" gives 1250, while the fee keeps its text since it may hold a range.
 */
private fun ListingDetailFragment.PetPolicy.asPetPolicy(): PetPolicy = PetPolicy(
    id = id?.asPetPolicyIds(),
    label = label,
    comment = comment,
    maximumPets = limit,
    weightRestriction = weightLimit?.firstNumber()?.toInt(),
    deposit = deposit?.firstNumber()?.toInt(),
    initialFee = fee,
    additionalRent = rent?.firstNumber(),
)

/**
 * Matches the generated raw value exactly against the domain constant names. A value with no
 * constant of the same name gives UNKNOWN.
 */
private fun GeneratedPetPolicyIds.asPetPolicyIds(): PetPolicyIds =
    PetPolicyIds.entries.firstOrNull { it.name == rawValue } ?: PetPolicyIds.UNKNOWN

/**
 * Distance is formatted with one decimal in the US locale, so 0.46 gives "0.5" and the device
 * locale cannot turn the point into a comma. The rating is passed on as text.
 */
private fun ListingDetailFragment.School.asSchool(): School = School(
    name = name,
    grade = grade,
    type = type,
    milesToGeoCode = milesToGeoCode?.let { String.format(Locale.US, "%.1f", it) },
    overallRating = overallRating?.toString(),
)

/**
 * Scores without a value are left out rather than shown as 0.
 */
private fun ListingDetailFragment.WalkScore.asWalkScore(): WalkScore = WalkScore(
    walk = BaseScoreWithDescription(score = walkScore, description = walkDescription),
    bike = BaseScoreWithDescription(score = bikeScore, description = bikeDescription),
    transit = BaseScoreWithDescription(score = transitScore, description = transitDescription),
    category = categoryScores?.let { scores ->
        fun score(vararg types: CategoryScoresType): BaseScore? =
            scores.firstOrNull { it.type in types && it.score != null }?.score?.let { BaseScore(it) }
        // score() takes the first entry that has a score and one of the given types. Dining and
        // coffee therefore share one value, from whichever comes first in the server's list, and a
        // type with no scored entry gives null.
        Category(
            parks = score(CategoryScoresType.PARKS),
            // The server rates no schools category; schools come with their own section.
            schools = null,
            grocery = score(CategoryScoresType.GROCERIES),
            errands = score(CategoryScoresType.ERRANDS),
            dineDrink = score(CategoryScoresType.DINING, CategoryScoresType.COFFEE),
            culture = score(CategoryScoresType.ENTERTAINMENT),
            shopping = score(CategoryScoresType.SHOPPING),
        )
    },
)

/**
 * A plan's price drop comes from the listing's drops by floor plan id. The three image fields hold
 * image ids, read like photo ids.
 */
private fun ListingDetailFragment.FloorPlan.asFloorPlan(priceDrop: PriceDrop?): FloorPlan = FloorPlan(
    id = id,
    name = name,
    bedCount = bedCount,
    bathCount = bathCount?.toInt(),
    bedText = bedText,
    bathText = bathText,
    priceRange = priceRange?.rangeFragment?.asRange(),
    priceRangeText = priceRangeText,
    sqFtRange = sqFtRange?.rangeFragment?.asRange(),
    deposit = deposit?.firstNumber(),
    priceDrop = priceDrop?.floorPlansPriceDrop?.firstOrNull { it.id == id }?.priceDrop,
    availabilityStatus = asAvailabilityStatus(),
    availabilityText = availabilityText,
    imageFloorPlan = imageFloorPlan.asImage(),
    image3dUnfurnished = image3dUnfurnished.asImage(),
    image3dFurnished = image3dFurnished.asImage(),
    photos = photos.map { Photo(photoId = it.id, caption = it.caption, category = it.category) },
    units = units.map { unit ->
        FloorPlanUnit(
            unitId = unit.unitId,
            rent = unit.rent?.let { String.format(Locale.US, "$%,d", it) },
            minSqft = unit.minSqft,
            dateAvailable = unit.dateAvailable.asAvailableDate(),
            isAvailable = unit.isAvailable,
            coupon = unit.coupon?.description?.let { Coupon(displayText = it) },
        )
    },
    amenities = amenities.orEmpty(),
    coupon = coupon?.description?.let { Coupon(displayText = it) },
)

/**
 * The app knows no "available soon": a plan counts as available unless the server marks it not
 * available, and shows a unit count when any of its units is available now.
 */
private fun ListingDetailFragment.FloorPlan.asAvailabilityStatus(): AvailabilityStatus = when {
    // This check runs first, so a plan marked unavailable by either its flag or its status stays
    // unavailable even when one of its units reports being available.
    !isAvailable || availabilityStatus == GeneratedAvailabilityStatus.NOT_AVAILABLE ->
        AvailabilityStatus.UNAVAILABLE_WITHOUT_FUTURE_MOVE_DATE
    // For example, units [false, true] give AVAILABLE_WITH_COUNT, while a plan with no units, or
    // none available, gives AVAILABLE.
    units.any { it.isAvailable } -> AvailabilityStatus.AVAILABLE_WITH_COUNT
    else -> AvailabilityStatus.AVAILABLE
}

/**
 * Null, empty and whitespace-only ids give no Photo, so floor plan images and the logo are null
 * rather than empty ids.
 */
private fun String?.asImage(): Photo? = this?.takeIf { it.isNotBlank() }?.let { Photo(photoId = it) }

/**
 * Dates come as a full timestamp or as a plain calendar date (the start of that day).
 */
private fun String?.asAvailableDate(): LocalDateTime? =
    asLocalDateTimeNullable() ?: this?.let { runCatching { LocalDate.parse(it).atStartOfDay() }.getOrNull() }

/**
 * Digits with an optional fraction after a dot. A dot with no digits after it is not taken in, so
 * "12." reads as 12.
 */
private val numberPattern = Regex("""\d+(\.\d+)?""")

/**
 * Commas are removed first so thousands separators do not split the number, so "$1,250.50/mo"
 * gives 1250.5. Text without digits gives null, and callers that use toInt drop the fraction.
 */
private fun String.firstNumber(): Double? = numberPattern.find(replace(",", ""))?.value?.toDoubleOrNull()
