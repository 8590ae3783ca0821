/*
 * Shows one location in a dialog, either as a map or as a street-level panorama, with a tab toggle
 * and a close button on top and an optional call-to-action footer. LocationDialog owns the
 * selected RentTab. MapViewToggle reads that tab to highlight it and move the animated indicator,
 * and writes it back when a tab is tapped. MapViewSection shows the slot that matches the tab. The
 * map slot is RentMapView, which centres a camera on the coordinate, switches to a night style in
 * dark theme and places RentMapMarker there. The street slot is RentStreetView, which opens an
 * outdoor panorama or a "not available" placeholder.
 */
package com.elvotec.pdp.ui.features.dialogs

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.animation.core.animateDp
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TabPosition
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.GoogleMapOptions
import com.google.android.gms.maps.StreetViewPanoramaOptions
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.StreetViewSource
import com.google.maps.android.ktx.MapsExperimentalFeature
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapProperties
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.MarkerState
import com.google.maps.android.compose.rememberCameraPositionState
import com.google.maps.android.compose.rememberUpdatedMarkerState
import com.google.maps.android.compose.streetview.StreetView
import com.google.maps.android.compose.streetview.rememberStreetViewCameraPositionState
import com.elvotec.R
import com.elvotec.base.foundation.composable.features.BottomSheetTopBar
import com.elvotec.base.foundation.composable.features.CloseDialogButton
import com.elvotec.base.foundation.composable.widgets.CTAFooter
import com.elvotec.base.foundation.composable.widgets.ShowFadeAnimated
import com.elvotec.base.foundation.composable.widgets.ToggleComponent
import com.elvotec.base.foundation.theme.LocalAppTheme
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.base.foundation.theme.rentH5
import com.elvotec.base.foundation.viewmodel.interfaces.CTAData
import com.elvotec.base.foundation.viewmodel.interfaces.CTAType
import com.elvotec.domain.service.TrackingBreadcrumb

/**
 * The selection survives recreation through rememberSaveable, and selectedTab is read only as its
 * first value: rememberSaveable has no key, so a later change to that argument does not switch the
 * view. Only tapping the toggle updates selectedView, which drives both the toggle and the section
 * below it.
 */
@Composable
fun LocationDialog(
    latLng: LatLng,
    ctas: Map<CTAType, CTAData>,
    onCloseClick: () -> Unit,
    isStreetViewEnabled: Boolean = true,
    selectedTab: RentTab = RentTab.Map
) {
    // current state of the views
    var selectedView by rememberSaveable { mutableStateOf(selectedTab) }
    Scaffold(topBar = {
        BottomSheetTopBar(
            title = {
                MapViewToggle(
                    modifier = Modifier.width(280.dp),
                    selectedView = selectedView,
                    onSelected = { selectedView = it }
                )
            },
            trailing = {
                CloseDialogButton(onCloseClick)
            }
        )
    },
        bottomBar = {
            if (ctas.isNotEmpty())
                CTAFooter(
                    ctas = ctas,
                    breadcrumb = TrackingBreadcrumb.PDP_MAP_FOOTER
                )
        }) {
        // The Scaffold padding keeps the map clear of the top bar and, when present, the footer.
        // The map uses full, non-lite mode with zoom buttons hidden. Both views get empty actions,
        // so taps on them do nothing here.
        MapViewSection(
            modifier = Modifier.padding(it),
            selectedView = selectedView,
            mapView = {
                RentMapView(
                    latLng = latLng,
                    googleMapOptions = GoogleMapOptions().liteMode(false),
                    mapUiSettings = MapUiSettings(
                        zoomControlsEnabled = false
                    ),
                    {},
                    Modifier.fillMaxSize()
                )
            },
            streetView = {
                RentStreetView(isStreetViewEnabled, latLng) {}
            }
        )
    }
}

/**
 * Both slots are stacked in one Box so they occupy the same area. Their two conditions can never
 * be true at the same time, which lets one view fade in as the other fades out.
 */
@Composable
fun MapViewSection(
    modifier: Modifier = Modifier,
    selectedView: RentTab,
    mapView: @Composable () -> Unit,
    streetView: @Composable () -> Unit,
) {
    Box(modifier.fillMaxHeight(1f)) {
        ShowFadeAnimated(selectedView == RentTab.Map) {
            mapView()
        }
        ShowFadeAnimated(selectedView == RentTab.Street) {
            streetView()
        }
    }
}

