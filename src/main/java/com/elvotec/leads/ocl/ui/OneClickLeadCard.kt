/*
 * Draws a fixed-size listing card for one-click lead suggestions, plus a preview of it. A Column
 * stacks a photo area, with the action bar layered over the gallery, above an info section. The
 * action bar and info section get the same listing, actions object and SimilarOCLCard type, so
 * they render as the same card variant. A tap anywhere on the card calls onPdpClicked, while
 * carousel use is reported through listingCardActions.interacted.
 */
package com.elvotec.leads.ocl.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.elvotec.base.foundation.composable.features.ListingCardActions
import com.elvotec.base.foundation.composable.features.ListingCard
import com.elvotec.base.foundation.composable.features.ListingCardActionBar
import com.elvotec.base.foundation.composable.features.ListingCardImageGallery
import com.elvotec.base.foundation.composable.features.ListingCardInfoSection
import com.elvotec.base.foundation.composable.features.ListingCardType
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.domain.model.Listing
import com.elvotec.domain.model.Photo

/**
 * With the default 366dp height, the 200dp photo area leaves 166dp for the info section, and its
 * 12dp top and 16dp bottom padding cut that to 138dp of content.
 */
@Composable
fun OneClickLeadCard(
    listing: Listing,
    isFavorite: Boolean,
    listingCardActions: ListingCardActions,
    cardWidth: Dp = 300.dp,
    cardHeight: Dp = 366.dp,
    onPdpClicked: () -> Unit,
) {
    ListingCard(
        onClick = onPdpClicked,
        shape = RoundedCornerShape(8.dp)
    ) {
        Column(
            modifier = Modifier.size(cardWidth, cardHeight),
        ) {
            // The action bar is declared after the gallery inside a Box, so it draws on top of the
            // photos rather than below them.
            Box(
                modifier = Modifier
                    .height(200.dp)
                    .width(cardWidth),
            ) {
                // The callback is remembered with listingCardActions and listing as keys, so the
                // gallery gets the same lambda on each recomposition and a new one only when
                // either key changes.
                ListingCardImageGallery(
                    photos = listing.photos,
                    imageMaxWidth = cardWidth,
                    carouselInteracted = remember(listingCardActions, listing) { { listingCardActions.interacted(listing) } }
                )
                ListingCardActionBar(
                    listing = listing,
                    listingCardType = ListingCardType.SimilarOCLCard,
                    listingCardActions = listingCardActions
                )
            }

            ListingCardInfoSection(
                listing = listing,
                isFavorite = isFavorite,
                listingCardType = ListingCardType.SimilarOCLCard,
                listingCardActions = listingCardActions,
                modifier = Modifier.padding(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 16.dp),
            )
        }
    }
}

@Preview
@Composable
fun PreviewOneClickLeadCard() {
    PreviewAppTheme {
        // Create mock listing and actions for preview
        val mockListing = Listing(
            id = "1",
            photos = listOf(Photo(photoId = "def567c717a59c5de328b5969a8d936b")),
            squareFeetText = "500–500 ft²",
            name = "Sample Residences",
            address = "100 Example Ave #1",
            priceText = "$1,875",
        )

        // The default actions are all no-ops, so taps in the preview have no effect.
        val mockActions = ListingCardActions()

        // This cardHeight equals the default, and cardWidth is left at 300dp.
        OneClickLeadCard(
            listing = mockListing,
            isFavorite = false,
            listingCardActions = mockActions,
            cardHeight = 366.dp,
            onPdpClicked = {}
        )
    }
}
