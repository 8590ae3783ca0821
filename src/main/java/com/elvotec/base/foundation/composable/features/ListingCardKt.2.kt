package com.elvotec.base.foundation.composable.features

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp
import com.elvotec.base.foundation.composable.widgets.SectionParagraphText
import com.elvotec.base.foundation.extensions.joinToAnnotatedString
import com.elvotec.base.foundation.extensions.toBa
import com.elvotec.base.foundation.extensions.toBds
import com.elvotec.base.foundation.extensions.toCurrency
import com.elvotec.base.foundation.extensions.toSqft
import com.elvotec.base.foundation.theme.getRentBody2
import com.elvotec.base.foundation.theme.getRentSubheader2Span
import com.elvotec.domain.model.AggregatesLowHigh
import com.elvotec.domain.model.BedCountData
import com.elvotec.domain.model.Listing
import com.elvotec.domain.model.Property
import kotlin.collections.listOfNotNull

/**
 * Above this many distinct bed counts, the groups after the second are merged into one entry.
 */
private const val PROPERTY_CARD_AMENITY_HIGHLIGHT_MAX_ITEMS = 3

/**
 * The bullet, padded with spaces, separates every entry on both card lines.
 */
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

  // This shares its test tag with the bed/bath/area line, so tests find either under one tag.
  Text(
    text = multiFamilyBedText,
    modifier = modifier.semantics { testTag = "srp_item_bed_bath" },
    color = MaterialTheme.colorScheme.onSurfaceVariant,
    lineHeight = 24.sp,
    style = MaterialTheme.typography.getRentBody2(),
    overflow = TextOverflow.Ellipsis,
    maxLines = 1
  )
}

/**
 * With showEmpty, an empty line is still rendered when no bed, bath or area text exists.
 */
@Composable
private fun BedBathSqftSection(
  listing: Listing,
  showEmpty: Boolean
) {
  // a01) generate listings bed/bath/square text
  val bedBathAreaTexts =
    listOfNotNull(
      toBds(listing.beds, listing.bedText),
      toBa(listing.baths, listing.bathText),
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
private fun getMultiFamilyBedText(beds: List<BedCountData>?): AnnotatedString? =
  beds
    ?.filter { it.beds != null && it.prices?.low != null }
    ?.sortedBy { it.beds }
    ?.takeIf { it.isNotEmpty() }
    ?.let { sortedBedPrices ->
      if (sortedBedPrices.distinctBy { it.beds }.size > PROPERTY_CARD_AMENITY_HIGHLIGHT_MAX_ITEMS) {
        // The threshold counts distinct bed values, while take(2) and drop(2) count list entries,
        // so every entry past the second, duplicates included, feeds the folded group's lowest
        // price.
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
 * Entries missing a bed count or a low price are dropped, so the list may be shorter than the
 * receiver.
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
  // Only the price takes the subheader span style; the bed text keeps the paragraph style.
  withStyle(
    MaterialTheme.typography.getRentSubheader2Span()
      .copy(color = MaterialTheme.colorScheme.onSurface)
  ) {
    append(priceText)
  }
}

/**
 * Returns null when no entry has a low price. A "+" follows only when the low prices differ: lows
 * 1200 and 1500 give the 1200 amount plus "+", two lows of 1200 give no "+".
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
