/*
 * Implements the listings service on top of a GraphQL client: each method builds a generated
 * query, sends it through client.query or client.queryRequireZid, and maps the response data into
 * domain models through extension converters. Most queries also carry the photo flag and session
 * id that optimizedPhotoSessionProvider returns inside the builder lambda. Location searches share
 * one private generic search that takes a parser lambda, so search can return listings and
 * buildings while searchListings keeps only listings. The remote BUILDINGS flag, read from
 * configuration with a false default, decides whether buildings are requested in search,
 * closeMatch and count queries, and a null location fails before any query is built.
 */
package com.elvotec.networking.service

import com.apollographql.apollo.api.Optional
import com.elvotec.domain.configuration.RemoteConfigurationKeys
import com.elvotec.domain.model.Failure
import com.elvotec.domain.model.Filters
import com.elvotec.domain.model.GenericError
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
import com.elvotec.domain.service.AnalyticsSessionIdReader
import com.elvotec.domain.service.Configuration
import com.elvotec.domain.service.ListingsService
import com.elvotec.networking.apollo.ZutronClient
import com.elvotec.networking.extensions.asBuilding
import com.elvotec.networking.extensions.asListing
import com.elvotec.networking.extensions.asListingCostsAndFees
import com.elvotec.networking.extensions.asListingDetail
import com.elvotec.networking.extensions.asLocationSearchType
import com.elvotec.networking.extensions.asSimilarListings
import com.elvotec.networking.extensions.asViewedListingReferences
import com.elvotec.networking.extensions.toListingSearchFiltersInput
import com.elvotec.networking.extensions.toListingSort
import com.elvotec.networking.extensions.toLocationInput
import com.elvotec.networking.generated.CloseMatchQuery
import com.elvotec.networking.generated.GetRecommendedListingsQuery
import com.elvotec.networking.generated.ListingByIdQuery
import com.elvotec.networking.generated.ListingDetailsSearchQuery
import com.elvotec.networking.generated.ListingFeesQuery
import com.elvotec.networking.generated.ListingsCountQuery
import com.elvotec.networking.generated.LocationListingsQuery
import com.elvotec.networking.generated.SimilarListingsSearchQuery
import com.elvotec.networking.generated.ViewedListingsInfoQuery
import com.elvotec.networking.generated.fragment.ListingSearchFragment
import com.elvotec.networking.generated.type.RecommendedListingsForUserInput
import com.elvotec.networking.generated.type.ViewedListingInput

/**
 * Holds no mutable state of its own; the BUILDINGS flag and the photo session are read again on
 * every call, so a changed remote value applies from the next request.
 */
