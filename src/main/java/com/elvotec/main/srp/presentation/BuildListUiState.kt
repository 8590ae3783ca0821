/*
 * Assembles the list-mode UI state from the current search, saved-search form, properties state
 * and the extras made by buildListExtras; a null form stays null.
 */
package com.elvotec.main.srp.presentation

import com.elvotec.domain.model.Search

internal suspend fun buildListUiState(
    form: SearchSavedForm?,
    search: Search,
    state: PropertiesState,
    extras: SRPViewModel.ListExtras
) = SrpUiState.ListState(
    currentSearch = search,
    searchSaved = form,
    propertiesState = state,
    savedSearchMode = extras.savedSearchMode,
    showCostAndFeesAnnouncement = extras.showCostAndFees,
    closeMatch = extras.closeMatch
)
