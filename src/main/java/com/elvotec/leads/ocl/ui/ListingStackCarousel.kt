/*
 * Draws a stack of listing cards in which only the top card shows real content, and the cards
 * behind it are placeholders that are narrower, fainter and shifted upward. ListingStackCarousel
 * keeps a state list of CarouselListingItem entries and rebuilds it each time listings changes,
 * reporting the first listing's id on every run. During a rebuild, the previous top card stays in
 * the list with visibility false so that it can animate out. Each CarouselCard is keyed by listing
 * id, and it animates its scale and offset toward its current index.
 */
package com.elvotec.leads.ocl.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.elvotec.base.foundation.PropertyUiState
import com.elvotec.base.foundation.theme.PreviewAppTheme
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch

/**
 * Multiplies by the current density, so 14dp at density 2.0 gives 28px. It is marked read-only
 * because it only reads a composition local.
 */
@Composable
@ReadOnlyComposable
private fun Dp.toPx(): Float = value * LocalDensity.current.density

@Composable
fun ListingStackCarousel(
    modifier: Modifier = Modifier,
    listings: List<PropertyUiState.ListingUiState>,
    itemsShown: Int = 4,
    trackListingOnScreen: (listingId: String) -> Unit,
    content: @Composable (listing: PropertyUiState.ListingUiState) -> Unit,
) {

    // List order is stack order, with index 0 on top. During a change it holds at most itemsShown
    // + 1 entries: the outgoing card plus the new ones.
    val animate = remember { mutableStateListOf<CarouselListingItem>() }

    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // Drawn back to front so the first item ends up on top of the stack
        (animate.size - 1 downTo 0).forEach { index ->
            val item = animate[index]
            // Keying by id keeps each card's remembered position and animations attached to its
            // listing, so a card that moves from index 1 to 0 animates instead of being recreated.
            key(item.listing.listing.id) {
                CarouselCard(card = animate[index], content = content)
            }
        }
    }

    LaunchedEffect(listings) {
        listings.firstOrNull()?.run {
            trackListingOnScreen(listing.id)
        }
        // On the first run, cards are added already visible at their final indexes, so no exit
        // transition is needed.
        if (animate.isEmpty()) {
            listings.take(itemsShown).forEachIndexed { index, listing ->
                animate.add(CarouselListingItem(index, listing, true))
            }
        } else {
            // Keep the previous top card so it can animate out, then restack the rest
            animate.removeIf { !it.visibility }
            // The copy keeps its old index, so it stays in place while AnimatedVisibility plays
            // the slide and fade exit.
            val firstItem = animate.firstOrNull()?.copy(visibility = false)
            val newItems =
                listings.take(itemsShown).mapIndexed { index, listing ->
                    CarouselListingItem(index, listing)
                }
            // The outgoing card is added first and the loop draws the list in reverse, so it is
            // drawn last and stays on top while it leaves.
            animate.clear()
            firstItem?.apply { animate.add(firstItem) }
            animate.addAll(newItems)
        }
    }
}

@Composable
private fun CarouselCard(
    card: CarouselListingItem,
    content: @Composable (listing: PropertyUiState.ListingUiState) -> Unit
) {
    // Seeded only from the first index and later updated by the effect below. Index 2, for
    // example, starts at scale 0.8 and offset -28dp.
    val position = remember { mutableIntStateOf(card.index) }
    val animScaleX = remember { Animatable(1f - (position.intValue * 0.1f)) }
    val animTranslationY = remember { Animatable(position.intValue * -14f) }
    val scope = rememberCoroutineScope()

    AnimatedVisibility(
        visible = card.visibility,
        enter = fadeIn(
            animationSpec = spring(),
            initialAlpha = 0f
        ),
        exit = slideOutVertically(
            animationSpec = tween(500)
        ) { it } + fadeOut(
            animationSpec = tween(500),
            targetAlpha = 0f
        ),
    ) {
        // Alpha reuses the scale value, so deeper cards fade as they narrow. Vertical scale stays
        // at 1.
        Box(
            modifier = Modifier
                .scale(animScaleX.value, 1f)
                .graphicsLayer(
                    alpha = animScaleX.value,
                    translationY = animTranslationY.value.dp.toPx(),
                    shadowElevation = 20.5f,
                    shape = RoundedCornerShape(8.dp),
                    clip = true
                )
                .shadow(
                    elevation = (2.8).dp,
                    shape = RoundedCornerShape(8.dp),
                    clip = false,
                    ambientColor = Color.Black.copy(alpha = 0.8f),
                    spotColor = Color.Black.copy(alpha = 0.3f)
                )
        ) {
            // Only position 0 shows the real content. A card that moves up to 0 crossfades from
            // the placeholder over 450 ms.
            Crossfade(position.intValue, animationSpec = tween(450), label = "") { targetListing ->
                when (targetListing) {
                    0 -> content(card.listing)
                    else -> DefaultCard()
                }
            }
        }
    }

    // Runs on every index change. Scale and offset animate in parallel with the default spring,
    // and a newer animateTo on the same Animatable takes over from one still running.
    LaunchedEffect(card.index) {
        position.intValue = card.index
        scope.launch {
            awaitAll(
                async { animScaleX.animateTo(1f - (card.index * 0.1f)) },
                async { animTranslationY.animateTo(card.index * -14f) }
            )
        }
    }

}

@Composable
private fun DefaultCard(
    height: Dp = 218.dp
) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .height(height),
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.outline
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
        border = BorderStroke(width = 1.dp, color = MaterialTheme.colorScheme.outline)
    ) {}
}

@Preview
@Composable
private fun StackCarouselSamplePreview() {
    PreviewAppTheme {
    }
}
