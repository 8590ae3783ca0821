package com.elvotec.pdp.ui.features.floorplan

import androidx.compose.runtime.Composable
import com.elvotec.pdp.ui.features.dialogs.floorplan.FloorPlanNoImage

/**
 * Singleton holder for a composable lambda instance.
 * This is used for PDP floorPlan image.
 */
internal object ComposableSingletonsFloorPlanImage {
    /** Lambda for no-image state */
    @JvmField
    val lambda: @Composable () -> Unit = {
        FloorPlanNoImage()
    }
}
