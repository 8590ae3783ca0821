package com.elvotec.main.srp.ui

import com.elvotec.domain.model.SavedSearch

/**
 * The saved-search button of the results: save the current search (it suspends while the search
 * is sent, so the button shows progress) or edit the saved search it matches.
 */
data class SavedSearchActions(
    val saveSearch: suspend () -> Unit = {},
    val editSavedSearch: (SavedSearch) -> Unit = {},
)
