/*
 * Shows a titled, horizontally scrolling row of listing cards and reports a click and an
 * impression for each listing it shows. HorizontalPropertyList draws the header and a LazyRow.
 * Each row item first starts an effect that calls trackImpression, then draws
 * HorizontalPropertyCard. That card wraps a fixed-size ListingCard holding the first photo, a top
 * badge and an info section. The preview sends three sample listings through the same path, once
 * for each theme value that DarkModeProvider supplies.
 */
package com.elvotec.pdp.ui.features.common

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp

import com.elvotec.base.foundation.composable.features.ListingCard
import com.elvotec.base.foundation.composable.features.ListingCardInfoSection
import com.elvotec.base.foundation.composable.features.ListingCardTopBadge
import com.elvotec.base.foundation.composable.features.ListingCardType
import com.elvotec.base.foundation.composable.widgets.RentAsyncImage
import com.elvotec.base.foundation.composable.widgets.SectionHeaderText
import com.elvotec.base.foundation.images.ListingPhoto
import com.elvotec.base.foundation.theme.DarkModeProvider
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.domain.model.AppTheme
import com.elvotec.domain.model.PropertyAvailabilityStatus
import com.elvotec.domain.model.Listing

import kotlinx.coroutines.flow.StateFlow

@Composable
fun HorizontalPropertyList(
    sectionTitle: String,
    listings: List<Listing>,
    onListingClicked: (Listing) -> Unit,
    trackImpression: (Listing) -> Unit,
) {
    // The 32.dp top padding sits on the outer Column, so it spaces the header and the row together
    // from the content above them.
    Column(modifier = Modifier.padding(top = 32.dp)) {
        SectionHeaderText(
            text = sectionTitle,
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 24.dp, top = 0.dp, end = 24.dp, bottom = 24.dp),
        )
        // Because the 24.dp inset is contentPadding rather than a modifier padding, cards can
        // scroll to the screen edges while the first and last card still line up with the header's
        // 24.dp start and end padding.
        LazyRow(
            modifier = Modifier.fillMaxWidth(),
            contentPadding = PaddingValues(horizontal = 24.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // Keying items by id keeps each item's state, including its LaunchedEffect, tied to
            // its listing when the list changes. Duplicate ids make LazyRow throw. The effect runs
            // when an item enters composition, so an item scrolled away and back reports its
            // impression again.
            items(
                listings,
                key = { it.id },
            ) { listing ->
                LaunchedEffect(listing) { trackImpression(listing) }
                // The lambda captures this listing, so the card only needs a no-argument onClick.
                HorizontalPropertyCard(
                    listing = listing,
                    onClick = { onListingClicked(listing) },
                )
            }
        }
    }
}

@Composable
private fun HorizontalPropertyCard(
    listing: Listing,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The "listing_card" test tag gives UI tests a handle on every card in the row.
    ListingCard(
        border = BorderStroke(1.dp, MaterialTheme.colorScheme.outline),
        shape = RoundedCornerShape(4.dp),
        onClick = onClick,
        modifier = modifier.semantics { testTag = "listing_card" },
    ) {
        // The fixed 245x315 size keeps all cards the same size whatever their text, so the row
        // stays even.
        Column(
            modifier = Modifier
                .height(315.dp)
                .width(245.dp),
        ) {
            // Children of the Box are drawn in order, so the badge, declared after the image, sits
            // on top of it at the top-start corner with 12.dp inset.
            Box(
                modifier = Modifier.height(163.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                // Only the first photo is used. A null or empty photos list passes null to
                // ListingPhoto.
                RentAsyncImage(
                    ListingPhoto(listing.photos?.firstOrNull()),
                    imageTestTag = "listing_image",
                )
                ListingCardTopBadge(
                    listing = listing,
                    modifier = Modifier.padding(12.dp),
                )
            }
            // The info section always gets isFavorite = false and the SimilarPDPCard type here,
            // whatever the listing holds.
            ListingCardInfoSection(
                listing = listing,
                isFavorite = false,
                listingCardType = ListingCardType.SimilarPDPCard,
                modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
            )
        }
    }
}

/**
 * The three sample listings have distinct ids because LazyRow keys must be unique.
 */
@Preview(showBackground = true)
@Composable
private fun HorizontalPropertyListPreview(
    @PreviewParameter(DarkModeProvider::class) darkMode: StateFlow<AppTheme>,
) {
    PreviewAppTheme(darkMode) {
        HorizontalPropertyList(
            sectionTitle = "Similar properties",
            listings = listOf(
                Listing(
                    id = "3425398",
                    bedText = "1 Bed - Studio",
                    price = 1234,
                    priceText = "$1,234",
                    availabilityStatus = PropertyAvailabilityStatus.TODAY,
                ),
                Listing(
                    id = "3425399",
                    bedText = "1 Bed - Studio",
                    price = 1234,
                    priceText = "$1,234",
                    availabilityStatus = PropertyAvailabilityStatus.TODAY,
                ),
                Listing(
                    id = "3425400",
                    bedText = "1 Bed - Studio",
                    price = 1234,
                    priceText = "$1,234",
                    availabilityStatus = PropertyAvailabilityStatus.TODAY,
                ),
            ),
            onListingClicked = {},
            trackImpression = {},
        )
    }
}
