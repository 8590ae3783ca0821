/*
 * Compose placeholders shown while data loads: two spinner dialogs the user cannot dismiss, an
 * inline spinner, grey skeleton blocks shaped like a listing card and a sort bar, and an animated
 * white gradient sweep. Each dialog copies the caller's show flag into local state on every
 * recomposition, so only the caller decides when it appears and disappears. The skeleton layouts
 * are built from LoadingBox, LoadingTextBox and LoadingCardButtonBox, which draw plain filled
 * rectangles. ShimmerEffect runs its own infinite transition and paints over whatever size the
 * passed modifier gives it.
 */
package com.elvotec.base.foundation.composable.widgets

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.base.foundation.theme.surfaceContainerVariant

@Composable
fun RentLoadingDialog(
	show: Boolean = false,
) {
	// The state is overwritten with show on every recomposition, so the false set by
	// onDismissRequest lasts only until the next recomposition. Back press and outside taps are
	// both disabled here in any case.
	var state by remember { mutableStateOf(false) }

	// The dialog visibility always follows the caller's flag
	state = show
	if (state)
		// Both dismiss flags are false, so the dialog stays up until the caller recomposes with
		// show = false.
		Dialog(
			onDismissRequest = { state = false },
			properties = DialogProperties(
				dismissOnBackPress = false,
				dismissOnClickOutside = false,
			),
		) {
			// This Column has no background, unlike the blocking variant, so only the padded
			// spinner is drawn inside the dialog.
			Column(
				modifier = Modifier.padding( ViewSpace.l ),
				verticalArrangement = Arrangement.Center,
				horizontalAlignment = Alignment.CenterHorizontally
			) {
				Box(
					modifier = Modifier.fillMaxWidth(),
					contentAlignment = Alignment.Center
				) {
					CircularProgressIndicator(color = MaterialTheme.colorScheme.tertiary)
				}
			}
		}
}

@Composable
fun RentLoadingBlockingScreen(
	show: Boolean = false,
) {
	var state by remember { mutableStateOf(false) }

	// The dialog visibility always follows the caller's flag
	state = show
	if (state)
		Dialog(
			onDismissRequest = { state = false },
			properties = DialogProperties(
				dismissOnBackPress = false,
				dismissOnClickOutside = false,
			),
		) {
			// The background comes before the padding, so the onTertiary colour also fills the
			// padded margin around the spinner.
			Column(
				modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.onTertiary).padding( ViewSpace.l ),
				verticalArrangement = Arrangement.Center,
				horizontalAlignment = Alignment.CenterHorizontally
			) {
				Box(
					modifier = Modifier.fillMaxWidth(),
					contentAlignment = Alignment.Center
				) {
					CircularProgressIndicator(color = MaterialTheme.colorScheme.tertiary)
				}
			}
		}
}

@Composable
fun LoadingScreen() {
	Box(
		modifier = Modifier.fillMaxWidth().padding( top = 32.dp ),
		contentAlignment = Alignment.Center
	) {
		// UI tests find this spinner by its test tag.
		CircularProgressIndicator(
			modifier = Modifier.semantics { testTag = "pdp_loading_indicator" },
			color = MaterialTheme.colorScheme.tertiary
		)
	}
}

@Composable
fun LoadingListingList(
	spacedBy: Dp,
) {
	// With three cards the column can be taller than the screen, so it scrolls. The caller's
	// spacedBy sets the gap between the cards.
	Column(
		modifier = Modifier.fillMaxSize()
			.background(MaterialTheme.colorScheme.surfaceContainerVariant)
			.verticalScroll(rememberScrollState()),
		verticalArrangement = Arrangement.spacedBy( spacedBy ),
		horizontalAlignment = Alignment.CenterHorizontally,
	) {
		// The list always shows exactly three placeholder cards.
		LoadingListingCard()
		LoadingListingCard()
		LoadingListingCard()
	}
}

@Composable
private fun LoadingListingCard() {
	// RectangleShape and zero elevation make each card a flat, full-width strip on the surface
	// colour.
	Card(
		modifier = Modifier.fillMaxWidth(),
		shape = RectangleShape,
		colors = CardDefaults.cardColors( MaterialTheme.colorScheme.surface ),
		elevation = CardDefaults.cardElevation( defaultElevation = 0.dp ),
	) {
		Column(
			verticalArrangement = Arrangement.spacedBy( ViewSpace.xs ),
			horizontalAlignment = Alignment.Start,
			modifier = Modifier.padding( ViewSpace.xs )
		) {
			// Bar widths step through 150, 200, 250 and 300 dp, and each bar keeps the same end
			// padding.
			LoadingBox( height = ViewSpace.l, width = 150.dp, paddingValues = PaddingValues( end = ViewSpace.m ) )

			LoadingBox(height = ViewSpace.l, width = 200.dp, paddingValues = PaddingValues( end = ViewSpace.m ))
			LoadingBox( height = ViewSpace.m, width = 250.dp, paddingValues = PaddingValues( end = ViewSpace.m ), )
			LoadingBox( height = ViewSpace.m, width = 300.dp, paddingValues = PaddingValues( end = ViewSpace.m ), )
			HorizontalSpacer(height = 50.dp)
			LoadingBox( height = ViewSpace.l, width = 150.dp, paddingValues = PaddingValues( end = ViewSpace.m ) )

			VerticalSpacer( height = ViewSpace.m )
		}
	}
}

