/*
 * Keeps three composable lambdas in fields of a singleton object, each created once when the
 * object initializes. One draws a black box; the other two render ImageTileCategoryCard, selected
 * with previewLivingCategory and unselected with previewKitchenCategory, with click handlers that
 * do nothing.
 */
package com.elvotec.gallery.ui.photos

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

import com.elvotec.gallery.presentation.PhotoCategoryGroup

/**
 * Cached composable lambdas used in CategorizedPhotos.kt.
 */
object ComposableSingletonsCategorizedPhotosKt {
    internal val `lambda$-2094532687`: @Composable (() -> Unit) =
        @Composable {
            // fillMaxSize makes the black background cover all the space its caller gives it.
            Box(modifier = Modifier.fillMaxSize().background(Color.Black))
        }

    internal val `lambda$1112632766`: @Composable (() -> Unit) =
        @Composable {
            val group: PhotoCategoryGroup = previewLivingCategory
            ImageTileCategoryCard(categoryGroup = group, isSelected = true, onClick = {})
        }

    internal val `lambda$807176773`: @Composable (() -> Unit) =
        @Composable {
            val group: PhotoCategoryGroup = previewKitchenCategory
            ImageTileCategoryCard(categoryGroup = group, isSelected = false, onClick = {})
        }
}
