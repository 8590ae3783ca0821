/*
 * Renders the dark header block of a listing detail screen as one column: price and rating, name,
 * an optional tappable address, the bed/bath/area summary, units availability and an optional
 * management company line. PropertyDetails takes a Listing plus three click callbacks and hands
 * each callback to the line that owns the matching text. No state is held, so each recomposition
 * rebuilds every line from the listing's current fields. Missing fields fall back to empty text,
 * string resources or a zero coordinate instead of failing.
 */
package com.elvotec.pdp.ui.header

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.google.android.gms.maps.model.LatLng
import com.elvotec.R
import com.elvotec.base.foundation.composable.widgets.RatingStars
import com.elvotec.base.foundation.composable.widgets.StarFillColor
import com.elvotec.base.foundation.composable.widgets.noRippleClickable
import com.elvotec.base.foundation.theme.AppTheme
import com.elvotec.base.foundation.theme.ComponentColor
import com.elvotec.base.foundation.theme.rentBody2
import com.elvotec.base.foundation.theme.rentBody4
import com.elvotec.base.foundation.theme.rentH5
import com.elvotec.base.foundation.theme.rentSubheader2
import com.elvotec.domain.model.Listing

@Composable
fun PropertyDetails(
    listingSummary: Listing,
    shouldShowAddress: Boolean,
    unitsClick: () -> Unit,
    onAddressClick: (LatLng) -> Unit,
    ratingClick: () -> Unit,
) {
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .background(ComponentColor.navigationBarDarkBackground)
                .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        PriceRatingLine(listingSummary, ratingClick = ratingClick)

        // A null name renders as empty text, so the tagged name node is still present for tests.
        Text(
            text = listingSummary.name.orEmpty(),
            modifier = Modifier.semantics { testTag = "pdp_item_listing_name" },
            color = ComponentColor.navigationBarDarkForeground,
            style = MaterialTheme.typography.rentH5,
        )

        if (shouldShowAddress) {
            // Null location parts become 0.0, so a listing without coordinates still builds a
            // LatLng and an address tap passes (0.0, 0.0) to onAddressClick rather than being
            // disabled.
            val latLng =
                LatLng(
                    listingSummary.location?.lat ?: 0.0,
                    listingSummary.location?.lng ?: 0.0,
                )
            // Makes full address selectable
            SelectionContainer {
                Text(
                    text = listingSummary.addressFull.orEmpty(),
                    modifier =
                        Modifier
                            .noRippleClickable { onAddressClick(latLng) }
                            .semantics { testTag = "pdp_item_full_address" },
                    color = ComponentColor.navigationBarDarkButton,
                    style = MaterialTheme.typography.rentSubheader2,
                )
            }
        }

        BasicsLine(listingSummary)
        UnitsAvailableLine(listingSummary, unitsClick)
        // The company line appears only when both the company and its sanitized name are non-null;
        // an empty name still renders through the format string.
        listingSummary.propertyManagementCompany?.nameSanitized?.let { nameSanitized ->
            PropertyManagementCompanyLine(nameSanitized)
        }
    }
}

@Composable
private fun PriceRatingLine(
    listing: Listing,
    ratingClick: () -> Unit,
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(
            text = listing.priceText ?: stringResource(id = R.string.no_price_label),
            color = ComponentColor.navigationBarDarkForeground,
            style = MaterialTheme.typography.rentH5,
        )

        // A null percent becomes 0.0, so a listing with a count of 3 but no percent draws empty
        // stars labeled "3".
        val rating = listing.ratingPercent ?: 0.0
        // takeIf turns zero or negative counts into null, so the separator and stars show only
        // when at least one rating exists; a count of 0 with a percent of 4.5 shows the price
        // alone.
        val ratingCount = listing.ratingCount?.takeIf { it > 0 }

        ratingCount?.let {
            Text(
                text = " | ",
                color = ComponentColor.navigationBarDarkForeground,
            )

            RatingStars(
                rating = rating,
                backgroundColor = StarFillColor.ON_ON_BACKGROUND,
                foregroundColor = ComponentColor.pdpSummaryRating,
                text = it.toString(),
                onClick = ratingClick,
            )
        }
    }
}

/**
 * Each separator is drawn after a field only when a later field is present, so the row never ends
 * in a dangling bar. With beds "2 Beds", no bath and area "900 sq ft", the bed branch adds " | "
 * because squareFeetText is non-null, the bath branch is skipped, and the row reads "2 Beds | 900
 * sq ft".
 */
@Composable
private fun BasicsLine(listing: Listing) {
    Row(verticalAlignment = Alignment.Top) {
        listing.bedText?.let {
            Text(
                text = it,
                color = ComponentColor.navigationBarDarkForeground,
                style = MaterialTheme.typography.rentBody2,
            )
            if (listing.bathText != null || listing.squareFeetText != null) {
                Text(
                    text = " | ",
                    color = ComponentColor.navigationBarDarkForeground,
                    style = MaterialTheme.typography.rentBody2,
                )
            }
        }

        listing.bathText?.let {
            Text(
                text = it,
                color = ComponentColor.navigationBarDarkForeground,
                style = MaterialTheme.typography.rentBody2,
            )

            if (listing.squareFeetText != null) {
                Text(
                    text = " | ",
                    color = ComponentColor.navigationBarDarkForeground,
                    style = MaterialTheme.typography.rentBody2,
                )
            }
        }

        listing.squareFeetText?.let {
            Text(
                text = it,
                modifier = Modifier.semantics { testTag = "pdp_summary_square_feet" },
                color = ComponentColor.navigationBarDarkForeground,
                style = MaterialTheme.typography.rentBody2,
            )
        }
    }
}

@Composable
private fun UnitsAvailableLine(
    listing: Listing,
    unitsClick: () -> Unit,
) {
    // A null availability text falls back to the missing-units string.
    val unitsString: String =
        listing.unitsAvailableText
            ?: stringResource(id = R.string.units_available_missing)
    // ifEmpty also replaces a zero-length string, so the clickable line never renders blank; text
    // made only of spaces is kept as it is.
    val availabilityText = unitsString.ifEmpty { stringResource(id = R.string.units_available_missing) }
    Text(
        text = availabilityText,
        modifier =
            Modifier
                .noRippleClickable(onClick = unitsClick),
        color = ComponentColor.navigationBarDarkButton,
        style = MaterialTheme.typography.rentSubheader2,
    )
}

@Composable
private fun PropertyManagementCompanyLine(nameSanitized: String) {
    // The sanitized name is inserted as the format argument of the resource string rather than
    // shown on its own.
    Text(
        text = stringResource(id = R.string.property_management_company_line, nameSanitized),
        color = ComponentColor.navigationBarDarkForeground,
        style = MaterialTheme.typography.rentBody4,
    )
}

@Preview
@Composable
fun PropertyDetailsPreview() {
    AppTheme {
        // Previews the header with the address line enabled and callbacks that do nothing.
        PropertyDetails(fakeListing, true, {}, {}, {})
    }
}
