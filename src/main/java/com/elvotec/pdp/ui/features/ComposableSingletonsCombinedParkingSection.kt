package com.elvotec.pdp.ui.features

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

import com.elvotec.domain.model.Parking

@Suppress("ktlint", "detekt:all")
object ComposableSingletonsCombinedParkingSectionKt {
    /**
     * The two entries sit at opposite ends. The first has every optional field null, the second
     * every field set and no spaces. Both callbacks are no-ops.
     */
    internal val `lambda$132473068`: @Composable () -> Unit = @Composable {
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            CombinedParkingContent(
                parkingList = listOf(
                    Parking(
                        assigned = null, comments = null,
                        perSpaceFee = "$75", totalSpaces = null,
                        type = "Covered Lot"
                    ),
                    Parking(
                        assigned = false, comments = "Carport",
                        perSpaceFee = "$5", totalSpaces = 0,
                        type = "Other"
                    )
                ),
                onViewMore = {},
                onCollapse = {}
            )
        }
    }
}
