/*
 * Wraps a caller-drawn favorite icon with a heart animation: when favorited, the icon grows and
 * pulses while four small hearts burst outward; when unfavorited, a Lottie clip plays once.
 * FavoriteAnimation passes the caller the icon resource, tint, size, alpha and a click handler
 * through the content lambda, and that handler both reports the new value and arms the animation.
 * A single Boolean transition drives the icon size and alpha helpers and every heart, so they all
 * run on one clock. Nothing animates until a click goes through the supplied handler.
 */
package com.elvotec.base.foundation.composable.widgets

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.animateDp
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateIntOffset
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.elvotec.R
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.base.foundation.theme.componentColor
import com.elvotec.gallery.ui.getFavoriteIcon

@Composable
fun FavoriteAnimation(
    isFavorite: Boolean,
    onFavoriteChanged: (Boolean) -> Unit,
    iconTint: Color,
    modifier: Modifier = Modifier,
    content: @Composable (favoriteIcon: Int, iconTint: Color, iconSize: Dp, alpha: Float, onFavoriteClick: () -> Unit) -> Unit
) {
    Box(modifier = modifier) {
        // Set only by the click handler below. While it is false the icon stays at a fixed 20dp
        // and full alpha with no overlay, so a favorite state that arrives from outside without a
        // click does not animate.
        var shouldExecuteTransition by remember { mutableStateOf(false) }

        // The target is true only when the icon is favorited after a click. Unfavoriting and the
        // unarmed state both aim the transition at false, and the false-to-true run is what the
        // size, alpha and heart animations play.
        val transitionState = updateTransition(
            targetState = isFavorite && shouldExecuteTransition,
            label = "favorite"
        )

        val favoriteIcon = getFavoriteIcon(isFavorite)
        val favoriteIconTint =
            if (isFavorite) componentColor.saveIconFilled else iconTint
        // The animated size is read only while the transition aims at true. It ends on 20dp, the
        // same as the static size, so the icon does not jump when the run finishes.
        val iconSize =
            if (shouldExecuteTransition && isFavorite) iconSize(transition = transitionState) else 20.dp
        val alpha = if (shouldExecuteTransition && isFavorite) iconAlpha(transitionState) else 1f

        content(
            favoriteIcon,
            favoriteIconTint,
            iconSize,
            alpha,
            {
                // Both changes show up on the next recomposition, where isFavorite holds the
                // caller's stored new value, so the branch below picks the heart burst or the
                // unfavorite clip from that new value.
                onFavoriteChanged(!isFavorite)
                shouldExecuteTransition = true
            }
        )

        if (shouldExecuteTransition) {
            if (isFavorite) {

                // The hearts stay composed after the burst because the flag is never cleared on
                // this path, but their alpha settles at 0, so they stay invisible.
                ExplodingHearts(
                    transition = transitionState,
                    modifier = Modifier.align(Alignment.Center)
                )
            } else {
                val composition by rememberLottieComposition(spec = LottieCompositionSpec.RawRes(R.raw.unfavorite))
                // Progress runs from 0 to 1 over one play. Reaching exactly 1f clears the flag,
                // which removes the clip and returns the icon to its static size and alpha.
                val progress by animateLottieCompositionAsState(composition = composition)

                LottieAnimation(
                    composition = composition
                )

                // Once the unfavorite animation has finished, stop showing it
                if (progress == 1f) {
                    shouldExecuteTransition = false
                }
            }
        }
    }
}

@Composable
private fun iconSize(transition: Transition<Boolean>): Dp {
    val size by transition.animateDp(
        transitionSpec = {
            // Grow from small, then pulse twice between 26dp and 20dp
            keyframes {
                // Times are in milliseconds. The icon reaches 26dp at 300, holds until 320, eases
                // to 20dp by 620, rises again to 26dp by 940, and settles at 20dp at 1241.
                durationMillis = 1241

                8.dp at 0 using LinearOutSlowInEasing

                26.dp at 300 using LinearOutSlowInEasing
                26.dp at 320

                20.dp at 620 using LinearOutSlowInEasing
                20.dp at 640

                26.dp at 940 using LinearOutSlowInEasing
                26.dp at 941

                20.dp at 1241 using LinearOutSlowInEasing
            }
        },
        label = "pulse-size"
    ) {
        // Only the true value is ever read, because FavoriteAnimation uses a fixed 20dp whenever
        // the target is false.
        when (it) {
            true -> 20.dp
            false -> 0.dp
        }
    }

    return size
}

/**
 * Fades the icon from 0 to 1 over 300ms, the same time the size keyframes take to reach their
 * first 26dp peak.
 */
