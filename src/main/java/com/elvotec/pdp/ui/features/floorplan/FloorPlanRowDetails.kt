/*
 * Renders one floor plan's summary as a column of lines spaced 4dp apart: the name, the starting
 * price with an optional price-drop badge, the beds-and-baths text, and the minimum square
 * footage. Each line reads one nullable field of FloorPlan. A missing name or price falls back to
 * a string resource, while missing beds-and-baths or square footage removes that line entirely.
 */
package com.elvotec.pdp.ui.features.floorplan

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elvotec.R
import com.elvotec.base.foundation.composable.features.PriceDropBadge
import com.elvotec.base.foundation.extensions.toCurrency
import com.elvotec.base.foundation.extensions.toSqft
import com.elvotec.base.foundation.theme.rentBody2
import com.elvotec.base.foundation.theme.rentH6
import com.elvotec.domain.model.FloorPlan

@Composable
internal fun FloorPlanRowDetails(
    floorPlan: FloorPlan,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        // The test tag lets UI tests find the name, and a null name shows the "na" string resource
        // rather than an empty line.
        Text(
            text = floorPlan.name ?: stringResource(R.string.na),
            modifier = Modifier.semantics { testTag = "pdp_floor_plan_name" },
            color = MaterialTheme.colorScheme.onSurface,
            lineHeight = 24.sp,
            style = MaterialTheme.typography.rentBody2
        )
        Row(
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Only the lower bound of the price range is shown; if the range or its min is null,
            // the contact-for-price text keeps the row from being blank.
            val price =
                floorPlan.priceRange?.min?.toCurrency(isBudgetView = true)
                    ?: stringResource(R.string.contact_for_price)

            // Weight 1f gives the price all remaining width, which pushes any badge to the row's
            // end.
            Text(
                text = price,
                modifier = Modifier.weight(1f),
                color = MaterialTheme.colorScheme.onSurface,
                lineHeight = 24.sp,
                style = MaterialTheme.typography.rentH6
            )

            floorPlan.priceDrop?.let {
                PriceDropBadge(value = it)
            }
        }
        // Blank text is dropped like null, so no empty line and its 4dp spacing appear.
        floorPlan.bedsAndBathsText?.takeIf { it.isNotBlank() }?.let { bedsAndBathsText ->
            Text(
                text = bedsAndBathsText,
                color = MaterialTheme.colorScheme.onSurface,
                lineHeight = 24.sp,
                style = MaterialTheme.typography.rentBody2
            )
        }

        // Only the minimum area is formatted; the line is skipped when the range, its min or
        // toSqft's result is null.
        floorPlan.sqFtRange?.min?.let { toSqft(it) }?.let { sqft ->
            Text(
                text = sqft,
                color = MaterialTheme.colorScheme.onSurface,
                lineHeight = 24.sp,
                style = MaterialTheme.typography.rentBody2
            )
        }
    }
}
