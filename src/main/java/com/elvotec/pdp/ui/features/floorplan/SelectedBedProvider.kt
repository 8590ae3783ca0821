package com.elvotec.pdp.ui.features.floorplan

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.elvotec.domain.model.Beds
import kotlin.sequences.Sequence

/**
 * Each value renders as its own preview. A null bed maps to a null list, not an empty one,
 * matching the unselected state.
 */
internal class SelectedBedProvider : PreviewParameterProvider<FloorPlansSectionPreviewData> {
    /**
     * Provides `FloorPlansSectionPreviewData` instances for previews.
     *
     * This sequence covers the unselected state and a one-bedroom selection.
     */
    override val values: Sequence<FloorPlansSectionPreviewData>
        get() = sequenceOf(
            null, // Unselected beds
            Beds.ONE_BEDROOM // Selected beds
        ).map { beds ->
            FloorPlansSectionPreviewData(
                selectedBeds = beds?.let { listOf(it) },
            )
        }
}