@Composable
private fun iconAlpha(transition: Transition<Boolean>): Float {
    val alpha by transition.animateFloat(
        transitionSpec = { tween(300) },
        label = "pulse-alpha"
    ) { if (it) 1f else 0f }

    return alpha
}

/**
 * Four hearts fan upward and outward, mirrored around the vertical axis. All of them use the
 * caller's centre-aligned modifier, so they start stacked on the icon and only their offsets
 * separate them. The outer-left heart is 9dp and the rest use the 10dp default.
 */
@Composable
private fun ExplodingHearts(transition: Transition<Boolean>, modifier: Modifier = Modifier) {
    ExplodingHeart(
        transition = transition,
        offset = DpOffset(x = (-15).dp, y = (-12).dp),
        size = 9.dp,
        modifier = modifier,
        label = "left"
    )

    ExplodingHeart(
        transition = transition,
        offset = DpOffset(x = (-6).dp, y = (-21).dp),
        modifier = modifier,
        label = "left-center"
    )

    ExplodingHeart(
        transition = transition,
        offset = DpOffset(x = 6.dp, y = (-21).dp),
        modifier = modifier,
        label = "right-center"
    )

    ExplodingHeart(
        transition = transition,
        offset = DpOffset(x = 15.dp, y = (-12).dp),
        modifier = modifier,
        label = "right"
    )
}

@Composable
private fun ExplodingHeart(
    transition: Transition<Boolean>,
    offset: DpOffset,
    modifier: Modifier = Modifier,
    label: String = "small",
    size: Dp = 10.dp
) {
    val density = LocalDensity.current

    // The dp offset is turned into pixels with the current density. For example, -15dp becomes
    // -30px at density 2, and roundToPx rounds to the nearest whole pixel.
    val pixelOffset = IntOffset(
        x = density.run { offset.x.roundToPx() },
        y = density.run { offset.y.roundToPx() }
    )

    // Movement starts once the icon's 300ms growth ends and finishes at 1000ms, the moment the
    // alpha keyframes return to 0.
    val positionOffset by transition.animateIntOffset(
        transitionSpec = { tween(durationMillis = 700, delayMillis = 300) },
        label = "$label-offset"
    ) { if (it) pixelOffset else IntOffset.Zero }

    // Fade in and out while moving outwards; hide immediately when reversed
    val alpha by transition.animateFloat(
        transitionSpec = {
            if (targetState) {
                // Alpha stays at 0 through the 300ms delay, peaks at 800ms, is back to 0 at 1000ms
                // and holds 0 until the 1241ms end, which matches the icon's final pulse.
                keyframes {
                    durationMillis = 1241

                    0f at 0
                    0f at 300
                    1f at 800 using FastOutSlowInEasing
                    0f at 1000 using LinearEasing
                }
            } else {
                tween(1)
            }
        },
        label = "$label-alpha"
    ) { if (!it) 1f else 0f }

    // The offset and alpha states are read inside lambdas, so frame-by-frame changes are applied
    // in the layout and draw phases rather than when Image is composed.
    Image(
        painter = painterResource(id = R.drawable.ic_heart_filled),
        contentDescription = null,
        modifier = modifier
            .offset { positionOffset }
            .size(size = size)
            .graphicsLayer { this.alpha = alpha },
        colorFilter = ColorFilter.tint(color = componentColor.saveIconFilled)
    )
}

@DarkLightPreview
@Composable
private fun PreviewFavoriteAnimation() {
    // The callback flips this state instead of using the value passed in; the result is the same,
    // because the passed value is always the opposite of the current one.
    var favorite by remember { mutableStateOf(true) }

    PreviewAppTheme {
        Box(
            modifier = Modifier
                .background(Color.LightGray)
                .padding(16.dp)
        ) {
            // The content lambda shows the expected wiring: the image applies the given size,
            // alpha and tint and calls onFavoriteClick, which is what arms the animation.
            FavoriteAnimation(
                isFavorite = favorite,
                onFavoriteChanged = { favorite = !favorite },
                iconTint = componentColor.saveIconEmpty,
                modifier = Modifier.align(Alignment.Center)
            ) { favoriteIcon,
                iconTint,
                iconSize,
                alpha,
                onFavoriteClick ->

                Image(
                    painter = painterResource(id = favoriteIcon),
                    contentDescription = null,
                    modifier = Modifier
                        .size(iconSize)
                        .graphicsLayer { this.alpha = alpha }
                        .clickable { onFavoriteClick() },
                    colorFilter = ColorFilter.tint(color = iconTint)
                )
            }
        }
    }
}
