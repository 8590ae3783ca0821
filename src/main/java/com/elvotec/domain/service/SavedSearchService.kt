/*
 * Declares the contract for creating, editing and deleting saved searches, and exposes the current
 * list as a StateFlow that observers can collect. Each suspending call reports failure through the
 * Throwable side of Result.
 */
package com.elvotec.domain.service

import com.elvotec.domain.model.Filters
import com.elvotec.domain.model.Location
import com.elvotec.domain.model.Result
import com.elvotec.domain.model.SavedSearch
import kotlinx.coroutines.flow.StateFlow

interface SavedSearchService {
    val savedSearches: StateFlow<List<SavedSearch>>
    /**
     * location and filters are both nullable, and useBbox and isImplicit default to false when a
     * caller omits them.
     */
    suspend fun saveSearch(
        location: Location?,
        filters: Filters?,
        useBbox: Boolean = false,
        isImplicit: Boolean = false
    ): Result<Throwable, SavedSearch>
    suspend fun savedSearchUpdate(
        id: Int,
        name: String,
        notificationEmail: Boolean,
        notificationPush: Boolean
    ): Result<Throwable, SavedSearch>
    suspend fun deleteSavedSearch(savedSearchId: Int): Result<Throwable, Boolean>
    fun havePushOptedInSavedSearch(): Boolean
}
