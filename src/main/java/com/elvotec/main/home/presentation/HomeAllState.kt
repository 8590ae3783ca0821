package com.elvotec.main.home.presentation

import com.elvotec.base.foundation.PropertyUiState.ListingUiState
import com.elvotec.base.foundation.utils.ListState

/**
 * The "see all" list of one home feed section. total is the server's count of matches, which the
 * top bar shows; hasMore tells whether another page can be loaded.
 */
data class HomeAllState(
    val listState: ListState = ListState.InitialLoading,
    val listings: List<ListingUiState> = emptyList(),
    val total: Int = 0,
    val hasMore: Boolean = false,
)
