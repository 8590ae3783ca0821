/*
 * Picks the first saved search equal to the current search; a search without location never
 * matches.
 */
package com.elvotec.main.srp.presentation

import com.elvotec.domain.model.SavedSearch
import com.elvotec.domain.model.Search

internal fun findMatchingSavedSearch(
    savedSearches: List<SavedSearch>,
    search: Search
): SavedSearch? {
    search.location ?: return null
    return savedSearches.firstOrNull { savedSearch -> savedSearch == search }
}
