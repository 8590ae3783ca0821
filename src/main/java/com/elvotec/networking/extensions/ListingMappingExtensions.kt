/*
 * Converts generated listing query fragments into the domain Listing model and its nested value
 * types. Most fields are copied straight from the listing summary, but when a search filter match
 * result is passed, its bed, bath, price, unit and square-feet values replace the summary's so the
 * listing reflects the active filter. Small private helpers map each nested collection. Tours and
 * videos whose URLs are empty or unparsable are dropped, and photos come from the optimized list
 * when it is present. Viewed-listing results reuse the same mapping with no filter match.
 */
package com.elvotec.networking.extensions

import com.elvotec.domain.model.AggregatesLowHigh
import com.elvotec.domain.model.BedCountData
import com.elvotec.domain.model.DealType
import com.elvotec.domain.model.FloorPlanPriceDrop
import com.elvotec.domain.model.IncomeRestrictions
import com.elvotec.domain.model.LeadQuestions
import com.elvotec.domain.model.Listing
import com.elvotec.domain.model.ListingDeal
import com.elvotec.domain.model.ListingHDTour
import com.elvotec.domain.model.ListingPropertyType
import com.elvotec.domain.model.ListingVideo
import com.elvotec.domain.model.Location
import com.elvotec.domain.model.OfficeHour
import com.elvotec.domain.model.Photo
import com.elvotec.domain.model.PriceDrop
import com.elvotec.domain.model.PropertyManagementCompany
import com.elvotec.domain.model.Range
import com.elvotec.domain.model.Time
import com.elvotec.domain.model.ViewedListingReference
import com.elvotec.networking.generated.ViewedListingsInfoQuery
import com.elvotec.networking.generated.fragment.ListingSearchFragment
import com.elvotec.networking.generated.fragment.ListingSummaryFragment
import com.elvotec.networking.generated.type.PropertyType
import java.net.MalformedURLException
import java.net.URL

// Utility
private fun urlFromStringOrNull(urlString: String?): URL? = urlString?.takeIf { it.isNotEmpty() }?.let {
    try {
        URL(it)
    } catch (e: MalformedURLException) {
        null
    }
}

/**
 * Each filter override is chained with an elvis operator, so a null field on the filter result
 * still falls back to the summary value. For example, a filter price low of 1200 replaces the
 * summary price, but a null low keeps it. The beds, baths and bedCountData fields are read only
 * from the filter result, so they are null when it is omitted.
 */
fun ListingSummaryFragment.asListing(filterMatchResult: ListingSearchFragment.FilterMatchResult? = null): Listing {
    // Lead question ids that LeadQuestions.from cannot resolve are silently skipped. Revenue
    // defaults to 0.0, and missing income restrictions become an empty list rather than null.
    // Photos use the optimized list whenever it is non-null, even if it is empty, and fall back to
    // the plain photos otherwise.
    return Listing(
        address = propertyFragment.address,
        addressFull = propertyFragment.addressFull,
        availabilityStatus = propertyFragment.availabilityStatus.asPropertyAvailabilityStatus(),
        bathText = filterMatchResult?.bathText ?: propertyFragment.bathText,
        bedText = filterMatchResult?.bedText ?: propertyFragment.bedText,
        deals = deals.asListingDeals(),
        hasHdTour = hasHdTour,
        hasPriceDrops = hasPriceDrops,
        hdTours = hdTours.asListingHdTours(),
        id = propertyFragment.id,
        location = location?.asLocation(),
        name = name,
        officeHours = officeHours.asOfficeHours(),
        phoneApps = phoneApps,
        phoneAppsText = phoneAppsText,
        phoneAppsOrganic = phoneAppsOrganic,
        phoneAppsOrganicText = phoneAppsOrganicText,
        phoneAppsPush = phoneAppsPush,
        phoneAppsPushText = phoneAppsPushText,
        phoneAppsSem = phoneAppsSem,
        phoneAppsSemText = phoneAppsSemText,
        photos = optimizedPhotos?.toOptimizedPhotos() ?: photos?.toListingPhotos(),
        price = filterMatchResult?.prices?.low ?: propertyFragment.price,
        priceText = filterMatchResult?.priceText ?: propertyFragment.priceText,
        propertyManagementCompany = propertyManagementCompany?.asPropertyManagementCompany(),
        propertyType = propertyType?.let { it.asListingPropertyType() },
        revenue = revenue ?: 0.0,
        squareFeetText = propertyFragment.squareFeetText,
        tplSource = tplsource,
        unitsAvailableText = filterMatchResult?.unitsAvailableText ?: unitsAvailableText,
        unitsAvailable = filterMatchResult?.totalAvailable ?: unitsAvailable,
        urlPathname = urlPathname,
        videoTours = videos.asListingVideos(),
        isSwapPhoneEligible = telephony.isSwapPhoneEligible,
        appNumber = telephony.appNumber.raw,
        leadQuestions = leadQuestions?.ids?.mapNotNull { LeadQuestions.from(it) } ?: emptyList(),
        leadPhoneRequired = leadPhoneRequired,
        nvrpl = nv_rpl,
        categoryBadges = categoryBadges,
        leasingTerms = leasingTerms,
        specialTerms = specialTerms?.toString(),
        incomeRestrictions = incomeRestrictions?.asIncomeRestrictions() ?: emptyList(),
        requestTourOptOut = requestTourOptOut,
        listingTier = listingTier,
        leadMoveInDateRequired = leadMoveInDateRequired,
        squareFeetRange =
            filterMatchResult.extractSquareFeetRange()
                ?: propertyFragment.squareFeetRange?.rangeFragment?.asRange(),
        priceDrop = priceDrops.asPriceDrops(),
        dealTypes = dealTypes?.asListingDealTypes(),
        bedCountData = filterMatchResult.extractBedCountData(),
        beds = filterMatchResult?.beds.asAggregatesLowHigh(),
        bedRange = bedRange?.rangeFragment?.asRange(),
        baths = filterMatchResult?.baths.asAggregatesLowHigh(),
        bathRange = bathRange?.rangeFragment?.asRange(),
        hasTotalCostWithFees = hasTotalCostWithFees,
        hasTotalCostWithFeesMessaging = propertyFragment.hasTotalCostWithFeesMessaging,
        cplEligible = cplEligible
    )
}

