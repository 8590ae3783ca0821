package com.elvotec.domain.usecase

import com.elvotec.domain.model.Filters
import com.elvotec.domain.model.Location
import com.elvotec.domain.model.Result
import com.elvotec.domain.model.SavedSearch
import com.elvotec.domain.model.Success
import com.elvotec.domain.service.LocalStorageService
import com.elvotec.domain.service.SavedSearchService
import kotlinx.coroutines.flow.StateFlow

class SavedSearchUseCase(
    private val savedSearchService: SavedSearchService,
    private val localStorageService: LocalStorageService,
) {
    val savedSearches: StateFlow<List<SavedSearch>> = savedSearchService.savedSearches

    /**
     * A map area is saved by its bounding box, any other location by the place itself. The service
     * only saves on the server, so the stored copy, which later updates start from, is added here.
     */
    suspend fun saveSearch(location: Location?, filters: Filters?): Result<Throwable, SavedSearch> =
        savedSearchService.saveSearch(location, filters, useBbox = location?.isMapLocation == true).also { result ->
            if (result is Success) localStorageService.addSavedSearch(result.value)
        }

    suspend fun updateSavedSearch(
        id: Int,
        name: String,
        notificationEmail: Boolean,
        notificationPush: Boolean,
    ): Result<Throwable, SavedSearch> =
        savedSearchService.savedSearchUpdate(id, name, notificationEmail, notificationPush).also { result ->
            if (result is Success) localStorageService.updateSavedSearch(result.value)
        }

    /**
     * The service only deletes on the server, so the stored copy is removed here once the server
     * confirms. A failure or a false result keeps it.
     */
    suspend fun deleteSavedSearch(savedSearchId: Int): Result<Throwable, Boolean> {
        val result = savedSearchService.deleteSavedSearch(savedSearchId)
        if (result is Success && result.value) {
            localStorageService.removeSavedSearch(savedSearchId)
        }
        return result
    }
}
