/*
 * Renders a vertically scrolling list of video cards, one per ListingVideo. Each card stacks a
 * thumbnail image and a MediaButton in a Box, then shows a caption below. Tapping the image or the
 * button reports the same list position through onClick. The photos list is only passed on to
 * ListingVideoThumbnail for each item.
 */
package com.elvotec.gallery.ui.videos

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp

import com.elvotec.R
import com.elvotec.base.foundation.composable.widgets.RentAsyncImage
import com.elvotec.base.foundation.composable.widgets.noRippleClickable
import com.elvotec.base.foundation.theme.DarkModeProvider
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.base.foundation.theme.rentBody1
import com.elvotec.domain.model.AppTheme
import com.elvotec.domain.model.ListingVideo
import com.elvotec.domain.model.Photo
import com.elvotec.gallery.ui.MediaButton
import com.elvotec.gallery.ui.MediaCard

import kotlinx.coroutines.flow.StateFlow

/**
 * onClick receives the tapped video's position in videos, not an identifier. photos defaults to
 * empty, so callers without photos can omit it.
 */
@Composable
fun VideosList(
    videos: List<ListingVideo>,
    onClick: (Int) -> Unit,
    photos: List<Photo> = emptyList(),
) {
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // itemsIndexed supplies the position, so one value reaches both click handlers and the
        // thumbnail builder. With three videos, index runs from 0 to 2.
        itemsIndexed(videos) { index, video ->
            MediaCard {
                // Box draws its children in order, so MediaButton is laid over the image instead
                // of beside it.
                Box {
                    // A null title makes the content description fall back to photo_no_caption.
                    // The visible caption below falls back to the separate video string instead.
                    RentAsyncImage(
                        ListingVideoThumbnail(video, index, video.title, photos),
                        contentDescription = video.title
                            ?: stringResource(R.string.photo_no_caption),
                        modifier = Modifier
                            .fillMaxSize()
                            .noRippleClickable(onClick = { onClick(index) }),
                        placeHolderHeight = 230.dp,
                        imageScale = ContentScale.FillWidth,
                    )
                    // This uses the same index as the image's click, so either tap target opens
                    // the same video.
                    MediaButton(
                        onClick = { onClick(index) },
                    )
                }

                Text(
                    text = video.title ?: stringResource(R.string.video),
                    modifier = Modifier
                        .padding(start = 16.dp, top = 12.dp, bottom = 28.dp),
                    style = MaterialTheme.typography.rentBody1,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )

            }
        }
    }
}

@Composable
@Preview(showBackground = true, backgroundColor = 0xFF0C0B0A)
private fun VideosListPreview(
    @PreviewParameter(DarkModeProvider::class) darkMode: StateFlow<AppTheme>,
) {
    PreviewAppTheme(darkMode) {
        // The preview builds three items with null thumbnailUrl and a videoUrl that differs by
        // index, all under the dark background set above.
        VideosList(
            videos = List(3) { index ->
                ListingVideo(
                    thumbnailUrl = null,
                    title = "Video Title Video Title",
                    videoUrl = "https://example.com/video/$index",
                )
            },
            photos = emptyList(),
            onClick = {},
        )
    }
}
