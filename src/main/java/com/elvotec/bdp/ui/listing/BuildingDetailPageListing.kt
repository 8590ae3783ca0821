/*
 * Renders one listing as a card on the building detail page: a clipped header holding the photo
 * gallery, action bar and badge, then a padded text block, then a call-to-action row. The
 * composable keeps no state of its own. The favorite flag comes in from the caller. Every
 * interaction goes out through the onClick lambda or the shared ListingCardActions, so the caller
 * owns all resulting changes. A preview draws the card with one mock listing.
 */
package com.elvotec.bdp.ui.listing

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.elvotec.base.foundation.composable.features.ListingCard
import com.elvotec.base.foundation.composable.features.ListingCardActionBar
import com.elvotec.base.foundation.composable.features.ListingCardActions
import com.elvotec.base.foundation.composable.features.ListingCardCTA
import com.elvotec.base.foundation.composable.features.ListingCardImageGallery
import com.elvotec.base.foundation.composable.features.ListingCardType
import com.elvotec.base.foundation.composable.features.ListingActionsLine
import com.elvotec.base.foundation.composable.features.BottomBadge
import com.elvotec.base.foundation.composable.features.PropertyAvailability
import com.elvotec.base.foundation.composable.features.PropertyCardHeader
import com.elvotec.base.foundation.composable.widgets.SectionParagraphText
import com.elvotec.base.foundation.extensions.toBa
import com.elvotec.base.foundation.extensions.toBds
import com.elvotec.base.foundation.extensions.toSqft
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.base.foundation.theme.shapes
import com.elvotec.bdp.ui.getMockListingsUiState
import com.elvotec.domain.model.Listing

@Composable
fun BuildingDetailPageListing(
    onClick: () -> Unit,
    isFavorite: Boolean,
    listing: Listing,
    listingCardActions: ListingCardActions,
    modifier: Modifier = Modifier,
) {
    // onClick is given to ListingCard for taps on the card as a whole. The controls inside report
    // through listingCardActions instead.
    ListingCard(onClick, modifier) {
        // SpaceBetween keeps the header at the top and the call-to-action row at the bottom when
        // the card is taller than its content.
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.SpaceBetween,
        ) {
            // Clipping the header with shapes.medium rounds the gallery, action bar and badge as
            // one unit, since all three are drawn inside it.
            PropertyCardHeader(modifier = Modifier.clip(shapes.medium)) {
                ListingCardImageGallery(
                    photos = listing.photos,
                    carouselInteracted = { listingCardActions.interacted(listing) },
                )

                ListingCardActionBar(
                    listing = listing,
                    listingCardType = ListingCardType.BuildingDetailsPage,
                    listingCardActions = listingCardActions,
                )

                BottomBadge(listingBadge = listing.listingBadge)
            }

            Column(
                Modifier
                    .padding(
                        start = 16.dp,
                        top = 12.dp,
                        end = 16.dp,
                        bottom = 16.dp,
                    )
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // The favorite state shown in this line comes only from the isFavorite parameter,
                // so it changes only when the caller recomposes with a new value.
                ListingActionsLine(
                    listing = listing,
                    isFavorite = isFavorite,
                    listingCardActions = listingCardActions,
                )

                // The name row is emitted only when nameOrAddress is non-null. Without it, the
                // summary row moves up, and the 8 dp spacing still applies between the rows that
                // remain.
                listing.nameOrAddress?.let { listingName ->
                    SectionParagraphText(
                        text = listingName,
                        modifier = Modifier.semantics {
                            // Fixed test tags give UI tests stable handles for these rows.
                            testTag = "bdp_listing_item_name"
                        },
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                }

                // listOfNotNull drops whichever of the bed, bath and area parts is null, and
                // joinToString puts ", " between the rest. For example, with no bath part the text
                // reads "<beds>, <sqft>".
                SectionParagraphText(
                    text = listOfNotNull(
                        listing.bedRange.toBds(listing.bedText),
                        listing.bathRange.toBa(listing.bathText),
                        toSqft(listing.squareFeetRange,
                            listing.squareFeetText,
                            false,
                        ),
                    ).joinToString(separator = ", "),
                    modifier = Modifier.semantics {
                        testTag = "bdp_listing_bed_bath_sqft"
                    },
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )

                PropertyAvailability(
                    availabilityStatus = listing.availabilityStatus,
                )
            }

            ListingCardCTA(
                listing = listing,
                listingCardActions = listingCardActions,
                modifier = Modifier.semantics {
                    testTag = "brp_listing_cta_container"
                },
            )
        }
    }
}

@Preview
@Composable
private fun BuildingDetailPageListingPreview() {
    PreviewAppTheme {
        BuildingDetailPageListing(
            onClick = {},
            isFavorite = false,
            listing = getMockListingsUiState(count = 1).first().listing,
            listingCardActions = ListingCardActions(),
        )
    }
}
