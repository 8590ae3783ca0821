/*
 * Shows a vertically scrolling list of photos, each loaded asynchronously at a width-based size,
 * with an optional pill over its bottom-left corner showing the photo's source name. PhotosList
 * owns the scroll state and returns to the top when the photo list changes. Each row wraps an
 * AsyncImage in a Box and, when the photo has a displayName, calls SourceNamePill in that Box's
 * scope so the pill can align over the image. Tapping an image reports its row index, but tapping
 * a pill calls a callback with no arguments, so the caller is not told which photo's pill was
 * tapped.
 */
package com.elvotec.gallery.ui.photos

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.elvotec.R
import com.elvotec.base.foundation.images.ListingPhoto
import com.elvotec.base.foundation.images.ListingPhotoSize
import com.elvotec.base.foundation.theme.DarkModeProvider
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.base.foundation.theme.componentColor
import com.elvotec.base.foundation.theme.rentSubheader4
import com.elvotec.domain.model.AppTheme
import com.elvotec.domain.model.Photo
import kotlinx.coroutines.flow.StateFlow

/**
 * The index passed to onPhotoClicked is the photo's position in photos, not its photoId.
 */
@Composable
fun PhotosList(photos: List<Photo>, onPhotoClicked: (photoIndex: Int) -> Unit, onPillClicked: () -> Unit) {
    // Remembered, so the scroll position survives recomposition; the effect below is the only
    // thing that resets it.
    val listState = rememberLazyListState()

            // Jump back to the top whenever a new set of photos arrives
            LaunchedEffect(photos) {
                // Restarts only when photos is not equal to the previous list, so a new list with
                // the same contents keeps the scroll position; it also runs once on first
                // composition.
                listState.scrollToItem(0)
            }
  LazyColumn(
                   modifier = Modifier.fillMaxSize(),
                   state = listState,
                   contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
                   verticalArrangement = Arrangement.spacedBy(8.dp),
               ) {

                   // Keying by photoId keeps each row's remembered tag tied to its photo when the
                   // list is reordered; keys must be unique, because LazyColumn rejects
                   // duplicates.
                   itemsIndexed(photos,
                       key = { _, item -> item.photoId }
                   ) { index, photo ->
                       // Test tag switches when the image fails to load
                       var tag by remember { mutableStateOf("photos_list_image") }
                       // The clip rounds the image corners, and the Box lets the pill be drawn on
                       // top of the image.
                       Box(modifier = Modifier.clip(RoundedCornerShape(4.dp)).fillMaxWidth()) {
                           // The placeholder shows a solid colour until the image loads, and
                           // heightIn gives the row at least 100dp before the real height is
                           // known; FillWidth then scales the image to the row width, so its
                           // height follows its aspect ratio.
                           AsyncImage(
                               model = ListingPhoto(
                                   photo,
                                   size = ListingPhotoSize.Width,
                               ),
                               contentDescription = stringResource(R.string.photo_no_caption),
                               modifier =
                                   Modifier.clickable(onClick = { onPhotoClicked(index) })
                                       .heightIn(min = 100.dp)
                                       .fillMaxWidth()
                                       .semantics { testTag = tag },
                               placeholder = ColorPainter(MaterialTheme.colorScheme.onSurfaceVariant),
                               error = painterResource(R.drawable.ic_not_available),
                               onError = { tag = "photos_list_no_image" },
                               contentScale = ContentScale.FillWidth,
                           )
                           // Only a null name hides the pill; an empty name still draws one.
                           photo.displayName?.let { name ->
                               SourceNamePill(onPillClicked, name)
                           }
                       }
                   }
               }
}

/**
 * The BoxScope receiver is what allows align(BottomStart) against the enclosing image Box.
 */
@Composable
fun BoxScope.SourceNamePill(onClick: () -> Unit, string: String) {
    // The order of the modifiers matters: the first padding is a margin outside the background,
    // clickable covers only the background area, and the last padding sits inside the background
    // around the text.
    Text(
        stringResource(R.string.mediagallery_photo_source, string),
        modifier = Modifier.align(Alignment.BottomStart)
            .padding(8.dp)
            .background(color = componentColor.mediaPillBackground, shape = MaterialTheme.shapes.medium)
            .clickable(onClick = onClick)
            .padding(horizontal = 8.dp, vertical = 2.dp),
        color = componentColor.mediaPillForeground,
        style = MaterialTheme.typography.rentSubheader4,
    )
}

@Composable
private fun PhotosListPreview(
    @PreviewParameter(DarkModeProvider::class) darkMode: StateFlow<AppTheme>,
) {
    PreviewAppTheme(darkMode) {
    }
}
