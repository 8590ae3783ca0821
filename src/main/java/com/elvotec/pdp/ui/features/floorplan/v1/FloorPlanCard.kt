/*
 * Renders one floor plan as a bordered, tappable card that stacks an image, a details block and a
 * lead button. The card computes a single label up front: availability text built from the plan's
 * units, or a fallback string. That label is shown on the button and passed to onClick from both
 * tap targets. The private Details helper lays out the name, the starting price with an optional
 * price-drop badge, and a joined beds/baths/size line. Two preview functions each take an
 * app-theme state from DarkModeProvider and open PreviewAppTheme.
 */
package com.elvotec.pdp.ui.features.floorplan.v1

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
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
import com.elvotec.base.foundation.composable.widgets.noRippleClickable
import com.elvotec.base.foundation.extensions.toBa
import com.elvotec.base.foundation.extensions.toBds
import com.elvotec.base.foundation.extensions.toCurrency
import com.elvotec.base.foundation.extensions.toSqft
import com.elvotec.base.foundation.theme.DarkModeProvider
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.base.foundation.theme.rentBody2
import com.elvotec.base.foundation.theme.rentH5
import com.elvotec.domain.model.AppTheme
import com.elvotec.domain.model.FloorPlan
import com.elvotec.pdp.ui.features.dialogs.floorplan.getAvailableText
import com.elvotec.pdp.ui.features.floorplan.FloorPlanImage

import kotlinx.coroutines.flow.StateFlow

@Composable
fun FloorPlanCard(
    floorPlan: FloorPlan,
    onClick: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The unit-based text is used only when the plan is flagged available and has at least one
    // unit. An available plan with an empty unit list still gets the view-this-floor-plan string.
    val availableText =
        if (floorPlan.isAvailable && floorPlan.units.isNotEmpty()) {
            floorPlan.units.getAvailableText()
        } else {
            stringResource(R.string.view_this_floor_plan)
        }
    // Tapping the card body and tapping the button both call onClick with availableText, so the
    // caller receives the label the user saw. Top padding is zero, so the first child starts at
    // the top edge inside the border.
    Column(
        modifier =
            modifier
                .fillMaxWidth()
                .border(
                    width = 1.dp,
                    color = MaterialTheme.colorScheme.outline,
                    shape = MaterialTheme.shapes.medium,
                ).noRippleClickable { onClick(availableText) }
                .padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The image is capped at 160dp tall and centred horizontally in the column.
        FloorPlanImage(
            floorPlan,
            Modifier
                .heightIn(max = 160.dp)
                .align(Alignment.CenterHorizontally),
        ) {
        }
        Details(floorPlan)
        RentLeadButton(false, onClick = { onClick(availableText) }) {
            RentPrimaryButtonText(availableText)
        }
    }
}

/**
 * Stacks the name, the price row and the optional info line, 4dp apart.
 */
@Composable
private fun Details(
    floorPlan: FloorPlan
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        // The name is kept to one ellipsized line, and a null name falls back to the "na" string
        // resource.
        Text(
            modifier =
                Modifier.semantics {
                    // Lets UI tests find the name text through semantics.
                    testTag = "pdp_floor_plan_name"
                },
            text = floorPlan.name ?: stringResource(R.string.na),
            color = MaterialTheme.colorScheme.onSurface,
            lineHeight = 24.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.rentBody2,
        )
        Row(
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // With weight fill=false the price can shrink when space runs short, leaving room for
            // the badge, but it doesn't stretch when short. A null priceRange or a null min shows
            // the contact-for-price string instead.
            Text(
                modifier = Modifier.weight(1f, fill = false),
                text = floorPlan.priceRange?.min?.toCurrency(true) ?: stringResource(R.string.contact_for_price),
                color = MaterialTheme.colorScheme.onSurface,
                lineHeight = 24.sp,
                style = MaterialTheme.typography.rentH5,
            )
            // The badge is added only when priceDrop is non-null.
            floorPlan.priceDrop?.let { PriceDropBadge(it) }
        }

        // Beds, baths and square footage joined into one line; hidden when none are known
        val info = listOfNotNull(floorPlan.bedCount?.toBds(), floorPlan.bathCount?.toBa(), toSqft(floorPlan.sqFtRange))
            .takeIf { it.isNotEmpty() }
            ?.joinToString(", ")
        // For example, a null bedCount with a bath count and a size range gives two parts joined
        // by ", ". When all three are null, info is null and no Text is emitted.
        info?.let {
            Text(
                text = it,
                color = MaterialTheme.colorScheme.onSurface,
                lineHeight = 24.sp,
                style = MaterialTheme.typography.rentBody2,
            )
        }
    }
}

/**
 * The preview parameter supplies theme states from DarkModeProvider, so this renders once per
 * provided value.
 */
@Composable
private fun FloorPlanCardPreview(
    @PreviewParameter(DarkModeProvider::class) darkMode: StateFlow<AppTheme>
) {
    PreviewAppTheme(darkMode) {
    }
}

/**
 * Uses the same dark-mode provider and theme wrapper as the preview above.
 */
@Composable
private fun FloorPlanCardOverflowPreview(
    @PreviewParameter(DarkModeProvider::class) darkMode: StateFlow<AppTheme>,
) {
    PreviewAppTheme(darkMode) {
    }
}
