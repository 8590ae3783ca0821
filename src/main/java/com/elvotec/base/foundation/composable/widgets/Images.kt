/*
 * Compose widgets that load photos with Coil and show placeholder, error and fallback visuals in
 * place of the image. One RentAsyncImage keeps a background colour, content scale and size
 * modifier in remembered state and switches them from the onSuccess and onError callbacks. The
 * ListingPhoto overload fills in a caption, test tag and click handler, then delegates to that
 * version. The other RentAsyncImage and ZoomableAsyncImage instead record the painter state
 * through onState and draw loading or error content next to the image. ZoomableAsyncImage also
 * shares zoom, offset and measured size state between the transform callback, the double-tap
 * handler and graphicsLayer.
 */
package com.elvotec.base.foundation.composable.widgets

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.animateZoomBy
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.rememberTransformableState
import androidx.compose.foundation.gestures.transformable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.toSize
import coil3.compose.AsyncImage
import coil3.compose.AsyncImagePainter
import com.elvotec.R
import com.elvotec.base.foundation.images.ListingPhoto
import com.elvotec.domain.model.Photo
import kotlinx.coroutines.launch

/**
 * Returns the same colour pair RentAsyncImage switches between: surface once loaded,
 * surfaceContainerHigh before that.
 */
@Composable
fun photoBackgroundColor(photoLoaded: Boolean): Color = if (photoLoaded) {
    MaterialTheme.colorScheme.surface
} else {
    MaterialTheme.colorScheme.surfaceContainerHigh
}

/**
 * Before loading it uses None, so placeholder and error painters are drawn at their own size
 * instead of being stretched.
 */
@Composable
fun photoContentScale(
    photoLoaded: Boolean,
    scale: ContentScale,
): ContentScale = if (photoLoaded) {
    scale
} else {
    ContentScale.None
}

@Composable
fun RentAsyncImage(
    listingPhoto: ListingPhoto,
    imageTestTag: String? = null,
    onClick: ((Photo) -> Unit)? = null,
    imageScale: ContentScale = ContentScale.FillHeight,
) {
    // A null caption falls back to the localized no-caption text, and a null test tag becomes an
    // empty string. imageClick adds a click only when the photo and handler are both present.
    RentAsyncImage(
        model = listingPhoto,
        contentDescription = listingPhoto.photo?.caption ?: stringResource(R.string.photo_no_caption),
        imageTestTag = imageTestTag.orEmpty(),
        modifier = Modifier
            .fillMaxHeight()
            .imageClick(listingPhoto.photo, onClick),
        imageScale = imageScale,
    )
}

@Composable
fun RentAsyncImage(
    model: Any?,
    contentDescription: String,
    imageTestTag: String = "",
    modifier: Modifier = Modifier,
    placeHolderHeight: Dp? = null,
    imageScale: ContentScale = ContentScale.FillHeight,
) {
    val defaultBg = MaterialTheme.colorScheme.surfaceContainerHigh
    val loadedBg = MaterialTheme.colorScheme.surface
    // These three states are remembered without a key, so after one success they keep their loaded
    // values even if a later model is passed in.
    var bg by remember { mutableStateOf(defaultBg) }
    // Starts at None so the placeholder is not scaled. It becomes imageScale only in onSuccess,
    // never in onError.
    var scale by remember { mutableStateOf<ContentScale>(ContentScale.None) }
    // Before any result, a given placeHolderHeight fixes the height, for example 200dp, and
    // otherwise the image fills the height. Success switches to fillMaxHeight, while an error
    // keeps the placeholder height.
    var imageModifier by remember {
        mutableStateOf(
            placeHolderHeight?.let { heightValue ->
                Modifier.height(heightValue)
            } ?: Modifier.fillMaxHeight(),
        )
    }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(bg),
        contentAlignment = Alignment.Center,
    ) {
        // One painter serves as Coil's error and fallback image and as the image for a null model.
        val defaultImage = painterResource(R.drawable.ic_not_available)
        if (model != null) {
            // Success sets the loaded background, the full-height modifier and the requested scale
            // together. Error only changes the background, so the error icon stays at scale None
            // and at placeholder height.
            AsyncImage(
                modifier = modifier
                    .semantics { testTag = imageTestTag }
                    .then(imageModifier),
                model = model,
                contentDescription = contentDescription,
                placeholder = ColorPainter(MaterialTheme.colorScheme.onSurfaceVariant),
                error = defaultImage,
                fallback = defaultImage,
                onSuccess = {
                    bg = loadedBg
                    imageModifier = Modifier.fillMaxHeight()
                    scale = imageScale
                },
                onError = {
                    println(it.result.throwable)
                    bg = loadedBg
                },
                contentScale = scale,
            )
        } else {
            // Without a model Coil is not called, and only the size modifier and test tag are
            // applied here, not the caller's modifier.
            Image(
                modifier = Modifier
                    .semantics { testTag = imageTestTag }
                    .then(imageModifier),
                painter = defaultImage,
                contentDescription = stringResource(R.string.photo_no_caption),
                contentScale = ContentScale.None,
            )
        }
    }
}

