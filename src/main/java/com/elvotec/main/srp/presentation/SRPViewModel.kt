package com.elvotec.main.srp.presentation

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elvotec.base.foundation.extensions.isAG
import com.elvotec.base.foundation.extensions.phoneCall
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
import com.elvotec.domain.configuration.RemoteConfigurationKeys
import com.elvotec.domain.model.Building
import com.elvotec.domain.model.CURRENT_LOCATION_ID
import com.elvotec.domain.model.Failure
import com.elvotec.domain.model.Filters
import com.elvotec.domain.model.GenericError
import com.elvotec.domain.model.Listing
import com.elvotec.domain.model.Location
import com.elvotec.domain.model.Property
import com.elvotec.domain.model.RentException
import com.elvotec.domain.model.RentMapConfig
import com.elvotec.domain.model.SavedSearchError
import com.elvotec.domain.model.SavedSearchMode
import com.elvotec.domain.model.Search
import com.elvotec.domain.model.SearchResponse
import com.elvotec.domain.model.Sort
import com.elvotec.domain.model.StartFeature
import com.elvotec.domain.model.Success
import com.elvotec.domain.model.isGuest
import com.elvotec.domain.service.Configuration
import com.elvotec.domain.service.TrackingBreadcrumb
import com.elvotec.domain.service.TrackingClickType
import com.elvotec.domain.service.TrackingEvent
import com.elvotec.domain.service.TrackingParameterName
import com.elvotec.domain.service.TrackingScreenName
import com.elvotec.domain.stores.AdvertisementStore
import com.elvotec.domain.usecase.CloseMatchFilter
import com.elvotec.domain.usecase.CloseMatchUseCase
import com.elvotec.domain.usecase.FavoritesUseCase
import com.elvotec.domain.usecase.LeadsUseCase
import com.elvotec.domain.usecase.ListingsUseCase
import com.elvotec.domain.usecase.LocationUseCase
import com.elvotec.domain.usecase.PersistenceUseCase
import com.elvotec.domain.usecase.PushNotificationsUseCase
import com.elvotec.domain.usecase.SavedSearchUseCase
import com.elvotec.domain.usecase.SearchUseCase
import com.elvotec.domain.usecase.TrackingUseCase
import com.elvotec.domain.usecase.UserUseCase
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.scan
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Close matches are looked for only when a search finds fewer results than this.
 */
private const val CLOSE_MATCH_MAX_RESULTS = 30

