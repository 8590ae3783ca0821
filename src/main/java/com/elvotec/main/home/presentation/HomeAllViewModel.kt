/*
 * Loads one home feed section page by page for the "see all" screen and marks each card as saved
 * or not from the stored favorites. Loaded pages go into a private state flow, and uiState
 * combines it with the favorites flow, so a favorite change re-marks the cards without reloading.
 * loadListings remembers the last loaded page and cancels any running request before starting
 * another. init sets the tracking screen and then starts the first load. Favoriting, sharing,
 * calling and impression tracking come from the implemented interfaces, with the section supplying
 * the tracking click type and screen name.
 */
package com.elvotec.main.home.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elvotec.base.foundation.PropertyUiState.ListingUiState
import com.elvotec.base.foundation.utils.ListState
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
import com.elvotec.domain.model.Property
import com.elvotec.domain.model.Success
import com.elvotec.domain.service.Configuration
import com.elvotec.domain.service.TrackingBreadcrumb
import com.elvotec.domain.service.TrackingClickType
import com.elvotec.domain.service.TrackingEvent
import com.elvotec.domain.service.TrackingParameterName
import com.elvotec.domain.stores.AdvertisementStore
import com.elvotec.domain.usecase.FavoritesUseCase
import com.elvotec.domain.usecase.LeadsUseCase
import com.elvotec.domain.usecase.ListingsUseCase
import com.elvotec.domain.usecase.PersistenceUseCase
import com.elvotec.domain.usecase.TrackingUseCase
import com.elvotec.domain.usecase.UserUseCase
import com.elvotec.main.home.ui.getTrackingClickType
import com.elvotec.main.home.ui.getTrackingScreenName
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Page size sent with each request; a page shorter than this marks the end of the list.
 */
private const val RESULTS_PER_PAGE = 30

/**
 * Every listing of one home feed section, a page at a time, for the "see all" screen. The saved
 * state of each card follows the stored favorites.
 */
