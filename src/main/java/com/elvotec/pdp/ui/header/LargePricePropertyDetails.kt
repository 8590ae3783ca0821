/*
 * Builds the top block of a property detail screen in Jetpack Compose, all driven by one Property.
 * LargePricePropertyDetails stacks three sections: the price row, a beds/baths/square-feet line,
 * and a row that holds the name and address beside a small map thumbnail. Each private composable
 * reads its own fields from the same Property and builds test tags from the shared testTagPrefix.
 * Most missing fields are dropped instead of shown empty, while a missing price falls back to a
 * string resource. The verified badge opens a persistent tooltip on click or hover by launching
 * show in a remembered coroutine scope.
 */
package com.elvotec.pdp.ui.header

import androidx.compose.foundation.background
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberTooltipState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.android.gms.maps.GoogleMapOptions
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.MapUiSettings
import com.elvotec.R
import com.elvotec.base.foundation.composable.features.TotalCostAndFeesContent
import com.elvotec.base.foundation.composable.widgets.noRippleClickable
import com.elvotec.base.foundation.composable.widgets.RentToolTip
import com.elvotec.base.foundation.extensions.toSqft
import com.elvotec.base.foundation.theme.DarkModeProvider
import com.elvotec.base.foundation.theme.Spacing
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.base.foundation.theme.componentColor
import com.elvotec.base.foundation.theme.shapes
import com.elvotec.base.foundation.theme.rentBody2
import com.elvotec.base.foundation.theme.rentH5
import com.elvotec.base.foundation.theme.rentSubheader2
import com.elvotec.domain.model.AppTheme
import com.elvotec.domain.model.Listing
import com.elvotec.domain.model.Location
import com.elvotec.domain.model.Property
import com.elvotec.domain.model.asLatLng
import com.elvotec.domain.model.isVerified
import com.elvotec.pdp.ui.features.dialogs.RentMapView
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * A Composable function to display the details of a property, including the price, beds,
 * baths, square feet, name and address.
 *
 * Example: [PropertyDetailsPreview]
 */
@Composable
fun LargePricePropertyDetails(
    property: Property,
    shouldShowAddress: Boolean,
    onMapClick: (LatLng) -> Unit,
    onViewFeesClick: () -> Unit,
    testTagPrefix: String = "pdp",
) {
    // The outer column fills the width on the navigation-bar background and lays out its sections
    // top to bottom, with small and medium spacers between them.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(componentColor.navigationBarBackground)
            .padding(
                horizontal = Spacing.medium,
                vertical = Spacing.large,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        LargePrice(
            property = property,
            onViewFeesClick = onViewFeesClick,
            testTagPrefix = testTagPrefix,
        )
        Spacer(modifier = Modifier.height(Spacing.small))
        BasicsLine(property = property, testTagPrefix = testTagPrefix)
        Spacer(modifier = Modifier.height(Spacing.medium))
        // The text column takes weight 1f, so it gets all the width left after the map thumbnail;
        // a long name wraps inside that space and does not push the map out of the row.
        Row(
            horizontalArrangement = Arrangement.spacedBy(Spacing.small),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(Spacing.xxSmall),
                horizontalAlignment = Alignment.Start,
            ) {
                Name(property = property, testTagPrefix = testTagPrefix)
                // Only the address depends on shouldShowAddress; the name and verified badge are
                // shown either way.
                if (shouldShowAddress) {
                    Address(property = property, testTagPrefix = testTagPrefix)
                }
            }

            // The map thumbnail appears only when the location converts to a LatLng; when asLatLng
            // returns null the whole Box is skipped and the text column takes the full row.
            property.location.asLatLng()?.let { latLng ->
                Box(
                    modifier = Modifier.semantics { testTag = "${testTagPrefix}_item_address_image" },
                    contentAlignment = Alignment.TopStart,
                ) {
                    // Lite mode draws the map as a static image, which suits a 56dp thumbnail, and
                    // the map toolbar is turned off.
                    val mapOptions = GoogleMapOptions().liteMode(true)
                    val uiSettings = MapUiSettings(mapToolbarEnabled = false)
                    // Keying remember on latLng and onMapClick keeps the same lambda instance
                    // across recompositions until either changes; the lambda hands the captured
                    // latLng back to the caller.
                    val handleOnClick: () -> Unit = remember(latLng, onMapClick) { { onMapClick(latLng) } }
                    RentMapView(
                        latLng = latLng,
                        googleMapOptions = mapOptions,
                        mapUiSettings = uiSettings,
                        googleMapsAction = handleOnClick,
                        modifier = Modifier
                            .size(56.dp)
                            .clip(shapes.medium),
                        markerSize = DpSize(width = 16.dp, height = 20.dp),
                        zoom = 15.0f,
                    )
                }
            }
        }
    }
}