/**
 * Returns null when both bounds are null, which lets the caller fall back to the summary's range.
 * Bounds are converted to Double, so min 500 with no max becomes Range(500.0, null).
 */
internal fun ListingSearchFragment.FilterMatchResult?.extractSquareFeetRange(): Range? =
    this?.sqFtRange?.takeIf { it.min != null || it.max != null }?.let {
        Range(
            min = it.min?.toDouble(),
            max = it.max?.toDouble()
        )
    }

/**
 * A null receiver or missing bedCountData yields null, not an empty list. Individual null entries
 * are dropped.
 */
fun ListingSearchFragment.FilterMatchResult?.extractBedCountData(): List<BedCountData>? =
    this?.bedCountData?.mapNotNull { it?.asBedCountData() }

private fun ListingSearchFragment.BedCountDatum.asBedCountData(): BedCountData = BedCountData(
    beds = beds,
    prices = prices.asAggregatesLowHigh()
)

fun ListingSummaryFragment.Location.asLocation(): Location = Location(
    city = city,
    lat = lat,
    lng = lng,
    stateAbbr = stateAbbr,
    zip = zip
)

private fun ListingSummaryFragment.Deal.asListingDeal(): ListingDeal = ListingDeal(
    description = description,
    couponCategory = couponCategory
)

/**
 * Tours whose URL is null, empty or malformed map to null and are removed by asListingHdTours. The
 * stored url is the parsed URL's string form.
 */
private fun ListingSummaryFragment.HdTour.asListingHdTour(): ListingHDTour? = urlFromStringOrNull(url)?.let {
    ListingHDTour(
        url = it.toString(),
        name = name
    )
}

/**
 * Same URL rule as HD tours. The arguments are positional, so their order must follow
 * ListingVideo's constructor: thumbnail, title, then video URL.
 */
private fun ListingSummaryFragment.Video.asListingVideo(): ListingVideo? = urlFromStringOrNull(videoUrl)?.let {
    ListingVideo(thumbUrl, title, it.toString())
}

private fun ListingSummaryFragment.OfficeHour.asOfficeHour(): OfficeHour = OfficeHour(
    day = day,
    times = times.asTimes()
)

private fun ListingSummaryFragment.Time.asTime(): Time = Time(
    open = open,
    close = close,
    comment = comment
)

/**
 * Optimized photos map one to one; no null-id check is done here.
 */
private fun ListingSummaryFragment.OptimizedPhoto.asListingPhoto(): Photo = Photo(
    photoId = id,
    caption = caption,
    category = category
)

/**
 * A photo without an id maps to null, which makes toListingPhotos return null for the whole list.
 */
private fun ListingSummaryFragment.Photo.asListingPhoto(): Photo? = id?.let { id ->
    Photo(
        photoId = id,
        caption = caption,
        category = category
    )
}

private fun List<ListingSummaryFragment.Deal>.asListingDeals(): List<ListingDeal> = map { it.asListingDeal() }

private fun List<ListingSummaryFragment.HdTour>.asListingHdTours(): List<ListingHDTour> = mapNotNull { it.asListingHdTour() }

private fun List<ListingSummaryFragment.Video>.asListingVideos(): List<ListingVideo> = mapNotNull { it.asListingVideo() }

private fun List<ListingSummaryFragment.OfficeHour>.asOfficeHours(): List<OfficeHour> = map { it.asOfficeHour() }

