package com.elvotec.location.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elvotec.base.foundation.viewmodel.interfaces.ScreenTrackingViewModel
import com.elvotec.domain.model.Failure
import com.elvotec.domain.model.Location
import com.elvotec.domain.model.SAVED_SEARCH_ID
import com.elvotec.domain.model.SavedSearch
import com.elvotec.domain.model.SearchResult
import com.elvotec.domain.model.Success
import com.elvotec.domain.model.getFilters
import com.elvotec.domain.service.TrackingClickType
import com.elvotec.domain.service.TrackingEvent
import com.elvotec.domain.service.TrackingParameterName
import com.elvotec.domain.service.TrackingScreenName
import com.elvotec.domain.usecase.LocationUseCase
import com.elvotec.domain.usecase.SavedSearchUseCase
import com.elvotec.domain.usecase.SearchUseCase
import com.elvotec.domain.usecase.TrackingUseCase
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The search bar sends every keystroke; the place search runs once typing pauses this long.
 */
private const val SEARCH_DEBOUNCE_MILLIS = 300L

/**
 * The location search of onboarding and of the search results: finds places (and, on the results
 * screen, listings) for the typed text, offers the user's saved searches, and makes the picked
 * place or saved search the current search. Onboarding only picks a place, so it is built with
 * [showProperties] false.
 */
@OptIn(FlowPreview::class, ExperimentalCoroutinesApi::class)
class LocationViewModel(
    private val showProperties: Boolean,
    private val locationUseCase: LocationUseCase,
    private val searchUseCase: SearchUseCase,
    private val savedSearchUseCase: SavedSearchUseCase,
    override val trackingUseCase: TrackingUseCase,
) : ViewModel(), ScreenTrackingViewModel {

    private val query = MutableStateFlow("")

    /**
     * Clearing the text shows the saved searches at once; a search still running for older text is
     * dropped.
     */
    val uiState: StateFlow<LocationSearchUiState> = query
        .map { it.trim() }
        .debounce { text -> if (text.isEmpty()) 0L else SEARCH_DEBOUNCE_MILLIS }
        .distinctUntilChanged()
        .flatMapLatest<String, LocationSearchState> { text ->
            if (text.isEmpty()) {
                savedSearchUseCase.savedSearches.map { LocationSearchState.Idle(it) }
            } else {
                flow { emit(searchLocations(text)) }
            }
        }
        .combine(searchUseCase.currentSearch) { results, search -> LocationSearchUiState(results, search.location) }
        .stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5_000),
            LocationSearchUiState(
                LocationSearchState.Idle(savedSearchUseCase.savedSearches.value),
                searchUseCase.currentSearch.value.location,
            ),
        )

    fun search(text: String) {
        query.value = text
    }

    /**
     * Saved searches whose name holds the text are offered next to the places found.
     */
    private suspend fun searchLocations(text: String): LocationSearchState =
        when (val result = locationUseCase.performLocationSearch(text)) {
            is Success -> {
                val locationSearch = result.value
                val savedSearches = savedSearchUseCase.savedSearches.value
                    .filter { it.name.contains(text, ignoreCase = true) }
                val found = !locationSearch.locations.isNullOrEmpty() ||
                    (showProperties && !locationSearch.properties.isNullOrEmpty()) ||
                    savedSearches.isNotEmpty()
                if (found) {
                    LocationSearchState.Loaded(SearchResult(locationSearch, savedSearches, text), showProperties)
                } else {
                    LocationSearchState.Empty
                }
            }

            is Failure -> {
                trackingUseCase.trackException(result.reason)
                LocationSearchState.Error
            }
        }

    /**
     * The picked place becomes the searched location. The screen closes on the pick, which clears
     * this view model, so the store runs on to its end (as does a saved search's below).
     */
    fun onLocationSelected(location: Location) {
        viewModelScope.launch { withContext(NonCancellable) { searchUseCase.storeLocation(location) } }
    }

    /**
     * A saved search brings back its place, named after the search, and its filters.
     */
    fun onSavedSearchSelected(savedSearch: SavedSearch) {
        viewModelScope.launch {
            withContext(NonCancellable) {
                searchUseCase.storeLocation(savedSearch.location.copy(id = SAVED_SEARCH_ID, name = savedSearch.name))
                searchUseCase.storeFilters(savedSearch.getFilters())
            }
        }
    }

    fun trackBackClick(screen: TrackingScreenName) = trackClick(TrackingClickType.BACK, screen)

    /**
     * Which kind of result was picked: the device location, a place, a listing or a saved search.
     */
    fun trackResultClick(clickType: TrackingClickType, screen: TrackingScreenName) = trackClick(clickType, screen)

    private fun trackClick(clickType: TrackingClickType, screen: TrackingScreenName) {
        trackingUseCase.trackEvent(
            TrackingEvent.BUTTON_CLICK,
            mapOf(
                TrackingParameterName.CLICK_TYPE to clickType,
                TrackingParameterName.SCREEN to screen,
            ),
        )
    }
}
