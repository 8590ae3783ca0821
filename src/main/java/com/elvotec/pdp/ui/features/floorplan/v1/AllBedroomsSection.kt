package com.elvotec.pdp.ui.features.floorplan.v1

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.elvotec.base.foundation.extensions.toBedrooms
import com.elvotec.base.foundation.theme.DarkModeProvider
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.base.foundation.theme.RentH7
import com.elvotec.domain.model.AppTheme
import com.elvotec.domain.model.FloorPlan
import kotlinx.coroutines.flow.StateFlow

@Composable
fun AllBedroomsSection(
    beds: Int,
    floorPlans: List<FloorPlan>,
    onFloorPlanClicked: (FloorPlan, String) -> Unit,
    onExpandClicked: (isExpanded: Boolean, beds: String) -> Unit
) {
    // 12 dp between the heading and the plan list, tighter than the 24 dp the paged page uses.
    Column(
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // The heading wording, including for zero or large counts, comes entirely from the
        // toBedrooms() extension.
        Text(
            text = beds.toBedrooms(),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.RentH7
        )
        // Both callbacks pass through untouched, so click and expand events come from
        // BedroomSection, not from this heading.
        BedroomSection(
            beds = beds,
            floorPlans = floorPlans,
            onFloorPlanClicked = onFloorPlanClicked,
            onExpandClicked = onExpandClicked
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun AllFloorPlanSectionPreview(@PreviewParameter(DarkModeProvider::class) darkMode: StateFlow<AppTheme>) {
    PreviewAppTheme(darkMode) {
        // The two identical plans give one bedroom group with more than one entry. beds (1)
        // matches each plan's beds. hasDiscount is set with discountedFrom above price (278_696 vs
        // 240_660), so the discounted state is rendered.
        AllBedroomsSection(
            beds = 1,
            floorPlans = listOf(
                FloorPlan(
                    price = 240_660,
                    deposit = 4879,
                    leaseTerm = "9 months",
                    availableOn = "February 9, 2026",
                    beds = 1,
                    baths = 1F,
                    hasDiscount = true,
                    discountedFrom = 278_696,
                    pricePerSqft = "$1.62",
                    areaSqFt = 487,
                    iconUrl = null,
                    imageUrl = null,
                    discount = 0,
                    units = null,
                    isUnitSpecific = true,
                    isLowAvailability = false,
                    clientId = null,
                    leaseStartDate = null,
                    leaseEndDate = null,
                    externalSourceIdentifier = null,
                    description = null
                ),
                FloorPlan(
                    price = 240_660,
                    deposit = 4879,
                    leaseTerm = "9 months",
                    availableOn = "February 9, 2026",
                    beds = 1,
                    baths = 1F,
                    hasDiscount = true,
                    discountedFrom = 278_696,
                    pricePerSqft = "$1.62",
                    areaSqFt = 487,
                    iconUrl = null,
                    imageUrl = null,
                    discount = 0,
                    units = null,
                    isUnitSpecific = true,
                    isLowAvailability = false,
                    clientId = null,
                    leaseStartDate = null,
                    leaseEndDate = null,
                    externalSourceIdentifier = null,
                    description = null
                ),
            ),
            onFloorPlanClicked = { _, _ -> },
            onExpandClicked = { _, _ -> }
        )
    }
}
