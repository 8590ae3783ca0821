package com.elvotec.main.srp.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.dp
import com.elvotec.R
import com.elvotec.base.foundation.composable.features.BuildingListCard
import com.elvotec.base.foundation.composable.features.ListingCardActions
import com.elvotec.base.foundation.composable.features.MapListingCard
import com.elvotec.base.foundation.theme.LocalAppTheme
import com.elvotec.base.foundation.viewmodel.interfaces.ListingTrackingActions
import com.elvotec.domain.model.Building
import com.elvotec.domain.model.Listing
import com.elvotec.domain.model.Location
import com.elvotec.domain.model.MAP_LOCATION_ID
import com.elvotec.domain.model.RentMapConfig
import com.elvotec.domain.model.SavedSearchMode
import com.elvotec.main.srp.presentation.MAX_PRICED_MARKERS
import com.elvotec.main.srp.presentation.MAX_ZOOM
import com.elvotec.main.srp.presentation.MIN_ZOOM
import com.elvotec.main.srp.presentation.PRICE_ZOOM_THRESHOLD
import com.elvotec.main.srp.presentation.RentMapActions
import com.elvotec.main.srp.presentation.SrpUIItem
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.maps.android.compose.CameraMoveStartedReason
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapProperties
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.MarkerComposable
import com.google.maps.android.compose.Polygon
import com.google.maps.android.compose.rememberCameraPositionState
import com.google.maps.android.compose.rememberUpdatedMarkerState

/**
 * Zoom of a search without an area to fit the camera to: about a city.
 */
private const val DEFAULT_ZOOM = 12f

/**
 * The search results on a map: one marker per result (prices when zoomed in on few of them, dots
 * otherwise), the searched area's outline, the filters and saved-search bar on top and, for the
 * selected marker, its card at the bottom. Moving the map by hand searches the area moved to; the
 * camera is kept in the view model, so the map opens where the user left it.
 */
