/*
 * Supplies five sample floor plans to Compose previews, all marked AVAILABLE_WITH_COUNT and
 * differing only in which images are set. The cases are no images, the floor plan image alone, the
 * floor plan image plus the unfurnished 3D image, the furnished and unfurnished 3D images without
 * the floor plan image, and all three. Every image that is set reuses one photo id and caption, so
 * the previews vary which image slots are present rather than what the images show.
 */
package com.elvotec.pdp.ui.features.dialogs.floorplan.unitdata

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.elvotec.domain.model.AvailabilityStatus
import com.elvotec.domain.model.FloorPlan
import com.elvotec.domain.model.Photo

/**
 * Compose tooling renders a preview for each value this sequence yields.
 */
internal class FloorPlanProvider : PreviewParameterProvider<FloorPlan> {

    /**
     * The first entry covers a plan with no images at all, and the fourth is the only one with 3D
     * images but no imageFloorPlan.
     */
    override val values: Sequence<FloorPlan>
        get() = sequenceOf(
            FloorPlan(
                availabilityStatus = AvailabilityStatus.AVAILABLE_WITH_COUNT
            ),
            FloorPlan(
                availabilityStatus = AvailabilityStatus.AVAILABLE_WITH_COUNT,
                imageFloorPlan = Photo(
                    photoId = "20734b30dcb895576b01b17b2be9f975",
                    caption = "HD FloorPlan"
                )
            ),
            FloorPlan(
                availabilityStatus = AvailabilityStatus.AVAILABLE_WITH_COUNT,
                imageFloorPlan = Photo(
                    photoId = "20734b30dcb895576b01b17b2be9f975",
                    caption = "HD FloorPlan"
                ),
                image3dUnfurnished = Photo(
                    photoId = "20734b30dcb895576b01b17b2be9f975",
                    caption = "HD FloorPlan"
                )
            ),
            FloorPlan(
                availabilityStatus = AvailabilityStatus.AVAILABLE_WITH_COUNT,
                image3dFurnished = Photo(
                    photoId = "20734b30dcb895576b01b17b2be9f975",
                    caption = "HD FloorPlan"
                ),
                image3dUnfurnished = Photo(
                    photoId = "20734b30dcb895576b01b17b2be9f975",
                    caption = "HD FloorPlan"
                )
            ),
            FloorPlan(
                availabilityStatus = AvailabilityStatus.AVAILABLE_WITH_COUNT,
                imageFloorPlan = Photo(
                    photoId = "20734b30dcb895576b01b17b2be9f975",
                    caption = "HD FloorPlan"
                ),
                image3dUnfurnished = Photo(
                    photoId = "20734b30dcb895576b01b17b2be9f975",
                    caption = "HD FloorPlan"
                ),
                image3dFurnished = Photo(
                    photoId = "20734b30dcb895576b01b17b2be9f975",
                    caption = "HD FloorPlan"
                )
            )
        )

}
