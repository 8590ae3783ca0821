package com.elvotec.domain.usecase

import com.elvotec.domain.model.Filters
import com.elvotec.domain.model.Location
import com.elvotec.domain.model.Search
import com.elvotec.domain.model.Sort
import com.elvotec.domain.service.LocalStorageService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The search the user is looking at: the stored location, filters and sort. A null sort is the
 * best-match order.
 */
class SearchUseCase(
    private val localStorageService: LocalStorageService,
) {
    private val _currentSearch = MutableStateFlow(Search(location = null, filters = null, sort = null))

    /**
     * Holds an empty search until storage is first read. The store functions also update it
     * directly, so a value read right after storing already shows the change.
     */
    val currentSearch: StateFlow<Search> = _currentSearch.asStateFlow()

    init {
        // Lives as long as this use case, which Koin keeps for the whole process.
        CoroutineScope(SupervisorJob() + Dispatchers.Default).launch {
            combine(
                localStorageService.location,
                localStorageService.filters,
                localStorageService.sort,
            ) { location, filters, sort ->
                Search(location = location, filters = filters, sort = sort)
            }.collect { search -> _currentSearch.value = search }
        }
    }

    suspend fun storeLocation(location: Location) {
        localStorageService.storeLocation(location)
        _currentSearch.update { it.copy(location = location) }
    }

    /**
     * Null clears the filters; it is stored as empty Filters.
     */
    suspend fun storeFilters(filters: Filters?) {
        val storedFilters = filters ?: Filters()
        localStorageService.storeFilters(storedFilters)
        _currentSearch.update { it.copy(filters = storedFilters) }
    }

    suspend fun storeSort(sort: Sort?) {
        localStorageService.storeSort(sort)
        _currentSearch.update { it.copy(sort = sort) }
    }
}
