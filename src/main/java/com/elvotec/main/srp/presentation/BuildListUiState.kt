package com.elvotec.main.srp.presentation

import com.elvotec.domain.model.Search

/**
 * Merges form, search and page state with list extras; close matches come only from extras.
 */
private suspend fun buildListUiState(
    form: SearchSavedForm,
    search: Search,
    state: PropertiesState,
    extras: SRPViewModel.ListExtras
) = SrpUiState.ListState(
    search = search,
    formData = form,
    propertiesState = state,
    savedSearchMode = extras.savedSearchMode,
    showCostAndFees = extras.showCostAndFees,
    closeMatches = extras.closeMatch
)