/**
 * When several photos share an id, only the first occurrence is kept, and order is preserved.
 */
private fun List<ListingSummaryFragment.OptimizedPhoto>.toOptimizedPhotos(): List<Photo> = distinctBy { photo -> photo.id }
    .map { it.asListingPhoto() }

// Yields null as soon as any photo is missing or has no id.
private fun List<ListingSummaryFragment.Photo?>.toListingPhotos(): List<Photo>? = distinctBy { photo -> photo?.id }
    .map { it?.asListingPhoto() }
    .takeIf { photos -> photos.all { it != null } }
    ?.filterNotNull()

/**
 * Times keep their order, and each becomes one Time.
 */
private fun List<ListingSummaryFragment.Time>.asTimes(): List<Time> = map { it.asTime() }

/**
 * This when is exhaustive over the generated enum, so a new generated constant stops compilation
 * until it is mapped here.
 */
private fun com.elvotec.networking.generated.type.PropertyType.asListingPropertyType(): ListingPropertyType =
    when (this) {
        com.elvotec.networking.generated.type.PropertyType.APARTMENTS -> ListingPropertyType.APARTMENTS
        com.elvotec.networking.generated.type.PropertyType.CONDO -> ListingPropertyType.CONDO
        com.elvotec.networking.generated.type.PropertyType.DUPLEX -> ListingPropertyType.DUPLEX
        com.elvotec.networking.generated.type.PropertyType.HOUSE -> ListingPropertyType.HOUSE
        com.elvotec.networking.generated.type.PropertyType.TOWNHOME -> ListingPropertyType.TOWNHOME
        com.elvotec.networking.generated.type.PropertyType.TRIPLEX -> ListingPropertyType.TRIPLEX
        // Values the generated enum does not recognise fall back to APARTMENTS instead of failing.
        com.elvotec.networking.generated.type.PropertyType.UNKNOWN__ -> ListingPropertyType.APARTMENTS
    }

private fun ListingSummaryFragment.PropertyManagementCompany.asPropertyManagementCompany(): PropertyManagementCompany =
    PropertyManagementCompany(
        name = name,
        nameSanitized = nameSanitized
    )

/**
 * Each viewed listing is mapped without a filter result, so its bed, bath and bed-count fields
 * stay null. Both timestamps pass through asLocalDateTime.
 */
fun List<ViewedListingsInfoQuery.ViewedListing>.asViewedListingReferences(): List<ViewedListingReference> =
    map {
        ViewedListingReference(
            contactedAt = it.contactedAt.asLocalDateTime(),
            listing = it.listing.listingSummaryFragment.asListing(),
            viewedAt = it.viewedAt.asLocalDateTime()
        )
    }

private fun List<ListingSummaryFragment.IncomeRestriction>.asIncomeRestrictions(): List<IncomeRestrictions> = map {
    IncomeRestrictions(
        maxAnnualIncome = it.maxAnnualIncome,
        maxOccupants = it.maxOccupants
    )
}

private fun ListingSummaryFragment.DealType.asListingDealType(): DealType = DealType(
    text = text,
    kind = kind.asDealTypeKind()
)

/**
 * Per-floorplan drops come from byFloorplanId and keep the overall value alongside them.
 */
private fun ListingSummaryFragment.PriceDrops.asPriceDrops(): PriceDrop = PriceDrop(
    overall = overall,
    floorPlansPriceDrop = byFloorplanId.asFloorPlanPriceDrop()
)

/**
 * Null floorplan entries are skipped, so the result may be shorter than the input.
 */
private fun List<ListingSummaryFragment.ByFloorplanId?>.asFloorPlanPriceDrop(): List<FloorPlanPriceDrop> = mapNotNull {
    it?.let { floorplan ->
        FloorPlanPriceDrop(
            id = floorplan.id,
            priceDrop = floorplan.priceDrop
        )
    }
}

private fun List<ListingSummaryFragment.DealType>.asListingDealTypes(): List<DealType> = map { it.asListingDealType() }

/**
 * This helper and the two that follow do the same job for three distinct generated types. Each
 * turns a null input into a null result and otherwise copies low and high unchanged.
 */
private fun ListingSearchFragment.Prices1?.asAggregatesLowHigh(): AggregatesLowHigh? = this?.let {
    AggregatesLowHigh(
        low = it.low,
        high = it.high
    )
}

private fun ListingSearchFragment.Beds?.asAggregatesLowHigh(): AggregatesLowHigh? = this?.let {
    AggregatesLowHigh(
        low = it.low,
        high = it.high
    )
}

private fun ListingSearchFragment.Baths?.asAggregatesLowHigh(): AggregatesLowHigh? = this?.let {
    AggregatesLowHigh(
        low = it.low,
        high = it.high
    )
}
