package com.elvotec.pdp.ui.features.dialogs.floorplan.unitdata

import com.elvotec.base.foundation.images.ListingPhoto
import com.elvotec.domain.model.FloorPlanUnit

/**
 * A picture of the floor plan sheet's gallery: of the plan itself, or of one of its units, which
 * the gallery labels with the unit number.
 */
sealed class FloorPlanUnitDataPhoto {
    abstract val listingPhoto: ListingPhoto

    data class FloorPlanPhoto(override val listingPhoto: ListingPhoto) : FloorPlanUnitDataPhoto()

    data class UnitPhoto(override val listingPhoto: ListingPhoto, val unit: FloorPlanUnit) : FloorPlanUnitDataPhoto()
}
