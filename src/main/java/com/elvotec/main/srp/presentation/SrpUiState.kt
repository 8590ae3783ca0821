package com.elvotec.main.srp.presentation

import com.elvotec.domain.model.RentMapConfig
import com.elvotec.domain.model.SavedSearchMode
import com.elvotec.domain.model.Search

/**
 * What the results screen shows. The list and the map share the search, its results, the saved
 * search button and the preferences sheet ([searchSaved], open while not null); each adds its own.
 */
sealed class SrpUiState {
    abstract val currentSearch: Search
    abstract val searchSaved: SearchSavedForm?
    abstract val propertiesState: PropertiesState
    abstract val savedSearchMode: SavedSearchMode

    data class ListState(
        override val currentSearch: Search,
        override val searchSaved: SearchSavedForm?,
        override val propertiesState: PropertiesState,
        override val savedSearchMode: SavedSearchMode,
        val showCostAndFeesAnnouncement: Boolean = false,
        val closeMatch: CloseMatchData? = null,
    ) : SrpUiState()

    data class MapState(
        override val currentSearch: Search,
        override val searchSaved: SearchSavedForm?,
        override val propertiesState: PropertiesState,
        override val savedSearchMode: SavedSearchMode,
        val selectedProperty: SrpUIItem.PropertyItem<*>? = null,
        val mapLoading: Boolean = false,
        val mapConfig: RentMapConfig = RentMapConfig(),
    ) : SrpUiState()
}
