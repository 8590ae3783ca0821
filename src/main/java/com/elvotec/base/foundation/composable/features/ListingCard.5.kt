package com.elvotec.base.foundation.composable.features

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elvotec.R
import com.elvotec.base.foundation.theme.rentBody2
import com.elvotec.base.foundation.theme.rentH6
import com.elvotec.domain.model.Listing

@Composable
fun ListingActionsLine(
    listing: Listing,
    isFavorite: Boolean,
    listingCardActions: ListingCardActions,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        ListingPrice(listing.priceText)
        TotalCostAndFeesBadge(totalPriceType = listing.totalPriceType)
        // The weighted spacer takes all leftover width, which pushes the share and save buttons to
        // the row's end whatever the price length.
        Spacer(modifier = Modifier.weight(1f))
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // The lambda is remembered per listing and actions object, so it keeps one identity
            // across recompositions and the button can skip redrawing. isFavorite is not a key
            // because the new value arrives as the argument.
            InLineShareButton(
                onClick = remember(listing, listingCardActions) {
                    { listingCardActions.shareProperty(listing, null) }
                },
            )
            InLineSaveButton(
                isFavorite = isFavorite,
                onFavoriteChange = remember(listing, listingCardActions) {
                    { newValue: Boolean ->
                        listingCardActions.setFavorite(listing, newValue, null)
                    }
                },
            )
        }
    }
}

@Composable
fun ListingPrice(price: String?, modifier: Modifier = Modifier) {
    Text(
        modifier = modifier.semantics { testTag = "srp_item_price" },
        text = price ?: stringResource(id = R.string.no_price_label),
        color = MaterialTheme.colorScheme.onSurface,
        lineHeight = 24.sp,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = MaterialTheme.typography.rentH6,
    )
}

@Composable
private fun BedPricesSection(listing: Listing, showEmpty: Boolean) {
    // Multi-family bed text wins when present; otherwise fall back to the bed/bath/sqft line.
    val multiFamilyBedText = getMultiFamilyBedText(listing.bedCountData)?.takeIf { it.text.isNotEmpty() }

    // Empty multi-family text counts as absent and falls back to the bed/bath/sqft line.
    if (multiFamilyBedText == null) {
        BedBathSqftSection(listing, showEmpty)
    } else {
        Text(
            modifier = Modifier.semantics { testTag = "srp_item_bed_bath" },
            text = multiFamilyBedText,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            lineHeight = 24.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.rentBody2,
        )
    }
}
