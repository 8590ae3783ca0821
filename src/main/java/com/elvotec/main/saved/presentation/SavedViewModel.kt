/*
 * Backs the saved screen: it exposes the user's favorite listings sorted newest first, the saved
 * searches, the current guest status and a stream of one-shot events for the UI. User actions such
 * as applying, editing or deleting a saved search first send a button-click tracking event, then
 * do their work in viewModelScope and report the outcome through the events channel. Applying a
 * saved search stores its location and filters in the search use case before asking the UI to
 * navigate to search. Guest status is seeded from the current user and kept in sync by a collector
 * started in init.
 */
package com.elvotec.main.saved.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elvotec.base.foundation.viewmodel.interfaces.FavoritesError
import com.elvotec.base.foundation.viewmodel.interfaces.FavoritingViewModel
import com.elvotec.base.foundation.viewmodel.interfaces.ItemImpressionTracker
import com.elvotec.base.foundation.viewmodel.interfaces.ItemImpressionTrackerViewModel
import com.elvotec.base.foundation.viewmodel.interfaces.LeadsBaseViewModel
import com.elvotec.base.foundation.viewmodel.interfaces.ListingsListViewModel
import com.elvotec.base.foundation.viewmodel.interfaces.PhoneCallingError
import com.elvotec.base.foundation.viewmodel.interfaces.PhoneCallingViewModel
import com.elvotec.base.foundation.viewmodel.interfaces.ScreenTrackingViewModel
import com.elvotec.base.foundation.viewmodel.interfaces.SharingViewModel
import com.elvotec.domain.model.Failure
import com.elvotec.domain.model.Listing
import com.elvotec.domain.model.SAVED_SEARCH_ID
import com.elvotec.domain.model.SavedSearch
import com.elvotec.domain.model.Success
import com.elvotec.domain.model.getFilters
import com.elvotec.domain.model.isGuest
import com.elvotec.domain.service.Configuration
import com.elvotec.domain.service.TrackingBreadcrumb
import com.elvotec.domain.service.TrackingClickType
import com.elvotec.domain.service.TrackingEvent
import com.elvotec.domain.service.TrackingParameterName
import com.elvotec.domain.service.TrackingScreenName
import com.elvotec.domain.stores.AdvertisementStore
import com.elvotec.domain.usecase.FavoritesUseCase
import com.elvotec.domain.usecase.LeadsUseCase
import com.elvotec.domain.usecase.ListingsUseCase
import com.elvotec.domain.usecase.PersistenceUseCase
import com.elvotec.domain.usecase.SavedSearchUseCase
import com.elvotec.domain.usecase.SearchUseCase
import com.elvotec.domain.usecase.TrackingUseCase
import com.elvotec.domain.usecase.UserUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class SavedViewModel(
    override val configuration: Configuration,
    private val savedSearchUseCase: SavedSearchUseCase,
    override val userUseCase: UserUseCase,
    override val favoritesUseCase: FavoritesUseCase,
    override val listingsUseCase: ListingsUseCase,
    override val leadsUseCase: LeadsUseCase,
    override val trackingUseCase: TrackingUseCase,
    private val searchUseCase: SearchUseCase,
    override val advertisementStore: AdvertisementStore,
    override val persistenceUseCase: PersistenceUseCase,
    override val itemImpressionTracker: ItemImpressionTracker
) : ViewModel(),
    FavoritingViewModel,
    LeadsBaseViewModel,
    PhoneCallingViewModel, SharingViewModel,
    ScreenTrackingViewModel, ListingsListViewModel,
    ItemImpressionTrackerViewModel {


    override val favoritesErrorState = MutableStateFlow(FavoritesError())

    override val phoneCallingErrorState = MutableStateFlow(PhoneCallingError())

    /**
     * Turns the favorites map into a list ordered by savedAt, newest first, on the IO dispatcher.
     * It stays shared for 1 second (1000 ms) after the last subscriber leaves, so a quick
     * re-subscribe reuses the list, and it starts as an empty list.
     */
    val favorites = favoritesUseCase.favorites
        .map { favorites ->
            favorites
                .values
                .sortedByDescending { it.savedAt }
        }
        .flowOn(Dispatchers.IO)
        .stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(1.toDuration(DurationUnit.SECONDS).inWholeMilliseconds),
            emptyList()
        )

    /**
     * Set to Loading only while a saved search is being deleted, then back to Idle.
     */
    private val _searchesState: MutableStateFlow<SearchesState> =
        MutableStateFlow(SearchesState.Idle)
    val searchesState: StateFlow<SearchesState> = _searchesState

    val savedSearches = savedSearchUseCase.savedSearches

    /**
     * The buffered channel holds events sent while no one is collecting; receiveAsFlow hands each
     * event to a single collector rather than broadcasting it.
     */
    private val _events = Channel<SavedEvent>(Channel.BUFFERED)
    val events: Flow<SavedEvent> = _events.receiveAsFlow()

    /**
     * A plain property that is not observable, so changing it notifies no one.
     */
    var currentView: SavedScreenState = SavedScreenState.Favorites

    /**
     * Seeded from the user's current value so isGuest is correct before the init collector first
     * runs.
     */
    private val _isGuest = MutableStateFlow(userUseCase.user.value.isGuest)
    val isGuest: StateFlow<Boolean> = _isGuest

    /**
     * Sets the SAVED screen as a tracking context parameter, so events tracked afterwards carry
     * it.
     */
    init {
        trackingUseCase.setContextParameter(
            TrackingParameterName.SCREEN,
            TrackingScreenName.SAVED
        )


        // We monitor user's changes and update our guest status accordingly
        viewModelScope.launch {
            // collectLatest drops an unfinished update when a newer user value arrives, so only
            // the latest guest status is kept.
            userUseCase.user.collectLatest { user ->
                _isGuest.update { user.isGuest }
            }
        }
    }

    fun applySavedSearch(
        savedSearch: SavedSearch,
        savedSearchLocationName: String
    ) {
        viewModelScope.launch {

            // Implicit and explicit saved searches are tracked under different click types.
            trackButtonClickAction(
                when (savedSearch.isImplicit) {
                    true -> TrackingClickType.IMPLICIT_SAVED_SEARCH_APPLY
                    else -> TrackingClickType.SAVED_SEARCH_APPLY
                }
            )

            // The location is copied with SAVED_SEARCH_ID and the name passed in by the caller,
            // replacing the id and name it had in the saved search.
            val inputLocation = savedSearch.location.copy(
                id = SAVED_SEARCH_ID,
                name = savedSearchLocationName
            )
            // Location and filters are both stored before NavigateToSearch is sent, so the search
            // screen finds them when it opens.
            searchUseCase.storeLocation(inputLocation)
            searchUseCase.storeFilters(savedSearch.getFilters())

            _events.send(SavedEvent.NavigateToSearch)
        }
    }

    fun trackFavoriteTabChange() {
        trackButtonClickAction(TrackingClickType.SAVED_LISTING_TAB)
    }

    fun trackSearchTabChange() {
        trackButtonClickAction(TrackingClickType.SAVED_SEARCH_TAB)
    }

    fun editSavedSearch(savedSearch: SavedSearch) {
        viewModelScope.launch {
            trackingUseCase.trackEvent(
                event = TrackingEvent.BUTTON_CLICK,
                parameters = mapOf(TrackingParameterName.CLICK_TYPE to TrackingClickType.SAVED_SEARCH_EDIT)
            )
            _events.send(SavedEvent.Edit(savedSearch))
        }
    }

    /**
     * Launches the suspending setFavorite overload with null as its third argument.
     */
    fun setFavorite(listing: Listing, isFavorite: Boolean) {
        viewModelScope.launch {
            setFavorite(listing, isFavorite, null)
        }
    }

    fun deleteSavedSearch(savedSearch: SavedSearch) {
        viewModelScope.launch {
            trackButtonClickAction(
                when (savedSearch.isImplicit) {
                    true -> TrackingClickType.IMPLICIT_SAVED_SEARCH_DELETE
                    else -> TrackingClickType.SAVED_SEARCH_DELETE
                }
            )
            // Loading is shown while the delete call is pending, and Idle is restored after either
            // result.
            _searchesState.update { SearchesState.Loading }
            when (val deleteResult = savedSearchUseCase.deleteSavedSearch(savedSearch.id)) {
                is Success -> {
                    // A Success that holds false is reported to the UI as DeleteFailed, the same
                    // as a Failure.
                    if (deleteResult.value) {
                        _events.send(SavedEvent.DeleteSuccess)
                    } else {
                        _events.send(SavedEvent.DeleteFailed)
                    }
                }

                is Failure -> {
                    _events.send(SavedEvent.DeleteFailed)
                }
            }
            _searchesState.update { SearchesState.Idle }
        }
    }

    fun trackSavedSearchLoginClick() {
        trackButtonClickAction(TrackingClickType.SAVED_SEARCH_GO_TO_LOGIN)
    }

    /**
     * Needs to be invoked after the call was placed to the listing.
     */
    fun onListingCalled(
        listing: Listing,
        clickType: TrackingClickType? = null,
        screen: TrackingScreenName? = null,
        originatingScreen: TrackingScreenName? = null,
        trackLead: Boolean
    ) = viewModelScope.launch {
        // The breadcrumb is always FAVORITE_LISTING_CARD, since calls placed from this screen
        // start from a favorite listing card.
        trackListingCalled(
            listing,
            clickType,
            TrackingBreadcrumb.FAVORITE_LISTING_CARD,
            screen,
            originatingScreen,
            trackLead
        )
    }

    /**
     * Sends a BUTTON_CLICK event whose only parameter is the click type; it runs on the caller's
     * thread without launching a coroutine.
     */
    private fun trackButtonClickAction(clickType: TrackingClickType) {
        trackingUseCase.trackEvent(
            event = TrackingEvent.BUTTON_CLICK,
            parameters = mapOf(TrackingParameterName.CLICK_TYPE to clickType)
        )
    }
}
