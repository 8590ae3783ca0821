/*
 * Shows a vertically scrolling list of similar listings: an optional header slot, then a title,
 * then one card per listing. The outer padding is split so that top and bottom become the list's
 * content padding and start and end apply only to the title. Each card stacks a photo gallery of
 * fixed height above an info section, with the card capped at 400dp. Every card click runs the
 * same navigation action, whichever listing was tapped.
 */
package com.elvotec.base.foundation.composable.features

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.elvotec.R
import com.elvotec.base.foundation.theme.AppTheme
import com.elvotec.base.foundation.theme.SystemColor
import com.elvotec.base.foundation.theme.rentH7
import com.elvotec.domain.model.Listing
import com.elvotec.domain.service.TrackingScreenName

@Composable
fun VerticalSimilarProperties(
    listings: List<Listing>,
    city: String? = null,
    screenName: TrackingScreenName,
    paddingValues: PaddingValues,
    navigationAction: (() -> Unit)? = null,
    header: (@Composable () -> Unit)? = null
) {
    // Remembered so the scroll position survives recomposition while this composable stays in the
    // composition.
    val state = rememberLazyListState()
    LazyColumn(
        modifier = Modifier
            .fillMaxSize(),
        state = state,
        contentPadding = PaddingValues(
            top = paddingValues.calculateTopPadding(),
            bottom = paddingValues.calculateBottomPadding()
        ),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The header becomes the first item only when supplied; the 12dp spacing then also
        // separates it from the title.
        header?.let {
            item { it() }
        }
        item {
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = paddingValues.calculateStartPadding(LocalLayoutDirection.current),
                        top = 32.dp,
                        end = paddingValues.calculateEndPadding(LocalLayoutDirection.current),
                        bottom = 32.dp
                    ),
                text = if (city != null && city.isNotBlank()) {
                    // A city such as "Berlin" fills the formatted title; null, "" or "   " fall
                    // through to the generic title below.
                    stringResource(R.string.leads_email_similar_properties, city)
                } else {
                    stringResource(R.string.similar_properties)
                },
                color = SystemColor.onSurface,
                style = MaterialTheme.typography.rentH7
            )
        }
        // Listing ids must not repeat within listings, since lazy list keys have to be unique;
        // keying by id keeps each card's item state attached to its listing when the list changes.
        items(listings, key = Listing::id) { listing ->
            SimilarListingCard(
                listing = listing,
                name = screenName,
                type = ListingCardType.SimilarListCard,
                navigationAction = navigationAction
            )
        }
    }
}

@Composable
internal fun SimilarListingCard(
    listing: Listing,
    name: TrackingScreenName,
    type: ListingCardType,
    navigationAction: (() -> Unit)? = null
) {
    ListingCard(
        modifier = Modifier
            .heightIn(max = 400.dp),
        onClick = { navigationAction?.invoke() },
    ) {
        Column(
            verticalArrangement = Arrangement.SpaceBetween
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(218.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // Null photos become an empty list, so the gallery always gets a non-null list.
                ImageGallery(photos = listing.photos.orEmpty())
            }
            // Favorite state is fixed to false for these cards.
            ListingCardInfoSection(listing = listing, isFavorite = false, listingCardType = type)
        }
    }
}

@Preview
@Composable
private fun SimilarListingCardPreview() {
    AppTheme {
        // No navigation action is passed, so clicking the preview card does nothing.
        SimilarListingCard(
            listing = Listing(id = "1", priceText = "$1,200"),
            name = TrackingScreenName.SRP_LIST,
            type = ListingCardType.SimilarListCard
        )
    }
}
