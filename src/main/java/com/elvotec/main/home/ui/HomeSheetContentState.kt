/*
 * Sealed, parcelable set of home bottom-sheet contents; the only variant carries a listing and its
 * originating screen for a 3D media gallery.
 */
package com.elvotec.main.home.ui

import android.os.Parcelable
import com.elvotec.base.foundation.composable.features.RentBottomSheetContentState
import com.elvotec.domain.model.Listing
import com.elvotec.domain.service.TrackingScreenName
import kotlinx.parcelize.Parcelize

sealed class HomeSheetContentState : RentBottomSheetContentState, Parcelable {
    @Parcelize
    data class ThreeDMediaGallery(val listing: Listing, val originatingScreen: TrackingScreenName) : HomeSheetContentState()
}