/**
 * The tabs must be emitted in RentTab ordinal order, Map then Street. selectedTabIndex and
 * LocationTabIndicator both index tab positions by ordinal, so reordering the tabs or the enum
 * would highlight the wrong tab. Background and clip use the same 4dp shape, and the empty divider
 * removes the default line.
 */
@Composable
fun MapViewToggle(
    modifier: Modifier = Modifier,
    selectedView: RentTab,
    onSelected: (RentTab) -> Unit,
) {
    TabRow(
        selectedTabIndex = selectedView.ordinal,
        modifier = modifier
            .background(
                MaterialTheme.colorScheme.surfaceContainer,
                RoundedCornerShape(4.dp)
            )
            .clip(RoundedCornerShape(4.dp)),
        containerColor = MaterialTheme.colorScheme.surfaceContainer,
        contentColor = MaterialTheme.colorScheme.secondary,
        indicator = { LocationTabIndicator(it, selectedView) },
        divider = {},
        tabs = {
            ToggleComponent(
                text = stringResource(R.string.map_view),
                selectedView == RentTab.Map,
                onTabSelected = { onSelected(RentTab.Map) }
            )
            ToggleComponent(
                text = stringResource(R.string.street_view),
                selectedView == RentTab.Street,
                onTabSelected = { onSelected(RentTab.Street) }
            )
        }
    )
}

/**
 * The camera position is set only when the state is first remembered. A later latLng moves the
 * marker, through rememberUpdatedMarkerState, but not the camera.
 */
@Composable
fun RentMapView(
    latLng: LatLng,
    googleMapOptions: GoogleMapOptions,
    mapUiSettings: MapUiSettings,
    googleMapsAction: (() -> Unit)?,
    modifier: Modifier = Modifier,
    markerSize: DpSize = DpSize(32.dp, 42.dp),
    zoom: Float = 15f
) {
    val cameraPositionState = rememberCameraPositionState {
        position = CameraPosition.fromLatLngZoom(latLng, zoom)
    }
    val context = LocalContext.current
    val isDarkTheme = LocalAppTheme.current.isDark
    val markerState = rememberUpdatedMarkerState(latLng)
    // This local shadows the parameter and is remembered without a key, so only the first
    // mapUiSettings passed in takes effect.
    val mapUiSettings by remember { mutableStateOf(mapUiSettings) }
    val surfaceColor = MaterialTheme.colorScheme.surface.toArgb()
    // Previews and inspection tools get a plain cyan box in place of the map.
    if (LocalInspectionMode.current) {
        Box(modifier = modifier
            .background(Color.Cyan))
    } else {
        GoogleMap(
            modifier = modifier,
            cameraPositionState = cameraPositionState,
            googleMapOptionsFactory = {
                googleMapOptions.apply {
                    if (isDarkTheme) {
                        backgroundColor(surfaceColor)
                    }
                }
            },
            properties = getRentMapProperties(context, isDarkTheme),
            uiSettings = mapUiSettings,
            onMapClick = { googleMapsAction?.invoke() }
        ) {
            RentMapMarker(size = markerSize, state = markerState)
        }
    }
}

/**
 * In light theme the style is null, which leaves the default map style in place. In dark theme the
 * night style is loaded from a raw resource on each call.
 */
fun getRentMapProperties(
    context: Context,
    isDarkTheme: Boolean
): MapProperties {
    return MapProperties(
        mapStyleOptions = if (isDarkTheme) {
            getRentMapNightStyle(context)
        } else null
    )
}

fun getRentMapNightStyle(context: Context): MapStyleOptions =
    MapStyleOptions.loadRawResourceStyle(context, R.raw.mapstyle_night)

/**
 * One userInteraction flag turns panning, in-panorama navigation and zoom gestures on or off
 * together. The camera state is remembered only in the enabled branch, so it exists only while
 * street view is enabled.
 */
@OptIn(MapsExperimentalFeature::class)
@Composable
fun RentStreetView(
    enabled: Boolean,
    latLng: LatLng,
    userInteraction: Boolean = true,
    streetViewAction: (() -> Unit)?
) {
    if (enabled) {
        val streetViewCameraPositionState = rememberStreetViewCameraPositionState()
        // The factory sets the panorama at the given coordinate and limits it to outdoor imagery.
        StreetView(
            modifier = Modifier.fillMaxSize(),
            cameraPositionState = streetViewCameraPositionState,
            streetViewPanoramaOptionsFactory = {
                StreetViewPanoramaOptions().position(latLng, StreetViewSource.OUTDOOR)
            },
            isPanningGesturesEnabled = userInteraction,
            isUserNavigationEnabled = userInteraction,
            isZoomGesturesEnabled = userInteraction,
            onClick = { streetViewAction?.invoke() }
        )
    } else {
        StreetViewDisabled()
    }
}

