package com.elvotec.main.home.presentation

import com.elvotec.base.foundation.PropertyUiState.ListingUiState

/**
 * What one home feed section shows. A section with no listings, or one whose request failed, is
 * Empty: the feed then leaves it out, except for the recommendations in first place.
 */
sealed class HomeFeedSectionState {
    data object Loading : HomeFeedSectionState()

    data object Empty : HomeFeedSectionState()

    /**
     * total is the number of matches on the server; properties holds only the first page.
     */
    data class Loaded(
        val total: Int,
        val properties: List<ListingUiState>,
    ) : HomeFeedSectionState()
}
