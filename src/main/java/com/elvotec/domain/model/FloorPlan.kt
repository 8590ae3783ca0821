package com.elvotec.domain.model

import android.os.Parcelable
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * A floor plan of a listing with its units. The three image fields are the 2D plan and the
 * unfurnished and furnished 3D renders.
 */
@Parcelize
data class FloorPlan(
    val id: String? = null,
    val name: String? = null,
    val bedCount: Int? = null,
    val bathCount: Int? = null,
    val bedText: String? = null,
    val bathText: String? = null,
    val priceRange: Range? = null,
    val priceRangeText: String? = null,
    val sqFtRange: Range? = null,
    val deposit: Double? = null,
    val priceDrop: Int? = null,
    val availabilityStatus: AvailabilityStatus? = null,
    val availabilityText: String? = null,
    val imageFloorPlan: Photo? = null,
    val image3dUnfurnished: Photo? = null,
    val image3dFurnished: Photo? = null,
    val photos: List<Photo> = emptyList(),
    val units: List<FloorPlanUnit> = emptyList(),
    val amenities: List<String> = emptyList(),
    val coupon: Coupon? = null,
) : Parcelable {
    @IgnoredOnParcel
    val isAvailable: Boolean
        get() = availabilityStatus == AvailabilityStatus.AVAILABLE ||
            availabilityStatus == AvailabilityStatus.AVAILABLE_WITH_COUNT

    /**
     * Bed and bath texts joined with a bullet, for example "1 Bed • 1 Bath". Null when both are
     * missing or blank.
     */
    @IgnoredOnParcel
    val bedsAndBathsText: String?
        get() = listOfNotNull(bedText, bathText)
            .filter { it.isNotBlank() }
            .takeIf { it.isNotEmpty() }
            ?.joinToString(" • ")

    /**
     * True when there is any image to show: a plan image, a 3D render, or a photo of the plan or
     * of one of its units.
     */
    @IgnoredOnParcel
    val hasMedia: Boolean
        get() = imageFloorPlan != null || image3dUnfurnished != null || image3dFurnished != null ||
            photos.isNotEmpty() || units.any { it.photos.isNotEmpty() }
}

fun FloorPlan.isAvailable(): Boolean = isAvailable
