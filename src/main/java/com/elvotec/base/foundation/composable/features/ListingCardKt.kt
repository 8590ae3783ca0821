package com.elvotec.base.foundation.composable.features

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elvotec.base.foundation.composable.widgets.ListingInteractionButton
import com.elvotec.base.foundation.composable.widgets.getSecondaryButtonColors
import com.elvotec.domain.model.Listing

@Composable
fun ListingCardActionBar(listing: Listing, listingCardType: ListingCardType, listingCardActions: ListingCardActions) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(12.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {
        // The weighted box takes all leftover width even when empty, which keeps the action
        // buttons pinned to the end.
        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
            if (listing.showBadge()) {
                ListingCardTopBadge(listing = listing)
            }
        }

        Spacer(Modifier.width(12.dp))

        Row(
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // The 3D button is hidden on home feed and map cards.
            if (listing.hasHdTour == true && listingCardActions.show3DButton && listingCardType != ListingCardType.HomeFeedCard && listingCardType != ListingCardType.SRPMapCard) {
                ThreeDButton(onClick = { listingCardActions.show3DGallery(listing) })
            }

            // Only map cards can be closed from the card itself.
            if (listingCardType == ListingCardType.SRPMapCard) {
                ListingCardClose(onClose = listingCardActions.closeMapCard)
            }
        }
    }
}

@Composable
private fun ThreeDButton(onClick: () -> Unit) {
    val buttonColors = getSecondaryButtonColors(darkMode = true)
    ListingInteractionButton(
        buttonColors = buttonColors,
        padding = PaddingValues(vertical = 4.dp, horizontal = 8.dp),
        onClick = onClick,
    ) {
        Text(text = "3D")
    }
}

@Composable
fun ListingCardTopBadge(listing: Listing, modifier: Modifier = Modifier) {
    when {
        // Deals take precedence over price drops, so only one badge is shown. With neither,
        // nothing is drawn.
        listing.hasDeals -> {
            // Prefer the first deal type text, then the first coupon category, then the default label.
            val text = listing.dealTypes?.firstOrNull()?.text?.takeIf { it.isNotBlank() }
                ?: listing.deals.firstOrNull()?.couponCategory.orEmpty().takeIf { it.isNotBlank() }
                ?: getDealsBadgeDefaultText()
            PillShapedBadge(
                text = text,
                modifier = modifier,
            )
        }
        listing.hasPriceDrops -> {
            // For an empty or null floor plan list this stays null and no badge is drawn, even
            // though hasPriceDrops is true. Otherwise the largest drop is shown: drops of 5 and 12
            // give 12.
            val maxDrop = listing.priceDrop?.floorPlansPriceDrop?.maxOfOrNull { it.priceDrop }
            if (maxDrop != null) {
                PriceDropBadge(
                    dropPercent = maxDrop,
                    modifier = modifier,
                )
            }
        }
    }
}
