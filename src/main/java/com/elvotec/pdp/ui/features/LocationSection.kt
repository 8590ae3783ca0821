/*
 * Draws a listing's location card: a centered header with the street address, the city/state/zip
 * line and a directions button, then a map or street view of the same point, picked with a tab
 * toggle. LocationSection draws nothing when the location is null. Otherwise it builds one LatLng
 * and gives it to the map, the street view and both click callbacks, so each click reports the
 * point being shown. The tab choice is kept in saved state inside LocationContent. Callers handle
 * navigation, since this code only passes on the directions Uri or the coordinates.
 */
package com.elvotec.pdp.ui.features

import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.google.android.gms.maps.GoogleMapOptions
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.MapUiSettings
import com.elvotec.base.foundation.composable.widgets.RentTextButton
import com.elvotec.base.foundation.composable.widgets.SectionHeaderText
import com.elvotec.base.foundation.composable.widgets.SectionParagraphText
import com.elvotec.base.foundation.composable.widgets.RentPrimaryButtonText
import androidx.compose.ui.res.stringResource
import com.elvotec.R
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.domain.model.DetailLocation
import com.elvotec.pdp.presentation.features.LocationData
import com.elvotec.pdp.ui.features.common.PdpCard
import com.elvotec.pdp.ui.features.dialogs.MapViewSection
import com.elvotec.pdp.ui.features.dialogs.MapViewToggle
import com.elvotec.pdp.ui.features.dialogs.RentMapView
import com.elvotec.pdp.ui.features.dialogs.RentStreetView
import com.elvotec.pdp.ui.features.dialogs.RentTab

@Composable
fun LocationSection(
    locationData: LocationData,
    onDirectionsClick: (Uri) -> Unit,
    onMapClick: (LatLng) -> Unit,
    onStreetViewClick: (LatLng) -> Unit,
    streetViewEnabled: Boolean,
    modifier: Modifier = Modifier
) {
    // The section is only shown when the listing has a location.
    locationData.location?.let { location ->
        PdpCard(modifier) {
            // A null address shows as an empty header, and the directions Uri is only built when
            // the button is tapped.
            LocationHeader(
                streetAddress = locationData.address.orEmpty(),
                cityStateZip = locationData.cityStateZip,
                googleMapsAction = { onDirectionsClick(locationData.directionsUri()) }
            )
            // Keyed on latitude and longitude, so the LatLng is built again only when the
            // coordinates change; a null latitude or longitude becomes 0.0.
            val latLng = remember(location.latitude, location.longitude) {
                LatLng(location.latitude ?: 0.0, location.longitude ?: 0.0)
            }
            // Both click lambdas capture the same remembered latLng, so callbacks get the exact
            // coordinates the map and street view were drawn with.
            LocationContent(
                latLng = latLng,
                onMapClick = { onMapClick(latLng) },
                onStreetViewClick = { onStreetViewClick(latLng) },
                streetViewEnabled = streetViewEnabled
            )
        }
    }
}

@Composable
private fun LocationHeader(
    streetAddress: String,
    cityStateZip: String,
    googleMapsAction: () -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        SectionHeaderText(streetAddress)
        Spacer(Modifier.size(12.dp))
        SectionParagraphText(cityStateZip)
        Spacer(Modifier.size(16.dp))
        // The click goes straight to googleMapsAction, which LocationSection wires to
        // onDirectionsClick with the listing's directions Uri.
        RentTextButton(
            onClick = { googleMapsAction() },
        ) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Center) {
                RentPrimaryButtonText(stringResource(R.string.get_directions))
            }
        }
    }
}

@Composable
private fun LocationContent(
    latLng: LatLng,
    onMapClick: () -> Unit,
    onStreetViewClick: () -> Unit,
    streetViewEnabled: Boolean
) {
    // rememberSaveable keeps the chosen tab across configuration changes, and each new section
    // starts on the map tab.
    var selectedTab by rememberSaveable { mutableStateOf(RentTab.Map) }

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The toggle writes the picked tab back into selectedTab, which recomposes MapViewSection
        // with the new selection.
        MapViewToggle(selectedView = selectedTab) { selectedTab = it }

        // The fixed 340.dp height gives both the map slot and the street view slot the same space;
        // MapViewSection gets both slots along with the current tab.
        MapViewSection(
            modifier = Modifier.height(340.dp),
            selectedView = selectedTab,
            mapView = {
                RentMapView(
                    latLng = latLng,
                    googleMapOptions = GoogleMapOptions()
                        .liteMode(true),
                    mapUiSettings = MapUiSettings(mapToolbarEnabled = false),
                    googleMapsAction = onMapClick,
                    modifier = Modifier.fillMaxSize()
                )
            },
            streetView = {
                RentStreetView(
                    enabled = streetViewEnabled,
                    latLng = latLng,
                    streetViewAction = onStreetViewClick
                )
            }
        )
    }
}

@Preview
@Composable
private fun LocationSectionPreview() {
    PreviewAppTheme {
        // Because location is non-null, the preview draws the whole card at coordinates 0.0, 0.0
        // with street view enabled.
        LocationSection(
            locationData = LocationData(
                address = "123 Main St",
                addressFull = "123 Main St, Springfield, 11111",
                location = DetailLocation(latitude = 0.0, longitude = 0.0, city = "Springfield", zip = "11111"),
            ),
            onDirectionsClick = {},
            onMapClick = {},
            onStreetViewClick = {},
            streetViewEnabled = true,
            modifier = Modifier.fillMaxWidth()
        )
    }
}
