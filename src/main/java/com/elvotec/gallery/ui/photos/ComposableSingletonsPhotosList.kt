/*
 * Holds one composable lambda, created once with the object, that renders PhotosList with seven
 * sample photos and click handlers that do nothing.
 */
package com.elvotec.gallery.ui.photos

import androidx.compose.runtime.Composable

import com.elvotec.domain.model.Photo

/**
 * Cached composable lambdas used in PhotosList.kt.
 */
object ComposableSingletonsPhotosListKt {
    internal val `lambda$1360778758`: @Composable (() -> Unit) =
        @Composable {
            // Ids run "0" to "6"; only photo "0" gets a category, and the rest get null.
            PhotosList(
                photos = List(7) { index -> Photo(photoId = "$index", category = if (index == 0) "Unit 2103" else null) },
                onPhotoClicked = {},
                onPillClicked = {},
            )
        }
}