@Composable
private fun StreetViewDisabled() {
    Box(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.surfaceContainerHigh)
            .fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Icon(
                painterResource(R.drawable.ic_no_image),
                stringResource(R.string.photo_no_caption),
                Modifier.size(32.dp),
                MaterialTheme.colorScheme.tertiary
            )
            Spacer(modifier = Modifier.height(16.dp))
            Text(
                text = stringResource(R.string.street_view),
                color = MaterialTheme.colorScheme.tertiary,
                style = MaterialTheme.typography.rentH5
            )
            Text(
                text = stringResource(R.string.not_available),
                color = MaterialTheme.colorScheme.tertiary,
                style = MaterialTheme.typography.rentH5
            )
        }
    }
}

@Composable
private fun LocationTabIndicator(tabPositions: List<TabPosition>, selectedTab: RentTab) {
    // One transition on the selected tab drives both edges of the indicator, each read from the
    // tab position at that tab's ordinal.
    val indicatorPosition =
        updateTransition(selectedTab, label = "Tab indicator")
    // The edges move with different stiffness, so the indicator stretches and then shrinks. Going
    // from Map to Street, the left edge uses a slow spring (200) and the right edge a fast one
    // (1500). If each tab were 140dp wide, the right edge would reach 280 while the left is still
    // near 0, making the pill briefly almost 280dp wide before it narrows to 140..280. The reverse
    // move swaps the speeds, so the leading edge is always the fast one.
    val indicatorLeft by indicatorPosition.animateDp(
        transitionSpec = {
            if (RentTab.Map isTransitioningTo RentTab.Street) {
                spring(stiffness = 200f)
            } else {
                spring(
                    stiffness = 1500f
                )
            }
        }, label = "Indicator left"
    ) { tabPositions[it.ordinal].left }

    val indicatorRight by indicatorPosition.animateDp(
        transitionSpec = {
            if (RentTab.Map isTransitioningTo RentTab.Street) {
                spring(stiffness = 1500f)
            } else {
                spring(
                    stiffness = 200f
                )
            }
        }, label = "Indicator right"
    ) { tabPositions[it.ordinal].right }
    // The width is right minus left, and the 2dp padding insets the pill from the tab edges.
    // fillMaxSize fills the row height inside that width.
    Box(
        Modifier
            .offset(x = indicatorLeft)
            .wrapContentSize(Alignment.CenterStart)
            .width(indicatorRight - indicatorLeft)
            .padding(2.dp)
            .fillMaxSize()
            .shadow(2.dp, RoundedCornerShape(4.dp))
            .background(MaterialTheme.colorScheme.surface)
            .zIndex(1f)
    )
}


/**
 * The marker size is converted from dp to pixels for the current density. For example, 32x42dp at
 * density 2.0 becomes a 64x84 pixel bitmap. If the drawable cannot be loaded, no marker is drawn.
 */
@Composable
fun RentMapMarker(size: DpSize, state: MarkerState) {
    val density = LocalDensity.current
    val width = with(density) { size.width.roundToPx() }
    val height = with(density) { size.height.roundToPx() }
    val drawable = ContextCompat.getDrawable(LocalContext.current, R.drawable.ic_brand_map_marker)
    drawable?.let {
        // Bounds must be set before draw, or the drawable would paint at its old or zero size
        // instead of filling the bitmap.
        it.setBounds(0, 0, width, height)
        val bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        Canvas(bmp).apply { it.draw(this) }
        val bitmapDescriptor = bmp.let { BitmapDescriptorFactory.fromBitmap(it) }
        Marker(state = state, icon = bitmapDescriptor)
    }
}

/**
 * Inspection mode is active in previews, so the map tab shows the cyan placeholder and not a live
 * map.
 */
@Preview
@Composable
private fun LocationDialogPreview() {
    PreviewAppTheme {
        LocationDialog(LatLng(0.0, 0.0), emptyMap(), {}, true)
    }
}

/**
 * This previews the toggle alone, with the Map tab selected.
 */
@Preview
@Composable
private fun MapViewTogglePreview() {
    PreviewAppTheme {
        MapViewToggle(selectedView = RentTab.Map, onSelected = { })
    }
}