@Composable
private fun LargePrice(
    property: Property,
    onViewFeesClick: () -> Unit,
    testTagPrefix: String,
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(Spacing.small),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A null priceText shows the no_price_label string instead, so the price row is never
        // blank.
        Text(
            modifier = Modifier,
            text = property.priceText ?: stringResource(id = R.string.no_price_label),
            color = componentColor.navigationBarForeground,
            fontSize = 26.sp,
            style = MaterialTheme.typography.rentH5,
        )
        // The fees content next to the price is chosen from property.totalPriceType; the caller's
        // onViewFeesClick and the test tag prefix are passed through unchanged.
        TotalCostAndFeesContent(
            onViewFeesClick = onViewFeesClick,
            testTagPrefix = testTagPrefix,
            totalPriceType = property.totalPriceType,
        )
    }
}

@Composable
private fun Name(
    property: Property,
    testTagPrefix: String,
) {
    // Returning early when there is neither a name nor a verified badge avoids laying out an empty
    // FlowRow in the column.
    if (property.name == null && !property.isVerified) {
        return
    }
    val start = Alignment.Start
    // FlowRow moves the badge to a new line when the name fills the width, keeping an 8dp gap
    // within a line and 4dp between lines.
    FlowRow(
        modifier = Modifier,
        horizontalArrangement = Arrangement.spacedBy(8.dp, start),
        verticalArrangement = Arrangement.spacedBy(4.dp, Alignment.Top),
    ) {
        // Both the name and the badge use alignByBaseline, so the badge sits on the name's text
        // baseline when they share a line.
        property.name?.let { name ->
            Text(
                modifier = Modifier
                    .alignByBaseline()
                    .semantics { testTag = "${testTagPrefix}_item_listing_name" },
                text = name,
                color = componentColor.navigationBarForeground,
                fontSize = 24.sp,
                style = MaterialTheme.typography.rentSubheader2,
            )
        }
        // The badge does not depend on the name, so a verified property with no name shows only
        // the badge.
        if (property.isVerified) {
            VerifiedToolTip(
                modifier = Modifier.alignByBaseline(),
                content = {
                    Text(text = stringResource(R.string.verified_listing_tooltip))
                },
            )
        }
    }
}

@Composable
private fun Address(
    property: Property,
    testTagPrefix: String,
) {
    // A null addressFull renders nothing, even when the caller asked for the address.
    property.addressFull?.let { address ->
        Text(
            modifier = Modifier.semantics { testTag = "${testTagPrefix}_item_full_address" },
            text = address,
            color = componentColor.navigationBarForeground,
            fontSize = 24.sp,
            style = MaterialTheme.typography.rentBody2,
        )
    }
}

@Composable
private fun BasicsLine(
    property: Property,
    testTagPrefix: String,
) {
    val bedText = property.bedText
    val bathText = property.bathText
    // The square-feet text is derived from both the range and the text fields; only a non-null
    // result is shown.
    val sqft = toSqft(property.squareFeetRange, property.squareFeetText)
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // A three-space separator follows an item only when a later item exists, so there is never
        // a trailing gap. For example, with beds "1-3 Beds", no baths and a square-feet value, the
        // output is the beds text, one separator and then the square feet. The bath branch is
        // skipped, so no second separator appears.
        if (bedText != null) {
            BasicLineText(bedText, "${testTagPrefix}_summary_beds")
            if (bathText != null || sqft != null) {
                BasicLineText("   ")
            }
        }
        if (bathText != null) {
            BasicLineText(bathText, "${testTagPrefix}_summary_baths")
            if (sqft != null) {
                BasicLineText("   ")
            }
        }
        if (sqft != null) {
            BasicLineText(sqft, "${testTagPrefix}_summary_square_feet")
        }
    }
}

