/*
 * Loads one building by slug or id and turns it into the page state. load fills buildingState and
 * then recentlyViewed; streetViewEnabled follows buildingState and looks up imagery only for a
 * loaded building's location. uiState combines these with the legal links, so every later arrival
 * re-emits the page. The init block sets the tracking context before the first load, so the screen
 * view carries it.
 */
package com.elvotec.bdp

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elvotec.base.foundation.PropertyUiState
import com.elvotec.base.foundation.utils.StreetViewUseCase
import com.elvotec.base.foundation.viewmodel.interfaces.FavoritesError
import com.elvotec.base.foundation.viewmodel.interfaces.FavoritingViewModel
import com.elvotec.base.foundation.viewmodel.interfaces.ItemImpressionTracker
import com.elvotec.base.foundation.viewmodel.interfaces.ItemImpressionTrackerViewModel
import com.elvotec.base.foundation.viewmodel.interfaces.ScreenTrackingViewModel
import com.elvotec.base.foundation.viewmodel.interfaces.SharingViewModel
import com.elvotec.domain.model.Building
import com.elvotec.domain.model.Failure
import com.elvotec.domain.model.Listing
import com.elvotec.domain.model.Success
import com.elvotec.domain.model.asLatLng
import com.elvotec.domain.service.BuildingService
import com.elvotec.domain.service.TrackingClickType
import com.elvotec.domain.service.TrackingParameterName
import com.elvotec.domain.service.TrackingScreenName
import com.elvotec.domain.usecase.FavoritesUseCase
import com.elvotec.domain.usecase.ListingsUseCase
import com.elvotec.domain.usecase.TrackingUseCase
import com.elvotec.main.legal.LegalUrlsUseCase
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Listings viewed before that the building page offers at its bottom.
 */
private const val RECENTLY_VIEWED_COUNT = 5

/**
 * The building detail page of one building, opened by its slug or id: loads the building and the
 * listings the user viewed before, and tracks its view, shares and the units' favourites.
 */