class ListingsServiceImpl(
    override val sessionIdReader: AnalyticsSessionIdReader,
    private val client: ZutronClient,
    private val optimizedPhotoSessionProvider: OptimizedPhotoSessionProvider,
    val configuration: Configuration
) : ListingsService {
    /**
     * Mixed-property search: buildings are requested only when the BUILDINGS flag is on, and
     * parseProperties turns each entry into a Listing or a Building.
     */
    override suspend fun search(
        location: Location?,
        sort: Sort?,
        filters: Filters?,
        resultsPerPage: Int,
        page: Int,
        useBbox: Boolean
    ): Result<Throwable, SearchResponse<Property>> =
        search(
            location, sort, filters, resultsPerPage, page, useBbox,
            showBuildings = configuration.boolean(RemoteConfigurationKeys.BUILDINGS, false)
        ) { listingSearch, filterMatchResults ->
            parseProperties(listingSearch, filterMatchResults)
        }

    /**
     * Listing-only variant: it forces showBuildings off and reads the plain listings field, so
     * multiTypeListings is ignored and a null listings field becomes an empty list; each listing's
     * filter-match result is looked up by its property id and is null when none matched.
     */
    override suspend fun searchListings(
        location: Location?,
        sort: Sort?,
        filters: Filters?,
        resultsPerPage: Int,
        page: Int,
        useBbox: Boolean
    ): Result<Throwable, SearchResponse<Listing>> =
        search(
            location, sort, filters, resultsPerPage, page, useBbox, showBuildings = false
        ) { listingSearch, filterMatchResults ->
            listingSearch.listings?.map { listing ->
                listing.listingSummaryFragment.asListing(
                    filterMatchResults[listing.listingSummaryFragment.propertyFragment.id]
                )
            } ?: emptyList()
        }

    /**
     * Runs up to three filter variants in one request and returns one response per branch that
     * came back, in A, B, C order with gaps removed. For example, with filtersB null and A and C
     * both returning data, the list holds two responses, A's first and then C's.
     */
    override suspend fun closeMatch(
        location: Location?,
        sort: Sort?,
        filtersA: Filters?,
        filtersB: Filters?,
        filtersC: Filters?,
        excludeProperties: List<Property>,
        resultsPerPage: Int,
        page: Int
    ): Result<Throwable, List<SearchResponse<Property>>> {
        // A null location returns the Failure at once, so no query is built or sent.
        if (location == null) return Failure(RentException.emptyLocationInputException)
        val showBuildings = configuration.boolean(RemoteConfigurationKeys.BUILDINGS, false)

        return client.query({
            // The photo session is fetched inside the builder lambda handed to the client, not
            // before the call.
            val (optimizedPhotos, optimizedSessionId) = optimizedPhotoSessionProvider()
            // A null filter set is sent as an absent Optional and also switches its branch off
            // through the matching disable flag. excludeProperties is applied to all three filter
            // inputs. The responses built below carry only total and properties, without the
            // location metadata that search adds.
            CloseMatchQuery(
                location = location.toLocationInput(false),
                filtersA = Optional.presentIfNotNull(filtersA?.toListingSearchFiltersInput(excludeProperties)),
                filtersB = Optional.presentIfNotNull(filtersB?.toListingSearchFiltersInput(excludeProperties)),
                filtersC = Optional.presentIfNotNull(filtersC?.toListingSearchFiltersInput(excludeProperties)),
                disableA = filtersA == null,
                disableB = filtersB == null,
                disableC = filtersC == null,
                sort = Optional.presentIfNotNull(sort?.toListingSort()),
                size = Optional.presentIfNotNull(resultsPerPage),
                page = Optional.presentIfNotNull(page),
                useOptimizedPhotos = optimizedPhotos,
                sessionId = optimizedSessionId,
                showBuildings = showBuildings
            )
        }) { data ->
            listOfNotNull(
                data.location.listingSearchA?.listingSearchFragment,
                data.location.listingSearchB?.listingSearchFragment,
                data.location.listingSearchC?.listingSearchFragment
            ).map { listingSearch ->
                SearchResponse(
                    listingSearch.total,
                    parseProperties(
                        listingSearch,
                        listingSearch.filterMatchResults.filterNotNull().associateBy { result -> result.listingId })
                )
            }
        } ?: Failure(RentException.emptyLocationInputException)
    }

    /**
     * Shared core of search and searchListings. It hands the listing-search fragment and the
     * filter-match results to the caller's parser, and a null parser result becomes an empty list.
     * The results are keyed by listingId but looked up by property id, so the two must match. When
     * two results share a listingId, associateBy keeps the later one.
     */
    private suspend fun <T : Property> search(
        location: Location?,
        sort: Sort?,
        filters: Filters?,
        resultsPerPage: Int,
        page: Int,
        useBbox: Boolean,
        showBuildings: Boolean,
        parser: (ListingSearchFragment, Map<String, ListingSearchFragment.FilterMatchResult>) -> List<T>?
    ): Result<Throwable, SearchResponse<T>> {
        // Same early Failure as in closeMatch: a null location never reaches the client.
        if (location == null) return Failure(RentException.emptyLocationInputException)

        // A missing listingSearch node maps to null, and the elvis at the end turns a null from
        // client.query into the empty-location Failure even though a location was given.
        return client.query({
            val (optimizedPhotos, optimizedSessionId) = optimizedPhotoSessionProvider()
            // Besides the properties, the response copies coordinates, name, SEO path and geo type
            // from the location node. The slug prefers the caller's locationSlug and otherwise
            // lowercases geoId, so a geoId "NY" with no slug gives "ny". The shape file is dropped
            // for map and saved-search locations.
            LocationListingsQuery(
                input = location.toLocationInput(useBbox),
                sort = Optional.presentIfNotNull(sort?.toListingSort()),
                filters = Optional.presentIfNotNull(filters?.toListingSearchFiltersInput()),
                resultsPerPage = Optional.presentIfNotNull(resultsPerPage),
                page = Optional.presentIfNotNull(page),
                useOptimizedPhotos = optimizedPhotos,
                sessionId = optimizedSessionId,
                showBuildings = showBuildings
            )
        }) { data ->
            data.location.listingSearch?.listingSearchFragment?.let { listingSearch ->
                SearchResponse(
                    listingSearch.total,
                    parser(
                        listingSearch,
                        listingSearch.filterMatchResults.filterNotNull().associateBy { it.listingId }) ?: emptyList(),
                    data.location.lat,
                    data.location.lng,
                    data.location.name,
                    location.locationSlug ?: data.location.geoId?.lowercase(),
                    data.location.seoPath,
                    if (!(location.isMapLocation || location.isSavedSearchLocation)) data.location.shapeFile else null,
                    data.location.geoType?.asLocationSearchType()
                )
            }
        } ?: Failure(RentException.emptyLocationInputException)
    }

    /**
     * Prefers multiTypeListings: each entry becomes a Listing from its listing summary, or else a
     * Building from its building fragment, and mapNotNull drops entries that have neither. It
     * falls back to plain listings only when multiTypeListings is null, so an empty
     * multiTypeListings list gives an empty result. When both fields are null it returns an empty
     * list.
     */
    private fun parseProperties(listingSearch: ListingSearchFragment, filterMatchResults: Map<String, ListingSearchFragment.FilterMatchResult>): List<Property> {
        return listingSearch.multiTypeListings?.mapNotNull { listing ->
            listing.onListing?.listingSummaryFragment?.let { summary ->
                summary.asListing(filterMatchResults[summary.propertyFragment.id])
            } ?: listing.onBuilding?.buildingFragment?.let { buildingFragment ->
                buildingFragment.asBuilding(filterMatchResults[buildingFragment.propertyFragment.id])
            }
        } ?: listingSearch.listings?.map { listing ->
            listing.listingSummaryFragment.asListing(filterMatchResults[listing.listingSummaryFragment.propertyFragment.id])
        } ?: emptyList()
    }

    /**
     * Returns only the total. A missing listingSearch counts as 0 rather than a failure, and
     * useBbox is always false here, as in closeMatch.
     */
    override suspend fun getListingsCount(
        location: Location?,
        filters: Filters?
    ): Result<Throwable, Int> {
        if (location == null) return Failure(RentException.emptyLocationInputException)
        return client.query({
            ListingsCountQuery(
                location.toLocationInput(false),
                Optional.presentIfNotNull(filters?.toListingSearchFiltersInput()),
                showBuildings = configuration.boolean(RemoteConfigurationKeys.BUILDINGS, false)
            )
        }) { data -> data.location.listingSearch?.total ?: 0 }
            ?: Failure(RentException.emptyLocationInputException)
    }

    /**
     * A null listing or detail fragment throws the not-found exception built from listingId
     * instead of returning a value.
     */
    override suspend fun getListingDetail(listingId: String): Result<Throwable, ListingDetail> = client.query({
        val (optimizedPhotos, optimizedSessionId) = optimizedPhotoSessionProvider()
        ListingDetailsSearchQuery(
            listingId = listingId, useOptimizedPhotos = optimizedPhotos, sessionId = optimizedSessionId
        )
    }) { data ->
        data.listing?.listingDetailFragment?.asListingDetail()
            ?: throw RentException.getNoListingDetailFoundException(listingId)
    }

    /**
     * Only a null listing node throws similarListingsFailedException.
     */
    override suspend fun getSimilarProperties(listingId: String): Result<RentException, List<Listing>> = client.query({
        val (optimizedPhotos, optimizedSessionId) = optimizedPhotoSessionProvider()
        SimilarListingsSearchQuery(listingId, optimizedPhotos, optimizedSessionId)
    }) { data ->
        // A found listing without similar listings yields an empty list
        data.listing?.let { listing -> listing.similar?.asSimilarListings() ?: emptyList() }
            ?: throw RentException.similarListingsFailedException
    }

    /**
     * Unlike the search paths, asListing is called without a filter-match result. A missing
     * listing throws a RentException tagged LISTING_NOT_FOUND that carries the id in its message.
     */
    override suspend fun getListingById(listingId: String): Result<RentException, Listing> = client.query({
        val (optimizedPhotos, optimizedSessionId) = optimizedPhotoSessionProvider()
        ListingByIdQuery(listingId = listingId, useOptimizedPhotos = optimizedPhotos, sessionId = optimizedSessionId)
    }) { data ->
        data.listing?.listingSummaryFragment?.asListing()
            ?: throw RentException(
                message = "Listing not found: id=$listingId",
                error = GenericError.LISTING_NOT_FOUND
            )
    }

    override suspend fun getRecommendedListings(
        page: Int,
        resultsPerPage: Int
    ): Result<RentException, SearchResponse<Listing>> {
        // queryRequireZid gives the builder a zid, which becomes the sessionId of the
        // recommendation input; this value is separate from the photo sessionId passed beside it.
        return client.queryRequireZid({ zid ->
            val (optimizedPhotos, optimizedSessionId) = optimizedPhotoSessionProvider()
            GetRecommendedListingsQuery(
                RecommendedListingsForUserInput(
                    sessionId = zid,
                    page = Optional.presentIfNotNull(page),
                    resultsPerPage = Optional.presentIfNotNull(resultsPerPage)
                ),
                useOptimizedPhotos = optimizedPhotos,
                sessionId = optimizedSessionId
            )
        }) { data ->
            val listingSummaries = data.recommendedListingsForUser.listings.map { summaryListing ->
                summaryListing.listingSummaryFragment.asListing()
            }
            // total comes straight from the response, while the list holds only the requested
            // page, so total can exceed the number of listings returned.
            SearchResponse(data.recommendedListingsForUser.total, listingSummaries)
        }
    }

    override suspend fun getViewedListings(count: Int): Result<RentException, ViewedListingsResponse> {
        // count and zid go into the query input together, and the photo session is passed
        // alongside them as in the other queries.
        return client.queryRequireZid({ zid ->
            val (optimizedPhotos, optimizedSessionId) = optimizedPhotoSessionProvider()
            ViewedListingsInfoQuery(
                ViewedListingInput(
                    count = count, zutronId = zid
                ), useOptimizedPhotos = optimizedPhotos, sessionId = optimizedSessionId
            )
        }) { data ->
            data.viewedListingsInfo?.run {
                // A null viewedListingsInfo, or one whose viewedListings is null or empty, maps to
                // null rather than an empty response, and a null total becomes 0.
                if (viewedListings.isNullOrEmpty()) null
                else ViewedListingsResponse(
                    viewedListings = viewedListings.asViewedListingReferences(),
                    total = total ?: 0
                )
            }
        }
    }

    /**
     * Sends only the listing id with no photo session. A missing listing, fees field or fee
     * fragment throws the no-fees exception for that listingId.
     */
    override suspend fun getListingsFees(listingId: String): Result<RentException, ListingCostsAndFees> = client.query({
        ListingFeesQuery(listingId)
    }) { data ->
        data.listing?.zillowFees?.partnerProvidedFeesResponseFragment?.asListingCostsAndFees()
            ?: throw RentException.getNoListingFeesReturnedException(listingId)
    }

}
