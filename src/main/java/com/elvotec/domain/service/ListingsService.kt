package com.elvotec.domain.service

import com.elvotec.domain.model.Filters
import com.elvotec.domain.model.Listing
import com.elvotec.domain.model.ListingCostsAndFees
import com.elvotec.domain.model.ListingDetail
import com.elvotec.domain.model.Location
import com.elvotec.domain.model.Property
import com.elvotec.domain.model.RentException
import com.elvotec.domain.model.Result
import com.elvotec.domain.model.SearchResponse
import com.elvotec.domain.model.Sort
import com.elvotec.domain.model.ViewedListingsResponse

/**
 * Search, searchListings, getListingsCount, closeMatch and getListingDetail fail with Throwable,
 * while the rest fail with RentException, so callers must handle both error types. Paged calls
 * default to page 1 with 50 results per page, but getRecommendedListings defaults to 30 per page.
 * closeMatch returns one SearchResponse per non-null filter set A, B and C, in that order,
 * skipping excludeProperties. A null location fails.
 */
interface ListingsService {

    val sessionIdReader: AnalyticsSessionIdReader

    /**
     * Performs a search passing the location and filters.
     */
    suspend fun search(
        location: Location?,
        sort: Sort?,
        filters: Filters?,
        resultsPerPage: Int = 50,
        page: Int = 1,
        useBbox: Boolean = false,
    ): Result<Throwable, SearchResponse<Property>>

    /**
     * Performs a search passing the location and filters.
     */
    suspend fun searchListings(
        location: Location?,
        sort: Sort?,
        filters: Filters?,
        resultsPerPage: Int = 50,
        page: Int = 1,
        useBbox: Boolean = false,
    ): Result<Throwable, SearchResponse<Listing>>

    /**
     * Gets the count of to-rent listings available within the specified location.
     */
    suspend fun getListingsCount(
        location: Location?,
        filters: Filters?
    ): Result<Throwable, Int>

    /**
     * Gets the similar properties for the given listing.
     */
    suspend fun getSimilarProperties(listingId: String): Result<RentException, List<Listing>>

    /**
     * Gets the viewed [Listing]s.
     * @param count Listings count
     */
    suspend fun getViewedListings(
        count: Int = 50
    ): Result<RentException, ViewedListingsResponse>

    /**
     * Finds the [Listing]s that were similar to filters A, B or C.
     */
    suspend fun closeMatch(
        location: Location?,
        sort: Sort?,
        filtersA: Filters?,
        filtersB: Filters?,
        filtersC: Filters?,
        excludeProperties: List<Property> = emptyList(),
        resultsPerPage: Int = 50,
        page: Int = 1
    ): Result<Throwable, List<SearchResponse<Property>>>

    /**
     * Gets the recommended listings.
     *
     * @param resultsPerPage Listings per page
     * @param page Pagination help, the page number
     */
    suspend fun getRecommendedListings(page: Int = 1, resultsPerPage: Int = 30) : Result<RentException, SearchResponse<Listing>>

    /**
     * Gets a listing by id.
     *
     * @param listingId Listing id
     */
    suspend fun getListingById(listingId: String) : Result<RentException, Listing>

    /**
     * Gets listing costs and fees
     * @param listingId Listing Id
     */
    suspend fun getListingsFees(listingId: String): Result<RentException, ListingCostsAndFees>

    /**
     * Returns listing detail by listing id
     */
    suspend fun getListingDetail(listingId: String): Result<Throwable, ListingDetail>
}
