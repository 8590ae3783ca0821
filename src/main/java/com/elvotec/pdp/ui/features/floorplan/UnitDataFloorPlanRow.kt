/*
 * Renders one floor plan as a full-width tappable row: a details block and a square image sit side
 * by side, followed by a units line and a divider. UnitDataFloorPlanRow takes the floor plan and a
 * click callback, and UnitDataFloorPlanRowUnitsSection decides from the plan's availability, units
 * and media whether to show availability text, a prompt to view the plan, or just blank space.
 */
package com.elvotec.pdp.ui.features.floorplan

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elvotec.R
import com.elvotec.base.foundation.composable.widgets.RentDivider
import com.elvotec.base.foundation.composable.widgets.noRippleClickable
import com.elvotec.base.foundation.theme.DarkModeProvider
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.base.foundation.theme.rentSubheader2
import com.elvotec.domain.model.AppTheme
import com.elvotec.domain.model.FloorPlan
import com.elvotec.domain.model.Range
import com.elvotec.pdp.ui.features.dialogs.floorplan.getAvailableText

import kotlinx.coroutines.flow.StateFlow

@Composable
fun UnitDataFloorPlanRow(
    floorPlan: FloorPlan,
    onFloorPlanClick: () -> Unit,
) {
    // The whole column handles the tap through noRippleClickable, so touching the details, the
    // image or the units text all call onFloorPlanClick.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 12.dp)
            .noRippleClickable { onFloorPlanClick() },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // With weight(1f) the details take whatever width is left after the fixed 96dp image
            // and the 4dp gap.
            FloorPlanRowDetails(
                floorPlan = floorPlan,
                modifier = Modifier.weight(1f),
            )
            FloorPlanImage(
                floorPlan = floorPlan,
                modifier = Modifier.size(96.dp),
            )
        }

        UnitDataFloorPlanRowUnitsSection(floorPlan)

        RentDivider()
    }
}

@Composable
private fun UnitDataFloorPlanRowUnitsSection(floorPlan: FloorPlan) {
    // Branch order sets the priority: availability text wins over the media prompt. An available
    // plan with an empty unit list falls through to the media check.
    val text = when {
        floorPlan.isAvailable && floorPlan.units.isNotEmpty() -> floorPlan.units.getAvailableText()
        floorPlan.hasMedia -> stringResource(R.string.view_this_floor_plan)
        else -> null
    }
    if (text != null) {
        Text(
            text = text,
            modifier = Modifier.padding(top = 20.dp, bottom = 12.dp),
            color = MaterialTheme.colorScheme.tertiary,
            lineHeight = 24.sp,
            style = MaterialTheme.typography.rentSubheader2
        )
    } else {
        // With no text to show, this 20dp spacer matches the text's top padding, so the divider
        // keeps some gap below the image.
        Spacer(modifier = Modifier.height(20.dp))
    }
}

@Preview
@Composable
private fun UnitDataFloorPlanRowPreview(
    @PreviewParameter(provider = DarkModeProvider::class) themeFlow: StateFlow<AppTheme>,
) {
    PreviewAppTheme(themeFlow) {
        // Because units is empty, the first branch of the units section can never be chosen in
        // this preview.
        UnitDataFloorPlanRow(
            floorPlan = FloorPlan(
                id = "1",
                name = "Plan A",
                bedCount = 1,
                bathCount = 1,
                sqFtRange = Range(min = 790.0, max = 790.0),
                units = emptyList()
            ),
            onFloorPlanClick = {}
        )
    }
}
