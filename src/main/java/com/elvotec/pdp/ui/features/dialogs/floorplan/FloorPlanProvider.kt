/*
 * Supplies sample FloorPlan values for Compose previews through PreviewParameterProvider, so a
 * preview bound to this provider is rendered once per element of values. Every sample uses
 * AVAILABLE_WITH_COUNT and differs only in which image slots are set: none, floor plan only, floor
 * plan with unfurnished 3D, both 3D views without a floor plan, and all three.
 */
package com.elvotec.pdp.ui.features.dialogs.floorplan

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

import com.elvotec.domain.model.AvailabilityStatus
import com.elvotec.domain.model.FloorPlan
import com.elvotec.domain.model.Photo

/**
 * Keeps a static-analysis unused-class rule from flagging this provider.
 */
@Suppress("UnusedPrivateClass")
internal class FloorPlanProvider : PreviewParameterProvider<FloorPlan> {
    /**
     * Declared as a getter, so each access builds a fresh sequence of new FloorPlan objects. All
     * set photos share one id and caption, so the previews differ by which slots are filled, not
     * by image content.
     */
    override val values: Sequence<FloorPlan>
        get() = sequenceOf(
            FloorPlan(availabilityStatus = AvailabilityStatus.AVAILABLE_WITH_COUNT),
            FloorPlan(availabilityStatus = AvailabilityStatus.AVAILABLE_WITH_COUNT, imageFloorPlan = Photo(photoId = "20734b30dcb895576b01b17b2be9f975", caption = "HD FloorPlan")),
            FloorPlan(availabilityStatus = AvailabilityStatus.AVAILABLE_WITH_COUNT,
                imageFloorPlan = Photo(photoId = "20734b30dcb895576b01b17b2be9f975", caption = "HD FloorPlan"),
                image3dUnfurnished = Photo(photoId = "20734b30dcb895576b01b17b2be9f975", caption = "HD FloorPlan")),
            FloorPlan(availabilityStatus = AvailabilityStatus.AVAILABLE_WITH_COUNT,
                image3dFurnished = Photo(photoId = "20734b30dcb895576b01b17b2be9f975", caption = "HD FloorPlan"),
                image3dUnfurnished = Photo(photoId = "20734b30dcb895576b01b17b2be9f975", caption = "HD FloorPlan")),
            FloorPlan(availabilityStatus = AvailabilityStatus.AVAILABLE_WITH_COUNT,
                imageFloorPlan = Photo(photoId = "20734b30dcb895576b01b17b2be9f975", caption = "HD FloorPlan"),
                image3dUnfurnished = Photo(photoId = "20734b30dcb895576b01b17b2be9f975", caption = "HD FloorPlan"),
                image3dFurnished = Photo(photoId = "20734b30dcb895576b01b17b2be9f975", caption = "HD FloorPlan")))
}
