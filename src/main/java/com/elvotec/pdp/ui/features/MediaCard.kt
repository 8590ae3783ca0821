/*
 * Shows a clickable media card: a photo area with a circular icon badge on top, and a line of
 * description text below. TourVideoCard builds the fixed-size bordered card and hands the URL,
 * caption and icon to MediaImage. MediaImage loads the remote photo with Coil and shows a
 * not-available drawable when the URL is null or loading fails. A saveable photoLoaded flag is
 * flipped by the load-error callback. That flag then drives both the photo background colour and
 * the content scale.
 */
package com.elvotec.pdp.ui.features

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.elvotec.R
import com.elvotec.base.foundation.composable.widgets.SectionParagraphText
import com.elvotec.base.foundation.composable.widgets.photoBackgroundColor
import com.elvotec.base.foundation.composable.widgets.photoContentScale
import com.elvotec.base.foundation.theme.SystemColor

/**
 * A tap anywhere on the card calls onClick. The 245dp square holds a 180dp photo strip at the top,
 * and the description takes the space left below it.
 */
@Composable
fun TourVideoCard(
    descriptionText: String,
    imageUrl: String?,
    caption: String? = null,
    iconRes: Int,
    onClick: () -> Unit,
) {
    Card(
        modifier = Modifier.clickable { onClick() },
        shape = RoundedCornerShape(4.dp),
        backgroundColor = SystemColor.surface,
        border = BorderStroke(1.dp, SystemColor.outline),
        elevation = 0.dp
    ) {
        Column(
            modifier = Modifier.size(245.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // A null caption passes through unchanged, and MediaImage swaps in the generic
            // no-caption string.
            MediaImage(
                imageUrl = imageUrl,
                caption = caption,
                modifier = Modifier.height(180.dp),
                iconRes = iconRes
            )

            SectionParagraphText(
                descriptionText,
                modifier = Modifier
                    .padding(horizontal = 15.dp, vertical = 12.dp)
                    .fillMaxWidth(),
            )
        }
    }
}

/**
 * Renders either the loaded photo or the not-available drawable, always with the icon badge
 * centred on top.
 */
@Composable
fun MediaImage(
    imageUrl: String?,
    caption: String?,
    modifier: Modifier = Modifier,
    iconRes: Int
) {
    // The flag starts true and only onError sets it to false. It is never set back in this code,
    // so a later successful load keeps the error-state background and scale. rememberSaveable
    // keeps it across configuration changes.
    val photoLoaded = rememberSaveable { mutableStateOf(true) }
    Box(
        modifier = modifier.then(Modifier.fillMaxWidth().background(photoBackgroundColor(photoLoaded.value))),
        contentAlignment = Alignment.Center
    ) {
        // One painter serves as Coil's error image and fallback image, and also as the image for
        // the null-URL branch, so all three look identical.
        val errorPainter = painterResource(id = R.drawable.ic_not_available)
        // A null URL skips Coil entirely and draws the drawable at its own size, since
        // ContentScale.None does no scaling.
        when (imageUrl != null) {
            true -> AsyncImage(
                model = imageUrl,
                contentDescription = caption ?: stringResource(id = R.string.photo_no_caption),
                modifier = Modifier.fillMaxHeight(),
                placeholder = ColorPainter(SystemColor.contentOnSurface),
                error = errorPainter,
                fallback = errorPainter,
                contentScale = photoContentScale(photoLoaded.value, ContentScale.FillHeight),
                onError = { photoLoaded.value = false }
            )
            false -> Image(
                painter = errorPainter,
                contentDescription = stringResource(R.string.photo_no_caption),
                modifier = Modifier.fillMaxHeight(),
                contentScale = ContentScale.None
            )
        }
        // The 40dp circular badge is centred over whatever the photo area shows, whether that is
        // the loaded photo, the placeholder or the error image. The test tag lets UI tests find
        // it.
        Box(
            modifier = Modifier
                .size(40.dp)
                .align(Alignment.Center)
                .background(SystemColor.surface, CircleShape)
                .clip(CircleShape) // clip to the circle shape
                .border(0.dp, Color.Transparent, CircleShape)
                .semantics {
                    testTag = "3d_tours_&_video_icon"
                },
            contentAlignment = Alignment.TopStart
        ) {
            // The 20dp icon is centred in the badge and reuses the no-caption string as its
            // description.
            Icon(painter = painterResource(id = iconRes),
                contentDescription = stringResource(R.string.photo_no_caption),
                modifier = Modifier.size(20.dp).align(Alignment.Center),
                tint = SystemColor.secondary)
        }
    }
}