class BuildingDetailPageViewModel(
    private val slugOrId: String,
    private val originatingScreen: TrackingScreenName?,
    private val clickType: TrackingClickType?,
    private val buildingService: BuildingService,
    private val listingsUseCase: ListingsUseCase,
    override val favoritesUseCase: FavoritesUseCase,
    override val trackingUseCase: TrackingUseCase,
    legalUrlsUseCase: LegalUrlsUseCase,
    private val streetViewUseCase: StreetViewUseCase,
    override val itemImpressionTracker: ItemImpressionTracker,
) : ViewModel(),
    FavoritingViewModel,
    ScreenTrackingViewModel,
    SharingViewModel,
    ItemImpressionTrackerViewModel {

    override val favoritesErrorState = MutableStateFlow(FavoritesError())

    /**
     * Error is set only by load, and load clears it on retry.
     */
    private val buildingState = MutableStateFlow<BuildingState>(BuildingState.Loading)

    /**
     * Stays empty while loading and when the lookup fails, so the bottom section just has nothing
     * to offer.
     */
    private val recentlyViewed = MutableStateFlow<List<Listing>>(emptyList())

    /**
     * flatMapLatest cancels a running lookup when the state changes, e.g. to Loading on a retry,
     * which also drops the flag back to false.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    private val streetViewEnabled = buildingState.flatMapLatest { state ->
        val latLng = (state as? BuildingState.Loaded)?.building?.location.asLatLng()
        // A building with no usable location gets false without calling the lookup.
        latLng?.let { streetViewUseCase.isEnabled(it) } ?: flowOf(false)
    }.onStart { emit(false) }

    /**
     * The building with the legal links of the fair housing footer, the street view availability
     * of its location and the recently viewed listings, whichever arrive later filled in then.
     */
    val uiState: StateFlow<BuildingDetailPageUiState> = combine(
        buildingState,
        legalUrlsUseCase().onStart { emit(null) },
        streetViewEnabled,
        recentlyViewed,
    ) { building, legalUrls, streetView, viewed ->
        when (building) {
            // combine waits until each input has emitted once; the onStart defaults let the first
            // page state come out before the links and the lookup answer.
            BuildingState.Loading -> BuildingDetailPageUiState.Loading
            is BuildingState.Error -> BuildingDetailPageUiState.Error(building.throwable)
            is BuildingState.Loaded -> BuildingDetailPageUiState.Loaded(
                building = building.building,
                listings = building.listings,
                streetViewEnabled = streetView,
                recentlyViewedListings = viewed,
                legalUrls = legalUrls,
            )
        }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), BuildingDetailPageUiState.Loading)

    /**
     * Reads of uiState run only while subscribed; after all collectors leave, a new one re-runs
     * the cold street view lookup.
     */
    init {
        // Set before load, so this page's screen view carries where the user came from and how.
        trackingUseCase.setContextParameter(TrackingParameterName.ORIGINATING_SCREEN, originatingScreen)
        trackingUseCase.setContextParameter(TrackingParameterName.CLICK_TYPE, clickType)
        load()
    }

    /**
     * Loads the building (again, after a failure) and the listings viewed before.
     */
    fun load() {
        // Building and recently viewed listings load one after the other in this coroutine, so the
        // recently viewed section fills in only after the building call returns.
        viewModelScope.launch {
            // Shows the spinner again when load is a retry after an error.
            buildingState.value = BuildingState.Loading
            when (val result = buildingService.getBuilding(slugOrId)) {
                is Success -> {
                    // Events of this page name the building they are about.
                    val (building, units) = result.value
                    // Set before trackScreenView, so the view event already names the building.
                    trackingUseCase.setContextParameter(TrackingParameterName.PROPERTY, building)
                    trackScreenView(TrackingScreenName.BUILDING_DETAIL_PAGE)
                    // E.g. units with least bedroom counts 2.0, null and 1.5 become the groups 0,
                    // 1 and 2, in that order.
                    buildingState.value = BuildingState.Loaded(building, units.groupedByBedrooms())
                }
                is Failure -> {
                    // Reported even though the page shows the error, which keeps the failure
                    // visible in tracking.
                    trackingUseCase.trackException(result.reason)
                    buildingState.value = BuildingState.Error(result.reason)
                }
            }
            // Runs whether the building loaded or not; a failure here is not reported.
            recentlyViewed.value = when (val viewed = listingsUseCase.getRecentlyViewedListings(RECENTLY_VIEWED_COUNT)) {
                is Success -> viewed.value.properties
                is Failure -> emptyList()
            }
        }
    }

    /**
     * This clickType is the tapped unit's own one and shadows the constructor's. The launch is
     * tied to viewModelScope, so it is cancelled when the view model is cleared.
     */
    fun setListingFavorite(listing: Listing, isFavorite: Boolean, clickType: TrackingClickType?) {
        viewModelScope.launch {
            setFavorite(listing, isFavorite, clickType)
        }
    }

    /**
     * Where the building stands in loading, before the page state adds what it shows around it.
     */
    private sealed class BuildingState {
        data object Loading : BuildingState()
        data class Error(val throwable: Throwable) : BuildingState()
        /**
         * The units are already grouped here, so uiState only copies them.
         */
        data class Loaded(
            val building: Building,
            val listings: List<Pair<Int, List<PropertyUiState.ListingUiState>>>,
        ) : BuildingState()
    }

    /**
     * The units by their least bedroom count, fewest first.
     */
    private fun List<Listing>.groupedByBedrooms(): List<Pair<Int, List<PropertyUiState.ListingUiState>>> =
        groupBy { (it.bedRange?.min ?: 0.0).toInt() }.toSortedMap()
            .map { (beds, units) -> beds to units.map { PropertyUiState.ListingUiState(it) } }
}