@Composable
private fun BasicLineText(
    text: String,
    textTestTag: String? = null,
) {
    // A test tag is applied only when one is given, so the separator texts carry no semantics tag.
    val modifier = textTestTag?.let { tag ->
        Modifier.semantics { testTag = tag }
    } ?: Modifier
    Text(
        modifier = modifier,
        text = text,
        color = componentColor.navigationBarForeground,
        fontSize = 24.sp,
        style = MaterialTheme.typography.rentBody2,
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun VerifiedToolTip(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    // isPersistent = true makes this a persistent tooltip, which does not dismiss itself on a
    // timeout as a plain tooltip would.
    val toolTipState = rememberTooltipState(isPersistent = true)
    val coroutineScope = rememberCoroutineScope()
    val interactionSource = remember { MutableInteractionSource() }
    // isFocused is true while the pointer hovers the Box, because the same interaction source is
    // passed to hoverable below.
    val isFocused by interactionSource.collectIsHoveredAsState()

    // show is a suspend call, so it runs in a coroutine from the composition's scope; keying
    // remember on the scope and state keeps this lambda stable.
    val handleClick = remember(coroutineScope, toolTipState) {
        { coroutineScope.launch { toolTipState.show() } }
    }
    // handleClick returns the Job from launch, so it is wrapped in a () -> Unit lambda for the
    // click modifier.
    val handleOnClick: () -> Unit = remember(handleClick) { { handleClick() } }
    Box(
        modifier = modifier
            .noRippleClickable(onClick = handleOnClick)
            .hoverable(interactionSource),
        contentAlignment = Alignment.Center,
    ) {
        RentToolTip(
            modifier = Modifier,
            tooltipState = toolTipState,
            content = {
                Icon(
                    modifier = Modifier,
                    painter = painterResource(R.drawable.verification_check),
                    contentDescription = stringResource(R.string.audio_verified),
                    tint = Color.Unspecified,
                )
            },
            tooltipContent = content,
        )
    }
    // Show the tooltip while the badge is hovered.
    LaunchedEffect(isFocused) {
        // The effect restarts each time the hover state changes, but only the change to hovered
        // calls show. Leaving the badge does not hide the tooltip here.
        if (isFocused) {
            handleClick()
        }
    }
}

/**
 * Each preview renders the real entry point with the sample listing, no-op callbacks and the
 * address shown, under the themes from DarkModeProvider.
 */
@Composable
private fun PropertyDetailsPreview(
    @PreviewParameter(provider = DarkModeProvider::class) darkMode: StateFlow<AppTheme>,
) {
    PreviewAppTheme(
        appThemeState = darkMode,
        content = {
            LargePricePropertyDetails(
                property = previewProperty(),
                shouldShowAddress = true,
                onMapClick = {},
                onViewFeesClick = {},
            )
        },
    )
}

/**
 * The long name exercises FlowRow wrapping inside the weighted text column next to the map
 * thumbnail.
 */
@Composable
private fun PropertyDetailsLongNamePreview(
    @PreviewParameter(provider = DarkModeProvider::class) darkMode: StateFlow<AppTheme>,
) {
    PreviewAppTheme(
        appThemeState = darkMode,
        content = {
            LargePricePropertyDetails(
                property = previewProperty().copy(
                    name = "Example Gardens At The Long Riverside Meadows On The Hillcrest Property",
                ),
                shouldShowAddress = true,
                onMapClick = {},
                onViewFeesClick = {},
            )
        },
    )
}

/**
 * Only hasTotalCostWithFees differs from the base sample.
 */
@Composable
private fun PropertyDetailsTotalPricePreview(
    @PreviewParameter(provider = DarkModeProvider::class) darkMode: StateFlow<AppTheme>,
) {
    PreviewAppTheme(
        appThemeState = darkMode,
        content = {
            LargePricePropertyDetails(
                property = previewProperty().copy(
                    hasTotalCostWithFees = true
                ),
                shouldShowAddress = true,
                onMapClick = {},
                onViewFeesClick = {},
            )
        },
    )
}

/**
 * This preview sets the fees messaging flag together with tplSource; the next preview sets the
 * flag without it, so the two can be compared.
 */
@Composable
private fun PropertyDetailsFeesMayApplyLinkPreview(
    @PreviewParameter(provider = DarkModeProvider::class) darkMode: StateFlow<AppTheme>,
) {
    PreviewAppTheme(
        appThemeState = darkMode,
        content = {
            LargePricePropertyDetails(
                property = previewProperty().copy(
                    hasTotalCostWithFeesMessaging = true,
                    tplSource = "ZILLOW",
                ),
                shouldShowAddress = true,
                onMapClick = {},
                onViewFeesClick = {},
            )
        },
    )
}

/**
 * Only hasTotalCostWithFeesMessaging is set here, with tplSource left as in the base sample.
 */
@Composable
private fun PropertyDetailsFeesMayApplyMessagePreview(
    @PreviewParameter(provider = DarkModeProvider::class) darkMode: StateFlow<AppTheme>,
) {
    PreviewAppTheme(
        appThemeState = darkMode,
        content = {
            LargePricePropertyDetails(
                property = previewProperty().copy(
                    hasTotalCostWithFeesMessaging = true,
                ),
                shouldShowAddress = true,
                onMapClick = {},
                onViewFeesClick = {},
            )
        },
    )
}

/**
 * A listing for the header previews.
 */
private fun previewProperty() = Listing(
    id = "3425398",
    name = "Maple Court Residences",
    addressFull = "860 Peachtree St NE, Atlanta, GA 30308",
    bedText = "1-3 Beds",
    bathText = "1-2 Baths",
    priceText = "\$1,234+",
    location = Location(lat = 33.7779, lng = -84.3838),
)
