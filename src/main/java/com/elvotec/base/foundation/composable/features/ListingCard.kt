package com.elvotec.base.foundation.composable.features

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CornerBasedShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import com.elvotec.base.foundation.composable.widgets.RentButtonColors
import com.elvotec.base.foundation.composable.widgets.noRippleClickable
import com.elvotec.base.foundation.theme.getComponentColor
import com.elvotec.domain.model.Listing

/**
 * Button colors for buttons shown inline on a listing card.
 */
@Composable
private fun inlineButtonColors() =
    RentButtonColors(
        containerColor = MaterialTheme.colorScheme.surfaceContainer,
        disabledContainerColor = MaterialTheme.colorScheme.surfaceVariant,
        pressedOverlayColor = getComponentColor().listingCardEnhancementPressedOverlay
    )

/**
 * False only when the listing has neither deals nor price drops.
 */
fun Listing.showBadge(): Boolean = this.hasDeals || this.hasPriceDrops

/**
 * Standard rectangular Listing card container.
 *
 * Provides a clickable card frame for Listing content with the surface color,
 * no elevation, and an optional border and shape.
 *
 * @param onClick The callback to invoke when the Listing card is clicked.
 * @param modifier The modifier to apply to the card.
 * @param border The optional border drawn around the card.
 * @param shape The shape of the card.
 * @param content The composable content to display inside the card.
 */
@Composable
fun ListingCard(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    border: BorderStroke? = null,
    shape: Shape = RectangleShape,
    content: @Composable ColumnScope.() -> Unit
) {
    Card(
        modifier = modifier.noRippleClickable(onClick),
        shape = shape,
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
        border = border,
        content = content
    )
}

/**
 * Slightly rounded corner Listing card container.
 *
 * Provides a clickable frame for Listing content with the surface color,
 * no elevation, a 1dp outline border and slightly rounded corners.
 *
 * @param onClick The callback to invoke when the Listing card is clicked.
 * @param modifier The modifier to apply to the card.
 * @param shape The shape of the card.
 * @param content The composable content to display inside the card.
 */
@Composable
fun RoundedCornerListingCard(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    shape: CornerBasedShape = RoundedCornerShape(4.dp),
    content: @Composable ColumnScope.() -> Unit
) {
    // Unlike ListingCard, the border here is always drawn and its color follows the current
    // theme's outline.
    val cardBorder = BorderStroke(width = 1.dp, color = MaterialTheme.colorScheme.outline)
    Card(
        modifier = modifier.noRippleClickable(onClick),
        shape = shape,
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
        border = cardBorder,
        content = content
    )
}

/**
 * A full list card: image header, info section and CTA stacked inside a ListingCard.
 */
@Composable
fun ListListingCard(
    listing: Listing,
    isFavorite: Boolean,
    listingCardType: ListingCardType,
    listingCardActions: ListingCardActions,
    onClick: () -> Unit,
    border: BorderStroke? = null,
    shape: Shape = RectangleShape
) {
    ListingCard(
        onClick = onClick,
        border = border,
        shape = shape
    ) {
        // With fillMaxSize and SpaceBetween, any spare card height goes into the gaps between
        // header, info section and CTA, so the CTA stays at the bottom edge.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.SpaceBetween,
        ) {
            PropertyCardHeader {
                // The interaction lambda is remembered with listingCardActions and listing as
                // keys, so the gallery gets the same instance across recompositions and a new one
                // only when either changes, which keeps it reporting the current listing.
                ListingCardImageGallery(
                    images = listing.photos,
                    onInteraction = remember(listingCardActions, listing) {
                        {
                            listingCardActions.interacted(listing)
                        }
                    }
                )
                ListingCardActionBar(
                    listing = listing,
                    listingCardType = listingCardType,
                    actions = listingCardActions
                )
                BottomBadge(
                    badge = listing.listingBadge
                )
            }

            ListingCardInfoSection(
                listing = listing,
                isFavorite = isFavorite,
                listingCardType = listingCardType,
                listingCardActions = listingCardActions,
                modifier = Modifier
                    .padding(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 16.dp)
                    .fillMaxWidth()
            )
            ListingCardCTA(
                listing,
                listingCardActions
            )
        }
    }
}