@Composable
fun RentAsyncImage(
    model: Any?,
    contentDescription: String,
    imageTestTag: String = "",
    modifier: Modifier = Modifier,
    placeHolderHeight: Dp? = null,
    imageScale: ContentScale = ContentScale.FillHeight,
    onLoadingContent: (@Composable () -> Unit)? = null,
    onErrorContent: (@Composable () -> Unit)? = null,
) {
    // Keyed on model, so a new model starts again from Empty and any earlier loading or error
    // content disappears until onState reports again.
    var asyncState by remember(model) {
        mutableStateOf<AsyncImagePainter.State>(AsyncImagePainter.State.Empty)
    }
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center,
    ) {
        // Box draws later children on top, so this loading or error content sits beneath the
        // AsyncImage below. Empty and Success add nothing.
        when (asyncState) {
            is AsyncImagePainter.State.Loading -> onLoadingContent?.invoke() ?: Box(
                modifier = Modifier
                    .background(MaterialTheme.colorScheme.surfaceContainerHigh)
                    .then(
                        placeHolderHeight?.let { Modifier.height(it) }
                            ?: Modifier.fillMaxHeight(),
                    ),
            )

            is AsyncImagePainter.State.Error -> onErrorContent?.invoke()
                ?: DefaultNoAvailableImage(
                    modifier = placeHolderHeight?.let { Modifier.height(it) }
                        ?: Modifier.fillMaxHeight(),
                    imageTestTag = imageTestTag,
                )

            else -> Unit
        }
        // The AsyncImage stays in composition in every state because its onState callback is the
        // only thing that updates asyncState.
        if (model != null) {
            AsyncImage(
                modifier = modifier
                    .background(MaterialTheme.colorScheme.surface)
                    .semantics { testTag = imageTestTag }
                    .fillMaxHeight(),
                model = model,
                contentDescription = contentDescription,
                contentScale = imageScale,
                onState = { asyncState = it },
            )
        } else {
            // A null model never reaches Coil, so asyncState stays Empty and only this fallback
            // icon shows.
            DefaultNoAvailableImage(
                modifier = Modifier
                    .size(80.dp)
                    .then(
                        placeHolderHeight?.let { Modifier.height(it) }
                            ?: Modifier.fillMaxHeight(),
                    ),
                imageTestTag = imageTestTag,
            )
        }
    }
}

/**
 * Centres the no-image icon at its own size on a surface background. The caller's modifier decides
 * the box size.
 */
@Composable
private fun DefaultNoAvailableImage(modifier: Modifier = Modifier, imageTestTag: String = "") {
    Box(
        modifier = modifier.background(MaterialTheme.colorScheme.surface),
        contentAlignment = Alignment.Center,
    ) {
        Image(
            modifier = Modifier.semantics { testTag = imageTestTag },
            painter = painterResource(R.drawable.ic_not_available),
            contentDescription = stringResource(R.string.photo_no_caption),
            contentScale = ContentScale.None,
        )
    }
}