@Composable
fun LoadingSortBox() {
	Column(
		modifier = Modifier.background( MaterialTheme.colorScheme.surface ),
		verticalArrangement = Arrangement.Top,
		horizontalAlignment = Alignment.Start,
	) {
		Row(
			modifier = Modifier.fillMaxWidth().padding( 8.dp ),
			horizontalArrangement = Arrangement.Start,
			verticalAlignment = Alignment.Top,
		) {
			LoadingCardButtonBox(modifier = Modifier.width( 97.dp ), height = 40.dp)

			// The weighted Spacer takes all the free width, which pushes the 144 dp block to the
			// row's end.
			Spacer( modifier = Modifier.weight( 1f ) )
			LoadingCardButtonBox(modifier = Modifier.width( 144.dp ), height = 40.dp)
		}

		// A divider separates the button row from the text row.
		RentDivider()

		// The row has a fixed 24 dp height and centres its children vertically, so the 14 dp text
		// blocks sit in the middle of that height.
		Row(
			modifier = Modifier.fillMaxWidth().padding( start = 8.dp, top = 8.dp, end = 8.dp, bottom = 4.dp ).height( 24.dp ),
			horizontalArrangement = Arrangement.Start,
			verticalAlignment = Alignment.CenterVertically,
		) {
			LoadingTextBox( modifier = Modifier.width( 124.dp ), height = 14.dp )

			Spacer( modifier = Modifier.weight( 1f ) )
			LoadingTextBox( modifier = Modifier.width( 108.dp ), height = 14.dp )
		}
	}
}

/**
 * Padding is applied before width, height and background, so the padding stays as empty space
 * outside the grey block. With the defaults, a 12 dp tall bar of the given width is inset 16 dp
 * from the start, top and end.
 */
@Composable
fun LoadingBox(
	height: Dp = 12.dp,
	width: Dp ,
	paddingValues: PaddingValues = PaddingValues(start = 16.dp, top = 16.dp, end = 16.dp)
) {
	Box(
		modifier = Modifier
			.padding( paddingValues )
			.width( width )
			.height( height )
			.background( MaterialTheme.colorScheme.outline )
	)
}

/**
 * This overload has no width and fills whatever width is left after the padding.
 */
@Composable
fun LoadingBox(
	height: Dp = 12.dp,
	paddingValues: PaddingValues = PaddingValues(start = 16.dp, top = 16.dp, end = 16.dp)
) {
	Box(
		modifier = Modifier
			.padding( paddingValues )
			.fillMaxWidth()
			.height( height )
			.background( MaterialTheme.colorScheme.outline )
	)
}

/**
 * The caller sets the width through modifier. Height and background are chained after the caller's
 * modifier, so they apply inside any padding the caller supplied.
 */
@Composable
fun LoadingTextBox(
	modifier: Modifier = Modifier,
	height: Dp = 14.dp
) {
	Box(
		modifier = modifier
			.height( height )
			.background(
				MaterialTheme.colorScheme.surfaceContainer,
				RoundedCornerShape( 4.dp )
			)
	)
}

/**
 * This matches LoadingTextBox except for its default height of 50 dp.
 */
@Composable
fun LoadingCardButtonBox(
	modifier: Modifier = Modifier,
	height: Dp = 50.dp
) {
	Box(
		modifier = modifier
			.height( height )
			.background(
				MaterialTheme.colorScheme.surfaceContainer,
				RoundedCornerShape( 4.dp )
			)
	)
}

/**
 * With the defaults, the animated value runs linearly from 0 to 1500 over 1000 ms and then jumps
 * back. The gradient's start x therefore moves from -500 to 1000 and its end x from 0 to 1500,
 * while its y runs from 0 to angleOfAxisY, which tilts the band. The alphas 0.3, 0.5, 1.0, 0.5 and
 * 0.3 put the brightest white in the middle of the band.
 */
@Composable
fun ShimmerEffect(
	modifier: Modifier,
	widthOfShadowBrush: Int = 500,
	angleOfAxisY: Float = 270f,
	durationMillis: Int = 1000
) {
	val shimmerColors = listOf(
		Color.White.copy( alpha = 0.3f ),
		Color.White.copy( alpha = 0.5f ),
		Color.White.copy( alpha = 1.0f ),
		Color.White.copy( alpha = 0.5f ),
		Color.White.copy( alpha = 0.3f ),
	)

	// The empty label only affects how the transition appears in tooling.
	val transition = rememberInfiniteTransition( label = "" )

	val translateAnimation = transition.animateFloat(
		initialValue = 0f,
		targetValue = (durationMillis + widthOfShadowBrush).toFloat(),
		animationSpec = infiniteRepeatable(
			animation = tween( durationMillis = durationMillis, easing = LinearEasing ),
			repeatMode = RepeatMode.Restart
		),
		label = "Shimmer loading animation"
	)

	// The gradient band slides along x, trailing the animated value by the brush width
	val brush = Brush.linearGradient(
		colors = shimmerColors,
		start = Offset( x = translateAnimation.value - widthOfShadowBrush, y = 0.0f ),
		end = Offset( x = translateAnimation.value, y = angleOfAxisY )
	)

	// matchParentSize makes the Spacer take the Box's size without affecting how the Box is
	// measured, so the Box's size comes only from the caller's modifier.
	Box(
		modifier = modifier,
		contentAlignment = Alignment.TopStart
	) {
		Spacer(
			modifier = Modifier
				.matchParentSize()
				.background( brush )
		)
	}
}

/**
 * The preview renders a single skeleton card inside the preview theme.
 */
@RentPhonePreview
@Composable
private fun LoadingSRPCardPreview() {
	PreviewAppTheme {
		LoadingListingCard()
	}
}
