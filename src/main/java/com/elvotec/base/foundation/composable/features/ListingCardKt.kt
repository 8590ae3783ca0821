/*
 * Builds parts of a listing card from `Listing` and `Property` models: an action bar with an
 * optional badge and buttons, a deal or price-drop badge, and one-line text rows for bed/bath/area
 * and for prices by bed count. Callbacks come from `ListingCardActions`, and the card type decides
 * which buttons appear. The bed-price text is built in stages. `getMultiFamilyBedText` filters and
 * sorts bed groups, turns them into styled bed/price pieces, and joins them with a bullet, and
 * `PropertyBedPricesSection` renders the result. No state is held; each call derives its output
 * from the models passed in.
 */
package com.elvotec.base.foundation.composable.features

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elvotec.base.foundation.composable.widgets.ListingInteractionButton
import com.elvotec.base.foundation.composable.widgets.SectionParagraphText
import com.elvotec.base.foundation.composable.widgets.getSecondaryButtonColors
import com.elvotec.base.foundation.extensions.joinToAnnotatedString
import com.elvotec.base.foundation.extensions.toBa
import com.elvotec.base.foundation.extensions.toBds
import com.elvotec.base.foundation.extensions.toCurrency
import com.elvotec.base.foundation.extensions.toSqft
import com.elvotec.base.foundation.theme.rentBody2
import com.elvotec.base.foundation.theme.rentSubheader2Span
import com.elvotec.domain.model.AggregatesLowHigh
import com.elvotec.domain.model.BedCountData
import com.elvotec.domain.model.Listing
import com.elvotec.domain.model.Property
import kotlin.collections.listOfNotNull

@Composable
fun ListingCardActionBar(listing: Listing, listingCardType: ListingCardType, listingCardActions: ListingCardActions) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(12.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {
        // `weight(1f)` makes the badge area take all leftover width, so the button row keeps its
        // own size and stays at the end even when there is no badge.
        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
            if (listing.showBadge()) {
                ListingCardTopBadge(listing = listing)
            }
        }

        // This keeps a fixed 12dp gap between a wide badge and the buttons.
        Spacer(Modifier.width(12.dp))

        Row(
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // The 3D button is hidden on home feed and map cards.
            if (listing.hasHdTour == true && listingCardActions.show3DButton && listingCardType != ListingCardType.HomeFeedCard && listingCardType != ListingCardType.SRPMapCard) {
                // The lambda captures `listing`, so the gallery opens for this card's listing.
                ThreeDButton(onClick = { listingCardActions.show3DGallery(listing) })
            }

            // Only map cards get a close button, and the 3D condition above excludes map cards, so
            // a map card never shows both buttons.
            if (listingCardType == ListingCardType.SRPMapCard) {
                ListingCardClose(onClick = listingCardActions.closeMapCard)
            }
        }
    }
}

@Composable
private fun ThreeDButton(onClick: () -> Unit) {
    val buttonColors = getSecondaryButtonColors(true)
    ListingInteractionButton(
        buttonColors = buttonColors,
        contentPadding = PaddingValues(vertical = 4.dp, horizontal = 8.dp),
        onClick = onClick,
    ) {
        Text(text = "3D")
    }
}

@Composable
fun ListingCardTopBadge(listing: Listing, modifier: Modifier = Modifier) {
    // Deals take priority, and a price-drop badge is only considered when `hasDeals` is false.
    // When both flags are false, nothing is drawn.
    when {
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
            // `maxOfOrNull` yields null when `priceDrop` or its list is null, or when the list is
            // empty. In that case no badge is shown even though `hasPriceDrops` is true.
            val maxDrop = listing.priceDrop?.floorPlansPriceDrop?.maxOfOrNull { it.priceDrop }
            if (maxDrop != null) {
                PriceDropBadge(
                    value = maxDrop,
                    modifier = modifier,
                )
            }
        }
    }
}

/**
 * When there are more distinct bed counts than this, `getMultiFamilyBedText` folds the later
 * groups into a single "+" entry.
 */
private const val PROPERTY_CARD_AMENITY_HIGHLIGHT_MAX_ITEMS = 3

private const val SYMBOL_BULLET = "•"

@Composable
fun PropertyBedPricesSection(
  property: Property,
  modifier: Modifier = Modifier
) {
  // a01.1) don't show anything if this property doesn't have bed prices info
  val multiFamilyBedText =
    getMultiFamilyBedText(property.bedCountData)
      ?.takeIf { it.isNotEmpty() } ?: return

  // The text is limited to one line with an ellipsis, so a long list of bed prices is cut off
  // rather than wrapped.
  Text(
    text = multiFamilyBedText,
    modifier = modifier.semantics { testTag = "srp_item_bed_bath" },
    color = MaterialTheme.colorScheme.onSurfaceVariant,
    lineHeight = 24.sp,
    style = MaterialTheme.typography.rentBody2,
    overflow = TextOverflow.Ellipsis,
    maxLines = 1
  )
}

