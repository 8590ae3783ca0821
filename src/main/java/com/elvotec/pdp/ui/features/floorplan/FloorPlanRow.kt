/*
 * Draws one floor plan as a list row: a tappable header with its details and image, then a section
 * chosen by availability and media, then a divider. Every tap goes to onFloorPlanClick. The unit
 * is null when the whole plan is tapped, and it is the chosen unit when a single unit is tapped.
 * Each row's unit list keeps its own expanded flag, so opening one row leaves the others as they
 * are.
 */
package com.elvotec.pdp.ui.features.floorplan

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elvotec.R
import com.elvotec.base.foundation.composable.widgets.RentDivider
import com.elvotec.base.foundation.composable.widgets.RentNoRippleTextLink
import com.elvotec.base.foundation.composable.widgets.noRippleClickable
import com.elvotec.base.foundation.theme.DarkModeProvider
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.domain.model.AppTheme
import com.elvotec.domain.model.FloorPlan
import com.elvotec.domain.model.FloorPlanUnit
import com.elvotec.pdp.ui.features.dialogs.floorplan.FloorPlanUnitList
import com.elvotec.pdp.ui.features.dialogs.floorplan.getAvailableText

import kotlinx.coroutines.flow.StateFlow

@Composable
fun FloorPlanRow(
    floorPlan: FloorPlan,
    onFloorPlanClick: (FloorPlan, FloorPlanUnit?) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .noRippleClickable { onFloorPlanClick(floorPlan, null) },
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // The weight of 1 lets the details take all the width left after the fixed 96dp image
            // and the 4dp gap, so long text wraps instead of pushing the image out.
            FloorPlanRowDetails(
                floorPlan = floorPlan,
                modifier = Modifier.weight(1f)
            )

            FloorPlanImage(
                floorPlan = floorPlan,
                modifier = Modifier.size(96.dp)
            )
        }

        // This sits outside the clickable header row, so its own taps report a unit or a link
        // click rather than the header's null-unit click.
        FloorPlanRowUnitsSection(
            floorPlan = floorPlan,
            onFloorPlanClick = onFloorPlanClick
        )

        RentDivider()
    }
}

@Composable
private fun FloorPlanRowUnitsSection(
    floorPlan: FloorPlan,
    onFloorPlanClick: (FloorPlan, FloorPlanUnit?) -> Unit,
) {
    // The branches are checked in order. An available plan with units always shows the unit
    // dropdown even if it also has media. An available plan with no units but with media falls
    // through to the link. An unavailable plan without media gets only a 20dp spacer.
    when {
        floorPlan.isAvailable && floorPlan.units.isNotEmpty() -> {
            FloorPlanUnits(
                units = floorPlan.units,
                onClick = { onFloorPlanClick(floorPlan, it) }
            )
        }

        floorPlan.hasMedia -> {
            RentNoRippleTextLink(
                text = stringResource(R.string.view_this_floor_plan),
                modifier = Modifier.padding(top = 20.dp, bottom = 12.dp),
                onClick = { onFloorPlanClick(floorPlan, null) },
                lineHeight = 24.sp
            )
        }

        else -> {
            Spacer(Modifier.height(20.dp))
        }
    }
}

@Composable
private fun FloorPlanUnits(
    units: List<FloorPlanUnit>,
    onClick: (FloorPlanUnit) -> Unit,
) {
    // rememberSaveable keeps the expanded state when the screen is recreated, and a new row always
    // starts collapsed.
    var expanded by rememberSaveable { mutableStateOf(false) }

    // arrow animation
    val rotate by animateFloatAsState(
        targetValue = if (expanded) 180f else 0f,
        label = "",
    )

    // The whole row and the text link both flip the same flag, so tapping the chevron area opens
    // or closes the list just as the text does.
    Row(
        modifier = Modifier
            .padding(top = 20.dp, bottom = 12.dp)
            .noRippleClickable { expanded = !expanded },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    )
    {
        RentNoRippleTextLink(
            text = units.getAvailableText(),
            onClick = { expanded = !expanded },
            lineHeight = 24.sp
        )

        // The rotation animates from 0 to 180 degrees as expanded turns true, which turns the down
        // chevron to point up.
        Icon(
            painter = painterResource(R.drawable.ic_chevron_down),
            contentDescription = stringResource(R.string.expandable_dropdown_arrow),
            modifier = Modifier
                .size(14.dp)
                .padding(start = 4.dp)
                .rotate(rotate),
            tint = MaterialTheme.colorScheme.tertiary
        )
    }

    // The divider and list are only composed while expanded, so collapsing removes them from the
    // layout instead of hiding them.
    if (expanded) {
        RentDivider()
        FloorPlanUnitList(
            units = units,
            onClick = onClick
        )
    }
}

@Composable
private fun FloorPlanRowPreview(
    @PreviewParameter(DarkModeProvider::class) isDarkTheme: StateFlow<AppTheme>,
) {
    // The theme flow from DarkModeProvider is handed to PreviewAppTheme so the preview can be
    // rendered in both light and dark modes.
    PreviewAppTheme(isDarkTheme) {
    }
}
