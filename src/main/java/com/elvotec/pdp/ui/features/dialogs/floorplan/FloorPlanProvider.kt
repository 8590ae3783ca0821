package com.elvotec.pdp.ui.features.dialogs.floorplan

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

import com.elvotec.domain.model.AvailabilityStatus
import com.elvotec.domain.model.FloorPlan
import com.elvotec.domain.model.Photo

/**
 * Preview data. The five entries set different mixes of photoHDExt, photoHDExt11 and photoHDExt12:
 * none, one, two or all three, each using the same Photo. This covers every image combination the
 * previews render.
 */
@Suppress("UnusedPrivateClass")
private class FloorPlanProvider : PreviewParameterProvider<FloorPlan> {
    /**
     * Built in a getter, so each read returns a newly created sequence.
     */
    override val values: Sequence<FloorPlan>
        get() = sequenceOf(
            FloorPlan(availableCount = AvailabilityStatus.AVAILABLE_WITH_COUNT),
            FloorPlan(availableCount = AvailabilityStatus.AVAILABLE_WITH_COUNT, photoHDExt = Photo(id = "20734b30dcb895576b01b17b2be9f975", title = "HD FloorPlan")),
            FloorPlan(availableCount = AvailabilityStatus.AVAILABLE_WITH_COUNT,
                photoHDExt = Photo(id = "20734b30dcb895576b01b17b2be9f975", title = "HD FloorPlan"),
                photoHDExt11 = Photo(id = "20734b30dcb895576b01b17b2be9f975", title = "HD FloorPlan")),
            FloorPlan(availableCount = AvailabilityStatus.AVAILABLE_WITH_COUNT,
                photoHDExt12 = Photo(id = "20734b30dcb895576b01b17b2be9f975", title = "HD FloorPlan"),
                photoHDExt11 = Photo(id = "20734b30dcb895576b01b17b2be9f975", title = "HD FloorPlan")),
            FloorPlan(availableCount = AvailabilityStatus.AVAILABLE_WITH_COUNT,
                photoHDExt = Photo(id = "20734b30dcb895576b01b17b2be9f975", title = "HD FloorPlan"),
                photoHDExt11 = Photo(id = "20734b30dcb895576b01b17b2be9f975", title = "HD FloorPlan"),
                photoHDExt12 = Photo(id = "20734b30dcb895576b01b17b2be9f975", title = "HD FloorPlan")))
}
