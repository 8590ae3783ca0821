package com.elvotec.pdp.ui.features

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

import com.elvotec.domain.model.Parking

@Suppress("ktlint", "detekt:all")
object `ComposableSingletons$CombinedParkingSectionKt` {
    /**
     * The two entries sit at opposite ends. The first has spaces available and every optional
     * field null. The second has none available, every field set, and an availability of 0. Both
     * dialog callbacks are no-ops.
     */
    internal val `lambda$132473068`: @Composable () -> Unit = @Composable {
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            CombinedParkingContent(
                parkingTypes = listOf(
                    Parking(
                        hasAvailableSpaces = true, spaceChartUrl = null,
                        costNotes = null, cost = "$75",
                        availability = null, type = "Covered Lot"
                    ),
                    Parking(
                        hasAvailableSpaces = false, spaceChartUrl = "0",
                        costNotes = "Carport", cost = "$5",
                        availability = 0, type = "Other"
                    )
                ),
                showSpaceChartDialog = {},
                showMonthlyPriceDialog = {}
            )
        }
    }
}
