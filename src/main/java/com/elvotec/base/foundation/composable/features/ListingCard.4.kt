package com.elvotec.base.foundation.composable.features

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elvotec.R
import com.elvotec.base.foundation.composable.widgets.SectionParagraphText
import com.elvotec.base.foundation.extensions.isAG
import com.elvotec.base.foundation.utils.getListingNameTestTag
import com.elvotec.domain.model.Listing
import com.elvotec.domain.model.ListingPropertyType

@Composable
fun getDealsBadgeDefaultText(): String =
    stringResource(if (isAG()) R.string.exclusive_deal else R.string.special_offer)

@Composable
fun ListingCardInfoSection(
    listing: Listing,
    isFavorite: Boolean,
    listingCardType: ListingCardType,
    modifier: Modifier = Modifier,
    listingCardActions: ListingCardActions? = null,
    showEmptyDetails: Boolean = false,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(2.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // The actions line takes the place of the standalone price. Both keep the same 6dp bottom
        // spacing.
        if (listingCardActions != null) {
            ListingActionsLine(
                listing = listing,
                isFavorite = isFavorite,
                listingCardActions = listingCardActions,
                modifier = Modifier.padding(bottom = 6.dp)
            )
        } else {
            ListingPrice(
                priceText = listing.priceText,
                modifier = Modifier.padding(bottom = 6.dp)
            )
        }
        // A null address never renders a line. An empty address renders only when showEmptyDetails
        // is true.
        listing.addressFull.takeIf { !it.isNullOrEmpty() || showEmptyDetails }?.let {
            ListingAddressLine(listing = listing, it = it)
        }
        // Carousel cards always use bed/bath/sqft. This check runs before the Zillow/apartments
        // rule, so that rule does not apply to them.
        if (listingCardType is ListingCardType.CarouselCardType) {
            BedBathSqftSection(listing, showEmptyDetails)
        } else if (listing.isZillow() || listing.propertyType == ListingPropertyType.APARTMENTS) {
            BedPricesSection(listing, showEmptyDetails)
        } else {
            BedBathSqftSection(listing, showEmptyDetails)
        }
        if (listingCardType is ListingCardType.SRPMapCard) {
            // On map cards the row appears whenever nameOrAddress is non-null. Its text is empty
            // unless the listing is Zillow.
            listing.nameOrAddress?.let { nameOrAddress ->
                SectionParagraphText(
                    modifier = Modifier.semantics {
                        this.testTag = getListingNameTestTag(listingCardType) + "_item_listing_name"
                    },
                    text = nameOrAddress.takeIf { listing.isZillow() }.orEmpty(),
                    textAlign = TextAlign.Start,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        } else {
            listing.nameOrAddress.takeIf { !it.isNullOrEmpty() && listing.isZillow() }?.let { nameOrAddress ->
                SectionParagraphText(
                    modifier = Modifier.semantics {
                        this.testTag = getListingNameTestTag(listingCardType) + "_item_listing_name"
                    },
                    text = nameOrAddress,
                    textAlign = TextAlign.Start,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
            // Availability is shown on every card type except map cards.
            AvailabilitySection(listing)
        }
    }
}

@Composable
private fun ListingAddressLine(listing: Listing, it: String) {
    val suitePrefix = listing.nameOrAddress
    val addressLine = when {
        // For Zillow listings whose nameOrAddress is non-blank, a leading "name, " is removed from
        // the address so it is not shown twice. For example, name "Unit 4B" and address "Unit 4B,
        // 12 Main St" give "12 Main St". Any other address is shown unchanged.
        listing.isZillow() && !suitePrefix.isNullOrBlank() && it.startsWith("$suitePrefix, ") ->
            it.removePrefix("$suitePrefix, ")

        else -> it
    }
    PropertyCardAddress(text = addressLine)
}

@Composable
fun PropertyCardAddress(
    text: String,
    modifier: Modifier = Modifier
) {
    SectionParagraphText(
        modifier = modifier.semantics { testTag = "srp_item_full_address" },
        text = text,
        textAlign = TextAlign.Start,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1
    )
}