@Composable
fun MapScreen(
    innerPaddings: PaddingValues,
    navBarHeight: Int,
    location: Location,
    buildings: List<SrpUIItem.PropertyItem<*>>,
    selectedListing: SrpUIItem.PropertyItem<*>?,
    mapActions: RentMapActions,
    savedSearchActions: SavedSearchActions,
    listingCardActions: ListingCardActions,
    savedSearchMode: SavedSearchMode,
    filtersCount: Int,
    onFiltersClick: () -> Unit,
    isLoading: Boolean,
    mapConfig: RentMapConfig,
    listingTrackingActions: ListingTrackingActions,
    onBuildingClicked: (Building) -> Unit,
    onListingClicked: (Listing) -> Unit,
    listingsCount: Int,
) {
    val context = LocalContext.current
    val density = LocalDensity.current
    val isDarkTheme = LocalAppTheme.current.isDark
    val currentMapActions by rememberUpdatedState(mapActions)
    val cameraPositionState = rememberCameraPositionState {
        position = mapConfig.mapUiState ?: CameraPosition.fromLatLngZoom(location.latLng(), DEFAULT_ZOOM)
    }
    var mapLoaded by remember { mutableStateOf(false) }
    var cameraPlaced by remember { mutableStateOf(mapConfig.mapUiState != null) }

    // With no camera left by the user, the map shows the searched place: its results or its
    // outline. An area the user moved the map to is framed only when the map opens on it, as
    // afterwards the camera is already there. Only once the map has a size, as fitting needs one.
    val isMapArea = location.isMapLocation
    val areaBounds = if (isMapArea) {
        location.bboxBounds().takeIf { !cameraPlaced }
    } else {
        mapConfig.zoneLatLongBounds ?: mapConfig.boundingBox
    }
    LaunchedEffect(areaBounds, mapLoaded) {
        if (mapLoaded && areaBounds != null && (mapConfig.mapUiState == null || !cameraPlaced)) {
            val padding = if (isMapArea) 0 else with(density) { AREA_PADDING.roundToPx() }
            cameraPositionState.move(CameraUpdateFactory.newLatLngBounds(areaBounds, padding))
            cameraPlaced = true
        }
    }

    // When the camera stops the zoom is kept; if the user moved it, the visible area is searched.
    LaunchedEffect(cameraPositionState.isMoving) {
        if (!cameraPositionState.isMoving && mapLoaded) {
            currentMapActions.saveZoomLevel(cameraPositionState.position.zoom)
            if (cameraPositionState.cameraMoveStartedReason == CameraMoveStartedReason.GESTURE) {
                cameraPositionState.projection?.visibleRegion?.latLngBounds?.let { bounds ->
                    currentMapActions.saveLocation(
                        Location(
                            id = MAP_LOCATION_ID,
                            name = context.getString(R.string.map_location),
                            lat = bounds.center.latitude,
                            lng = bounds.center.longitude,
                            bbox = listOf(
                                bounds.southwest.longitude,
                                bounds.southwest.latitude,
                                bounds.northeast.longitude,
                                bounds.northeast.latitude,
                            ),
                        ),
                    )
                }
            }
        }
    }

    // The card of the selected result takes the place of the bottom navigation.
    LaunchedEffect(selectedListing != null) {
        currentMapActions.changeBottomNavVisibility(selectedListing == null)
    }
    DisposableEffect(Unit) {
        onDispose { currentMapActions.changeBottomNavVisibility(true) }
    }
    LaunchedEffect(selectedListing?.id) {
        selectedListing?.let { listingTrackingActions.updateItemOnScreen(it.id) }
    }

    // Prices only while they can be told apart: zoomed in, and not too many of them.
    val showPrices = cameraPositionState.position.zoom >= PRICE_ZOOM_THRESHOLD && buildings.size <= MAX_PRICED_MARKERS

    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(top = innerPaddings.calculateTopPadding()),
    ) {
        GoogleMap(
            modifier = Modifier
                .fillMaxSize()
                .semantics { testTag = "srp_map" },
            cameraPositionState = cameraPositionState,
            properties = MapProperties(
                minZoomPreference = MIN_ZOOM,
                maxZoomPreference = MAX_ZOOM,
                mapStyleOptions = if (isDarkTheme) MapStyleOptions.loadRawResourceStyle(context, R.raw.mapstyle_night) else null,
            ),
            uiSettings = MapUiSettings(
                zoomControlsEnabled = false,
                mapToolbarEnabled = false,
                myLocationButtonEnabled = false,
                tiltGesturesEnabled = false,
            ),
            // Keeps the map's logo above the bottom navigation, also while it is hidden.
            contentPadding = PaddingValues(bottom = with(density) { navBarHeight.toDp() }),
            onMapLoaded = { mapLoaded = true },
            onMapClick = { currentMapActions.unselectListing() },
        ) {
            mapConfig.polygons?.forEach { polygon ->
                Polygon(
                    points = polygon.outerBoundary,
                    holes = polygon.holes,
                    fillColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.08f),
                    strokeColor = MaterialTheme.colorScheme.primary,
                    strokeWidth = with(density) { 2.dp.toPx() },
                )
            }
            buildings.forEach { item ->
                // Keyed by result, so a marker keeps its state when the results are reordered.
                key(item.id) {
                    val isSelected = item.id == selectedListing?.id
                    val mode = when {
                        isSelected -> MapMarkerMode.Selected(item.price, item.hasDeal())
                        showPrices -> MapMarkerMode.Price(item.price, item.isSeen, item.hasDeal())
                        else -> MapMarkerMode.Dot(item.isSeen)
                    }
                    MarkerComposable(
                        mode,
                        state = rememberUpdatedMarkerState(item.latLng),
                        // The selected marker is drawn over the others.
                        zIndex = if (isSelected) 1f else 0f,
                        onClick = {
                            currentMapActions.selectListing(item.id)
                            true
                        },
                    ) {
                        MapMarkerPin(mode)
                    }
                }
            }
        }

        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            StickyActionBarContent(
                filtersCount = filtersCount,
                onFiltersClick = onFiltersClick,
                savedSearchMode = savedSearchMode,
                savedSearchActions = savedSearchActions,
                modifier = Modifier.padding(horizontal = 12.dp),
            )
            MapStatusPill(
                text = if (isLoading) {
                    stringResource(R.string.searching)
                } else {
                    pluralStringResource(R.plurals.x_properties, listingsCount, listingsCount)
                },
                modifier = Modifier.semantics { testTag = "srp_map_status" },
            )
        }

        selectedListing?.let { item ->
            val cardModifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .padding(bottom = innerPaddings.calculateBottomPadding())
                .navigationBarsPadding()
                .padding(12.dp)
            when (item) {
                is SrpUIItem.PropertyItem.ListingItem -> MapListingCard(
                    modifier = cardModifier,
                    isFavorite = item.isFavorite,
                    onClick = { onListingClicked(item.property) },
                    listing = item.property,
                    listingCardActions = listingCardActions.copy(closeMapCard = { currentMapActions.unselectListing() }),
                )

                is SrpUIItem.PropertyItem.BuildingItem -> BuildingListCard(
                    building = item.property,
                    onClick = { onBuildingClicked(item.property) },
                    onInteracted = { listingCardActions.interacted(item.property) },
                    onShare = { listingCardActions.shareProperty(item.property, null) },
                    modifier = cardModifier,
                    onClose = { currentMapActions.unselectListing() },
                    shape = RoundedCornerShape(10.dp),
                )
            }
        }
    }
}

/**
 * Room left around a fitted area, so markers on its edge stay clear of the screen's edge.
 */
private val AREA_PADDING = 48.dp

private fun Location.latLng(): LatLng = LatLng(lat ?: 0.0, lng ?: 0.0)

/**
 * The bounds of a map area; bbox holds west, south, east and north.
 */
private fun Location.bboxBounds(): LatLngBounds? {
    val box = bbox?.takeIf { it.size == 4 } ?: return null
    return runCatching { LatLngBounds(LatLng(box[1], box[0]), LatLng(box[3], box[2])) }.getOrNull()
}

private fun SrpUIItem.PropertyItem<*>.hasDeal(): Boolean = (property as? Listing)?.deals?.isNotEmpty() == true