/**
 * Each of the three parts is dropped by `listOfNotNull` when its formatter returns null. With
 * `showEmpty` true, an empty text is still rendered, so the row keeps its place in the card.
 */
@Composable
internal fun BedBathSqftSection(
  listing: Listing,
  showEmpty: Boolean
) {
  // a01) generate listings bed/bath/square text
  val bedBathAreaTexts =
    listOfNotNull(
      listing.beds.toBds(listing.bedText),
      listing.baths.toBa(listing.bathText),
      toSqft(listing.squareFeetRange, listing.squareFeetText, false)
    )

  // a02) don't show anything if there're no texts
  if (bedBathAreaTexts.isEmpty() && showEmpty.not()) return

  // a03) render the text
  SectionParagraphText(
    text = bedBathAreaTexts.joinToString(" $SYMBOL_BULLET "),
    modifier = Modifier.semantics(false) { testTag = "srp_item_bed_bath" },
    overflow = TextOverflow.Ellipsis,
    maxLines = 1
  )
}

// Only bed groups that have both a bed count and a low price are shown, sorted by bed count
@Composable
internal fun getMultiFamilyBedText(beds: List<BedCountData>?): AnnotatedString? =
  beds
    ?.filter { it.beds != null && it.prices?.low != null }
    ?.sortedBy { it.beds }
    ?.takeIf { it.isNotEmpty() }
    ?.let { sortedBedPrices ->
      if (sortedBedPrices.distinctBy { it.beds }.size > PROPERTY_CARD_AMENITY_HIGHLIGHT_MAX_ITEMS) {
        // Worked example: sorted groups with beds 0, 1, 2, 3 and low prices 1000, 1200, 1500, 1800
        // give four distinct counts, which is more than 3. The first two groups are shown with
        // their own prices. The third group's beds text plus "+" is paired with the lowest low
        // price among groups three and four, which is 1500 with "+" because those lows differ.
        sortedBedPrices
          .let { listing ->
            // the first 2 groups are shown with their own prices, the rest are folded
            // into one "N+" entry with the lowest price among them
            listing.take(2).getBedsAndPriceList() + // take the first 2 only
              listing
                .getOrNull(2) // the 3rd item here
                ?.let { bedCountData ->
                  bedCountData.beds
                    ?.toBds()
                    ?.plus('+')
                }
                .orEmpty()
                .let { includePlus ->
                  listing
                    .drop(2) // the 3rd item and all after it
                    .getLowestPriceText()
                    .orEmpty()
                    .let { price ->
                      includePlus to price
                    }
                }
                .let { pair: Pair<String, String> ->
                  getBedPriceAnnotatedString(pair.first, pair.second)
                }
          }
      } else {
        // normal (<= 3)
        sortedBedPrices
          .getBedsAndPriceList()
      }
    }
    ?.joinToAnnotatedString(" $SYMBOL_BULLET ")

/**
 * A group produces a piece only when both its beds and its low price are present. The price part
 * comes from `getPriceText` and becomes an empty string if that returns null.
 */
@Composable
private fun List<BedCountData>.getBedsAndPriceList(): List<AnnotatedString> =
  mapNotNull { bedCountData ->
    bedCountData.beds
      ?.takeIf { bedCountData.prices?.low != null }
      ?.toBds()
      ?.let { bedsText ->
        bedsText to (bedCountData.prices?.let { prices -> prices.getPriceText().orEmpty() }.orEmpty())
      }
      ?.let { bedPriceSet ->
        getBedPriceAnnotatedString(bedPriceSet.first, bedPriceSet.second)
      }
  }

// bed, price
@Composable
private fun getBedPriceAnnotatedString(
  bedsText: String,
  priceText: String
) = buildAnnotatedString {
  append(bedsText)
  append(" ")
  // The subheader span style and the `onSurface` color apply only to the price. The beds text
  // keeps the style of the surrounding `Text`.
  withStyle(
    MaterialTheme.typography.rentSubheader2Span
      .copy(color = MaterialTheme.colorScheme.onSurface)
  ) {
    append(priceText)
  }
}

/**
 * Returns null when no group has a low price. Otherwise it formats the smallest low as currency
 * and adds "+" only when the lows have more than one distinct value: lows 1500 and 1800 give the
 * 1500 text with "+", while a single 1500 gets no "+".
 */
@Composable
private fun List<BedCountData>.getLowestPriceText(): String? =
  mapNotNull { bedCountData: BedCountData -> bedCountData.prices?.low }
    .takeIf { prices -> prices.isNotEmpty() }
    ?.let { prices ->
      prices
        .minOrNull()
        ?.toCurrency()
        ?.let { price ->
          price + "+".takeIf { prices.distinct().size > 1 }.orEmpty()
        }
    }

// A "+" is added unless the high price is known and equal to the low price
@Composable
private fun AggregatesLowHigh.getPriceText(): String? =
  low?.toCurrency()?.let { price -> price + "+".takeIf { high == null || high != low }.orEmpty() }
