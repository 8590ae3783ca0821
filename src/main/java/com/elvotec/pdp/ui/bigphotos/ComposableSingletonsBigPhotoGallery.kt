/*
 * Holds one composable lambda that renders BigPhotoGallery with three photos (ids "0" to "2"),
 * 450.dp and a no-op gallery action.
 */
package com.elvotec.pdp.ui.bigphotos

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp

import com.elvotec.domain.model.Photo

object ComposableSingletonsBigPhotoGallery {
    internal val lambda162946510 = @Composable {
        BigPhotoGallery(
            photos = List(3) { Photo(photoId = it.toString()) },
            450.dp,
            showGalleryAction = remember { {} },
        )
    }
}
