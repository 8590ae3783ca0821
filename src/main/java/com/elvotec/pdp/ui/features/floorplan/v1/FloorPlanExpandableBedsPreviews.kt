/*
 * Renders FloorPlanExpandableBeds inside a full-width Box and keeps its showBeds flag in
 * remembered state, so the preview responds to toggles.
 */
package com.elvotec.pdp.ui.features.floorplan.v1

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier

private val floorPlanExpandableBedsLambda: @Composable () -> Unit = {
    Box(Modifier.fillMaxWidth()) {
        // Starts false and survives recomposition. The setter stores only the first argument and
        // drops the second, and each write recomposes with the new value.
        var showBeds by remember { mutableStateOf(false) }

        FloorPlanExpandableBeds(
            bedsCount = 1,
            bathsCount = 2,
            showBeds = showBeds,
            setShowBeds = { b, _ -> showBeds = b },
        )
    }
}
