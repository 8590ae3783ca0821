package com.elvotec.main.saved.ui

import com.elvotec.domain.model.SavedSearch

/**
 * The buttons of a saved search card. They default to doing nothing, for previews.
 */
data class SavedSearchCardActions(
    val applySavedSearch: (SavedSearch) -> Unit = {},
    val deleteSavedSearch: (SavedSearch) -> Unit = {},
    val editSavedSearch: (SavedSearch) -> Unit = {},
)