@Composable
fun ZoomableAsyncImage(
    image: Any?,
    contentDescription: String,
    modifier: Modifier = Modifier,
    imageScale: ContentScale,
    onImageLoadError: (() -> Unit)? = null,
    onLoadingContent: (@Composable () -> Unit)? = null,
    onErrorContent: (@Composable () -> Unit)? = null,
) {
    // The double-tap animation suspends, so it runs in this scope rather than in the gesture
    // callback.
    val scope = rememberCoroutineScope()
    // A zoom of 1 means unscaled. offset is a pixel translation passed to graphicsLayer, and
    // contentSize is the Box size measured by onGloballyPositioned.
    var zoom by remember { mutableFloatStateOf(1f) }
    var offset by remember { mutableStateOf(Offset.Zero) }
    var contentSize by remember { mutableStateOf(Size.Zero) }

    // Zoom is updated first so the pan bounds use the new value. For example, width 1000 and zoom
    // 3 give maxX = 1000 * 2 / 2 = 1000. graphicsLayer scales about the centre, so the content
    // overhangs each side by that much, and a clamp of ±1000 keeps the edges from moving inside
    // the Box.
    val transformableState = rememberTransformableState { zoomChange, offsetChange, _ ->
        zoom = (zoom * zoomChange).coerceIn(1f, 6f) // min/max zoom
        val newOffset = offset + offsetChange

        val maxX = (contentSize.width * (zoom - 1) / 2)
        val maxY = (contentSize.height * (zoom - 1) / 2)

        // At zoom 1 there is nothing to pan, so any offset is dropped.
        offset = if (zoom == 1f) Offset.Zero else Offset(
            x = newOffset.x.coerceIn(-maxX, maxX),
            y = newOffset.y.coerceIn(-maxY, maxY)
        )
    }

    // Not keyed on image, so after the image changes the previous state is kept until onState
    // reports the new load.
    var painterState by remember {
        mutableStateOf<AsyncImagePainter.State>(AsyncImagePainter.State.Empty)
    }

    // This content is emitted before and outside the zoomable Box, so the parent layout decides
    // where it goes relative to the image.
    when (painterState) {
        is AsyncImagePainter.State.Loading -> {
            onLoadingContent?.invoke()
                ?: Box(
                    modifier = Modifier
                        .background(MaterialTheme.colorScheme.surfaceContainerHigh)
                        .fillMaxSize(),
                )
        }

        is AsyncImagePainter.State.Error -> {
            // onImageLoadError is called from onState, once per failure, not from composition.
            onErrorContent?.invoke()
                ?: DefaultNoAvailableImage(
                    modifier = Modifier.fillMaxSize(),
                    imageTestTag = "media_gallery_view_no_image",
                )
        }

        else -> Unit
    }

    // canPan stays false at zoom 1, so this modifier handles no drags until the user has zoomed
    // in.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .onGloballyPositioned { contentSize = it.size.toSize() }
            .transformable(state = transformableState, canPan = { zoom != 1f })
            .pointerInput(Unit) {
                // Zoomed in, the zoom is multiplied by 1/zoom, for example 4 times 0.25, to get
                // back to 1. Otherwise it is doubled to 2.
                detectTapGestures(
                    onDoubleTap = {
                        scope.launch {
                            // Double tap toggles between zoomed in and the original size
                            if (zoom > 1f) {
                                transformableState.animateZoomBy(1f / zoom)
                                // Cleared here as well, because the transform callback only zeroes
                                // the offset when zoom is exactly 1f and the animated product may
                                // not land on it.
                                offset = Offset.Zero
                            } else {
                                transformableState.animateZoomBy(2f)
                            }
                        }
                    },
                )
            },
        contentAlignment = Alignment.TopStart,
    ) {
        // scaleX and scaleY use the same zoom value, and the translation is applied after
        // clamping, so the image stays inside the bounds worked out in the transform callback.
        AsyncImage(
            model = image,
            contentDescription = contentDescription,
            contentScale = imageScale,
            modifier = modifier
                .fillMaxSize()
                .graphicsLayer(
                    scaleX = zoom,
                    scaleY = zoom,
                    translationX = offset.x,
                    translationY = offset.y,
                )
                .semantics {
                    // Fixed tag no matter which image is shown. The error fallback uses its own
                    // separate tag.
                    testTag = "media_gallery_view_image"
                },
            onState = {
                painterState = it
                if (it is AsyncImagePainter.State.Error) onImageLoadError?.invoke()
            },
        )
    }
}

/**
 * Returns this unchanged when the photo or the handler is null, so the call can always be chained.
 * Otherwise it adds a click without a ripple that passes the non-null photo.
 */
fun Modifier.imageClick(image: Photo?, onClick: ((Photo) -> Unit)?): Modifier = this.then(
    if (image != null && onClick != null) {
        Modifier.noRippleClickable {
            onClick(image)
        }
    } else {
        Modifier
    },
)
