/*
 * Packs the cost-and-fees flag, saved-search mode and optional close-match data into one
 * ListExtras value, unchanged.
 */
package com.elvotec.main.srp.presentation

import com.elvotec.domain.model.SavedSearchMode

internal suspend fun buildListExtras(
    showCostAndFees: Boolean,
    mode: SavedSearchMode,
    data: CloseMatchData?
) = SRPViewModel.ListExtras(
    showCostAndFees = showCostAndFees,
    savedSearchMode = mode,
    closeMatch = data
)
