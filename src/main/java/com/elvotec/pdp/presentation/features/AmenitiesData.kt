package com.elvotec.pdp.presentation.features

import android.os.Parcelable
import com.elvotec.domain.model.AmenityWithSubCategory
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * The listing's amenities for the amenities card and the all-amenities sheet, which receives this
 * through its sheet state (hence Parcelable).
 */
@Parcelize
data class AmenitiesData(
    val amenities: List<AmenityWithSubCategory>,
) : Parcelable {

    /**
     * Category name to subcategory name to amenities, in the order the API lists them. Amenities
     * without a name or category are left out; a missing subcategory groups under "", which the
     * card shows without a subheader.
     */
    @IgnoredOnParcel
    val enhancedGroupedMap: Map<String, Map<String, List<AmenityWithSubCategory>>> = amenities
        .filter { !it.amenity.isNullOrBlank() && !it.name.isNullOrBlank() }
        .groupBy { it.name.orEmpty() }
        .mapValues { (_, items) -> items.groupBy { it.subCategory.orEmpty() } }

    val showAmenities: Boolean
        get() = enhancedGroupedMap.isNotEmpty()
}
