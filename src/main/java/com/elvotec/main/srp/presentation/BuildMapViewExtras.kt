/*
 * Bundles the map loading flag, map config and saved-search mode into one MapViewExtras value,
 * which buildMapUiState then reads.
 */
package com.elvotec.main.srp.presentation

import com.elvotec.domain.model.RentMapConfig
import com.elvotec.domain.model.SavedSearchMode

internal suspend fun buildMapViewExtras(
    mapLoading: Boolean,
    config: RentMapConfig,
    mode: SavedSearchMode
) = SRPViewModel.MapViewExtras(
    mapLoading = mapLoading,
    mapConfig = config,
    savedSearchMode = mode
)
