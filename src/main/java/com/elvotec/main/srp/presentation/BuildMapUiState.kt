/*
 * Assembles the map-mode UI state, taking mode, loading flag and map config from the MapViewExtras
 * made by buildMapViewExtras.
 */
package com.elvotec.main.srp.presentation

import com.elvotec.domain.model.Search

/**
 * A null item leaves selectedProperty null.
 */
internal suspend fun buildMapUiState(
    form: SearchSavedForm?,
    search: Search,
    item: SrpUIItem.PropertyItem<*>?,
    state: PropertiesState,
    extras: SRPViewModel.MapViewExtras
) = SrpUiState.MapState(
    currentSearch = search,
    searchSaved = form,
    propertiesState = state,
    savedSearchMode = extras.savedSearchMode,
    selectedProperty = item,
    mapLoading = extras.mapLoading,
    mapConfig = extras.mapConfig
)
