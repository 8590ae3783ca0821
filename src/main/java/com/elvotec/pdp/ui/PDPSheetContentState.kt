/*
 * Lists the kinds of content a rent bottom sheet can show, as a sealed set of variants that each
 * implement Parcelable through @Parcelize. Objects stand for sheets that need no input, while data
 * classes carry the models their sheet renders.
 */
package com.elvotec.pdp.ui

import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import com.elvotec.base.foundation.composable.features.RentBottomSheetContentState
import com.elvotec.domain.model.FloorPlan
import com.elvotec.domain.model.FloorPlanUnit
import com.elvotec.domain.model.LeadForm
import com.elvotec.domain.model.Listing
import com.elvotec.gallery.presentation.MediaGalleryMode
import com.elvotec.pdp.presentation.features.AmenitiesData
import com.elvotec.pdp.presentation.features.SpecialsData
import com.elvotec.pdp.presentation.features.TotalCostRentDisclaimer
import com.elvotec.pdp.ui.features.dialogs.RentTab
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable
sealed class PDPSheetContentState : RentBottomSheetContentState, Parcelable {

    /**
     * Carries no data, so the single instance is the whole state.
     */
    @Parcelize
    object TCRCalculator : PDPSheetContentState()

    @Parcelize
    object SchoolSectionDisclaimer : PDPSheetContentState()

    /**
     * unit defaults to null, so this state can be built from a floor plan alone with no unit
     * picked.
     */
    @Parcelize
    data class FloorPlanContentState(
        val floorPlan: FloorPlan,
        val specialsData: SpecialsData,
        val unit: FloorPlanUnit? = null
    ) : PDPSheetContentState()

    @Parcelize
    data class ListingMapBottomSheet(val latLng: LatLng, val tab: RentTab) : PDPSheetContentState()

    @Parcelize
    data class OCLBottomSheet(
        val leadForm: LeadForm,
        val similarListings: List<Listing>
    ) : PDPSheetContentState()

    @Parcelize
    data class AmenitiesSheet(
        val amenitiesData: AmenitiesData
    ) : PDPSheetContentState()

    /**
     * disclaimer is nullable but has no default, so callers must pass null explicitly when none
     * exists.
     */
    @Parcelize
    data class TCRDisclaimerState(
        val disclaimer: TotalCostRentDisclaimer?
    ) : PDPSheetContentState()

    /**
     * Opens on Photos unless a caller passes another MediaGalleryMode.
     */
    @Parcelize
    data class MediaGallery(
        val initialMode: MediaGalleryMode = MediaGalleryMode.Photos
    ) : PDPSheetContentState()
}
