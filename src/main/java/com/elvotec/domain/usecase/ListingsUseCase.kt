/*
 * Gathers the listing operations behind one class: location-based searches, detail and fee
 * lookups, home feed lists, choice of phone number and timing of the cost-and-fees announcement.
 * Most methods read the current location, sort or filters from localStorageService with first()
 * and pass them to listingsService. The main search also goes through the inherited
 * handleSearchListingsResponse, which rejects outdated results and refreshes the stored location.
 * Empty recommended and recently viewed results become emptyResponseException failures instead of
 * empty successes.
 */
package com.elvotec.domain.usecase

import com.elvotec.domain.model.Amenities
import com.elvotec.domain.model.Failure
import com.elvotec.domain.model.Filters
import com.elvotec.domain.model.Listing
import com.elvotec.domain.model.ListingCostsAndFees
import com.elvotec.domain.model.ListingDetail
import com.elvotec.domain.model.ListingsItems
import com.elvotec.domain.model.Phone
import com.elvotec.domain.model.RentException
import com.elvotec.domain.model.Result
import com.elvotec.domain.model.SearchResponse
import com.elvotec.domain.model.Success
import com.elvotec.domain.service.ListingsService
import com.elvotec.domain.service.LocalStorageService
import kotlin.time.Clock
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

/**
 * Page size for the main search and for the recently viewed list.
 */
private const val DEFAULT_RESULTS_PER_PAGE = 50

/**
 * Page size for the home feed lists: recommended, nearby, popular and recently updated.
 */
private const val HOME_RESULTS_PER_PAGE = 30

/**
 * Compared against whole days since dismissal in showCostAndFeesAnnouncement.
 */
private const val TWO_WEEKS_IN_DAYS = 14