class HomeAllViewModel(
    val sectionIdentifier: HomeFeedIdentifier,
    override val listingsUseCase: ListingsUseCase,
    override val favoritesUseCase: FavoritesUseCase,
    override val userUseCase: UserUseCase,
    override val trackingUseCase: TrackingUseCase,
    override val configuration: Configuration,
    override val leadsUseCase: LeadsUseCase,
    override val persistenceUseCase: PersistenceUseCase,
    override val advertisementStore: AdvertisementStore,
    override val itemImpressionTracker: ItemImpressionTracker,
) : ViewModel(),
    FavoritingViewModel,
    SharingViewModel,
    ScreenTrackingViewModel,
    LeadsBaseViewModel,
    ListingsListViewModel,
    PhoneCallingViewModel,
    ItemImpressionTrackerViewModel {

    /**
     * These interface-declared error states start from their default values, as does the phone
     * calling one below.
     */
    override val favoritesErrorState = MutableStateFlow(FavoritesError())

    override val phoneCallingErrorState = MutableStateFlow(PhoneCallingError())

    /**
     * Holds listings exactly as loaded, with no favorite flags applied; only loadListings writes
     * it, and uiState derives the shown state from it.
     */
    private val pages = MutableStateFlow(HomeAllState())

    /**
     * The page number last loaded; 0 before the first one arrives.
     */
    private var page = 0

    /**
     * The running page request, kept so that a refresh can cancel it before a new one starts.
     */
    private var loadJob: Job? = null

    /**
     * Recomputes each card's isFavorite, keyed by listing id, whenever the pages or the favorites
     * map change. Sharing stops five seconds after the last collector leaves, and until the first
     * combine runs, pages.value is shown without favorite flags.
     */
    val uiState: StateFlow<HomeAllState> = combine(pages, favoritesUseCase.favorites) { state, favorites ->
        state.copy(listings = state.listings.map { it.copy(isFavorite = it.listing.id in favorites.keys) })
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), pages.value)

    init {
        // Sets the screen as a tracking context parameter before the first load is started.
        trackingUseCase.setContextParameter(TrackingParameterName.SCREEN, sectionIdentifier.getTrackingScreenName())
        loadListings(refresh = true)
    }

    /**
     * Loads the first page again when refresh is true, otherwise the next page. A next page is only
     * asked for while the list is idle and more is left, so the list's scroll position can call
     * this freely.
     */
    fun loadListings(refresh: Boolean) {
        // A next-page call returns at once in any state but Idle, or when no more pages are left;
        // a refresh always goes ahead.
        if (!refresh && (pages.value.listState != ListState.Idle || !pages.value.hasMore)) return
        // Only a refresh can get here while a request runs, and cancelling it keeps an older
        // page's result from landing after the new first page.
        loadJob?.cancel()
        // Example: after pages 1 and 2 have loaded, page is 2, so a next-page call asks for 3 and
        // a refresh asks for 1.
        val nextPage = if (refresh) 1 else page + 1
        // The loading state is set before the launch, so a second next-page call made in the
        // meantime fails the Idle check.
        pages.update { it.copy(listState = if (refresh) ListState.InitialLoading else ListState.PaginatingLoading) }
        loadJob = viewModelScope.launch {
            when (val result = listingsUseCase.loadHomeFeedListings(sectionIdentifier, nextPage, RESULTS_PER_PAGE)) {
                is Success -> {
                    // page only advances on success, so a failed page is never counted as loaded.
                    page = nextPage
                    pages.update { state ->
                        val previous = if (refresh) emptyList() else state.listings
                        // A refresh drops the old cards; a next page appends to them.
                        val listings = previous + result.value.properties.map { ListingUiState(listing = it) }
                        // Example: with a total of 70 and pages of 30, after page 2 there are 60
                        // cards from a full page, so hasMore is true; page 3 brings 10, fewer than
                        // 30, so hasMore turns false. The total shown is taken only from the first
                        // page.
                        state.copy(
                            listState = ListState.Idle,
                            listings = listings,
                            total = if (refresh) result.value.total else state.total,
                            hasMore = result.value.properties.size == RESULTS_PER_PAGE && listings.size < result.value.total,
                        )
                    }
                }
                // A failed next page keeps what is shown and stops paging; a failed first page is
                // an error.
                is Failure -> pages.update { state ->
                    if (refresh) {
                        // A failed first page clears the cards and the total, so the screen shows
                        // only the error.
                        state.copy(listState = ListState.Error, listings = emptyList(), total = 0, hasMore = false)
                    } else {
                        // Returning to Idle with hasMore false stops the scroll position from
                        // asking for the same page again and again.
                        state.copy(listState = ListState.Idle, hasMore = false)
                    }
                }
            }
        }
    }

    /**
     * Saving from a card runs in viewModelScope, so the caller need not be a coroutine.
     */
    fun setFavorite(listing: Listing, isFavorite: Boolean) {
        // Launches the suspending interface overload, passing the section's click type for
        // tracking.
        viewModelScope.launch {
            setFavorite(listing, isFavorite, sectionIdentifier.getTrackingClickType())
        }
    }

    /**
     * Reports a tap on a card's promotional banner.
     */
    fun trackInteraction(property: Property) {
        // Sent as a button click carrying the property and the section's click type.
        trackingUseCase.trackEvent(
            TrackingEvent.BUTTON_CLICK,
            mapOf(
                TrackingParameterName.PROPERTY to property,
                TrackingParameterName.CLICK_TYPE to sectionIdentifier.getTrackingClickType(),
            ),
        )
    }

    /**
     * Needs to be invoked after the call was placed to the listing.
     */
    fun onListingCalled(
        listing: Listing,
        clickType: TrackingClickType,
        trackingBreadcrumb: TrackingBreadcrumb,
        wasCalled: Boolean,
    ) = viewModelScope.launch {
        // Runs in viewModelScope; wasCalled is passed on as trackLead, together with the section's
        // own screen name.
        trackListingCalled(
            listing = listing,
            clickType = clickType,
            breadcrumb = trackingBreadcrumb,
            screen = sectionIdentifier.getTrackingScreenName(),
            trackLead = wasCalled,
        )
    }

    /**
     * Forwards a throwable to tracking unchanged.
     */
    fun trackException(throwable: Throwable) {
        trackingUseCase.trackException(throwable)
    }
}
