/*
 * Renders one building as a card in a search-result list and provides design-time previews of it.
 * BuildingListCard stacks a header above a padded column. The header holds the photo gallery and
 * an optional close button. The column holds the price row, address, bed prices, availability and
 * a full-width footer button. The card keeps no state of its own: it reads fields of the passed
 * Building and forwards user actions to the caller's callbacks, with onClick wired to both the
 * card surface and the footer button.
 */
package com.elvotec.base.foundation.composable.features

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp

import com.elvotec.base.foundation.composable.widgets.RentButton
import com.elvotec.base.foundation.composable.widgets.noRippleClickable
import com.elvotec.base.foundation.theme.DarkModeProvider
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.base.foundation.theme.leadButtonShape
import com.elvotec.domain.model.AggregatesLowHigh
import com.elvotec.domain.model.AppTheme
import com.elvotec.domain.model.BedCountData
import com.elvotec.domain.model.Building
import com.elvotec.domain.model.Photo
import com.elvotec.domain.model.PropertyAvailabilityStatus
import com.elvotec.domain.model.PropertyTotalPriceType

import kotlinx.coroutines.flow.StateFlow

/**
 * Sample building used by both previews; internal, so it is visible anywhere in this module. Its
 * two photos are Photo values built from the strings "0" and "1". Its three bed entries, for 0, 1
 * and 2 beds, each have equal low and high prices.
 */
internal val previewBuilding =
    Building(
        id = "id",
        addressFull = "3333 Lorem Ipsum Dr. Atlanta, GA",
        availabilityStatus = PropertyAvailabilityStatus.TODAY,
        priceText = "$1200+",
        photos = (0..1).map { Photo(it.toString()) },
        bedCountData = listOf(
            BedCountData(
                beds = 0,
                prices = AggregatesLowHigh(1164, 1164)
            ),
            BedCountData(
                beds = 1,
                prices = AggregatesLowHigh(1240, 1240)
            ),
            BedCountData(
                beds = 2,
                prices = AggregatesLowHigh(1481, 1481)
            )
        )
    )

/**
 * Preview of the default card with every callback as a no-op; DarkModeProvider supplies the
 * AppTheme flows the preview is rendered with. Because onClose is passed, the close button is
 * drawn.
 */
@PreviewCombined
@Composable
private fun BuildingListCardPreview(
    @PreviewParameter(DarkModeProvider::class) darkMode: StateFlow<AppTheme>
) {
    PreviewAppTheme(darkMode) {
        BuildingListCard(
            building = previewBuilding,
            onClick = {},
            onInteracted = {},
            onShare = {},
            onClose = {})
    }

}

/**
 * Same card, but copy sets totalPriceType to TOTAL_PRICE, so the badge beside the price receives
 * that value instead of whatever Building defaults to.
 */
@PreviewCombined
@Composable
private fun BuildingListCardTcfPreview(
    @PreviewParameter(DarkModeProvider::class) darkMode: StateFlow<AppTheme>
) {
    PreviewAppTheme(darkMode) {
        BuildingListCard(
            building = previewBuilding.copy(totalPriceType = PropertyTotalPriceType.TOTAL_PRICE),
            onClick = {},
            onInteracted = {},
            onShare = {},
            onClose = {})
    }

}


/**
 * The caller's modifier is applied first and noRippleClickable(onClick) is appended after it.
 * Shape defaults to RectangleShape.
 */
@Composable
fun BuildingListCard(
    building: Building,
    onClick: () -> Unit,
    onInteracted: () -> Unit,
    onShare: () -> Unit,
    modifier: Modifier = Modifier,
    onClose: (() -> Unit)? = null,
    shape: Shape = RectangleShape
) {
    // Zero default elevation plus the theme's surface color keeps the card flat in the list.
    Card(
        modifier = modifier.noRippleClickable(onClick),
        shape = shape,
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surface,
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
    ) {
        // The align call further down depends on this header's content scope, which places the
        // close button over the gallery's top-end corner, 12 dp in from each edge.
        PropertyCardHeader {
            ListingCardImageGallery(
                photos = building.photos,
                carouselInteracted = onInteracted
            )
            // When onClose is null, let is skipped and no close button is composed at all.
            onClose?.let {
                ListingCardClose(
                    it,
                    Modifier.align(Alignment.TopEnd).padding(top = 12.dp, end = 12.dp)
                )
            }
        }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, end = 16.dp, top = 12.dp, bottom = 16.dp)
        ) {
            // Price and share row
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Price and badge are grouped 4 dp apart in their own Row, so the weighted Spacer
                // in the outer row pushes only the share button to the right edge.
                Row(
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    ListingPrice(
                        modifier = Modifier.semantics {
                            testTag = "srp_item_building_price"
                        },
                        price = building.priceText
                    )

                    // Total cost and fees badge
                    TotalCostAndFeesBadge(building.totalPriceType)
                }

                Spacer(Modifier.weight(1f))

                // Share button
                InLineShareButton(onClick = onShare)
            }
            Spacer(modifier = Modifier.size(8.dp))

            Column(
                verticalArrangement = Arrangement.spacedBy(2.dp)
            ) {
                // orEmpty turns a null addressFull into an empty string instead of passing null.
                PropertyCardAddress(
                    modifier = Modifier
                        .semantics { testTag = "srp_item_building_full_address" },
                    text = building.addressFull.orEmpty()
                )

                // Receives the whole Building rather than a single field, leaving the choice of
                // bed data to that section.
                PropertyBedPricesSection(building, modifier = Modifier.semantics {
                    testTag = "srp_item_building_bed_bath"
                })

                PropertyAvailability(
                    modifier = Modifier
                        .semantics { testTag = "srp_item_building_availability" },
                    availabilityStatus = building.availabilityStatus
                )
            }
            Spacer(modifier = Modifier.size(16.dp))
            // The footer reuses onClick, so pressing "View units" does the same as tapping
            // anywhere else on the card.
            BuildingFooter(onClick)
        }
    }
}

/**
 * Primary RentButton spanning the column width, drawn with leadButtonShape and carrying the fixed
 * label "View units".
 */
@Composable
private fun BuildingFooter(onClick: () -> Unit) {
    RentButton(
        isPrimary = true,
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .semantics {
                testTag = "srp_building_view_units"
            },
        shape = leadButtonShape,
    ) {
        Text("View units")
    }
}