class ListingsUseCase(
    private val listingsService: ListingsService,
    override val localStorageService: LocalStorageService,
    private val clock: Clock
) : ListingsSearchUseCase {

    val seenListings: Flow<Collection<String>> = localStorageService.seenListings

    val filters: Flow<Filters> = localStorageService.filters


    /**
     * Runs on Dispatchers.IO. Location, sort and filters are separate one-shot reads. The location
     * read here is the one checked again after the request, so a location change during the
     * request yields OUTDATED_RESPONSE.
     */
    suspend fun performListingSearch(page: Int = 1, resultsPerPage: Int = DEFAULT_RESULTS_PER_PAGE): Result<Throwable, ListingsItems> {
        return withContext(Dispatchers.IO) {
            val location = localStorageService.location.first()
            val sort = localStorageService.sort.first()
            val filters = localStorageService.filters.first()
            // Map and saved-search locations are sent with original = true, and a null location
            // gives false.
            val original = location != null && (location.isMapLocation || location.isSavedSearchLocation)
            val response = listingsService.search(location, sort, filters, resultsPerPage, page, original)
            handleSearchListingsResponse(response, location)
        }
    }


    /**
     * Combines the stored location with the caller's filters rather than the stored ones, so a
     * count can be fetched for filters that have not been saved.
     */
    suspend fun getListingsCountByFilter(filters: Filters): Result<Throwable, Int> {
        val location = localStorageService.location.first()
        return listingsService.getListingsCount(location, filters)
    }

    suspend fun getListingDetail(listingId: String): Result<Throwable, ListingDetail> {
        val result = listingsService.getListingDetail(listingId)
        return result
    }

    suspend fun savePropertySeen(propertyId: String) {
        localStorageService.savePropertySeen(propertyId)
    }

    suspend fun getListingById(listingId: String): Result<RentException, Listing> {
        return listingsService.getListingById(listingId)
    }

    /**
     * Without provisioned phones, the default number and text are used for any channel. Otherwise
     * null means organic, push/email/local_push share the push variant, and any other string uses
     * the SEM variant. Number and text each fall back to the default on their own. For example,
     * "email" with phoneAppsPush set but phoneAppsPushText null gives the push number with the
     * default text.
     */
    fun getListingPhoneNumber(listing: Listing, campaignChannel: String?): Phone {
        return if (!listing.hasProvisionedPhones) {
            Phone(listing.phoneApps, listing.phoneAppsText)
        } else when (campaignChannel) {

            null -> Phone(
                listing.phoneAppsOrganic ?: listing.phoneApps,
                listing.phoneAppsOrganicText ?: listing.phoneAppsText
            )
            "push", "email", "local_push" -> Phone(
                listing.phoneAppsPush ?: listing.phoneApps,
                listing.phoneAppsPushText ?: listing.phoneAppsText
            )
            else -> Phone(
                listing.phoneAppsSem ?: listing.phoneApps,
                listing.phoneAppsSemText ?: listing.phoneAppsText
            )
        }
    }

    suspend fun getRecommendedListings(
        page: Int = 1,
        resultsPerPage: Int = HOME_RESULTS_PER_PAGE
    ): Result<Throwable, SearchResponse<Listing>> {
        val result = listingsService.getRecommendedListings(page, resultsPerPage)
        return when {
            // A successful page with no properties is turned into a failure, and any other result
            // passes through unchanged.
            result is Success && result.value.properties.isEmpty() -> {
                Failure(RentException.emptyResponseException)
            }
            else -> result
        }
    }

    suspend fun getRecentlyViewedListings(
        count: Int = DEFAULT_RESULTS_PER_PAGE,
        excludeId: String? = null
    ): Result<Throwable, SearchResponse<Listing>> {
        // Request one extra so that dropping the excluded listing still leaves `count` items
        val adjustedCount = if (excludeId != null) count + 1 else count

        val result = listingsService.getViewedListings(adjustedCount)

        return when (result) {
            is Success -> {
                // Example: count 3, excludeId "b", and the service returns a, b, c, d. The filter
                // leaves a, c, d, and take(3) keeps all three. Without an exclusion, take only
                // trims when the service returns more than asked.
                val properties = result.value.viewedListings
                    .map { it.listing }
                    .filter { excludeId == null || it.id != excludeId }
                    .take(count)

                if (properties.isNotEmpty()) {
                    // The total reported is the size of the trimmed list, not a total from the
                    // service.
                    Success(SearchResponse(properties.size, properties))
                } else {
                    Failure(RentException.emptyResponseException)
                }
            }
            is Failure -> result
        }
    }


    /**
     * Location-only home feed, with no amenity filter.
     */
    suspend fun getNearbyProperties(
        page: Int = 1,
        resultsPerPage: Int = HOME_RESULTS_PER_PAGE
    ): Result<Throwable, SearchResponse<Listing>> {
        return getHomeFeedProperties(page, resultsPerPage)
    }


    /**
     * Same feed as nearby, narrowed to the HIGHLY_RATED amenity.
     */
    suspend fun getPopularProperties(
        page: Int = 1,
        resultsPerPage: Int = HOME_RESULTS_PER_PAGE
    ): Result<Throwable, SearchResponse<Listing>> {
        return getHomeFeedProperties(
            page,
            resultsPerPage,
            Filters(amenities = mutableListOf(Amenities.HIGHLY_RATED))
        )
    }

    /**
     * Same feed as nearby, narrowed to the RECENTLY_UPDATED amenity.
     */
    suspend fun getRecentlyUpdatedProperties(
        page: Int = 1,
        resultsPerPage: Int = HOME_RESULTS_PER_PAGE
    ): Result<Throwable, SearchResponse<Listing>> {
        return getHomeFeedProperties(
            page,
            resultsPerPage,
            Filters(amenities = mutableListOf(Amenities.RECENTLY_UPDATED))
        )
    }

    suspend fun dismissCostAndFeesAnnouncement() {
        localStorageService.dismissCostAndFeesAnnouncement()
    }

    /**
     * Returns true when no dismissal is stored. inWholeDays truncates, so 14.9 days counts as 14
     * and keeps the announcement hidden, while 15 days clears the stored date. After clearing,
     * later calls also return true until the next dismissal.
     */
    suspend fun showCostAndFeesAnnouncement(): Boolean {
        var result = true
        localStorageService.costAndFeesAnnouncementDismissed.first()?.let { dismissedDate ->
            val currentDate = clock.now()
            val dateDifference = currentDate.minus(dismissedDate).inWholeDays
            // A dismissal older than 14 days expires and the announcement shows again
            if (dateDifference > TWO_WEEKS_IN_DAYS) {
                localStorageService.clearCostAndFeesAnnouncementDismissed()
            } else {
                result = false
            }
        }
        return result
    }

    suspend fun getListingsFees(listingId: String): Result<RentException, ListingCostsAndFees> {
        val result = listingsService.getListingsFees(listingId)
        return result
    }

    /**
     * Sort is always null here, and only the feed's own filters are sent, never the stored ones.
     */
    private suspend fun getHomeFeedProperties(
        page: Int,
        resultsPerPage: Int,
        filters: Filters? = null
    ): Result<Throwable, SearchResponse<Listing>> {
        val location = localStorageService.location.first()
        return listingsService.searchListings(location, null, filters, resultsPerPage, page)
    }
}
