package com.elvotec.main.home.presentation

import com.elvotec.domain.model.Listing
import com.elvotec.domain.model.Result
import com.elvotec.domain.model.SearchResponse
import com.elvotec.domain.model.Success
import com.elvotec.domain.usecase.ListingsUseCase

/**
 * One page of a home feed section. Recently viewed listings come as a single list, so any page
 * after the first is empty. An empty first page arrives as a Failure from the use case.
 */
suspend fun ListingsUseCase.loadHomeFeedListings(
    identifier: HomeFeedIdentifier,
    page: Int,
    resultsPerPage: Int,
): Result<Throwable, SearchResponse<Listing>> =
    when (identifier) {
        HomeFeedIdentifier.RECOMMENDED -> getRecommendedListings(page, resultsPerPage)
        HomeFeedIdentifier.RECENTLY_UPDATED -> getRecentlyUpdatedProperties(page, resultsPerPage)
        HomeFeedIdentifier.RECENTLY_VIEWED ->
            if (page == 1) getRecentlyViewedListings(resultsPerPage) else Success(SearchResponse(0, emptyList()))
        HomeFeedIdentifier.POPULAR_PROPERTIES -> getPopularProperties(page, resultsPerPage)
        HomeFeedIdentifier.NEARBY_PROPERTIES -> getNearbyProperties(page, resultsPerPage)
    }
