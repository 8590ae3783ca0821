package com.elvotec.location.presentation

import com.elvotec.domain.model.SavedSearch
import com.elvotec.domain.model.SearchResult

/**
 * The location search list. Idle, before anything is typed, offers the user's saved searches;
 * Loaded holds what the typed text found, Empty says it found nothing and Error that the search
 * failed.
 */
sealed class LocationSearchState {
    data class Idle(val savedSearches: List<SavedSearch>?) : LocationSearchState()

    /**
     * [showProperties] adds the matching listings to the places, where a listing can be opened.
     */
    data class Loaded(val results: SearchResult, val showProperties: Boolean) : LocationSearchState()

    data object Empty : LocationSearchState()

    data object Error : LocationSearchState()
}
