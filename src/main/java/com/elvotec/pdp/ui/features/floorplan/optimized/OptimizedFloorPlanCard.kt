/*
 * Renders one floor plan as a tappable card: an image with an optional image-count badge, then
 * name, price with an optional price-drop badge, a bed, bath and area line, and a lead button.
 * Tapping the card or the button calls onClick with the same label that the button shows. That
 * label is the available-units text when the plan is available and has units, and a generic "view"
 * string otherwise. imageCount adds up the plan photos, one more for a floor plan image if
 * present, and every unit's photos. previewFloorPlan supplies sample data to two previews that
 * take a theme parameter.
 */
package com.elvotec.pdp.ui.features.floorplan.optimized

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elvotec.R
import com.elvotec.base.foundation.composable.features.PriceDropBadge
import com.elvotec.base.foundation.composable.widgets.RentLeadButton
import com.elvotec.base.foundation.composable.widgets.RentPrimaryButtonText
import com.elvotec.base.foundation.composable.widgets.getSecondaryButtonColors
import com.elvotec.base.foundation.composable.widgets.noRippleClickable
import com.elvotec.base.foundation.extensions.toBa
import com.elvotec.base.foundation.extensions.toBds
import com.elvotec.base.foundation.extensions.toCurrency
import com.elvotec.base.foundation.extensions.toSqft
import com.elvotec.base.foundation.theme.DarkModeProvider
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.base.foundation.theme.componentColor
import com.elvotec.base.foundation.theme.rentBody2
import com.elvotec.base.foundation.theme.rentBody4
import com.elvotec.base.foundation.theme.rentH5
import com.elvotec.domain.model.AppTheme
import com.elvotec.domain.model.AvailabilityStatus
import com.elvotec.domain.model.FloorPlan
import com.elvotec.domain.model.FloorPlanUnit
import com.elvotec.domain.model.Photo
import com.elvotec.domain.model.Range
import com.elvotec.pdp.ui.features.dialogs.floorplan.getAvailableText
import com.elvotec.pdp.ui.features.floorplan.FloorPlanImage

import kotlinx.coroutines.flow.StateFlow

@Composable
fun OptimizedFloorPlanCard(
    floorPlan: FloorPlan,
    onClick: (title: String) -> Unit,
    modifier: Modifier = Modifier
) {
    // Both checks are needed: a plan flagged available but with an empty unit list gets the
    // generic label, so getAvailableText only runs on a non-empty unit list.
    val isAvailable = floorPlan.isAvailable && floorPlan.units.isNotEmpty()
    val buttonText = if (isAvailable) {
        floorPlan.units.getAvailableText()
    } else {
        stringResource(R.string.view_this_floor_plan)
    }

    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(top = 16.dp)
            .noRippleClickable { onClick(buttonText) },
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Box(Modifier.fillMaxWidth()) {
            // The image height is capped at 160dp and centred, and the count badge is placed over
            // it in the same Box.
            FloorPlanImage(floorPlan, Modifier.heightIn(max = 160.dp).align(Alignment.Center)) {}
            val count = floorPlan.imageCount()
            // A single image gets no badge; the badge appears only from two images up.
            if (count > 1) {
                ImageCounter(count)
            }
        }
        Column(
            modifier = Modifier.padding(top = 0.dp, bottom = 16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Details(floorPlan)
            // The secondary button colors are copied with their first two values replaced, passed
            // by position, by the floor-plan-unit available background and foreground.
            val colors = getSecondaryButtonColors(true).copy(
                componentColor.floorPlanUnitAvailableButtonBackground,
                componentColor.floorPlanUnitAvailableButtonForeground
            )
            RentLeadButton(false, { onClick(buttonText) }, buttonColors = colors) {
                RentPrimaryButtonText(buttonText)
            }
        }
    }
}