/**
 * The search results, shown as a list or on a map: runs the stored search (location, filters and
 * sort) page by page, marks saved and already opened listings, looks for close matches when there
 * are few results, and saves the search. The view model lives as long as the main screen, so the
 * results, the map camera and the mode survive going to other tabs and back.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class SRPViewModel(
    internal val searchUseCase: SearchUseCase,
    override val listingsUseCase: ListingsUseCase,
    internal val locationUseCase: LocationUseCase,
    override val favoritesUseCase: FavoritesUseCase,
    private val savedSearchUseCase: SavedSearchUseCase,
    override val trackingUseCase: TrackingUseCase,
    override val userUseCase: UserUseCase,
    override val leadsUseCase: LeadsUseCase,
    override val configuration: Configuration,
    override val persistenceUseCase: PersistenceUseCase,
    override val advertisementStore: AdvertisementStore,
    override val itemImpressionTracker: ItemImpressionTracker,
    internal val closeMatchUseCase: CloseMatchUseCase,
    private val pushNotificationsUseCase: PushNotificationsUseCase,
    startFeature: StartFeature?,
) : ViewModel(),
    FavoritingViewModel,
    LeadsBaseViewModel,
    ListingsListViewModel,
    PhoneCallingViewModel,
    ScreenTrackingViewModel,
    ItemImpressionTrackerViewModel,
    SharingViewModel {

    /**
     * One page of a search as loaded so far; [properties] holds every page loaded, [total] what
     * the search found in all.
     */
    data class RawPageState(
        val search: Search,
        val loadingState: ListState,
        val properties: List<Property> = emptyList(),
        val total: Int = 0,
        val hasMore: Boolean = false,
    )

    /**
     * The close matches of a search: [closeMatches] stays null until they are looked up, and the
     * map holds only the loosened searches that found something.
     */
    data class RawCloseMatchState(
        val filters: Filters?,
        val closeMatches: Map<CloseMatchFilter, SearchResponse<Property>>?,
    )

    /**
     * A page state with what marks its cards: the saved listings and [hiddenIds], the listings
     * already opened, which the cards and markers show as seen.
     */
    data class PropertiesInput(
        val rawState: RawPageState,
        val savedIds: Set<String>,
        val hiddenIds: Collection<String>,
    )

    /**
     * The results as last shown, so a new search can keep them on screen until its first page.
     */
    data class PropertiesFoldState(
        val state: PropertiesState,
    )

    data class ListExtras(
        val showCostAndFees: Boolean,
        val savedSearchMode: SavedSearchMode,
        val closeMatch: CloseMatchData?,
    )

    data class MapViewExtras(
        val mapLoading: Boolean,
        val mapConfig: RentMapConfig,
        val savedSearchMode: SavedSearchMode,
    )

    internal val _srpScreenState = MutableStateFlow(startFeature.getSRPScreen())
    val srpScreenState: StateFlow<SRPScreenState> = _srpScreenState.asStateFlow()

    /**
     * The screen the results are on, reported with the leads and saved searches started there.
     */
    val originatingScreen: TrackingScreenName
        get() = when (_srpScreenState.value) {
            SRPScreenState.List -> TrackingScreenName.SRP_LIST
            SRPScreenState.Map -> TrackingScreenName.SRP_MAP
        }

    override val favoritesErrorState = MutableStateFlow(FavoritesError())
    override val phoneCallingErrorState = MutableStateFlow(PhoneCallingError())

    private val _savedSearchError = MutableStateFlow<SavedSearchError?>(null)
    val savedSearchError: StateFlow<SavedSearchError?> = _savedSearchError.asStateFlow()

    private val _searchSaved = MutableStateFlow<SearchSavedForm?>(null)

    /**
     * The preferences of the search just saved; the sheet to name it and pick its alerts is open
     * while this is not null.
     */
    val searchSaved: StateFlow<SearchSavedForm?> = _searchSaved.asStateFlow()

    /**
     * Set when a guest tapped save and was sent to sign in: the search is saved once they have.
     */
    var savedSearchSignIn: Boolean = false

    internal val selectedListingId = MutableStateFlow<String?>(null)
    internal val mapLoading = MutableStateFlow(true)
    internal val mapConfig = MutableStateFlow(RentMapConfig())

    /**
     * Rendezvous, so a request made while a page is loading is dropped rather than queued: the
     * list asks again when it nears its end.
     */
    internal val loadMoreChannel = Channel<Unit>()

    private val showCostAndFees = MutableStateFlow(false)
    private var lastSearchedLocation: Location? = null
    private val refreshRequests = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    internal val isCloseMatchEnabled: Boolean
        get() = configuration.boolean(RemoteConfigurationKeys.CLOSE_MATCH_ENABLED, false)

    val locationName: StateFlow<String?> = searchUseCase.currentSearch
        .map { it.location?.name }
        .stateIn(viewModelScope, SharingStarted.Eagerly, searchUseCase.currentSearch.value.location?.name)

    /**
     * A new search starts when the stored search changes the results and on every refresh. The
     * search is read when the trigger arrives; one without a location can't run and is dropped.
     * Lazily, so the results load when first shown and are kept while other tabs are open.
     */
    private val searches: SharedFlow<Search> = LocationFilterFlow(
        SRPViewModelSearchFlow(
            merge(
                searchUseCase.currentSearch.distinctUntilChanged { old, new -> old.isSameSearchAs(new) }.map { },
                refreshRequests,
            ),
            this,
        ),
    ).shareIn(viewModelScope, SharingStarted.Lazily, replay = 1)

    private val rawPageStates: SharedFlow<RawPageState> = searches
        .flatMapLatest { search ->
            // Nothing of the previous search (selection, impressions, map area) carries over.
            resetImpressionTracking()
            selectedListingId.value = null
            mapLoading.value = true
            // A map search is the area the user moved the map to, so that area is no longer
            // pending. A new place drops the camera left on the old one, so the map shows it.
            val placeChanged = search.location?.searchKey() != lastSearchedLocation?.searchKey()
            lastSearchedLocation = search.location
            if (search.location?.isMapLocation == true) {
                mapConfig.update { it.copy(mapLocation = null, mapUiState = null) }
            } else if (placeChanged) {
                mapConfig.update { it.copy(mapUiState = null) }
            }
            channelFlow(rawPageStateBlock(search, this))
        }
        .shareIn(viewModelScope, SharingStarted.Lazily, replay = 1)

    private val propertiesStates: SharedFlow<PropertiesState> = SRPViewModelPropertiesStateFlow(
        combine(rawPageStates, favoritesUseCase.favorites, listingsUseCase.seenListings, ::buildPropertiesInput)
            .scan(PropertiesFoldState(PropertiesState())) { previous, input -> previous.next(input) },
    ).shareIn(viewModelScope, SharingStarted.Lazily, replay = 1)

    private val rawCloseMatchStates: Flow<RawCloseMatchState> = rawPageStates.flatMapLatest { state ->
        val initialState = RawCloseMatchState(state.search.filters, null)
        if (isCloseMatchEnabled && state.loadingState == ListState.Idle && state.total < CLOSE_MATCH_MAX_RESULTS) {
            flow(rawCloseMatchBlock(initialState, this, state))
        } else {
            flowOf(initialState)
        }
    }

    private val closeMatchData: Flow<CloseMatchData?> = combine(
        rawCloseMatchStates,
        favoritesUseCase.favorites,
        listingsUseCase.seenListings,
    ) { rawState, favorites, seen ->
        rawState.closeMatches?.takeIf { it.isNotEmpty() }?.let { closeMatches ->
            CloseMatchData(
                filters = rawState.filters,
                options = closeMatches.map { (filter, response) ->
                    CloseMatchOption(
                        count = response.total,
                        filter = filter,
                        properties = response.properties.map { it.toItem(favorites.keys, seen) },
                    )
                },
            )
        }
    }

    private val savedSearchModes: SharedFlow<SavedSearchMode> = SRPViewModelSavedSearchModeFlow(
        combine(searches, savedSearchUseCase.savedSearches) { search, savedSearches ->
            findMatchingSavedSearch(savedSearches, search)
        },
    ).shareIn(viewModelScope, SharingStarted.Lazily, replay = 1)

    private val listExtras = combine(showCostAndFees, savedSearchModes, closeMatchData, ::buildListExtras)

    internal val listUiState: Flow<SrpUiState> =
        combine(searchSaved, searches, propertiesStates, listExtras, ::buildListUiState)

    private val mapViewExtras = combine(mapLoading, mapConfig, savedSearchModes, ::buildMapViewExtras)

    private val selectedProperty = combine(propertiesStates, selectedListingId) { state, listingId ->
        findSelectedListing(state, listingId)
    }

    internal val mapUiState: Flow<SrpUiState> =
        combine(searchSaved, searches, selectedProperty, propertiesStates, mapViewExtras, ::buildMapUiState)

    val uiState: StateFlow<SrpUiState> = _srpScreenState
        .flatMapLatest { screen ->
            when (screen) {
                SRPScreenState.List -> listUiState
                SRPScreenState.Map -> mapUiState
            }
        }
        .stateIn(viewModelScope, SharingStarted.Lazily, initialUiState())

    init {
        // An opt-in given from the system prompt shows in the open preferences sheet.
        viewModelScope.launch {
            pushNotificationsUseCase.pushNotificationsOptedIn.collect(NotificationsOptedInCollector(this@SRPViewModel))
        }
        // Back from signing in to save a search: the search the guest wanted to save is saved now.
        viewModelScope.launch {
            userUseCase.user
                .map { it.isGuest }
                .distinctUntilChanged()
                .filter { isGuest -> !isGuest && savedSearchSignIn }
                .collect {
                    savedSearchSignIn = false
                    saveSearch()
                }
        }
    }

    private fun initialUiState(): SrpUiState {
        val search = searchUseCase.currentSearch.value
        return when (_srpScreenState.value) {
            SRPScreenState.List -> SrpUiState.ListState(search, null, PropertiesState(), SavedSearchMode.Create)
            SRPScreenState.Map -> SrpUiState.MapState(search, null, PropertiesState(), SavedSearchMode.Create)
        }
    }

    /**
     * Loads one page of the stored search onto [state]. A page that fails after the first keeps
     * the results and stops paging; a response to a search replaced in the meantime is ignored, as
     * the new search is already on its way.
     */
    internal suspend fun fetchPage(page: Int, state: RawPageState, pageSize: Int): RawPageState =
        when (val result = listingsUseCase.performListingSearch(page, pageSize)) {
            is Success -> {
                val items = result.value
                val properties = if (page == 1) items.properties else state.properties + items.properties
                if (page == 1) {
                    // The camera and the area the user moved to stay; the shape is the new
                    // search's.
                    mapConfig.update {
                        it.copy(
                            polygons = items.mapConfig.polygons,
                            boundingBox = items.mapConfig.boundingBox,
                            zoneLatLongBounds = items.mapConfig.zoneLatLongBounds,
                        )
                    }
                    showCostAndFees.value =
                        items.hasTotalCostWithFeesMessaging && listingsUseCase.showCostAndFeesAnnouncement()
                    trackListingSearch(state.search, items.total)
                }
                mapLoading.value = false
                state.copy(
                    loadingState = ListState.Idle,
                    properties = properties,
                    total = items.total,
                    hasMore = items.properties.isNotEmpty() && properties.size < items.total,
                )
            }

            is Failure -> {
                val reason = result.reason
                if (reason is RentException && reason.error == GenericError.OUTDATED_RESPONSE) {
                    state
                } else {
                    trackingUseCase.trackException(reason)
                    mapLoading.value = false
                    if (page == 1) {
                        state.copy(loadingState = ListState.Error)
                    } else {
                        state.copy(loadingState = ListState.Idle, hasMore = false)
                    }
                }
            }
        }

    fun loadMore() {
        loadMoreChannel.trySend(Unit)
    }

    fun refresh() {
        refreshRequests.tryEmit(Unit)
    }

    /**
     * A null sort is best match. The results reload once the sort is stored.
     */
    fun onSort(sort: Sort?) {
        trackingUseCase.trackEvent(
            TrackingEvent.BUTTON_CLICK,
            mapOf(
                TrackingParameterName.CLICK_TYPE to TrackingClickType.SORT,
                TrackingParameterName.CLICK_TEXT to (sort?.name ?: "best_match"),
                TrackingParameterName.SCREEN to originatingScreen,
            ),
        )
        viewModelScope.launch { searchUseCase.storeSort(sort) }
    }

    fun dismissCostAndFeesAnnouncement() {
        showCostAndFees.value = false
        viewModelScope.launch { listingsUseCase.dismissCostAndFeesAnnouncement() }
    }

    /**
     * The device's position is searched only when it moved; any other place is searched as picked.
     */
    fun setLocation(location: Location) {
        viewModelScope.launch {
            if (location.id == CURRENT_LOCATION_ID) {
                storeCurrentLocation(location, this@SRPViewModel)
            } else {
                searchUseCase.storeLocation(location)
            }
        }
    }

    /**
     * The map loads a bigger first page than the list, so the search runs again on it.
     */
    fun showMap() {
        if (_srpScreenState.value == SRPScreenState.Map) return
        trackingUseCase.trackEvent(TrackingEvent.MAP_VIEW_CLICK, mapOf(TrackingParameterName.SCREEN to TrackingScreenName.SRP_LIST))
        _srpScreenState.value = SRPScreenState.Map
        trackScreenView(TrackingScreenName.SRP_MAP)
        viewModelScope.launch { userUseCase.storeStartFeature(StartFeature.SRP_MAP) }
        refresh()
    }

    fun showList() {
        if (_srpScreenState.value == SRPScreenState.List) return
        trackingUseCase.trackEvent(TrackingEvent.LIST_VIEW_CLICK, mapOf(TrackingParameterName.SCREEN to TrackingScreenName.SRP_MAP))
        _srpScreenState.value = SRPScreenState.List
        trackScreenView(TrackingScreenName.SRP_LIST)
        viewModelScope.launch { userUseCase.storeStartFeature(StartFeature.SRP_LIST) }
    }

    fun selectListing(listingId: String) {
        selectedListingId.value = listingId
    }

    fun unselectListing() {
        selectedListingId.value = null
    }

    /**
     * The area the user moved the map to becomes the search.
     */
    suspend fun saveMapLocation(location: Location) {
        mapConfig.update { it.copy(mapLocation = location) }
        searchUseCase.storeLocation(location)
    }

    /**
     * Kept with the camera, so the map opens again at the zoom the user left it at.
     */
    fun saveZoomLevel(zoomLevel: Float) {
        mapConfig.update { config ->
            val target = config.mapLocation ?: searchUseCase.currentSearch.value.location
            val lat = target?.lat
            val lng = target?.lng
            if (lat == null || lng == null) {
                config
            } else {
                config.copy(mapUiState = CameraPosition.fromLatLngZoom(LatLng(lat, lng), zoomLevel))
            }
        }
    }

    fun setListingFavorite(listing: Listing, isFavorite: Boolean, clickType: TrackingClickType?) {
        viewModelScope.launch { setFavorite(listing, isFavorite, clickType) }
    }

    fun trackInteraction(property: Property) {
        trackingUseCase.trackEvent(
            TrackingEvent.SRP_INTERACTION,
            mapOf(
                TrackingParameterName.PROPERTY to property,
                TrackingParameterName.SCREEN to originatingScreen,
            ),
        )
    }

    fun trackException(throwable: Throwable) {
        trackingUseCase.trackException(throwable)
    }

    /**
     * Dials the listing's number and reports the call, as a lead when the dialler opened.
     */
    suspend fun onPhoneCallClicked(listing: Listing, breadcrumb: TrackingBreadcrumb, context: Context) {
        val called = callListingAsync(listing, originatingScreen) { number ->
            context.phoneCall(number, ::trackException)
        }
        trackListingCalled(
            listing = listing,
            breadcrumb = breadcrumb,
            screen = originatingScreen,
            trackLead = called,
        )
    }

    fun isGuestUser(): Boolean = userUseCase.user.value.isGuest

    // The property's own setter already has this JVM name.
    @JvmName("requestSavedSearchSignIn")
    fun setSavedSearchSignIn(signIn: Boolean) {
        savedSearchSignIn = signIn
    }

    /**
     * Saves the current search and opens its preferences; a failure is shown as a message.
     */
    suspend fun saveSearch() {
        val search = searchUseCase.currentSearch.value
        when (val result = savedSearchUseCase.saveSearch(search.location, search.filters)) {
            is Success -> {
                trackScreenView(TrackingScreenName.SAVED_SEARCH_CONFIRMATION)
                _searchSaved.value = SearchSavedForm(
                    searchSaved = result.value,
                    emailEnabled = !userUseCase.user.value?.email.isNullOrBlank(),
                )
            }

            is Failure -> {
                _savedSearchError.value =
                    (result.reason as? RentException)?.customCode ?: SavedSearchError.SAVE_SEARCH_ERROR_SAVING_SEARCH
            }
        }
    }

    fun onSearchSavedNameChanged(name: String) {
        _searchSaved.update { it?.copy(name = name) }
    }

    fun onSearchSavedPushNotificationChanged(isOn: Boolean) {
        _searchSaved.update { it?.copy(notificationsPush = isOn) }
    }

    fun onSearchSavedEmailNotificationChanged(isOn: Boolean) {
        _searchSaved.update { it?.copy(notificationsEmail = isOn) }
    }

    /**
     * Sends the name and alerts of the search just saved; [onUpdated] closes the sheet once they
     * are stored. On failure the sheet stays open with a message.
     */
    suspend fun onSearchSavedPreferencesUpdate(onUpdated: () -> Unit) {
        val form = _searchSaved.value ?: return
        val result = savedSearchUseCase.updateSavedSearch(
            id = form.searchSaved.id,
            name = form.name.trim(),
            notificationEmail = form.notificationsEmail,
            notificationPush = form.notificationsPush,
        )
        when (result) {
            is Success -> {
                _searchSaved.value = null
                onUpdated()
            }

            is Failure -> {
                _savedSearchError.value =
                    (result.reason as? RentException)?.customCode ?: SavedSearchError.SAVE_SEARCH_ERROR_UPDATING_SEARCH
            }
        }
    }

    /**
     * Closing the sheet keeps the search saved with the preferences it was saved with.
     */
    fun resetSearchSaved() {
        _searchSaved.value = null
    }

    fun resetSavedSearchError() {
        _savedSearchError.value = null
    }

    fun trackSaveSearch() = trackSavedSearchClick(TrackingClickType.SAVED_SEARCH_CREATE)

    fun trackEditSearch() = trackSavedSearchClick(TrackingClickType.SAVED_SEARCH_EDIT)

    fun trackSavedSearchDone() = trackSavedSearchClick(TrackingClickType.SAVED_SEARCH_DONE)

    private fun trackSavedSearchClick(clickType: TrackingClickType) {
        trackingUseCase.trackEvent(
            TrackingEvent.BUTTON_CLICK,
            mapOf(
                TrackingParameterName.CLICK_TYPE to clickType,
                TrackingParameterName.SCREEN to originatingScreen,
            ),
        )
    }

    /**
     * The close-match tab the user picked, reported with its title.
     */
    fun trackCloseMatchOptionClick(title: String) {
        trackingUseCase.trackEvent(
            TrackingEvent.BUTTON_CLICK,
            mapOf(
                TrackingParameterName.CLICK_TYPE to TrackingClickType.CLOSE_MATCH,
                TrackingParameterName.CLICK_TEXT to title,
                TrackingParameterName.SCREEN to originatingScreen,
            ),
        )
    }

    private fun trackListingSearch(search: Search, total: Int) {
        trackingUseCase.trackEvent(
            TrackingEvent.LISTING_SEARCH,
            mapOf(
                TrackingParameterName.SCREEN to originatingScreen,
                TrackingParameterName.VALUE to total,
                TrackingParameterName.REFINEMENTS to search.filters?.toRefinements(isAG()),
            ),
        )
    }

    /**
     * While a new search loads, the last results stay (the map keeps its markers under the
     * loading pill); the list shows its skeleton then anyway.
     */
    private fun PropertiesFoldState.next(input: PropertiesInput): PropertiesFoldState {
        val raw = input.rawState
        if (raw.loadingState == ListState.InitialLoading) {
            return PropertiesFoldState(state.copy(loadingState = ListState.InitialLoading, hasMore = false))
        }
        return PropertiesFoldState(
            PropertiesState(
                items = raw.properties.map { it.toItem(input.savedIds, input.hiddenIds) },
                total = raw.total,
                loadingState = raw.loadingState,
                hasMore = raw.hasMore,
            ),
        )
    }

    private fun Property.toItem(savedIds: Set<String>, seenIds: Collection<String>): SrpUIItem.PropertyItem<*> {
        val latLng = LatLng(location?.lat ?: 0.0, location?.lng ?: 0.0)
        return when (this) {
            is Listing -> SrpUIItem.PropertyItem.ListingItem(
                isFavorite = id in savedIds,
                isSeen = id in seenIds,
                latLng = latLng,
                listing = this,
            )

            is Building -> SrpUIItem.PropertyItem.BuildingItem(
                building = this,
                isSeen = id in seenIds,
                latLng = latLng,
            )
        }
    }
}

/**
 * Whether two stored searches give the same results. Searching fills in the name, type, SEO path
 * and, where missing, the position of the stored place, which must not start the search again;
 * the device's position is the exception, as it is searched by its coordinates.
 */
private fun Search.isSameSearchAs(other: Search): Boolean =
    filters == other.filters && sort == other.sort && location?.searchKey() == other.location?.searchKey()

private fun Location.searchKey(): Location =
    if (id == CURRENT_LOCATION_ID) {
        copy(name = null, type = null, seoPath = null)
    } else {
        copy(name = null, type = null, seoPath = null, lat = null, lng = null)
    }
