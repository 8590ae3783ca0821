/*
 * Picks one photo for a floor plan by a fixed priority, loads it at width-based size with a
 * crossfade, and shows it on success, nothing while loading, and the caller's fallback in any
 * other state.
 */
package com.elvotec.pdp.ui.features.floorplan

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext

import coil3.compose.AsyncImagePainter
import coil3.compose.SubcomposeAsyncImage
import coil3.compose.SubcomposeAsyncImageContent
import coil3.request.ImageRequest
import coil3.request.crossfade

import com.elvotec.base.foundation.images.ListingPhoto
import com.elvotec.base.foundation.images.ListingPhotoSize
import com.elvotec.domain.model.FloorPlan

@Composable
fun FloorPlanImage(
    floorPlan: FloorPlan,
    modifier: Modifier = Modifier,
    fallback: @Composable () -> Unit = {}
) {
    // Priority is the plan drawing, then unfurnished 3D, furnished 3D, the plan's first photo,
    // then the first unit that has a photo; if none exists, photo is null.
    val photo = floorPlan.imageFloorPlan
        ?: floorPlan.image3dUnfurnished
        ?: floorPlan.image3dFurnished
        ?: floorPlan.photos.firstOrNull()
        ?: floorPlan.units.firstNotNullOfOrNull { it.photos.firstOrNull() }
    val context = LocalContext.current
    val request = ImageRequest.Builder(context)
        .data(ListingPhoto(photo, size = ListingPhotoSize.Width))
        .crossfade(true)
        .build()
    SubcomposeAsyncImage(
        model = request,
        contentDescription = photo?.caption,
        contentScale = ContentScale.Inside,
        modifier = modifier
    ) {
        // Collecting the painter state makes this slot recompose as loading turns to success or
        // error.
        when (painter.state.collectAsState().value) {
            is AsyncImagePainter.State.Success -> SubcomposeAsyncImageContent()
            is AsyncImagePainter.State.Loading -> Unit
            else -> fallback()
        }
    }
}