@Composable
private fun BoxScope.ImageCounter(count: Int, modifier: Modifier = Modifier) {
    val text = stringResource(R.string.images_count, count)
    // Modifier order matters here. The outer padding comes before the background, so the pill sits
    // 8dp in from the corner. The inner horizontal padding comes after it, so the text is padded
    // inside the pill. wrapContentHeight then centres the text within the fixed 24dp height. The
    // 111dp radius exceeds half that height, which gives fully rounded ends.
    Text(
        modifier = modifier
            .align(Alignment.BottomEnd)
            .padding(end = 8.dp, bottom = 8.dp)
            .background(Color.Black.copy(alpha = 0.6f), RoundedCornerShape(111.dp))
            .padding(horizontal = 8.dp)
            .height(24.dp)
            .wrapContentHeight(Alignment.CenterVertically),
        text = text,
        color = Color.White,
        style = MaterialTheme.typography.rentBody4
    )
}

/**
 * Example: an image floor plan, 3 plan photos and two units with 2 and 0 photos give 3 + 1 + 2 =
 * 6.
 */
private fun FloorPlan.imageCount(): Int {
    val floorPlanImageCount = imageFloorPlan?.let { 1 } ?: 0
    val floorPlanPhotos = photos.size + floorPlanImageCount
    val floorPlanUnitPhotos = units.sumOf { it.photos.size }
    return floorPlanPhotos + floorPlanUnitPhotos
}

@Composable
private fun Details(floorPlan: FloorPlan) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        Text(
            text = floorPlan.name ?: stringResource(R.string.na),
            modifier = Modifier.semantics { testTag = "pdp_floor_plan_name" },
            color = MaterialTheme.colorScheme.onSurface,
            lineHeight = 24.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.rentBody2
        )
        Row(
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A null range or a null minimum falls back to contact_for_price. toCurrency is told
            // whether min and max differ, so Range(1550.0, 1550.0) passes false and Range(1200.0,
            // 1500.0) passes true.
            val price = floorPlan.priceRange
                ?.let { range ->
                    range.min?.let { it.toCurrency(range.min != range.max) }
                } ?: stringResource(R.string.contact_for_price)
            Text(
                modifier = Modifier.weight(1f, false),
                text = price,
                color = MaterialTheme.colorScheme.onSurface,
                lineHeight = 24.sp,
                style = MaterialTheme.typography.rentH5
            )
            floorPlan.priceDrop?.let { PriceDropBadge(it) }
        }
        // Each missing part is left out of the line. If all three are missing, the Text is not
        // shown at all.
        val bedCount = floorPlan.bedCount?.toBds()
        val bathCount = floorPlan.bathCount?.toBa()
        val sqFt = toSqft(floorPlan.sqFtRange)
        val listItems = listOfNotNull(bedCount, bathCount, sqFt)
        // The parts are joined with two spaces, for example bed, bath and area strings separated
        // by a double gap.
        listItems.takeIf { it.isNotEmpty() }?.joinToString(separator = "  ")?.let {
            Text(
                text = it,
                color = MaterialTheme.colorScheme.onSurface,
                lineHeight = 24.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.rentBody2
            )
        }
    }
}

/**
 * The sample has ten available units, A0 to A9, each with two photos, so the badge shows. Its
 * price and area ranges have equal bounds.
 */
internal fun previewFloorPlan(name: String = "1 Bedroom, 1 Bathroom A") = FloorPlan(
    availabilityStatus = AvailabilityStatus.AVAILABLE_WITH_COUNT,
    name = name,
    priceRange = Range(1550.0, 1550.0),
    sqFtRange = Range(507.0, 507.0),
    units = List(10) {
        FloorPlanUnit(
            unitId = "A$it",
            isAvailable = true,
            photos = List(2) { Photo(photoId = it.toString()) },
            rent = "$1200"
        )
    },
)

@Composable
private fun FloorPlanCardPreview(
    @PreviewParameter(DarkModeProvider::class) darkMode: StateFlow<AppTheme>
) {
    PreviewAppTheme(darkMode) {
        OptimizedFloorPlanCard(
            floorPlan = previewFloorPlan(),
            onClick = {}
        )
    }
}

/**
 * The long name exercises the single-line ellipsis on the name Text.
 */
@Composable
private fun FloorPlanCardOverflowPreview(
    @PreviewParameter(DarkModeProvider::class) darkMode: StateFlow<AppTheme>
) {
    PreviewAppTheme(darkMode) {
        OptimizedFloorPlanCard(
            floorPlan = previewFloorPlan(name = "1 Bedroom, 1 Bathroom A - Very Long Status Text to test overflow handling"),
            onClick = {}
        )
    }
}
