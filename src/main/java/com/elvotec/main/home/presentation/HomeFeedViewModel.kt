/*
 * Builds the home feed screen state by combining per-section load results with favorites, the
 * user, the avatar and the first-open flag into one StateFlow. Creating the ViewModel sets the
 * tracking screen context and starts loading every section. Each section's coroutine writes its
 * result into a shared map, and the combined flow reads that map. Favorite flags are applied only
 * when the flow combines, not stored in the map, so a change to the favorites updates the cards
 * without reloading. Card actions such as saving, calling and tracking run through the inherited
 * interfaces, launched in viewModelScope.
 */
package com.elvotec.main.home.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elvotec.base.foundation.PropertyUiState.ListingUiState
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
import com.elvotec.domain.model.Success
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
import com.elvotec.domain.usecase.TrackingUseCase
import com.elvotec.domain.usecase.UserUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Each section asks for the first page with this many listings, so a Loaded total can be larger
 * than the number of cards shown.
 */
private const val RESULTS_PER_SECTION = 5

/**
 * The home feed: one row of listings per HomeFeedIdentifier, loaded side by side when the screen
 * opens, with the signed-in user's greeting. The saved state of each card follows the stored
 * favorites.
 */
class HomeFeedViewModel(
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
     * Error state exposed to the inherited favoriting behaviour, which starts from a default
     * FavoritesError.
     */
    override val favoritesErrorState = MutableStateFlow(FavoritesError())

    override val phoneCallingErrorState = MutableStateFlow(PhoneCallingError())

    /**
     * Sections keep the declaration order of HomeFeedIdentifier and all start as Loading.
     */
    private val sectionStates = MutableStateFlow(
        HomeFeedIdentifier.entries.associateWith<HomeFeedIdentifier, HomeFeedSectionState> { HomeFeedSectionState.Loading },
    )

    /**
     * Recomputes whenever any of the five sources emits. combine waits until each source has
     * emitted once, and until then the initial value applies, with every section Loading and no
     * user data. The upstream stays active for five seconds after the last subscriber leaves, so a
     * short gap does not restart collection.
     */
    val uiState: StateFlow<HomeFeedState> = combine(
        sectionStates,
        favoritesUseCase.favorites,
        userUseCase.user,
        userUseCase.userAvatar,
        userUseCase.isFirstOpen(),
    ) { sections, favorites, user, avatar, isFirstOpen ->
        HomeFeedState(
            isFirstOpen = isFirstOpen,
            sections = sections.map { (identifier, state) ->
                HomeFeedSection(identifier, state.withFavorites(favorites.keys))
            },
            // Guests have no name and no picture, so the greeting stays generic.
            userAvatar = avatar.takeUnless { user.isGuest },
            userName = user?.givenName?.takeIf { !user.isGuest && it.isNotBlank() },
        )
    }.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5_000),
        HomeFeedState(sections = sectionStates.value.map { (identifier, state) -> HomeFeedSection(identifier, state) }),
    )

    /**
     * Runs once per instance, so loading starts before the screen subscribes to uiState.
     */
    init {
        trackingUseCase.setContextParameter(TrackingParameterName.SCREEN, TrackingScreenName.HOME_FEED)
        loadSections()
    }

    /**
     * Each section is requested on its own, so a slow or failing one does not hold back the others.
     */
    fun loadSections() {
        // Calling this again starts new requests without cancelling earlier ones. The result that
        // finishes last wins for each section, and sections keep their current state meanwhile
        // instead of going back to Loading.
        HomeFeedIdentifier.entries.forEach { identifier ->
            viewModelScope.launch {
                // Both a success with no properties and any failure map to Empty. For example, a
                // total of 42 with 5 returned listings gives Loaded(total = 42) with five cards.
                val state = when (val result = listingsUseCase.loadHomeFeedListings(identifier, 1, RESULTS_PER_SECTION)) {
                    is Success -> result.value.properties.takeIf { it.isNotEmpty() }?.let { listings ->
                        HomeFeedSectionState.Loaded(
                            total = result.value.total,
                            properties = listings.map { ListingUiState(listing = it) },
                        )
                    } ?: HomeFeedSectionState.Empty
                    is Failure -> HomeFeedSectionState.Empty
                }
                // update applies the change atomically, so sections that finish together do not
                // overwrite each other, and replacing an existing key keeps the map's entry order.
                sectionStates.update { it + (identifier to state) }
            }
        }
    }

    /**
     * Saving from a card runs in viewModelScope, so the caller need not be a coroutine.
     */
    fun onFavoriteClicked(listing: Listing, isFavorite: Boolean, clickType: TrackingClickType) {
        viewModelScope.launch {
            setFavorite(listing, isFavorite, clickType)
        }
    }

    /**
     * Tracks a tap on the prompt card or the bottom button that leads to the search.
     */
    fun trackSearchClick(clickType: TrackingClickType) {
        trackingUseCase.trackEvent(
            TrackingEvent.BUTTON_CLICK,
            mapOf(TrackingParameterName.CLICK_TYPE to clickType),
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
        // The screen is fixed to HOME_FEED, and wasCalled is passed on as trackLead.
        trackListingCalled(
            listing = listing,
            clickType = clickType,
            breadcrumb = trackingBreadcrumb,
            screen = TrackingScreenName.HOME_FEED,
            trackLead = wasCalled,
        )
    }

    /**
     * Lets the UI report a caught throwable through the same tracking use case.
     */
    fun trackException(throwable: Throwable) {
        trackingUseCase.trackException(throwable)
    }

    /**
     * Copies each card with isFavorite taken from the current favorite ids, so favorites {"a"}
     * marks card a as saved and clears the flag on the others. Other states pass through
     * unchanged.
     */
    private fun HomeFeedSectionState.withFavorites(favoriteIds: Set<String>): HomeFeedSectionState =
        when (this) {
            is HomeFeedSectionState.Loaded -> copy(
                properties = properties.map { it.copy(isFavorite = it.listing.id in favoriteIds) },
            )
            else -> this
        }
}
