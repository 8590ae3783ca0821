/*
 * Builds the card for one listing shown over the map. The card has an image area capped in height
 * that stacks the photo gallery, the action bar and the badge, then the info section and a row of
 * call-to-action buttons. Every child gets the same listingCardActions object. The gallery reports
 * carousel use back to it as interacted(listing). A tap anywhere on the card calls onClick, and
 * three private composables wrap preview content in the theme that DarkModeProvider supplies.
 */
package com.elvotec.base.foundation.composable.features

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.elvotec.base.foundation.composable.widgets.noRippleClickable
import com.elvotec.base.foundation.theme.DarkModeProvider
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.domain.model.AppTheme
import com.elvotec.domain.model.Listing
import kotlinx.coroutines.flow.StateFlow

/**
 * Map listing card showing the photo gallery, the info section and the call-to-action buttons.
 *
 * @param modifier Modifier to be applied to the card.
 * @param isFavorite Indicates if the listing is a favorite.
 * @param onClick Callback to be invoked when the card is clicked.
 */
@Composable
fun MapListingCard(
    modifier: Modifier,
    isFavorite: Boolean,
    onClick: () -> Unit,
    listing: Listing,
    listingCardActions: ListingCardActions
) {
    // The Card clips its content to this 10dp shape, so the gallery photos get rounded corners as
    // well.
    val shape = RoundedCornerShape(10.dp)

    // The click handler is chained after the caller's modifier, so it covers whatever size and
    // padding the caller sets.
    Card(
        modifier = modifier.noRippleClickable(onClick),
        shape = shape,
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surface,
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp), // No elevation
        border = null,
    ) {
        // Fills the available width but stops at 400dp, which matches imageMaxWidth below. In a
        // 360dp parent it is 360dp wide, and in a 600dp parent it is 400dp.
        Column(
            modifier = Modifier
                .widthIn(max = 400.dp)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start
        ) {
            // Box draws its children in order, so the action bar and the badge sit on top of the
            // gallery. The 267dp cap limits the height of the whole image area.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(max = 267.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // The lambda is remembered with listingCardActions and listing as keys. It is only
                // recreated when one of them changes, so the gallery gets the same callback
                // instance on each recomposition.
                ListingCardImageGallery(
                    photos = listing.photos,
                    imageMaxWidth = 400.dp,
                    carouselInteracted = remember(listingCardActions, listing) { { listingCardActions.interacted(listing) } },
                )
                ListingCardActionBar(
                    listing = listing,
                    listingCardType = ListingCardType.SRPMapCard,
                    listingCardActions = listingCardActions
                )
                BottomBadge(
                    listingBadge = listing.listingBadge
                )
            }

            // Padding is applied before fillMaxWidth, so the content width is the column width
            // minus 32dp. For example, a 400dp card leaves 368dp.
            ListingCardInfoSection(
                listing = listing,
                isFavorite = isFavorite,
                listingCardType = ListingCardType.SRPMapCard,
                modifier = Modifier
                    .padding(
                        start = 16.dp,
                        end = 16.dp,
                        top = 12.dp,
                        bottom = 12.dp
                    )
                    .fillMaxWidth(),
                listingCardActions = listingCardActions,
            )

            // Call to Action Buttons Row
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = 16.dp,
                        end = 16.dp,
                        bottom = 12.dp
                    ),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Any buttons that CTAButtons emits directly into this Row are placed with 8dp
                // between them.
                CTAButtons(
                    listing = listing,
                    actions = listingCardActions
                )
            }
        }
    }

}

/**
 * Called once for each AppTheme flow that DarkModeProvider supplies.
 */
@Composable
private fun MapListingCardPreview(
    @PreviewParameter(DarkModeProvider::class) darkMode: StateFlow<AppTheme>
) {
    PreviewAppTheme(darkMode) {
    }
}

/**
 * Receives the same DarkModeProvider theme flows as the other previews.
 */
@Composable
private fun MapListingCardTotalPricePreview(
    @PreviewParameter(DarkModeProvider::class) darkMode: StateFlow<AppTheme>
) {
    PreviewAppTheme(darkMode) {
    }
}

/**
 * Themed through PreviewAppTheme like the other two previews.
 */
@Composable
private fun MapListingCardFeesMayApplyPreview(
    @PreviewParameter(DarkModeProvider::class) darkMode: StateFlow<AppTheme>
) {
    PreviewAppTheme(darkMode) {
    }
}
