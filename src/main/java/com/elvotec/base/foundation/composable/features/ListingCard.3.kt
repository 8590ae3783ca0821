package com.elvotec.base.foundation.composable.features

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import coil3.request.crossfade
import com.elvotec.R
import com.elvotec.base.foundation.composable.widgets.noRippleClickable
import com.elvotec.base.foundation.composable.widgets.photoContentScale
import com.elvotec.base.foundation.images.ListingPhoto
import com.elvotec.domain.model.Photo

@Composable
private fun AsyncGalleryImage(
    photo: Photo? = null,
    imageMaxWidth: Dp,
    imageScale: ContentScale,
) {
    // Stays true until the image fails to load.
    val errorState = rememberSaveable { mutableStateOf(true) }
    // The same drawable serves as both the error image and the fallback image.
    val defaultPainter: Painter = painterResource(id = R.drawable.ic_not_available)
    // The width fills the parent up to imageMaxWidth, and the height follows at 1.5:1. For
    // example, a 300dp width gives a 200dp height.
    val modifier =
        Modifier
            .sizeIn(maxWidth = imageMaxWidth)
            .fillMaxWidth()
            .aspectRatio(1.5f)
            .semantics { testTag = "listing_image" }
    AsyncImage(
        model =
            ImageRequest
                .Builder(LocalContext.current)
                .data(ListingPhoto(photo))
                .crossfade(true)
                .build(),
        contentDescription = photo?.caption ?: stringResource(R.string.photo_no_caption),
        modifier = modifier,
        placeholder = ColorPainter(color = MaterialTheme.colorScheme.onSurfaceVariant),
        error = defaultPainter,
        fallback = defaultPainter,
        onError = { errorState.value = false },
        contentScale = photoContentScale(errorState.value, imageScale),
    )
}

@Composable
private fun BoxScope.GalleryArrows(
    buttonsHeight: Dp = 70.dp,
    previous: Pair<Boolean, () -> Unit>,
    next: Pair<Boolean, () -> Unit>,
) {
    // Left arrow
    if (previous.first) {
        // The circle is shifted by -buttonsHeight / 4, which puts its centre on the box's left
        // edge. After clipping, only its right half shows, as a half-disc at the start side. With
        // a 70dp height that is an offset of -17.5dp.
        GalleryArrowButton(
            alignment = Alignment.CenterStart,
            buttonsHeight = buttonsHeight,
            iconResId = R.drawable.ic_chevron_left,
            iconModifier =
                Modifier
                    .padding(end = 8.dp)
                    .semantics { testTag = "item_gallery_previous_arrow_btn" },
            circleOffset = -buttonsHeight / 4,
            onClick = previous.second,
        )
    }

    // Right arrow
    if (next.first) {
        // This mirrors the left arrow. An offset of +buttonsHeight / 4 leaves only the circle's
        // left half visible at the end side.
        GalleryArrowButton(
            alignment = Alignment.CenterEnd,
            buttonsHeight = buttonsHeight,
            iconResId = R.drawable.ic_chevron_right,
            iconModifier =
                Modifier
                    .padding(start = 8.dp)
                    .semantics { testTag = "item_gallery_next_arrow_btn" },
            circleOffset = buttonsHeight / 4,
            onClick = next.second,
        )
    }
}

@Composable
private fun BoxScope.GalleryArrowButton(
    alignment: Alignment,
    buttonsHeight: Dp,
    iconResId: Int,
    iconModifier: Modifier,
    circleOffset: Dp,
    onClick: () -> Unit,
) {
    // The click area is the whole half-width box, applied before clipping. With the default 70dp
    // height it is 35dp wide and 70dp tall.
    Box(
        modifier =
            Modifier
                .size(buttonsHeight / 2, buttonsHeight)
                .align(alignment)
                .noRippleClickable(onClick)
                .clipToBounds(),
        contentAlignment = Alignment.Center,
    ) {
        // requiredSize ignores the parent's narrower width (buttonsHeight / 2), so the circle
        // keeps its full diameter of buttonsHeight and overflows the box until clipToBounds cuts
        // it.
        Box(
            modifier =
                Modifier
                    .offset(x = circleOffset)
                    .requiredSize(buttonsHeight)
                    .clip(CircleShape)
                    .background(Color.Black.copy(alpha = 0.5f)),
        )
        Icon(
            modifier = iconModifier.size(16.dp),
            painter = painterResource(id = iconResId),
            contentDescription = null,
            tint = MaterialTheme.colorScheme.onTertiary,
        )
    }
}
