package com.elvotec.domain.model

/**
 * Whether the current search can be saved as new or matches a saved search that can be edited.
 */
sealed class SavedSearchMode {
    data object Create : SavedSearchMode()

    data class Edit(val savedSearch: SavedSearch) : SavedSearchMode()
}
