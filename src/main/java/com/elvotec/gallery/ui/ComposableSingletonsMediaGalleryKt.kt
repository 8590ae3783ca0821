/*
 * Holds composable lambdas as singletons for a gallery preview. sheetLambda shows a modal bottom
 * sheet whose content is sheetContentLambda. That content renders MediaGallery with the preview
 * listing, call and email CTAs whose actions ignore their arguments, and empty callbacks, fixed to
 * 3D tour mode.
 */
package com.elvotec.gallery.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import com.elvotec.base.foundation.viewmodel.interfaces.CTAData
import com.elvotec.base.foundation.viewmodel.interfaces.CTAType
import com.elvotec.domain.service.TrackingBreadcrumb
import com.elvotec.domain.service.TrackingClickType
import com.elvotec.gallery.presentation.MediaGalleryMode
import com.elvotec.gallery.presentation.MediaGalleryUiState

/**
 * The opt-in is needed because ModalBottomSheet and rememberModalBottomSheetState are experimental
 * Material 3 APIs.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Suppress("ktlint:standard:function-naming", "ktlint:standard:property-naming")
object ComposableSingletonsMediaGalleryKt {
    // Preview content of the bottom sheet: the gallery in 3D tour mode with no-op callbacks
    internal val `sheetContentLambda`: @Composable ColumnScope.() -> Unit = {
        MediaGallery(MediaGalleryUiState(previewListing), mutableMapOf(CTAType.CALL to CTAData("Call", action = { _: TrackingClickType?, _: TrackingBreadcrumb? -> }), CTAType.EMAIL to CTAData("Send Message", action = { _: TrackingClickType?, _: TrackingBreadcrumb? -> })), {}, { _: Boolean ->
        }, { _: Int, _: MediaGalleryMode ->
        }, {}, {}, MediaGalleryMode.ThreeDTour)
    }

    /**
     * skipPartiallyExpanded set to true opens the sheet straight to full height. The empty
     * onDismissRequest means a dismiss gesture changes no state here.
     */
    internal val `sheetLambda`: @Composable () -> Unit = {
        ModalBottomSheet(onDismissRequest = {}, sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true), containerColor = MaterialTheme.colorScheme.surface, content = sheetContentLambda)
    }
}
