package com.elvotec.domain.usecase

import com.elvotec.domain.model.Failure
import com.elvotec.domain.model.Filters
import com.elvotec.domain.model.Property
import com.elvotec.domain.model.Range
import com.elvotec.domain.model.Result
import com.elvotec.domain.model.Search
import com.elvotec.domain.model.SearchResponse
import com.elvotec.domain.model.Success
import com.elvotec.domain.service.ListingsService
import com.elvotec.domain.service.TrackingService

/**
 * The close-match query takes three filter sets, so at most three loosened searches run.
 */
private const val MAX_CLOSE_MATCH_SEARCHES = 3

/**
 * "Slightly outside your budget": the maximum rent is raised by this share.
 */
private const val MAX_PRICE_INCREASE = 0.1

/**
 * Finds properties that almost match a search with few results: each CloseMatchFilter loosens
 * one part of the user's filters, and the properties already shown are left out.
 */
class CloseMatchUseCase(
    private val listingsService: ListingsService,
    private val trackingService: TrackingService,
) {
    /**
     * Runs the first three filters that apply to the search's filters, in CloseMatchFilter
     * order. The map keeps that order and holds only filters that found properties; it is empty
     * when no filter applies. Failures are also tracked, as the search result page shows nothing
     * for them.
     */
    suspend fun performCloseMatch(
        search: Search,
        properties: List<Property>,
    ): Result<Throwable, Map<CloseMatchFilter, SearchResponse<Property>>> {
        val filters = search.filters ?: Filters()
        val loosenedSearches = CloseMatchFilter.entries
            .mapNotNull { filter -> filter.loosen(filters)?.let { filter to it } }
            .take(MAX_CLOSE_MATCH_SEARCHES)

        if (loosenedSearches.isEmpty()) {
            return Success(emptyMap())
        }

        val result = listingsService.closeMatch(
            location = search.location,
            sort = search.sort,
            filtersA = loosenedSearches.getOrNull(0)?.second,
            filtersB = loosenedSearches.getOrNull(1)?.second,
            filtersC = loosenedSearches.getOrNull(2)?.second,
            excludeProperties = properties,
        )

        return when (result) {
            is Failure -> {
                trackingService.trackException(result.reason)
                result
            }

            // The service answers in A, B, C order and leaves out the sets that were not sent.
            is Success -> Success(
                loosenedSearches
                    .map { (filter, _) -> filter }
                    .zip(result.value)
                    .filter { (_, response) -> response.total > 0 }
                    .toMap()
            )
        }
    }

    /**
     * Null when the user did not filter on what this filter loosens.
     */
    private fun CloseMatchFilter.loosen(filters: Filters): Filters? = when (this) {
        CloseMatchFilter.MaxPrice -> filters.price?.max?.let { max ->
            filters.copy(price = Range(min = filters.price.min, max = max * (1 + MAX_PRICE_INCREASE)))
        }

        CloseMatchFilter.Bedrooms -> filters.takeUnless { it.bedrooms.isNullOrEmpty() }
            ?.copy(bedrooms = null)

        CloseMatchFilter.Bathrooms -> filters.takeUnless { it.bathrooms.isNullOrEmpty() }
            ?.copy(bathrooms = null)

        CloseMatchFilter.CutoffAndPet -> {
            val secondary = filters.copy(
                price = null,
                bedrooms = null,
                bathrooms = null,
            )
            filters.takeUnless { secondary.isEmpty }?.copy(
                squareFeet = null,
                propertyType = null,
                amenities = null,
                pets = null,
                moveInDate = null,
                withDeals = false,
            )
        }
    }
}
