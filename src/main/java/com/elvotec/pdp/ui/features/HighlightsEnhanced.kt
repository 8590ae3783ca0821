/*
 * Builds a property's highlights card and a full-screen list of all amenities with Jetpack
 * Compose. HighlightsEnhancedSection gets two lists from the data object: first the highlights
 * tied to selected amenities, then the unique ones, which it requests by passing the first list's
 * titles. It shows each non-empty list through HighlightsSection, which wraps HighlightItem chips
 * in a FlowRow. AllAmenitiesView stands apart: a scrolling sheet with a top bar that hands the
 * grouped amenity map to EnhancedAmenitiesContent.
 */
package com.elvotec.pdp.ui.features

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elvotec.R
import com.elvotec.base.foundation.composable.features.BottomSheetTopBar
import com.elvotec.base.foundation.composable.widgets.SectionHeaderText
import com.elvotec.base.foundation.composable.widgets.noRippleClickable
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.base.foundation.theme.Spacing
import com.elvotec.base.foundation.theme.componentColor
import com.elvotec.base.foundation.theme.pillButtonShape
import com.elvotec.base.foundation.theme.rentBody2
import com.elvotec.base.foundation.theme.rentSubheader2
import com.elvotec.pdp.presentation.features.AmenitiesData
import com.elvotec.pdp.presentation.features.HighlightsEnhancedData
import com.elvotec.pdp.presentation.features.PropertyHighlight
import com.elvotec.pdp.ui.features.common.PdpCard

@Composable
fun HighlightsEnhancedSection(
	highlightsEnhancedData: HighlightsEnhancedData,
	showViewAll: Boolean,
	onViewAll: () -> Unit,
	modifier: Modifier = Modifier
) {
	// Both data lookups below take this context, so it is read once here and shared by them.
	val context = LocalContext.current
	// Get highlights from selected amenities only
	val highlights = remember(highlightsEnhancedData) { highlightsEnhancedData.getSelectedAmenitiesHighlights(context) }
	// Get unique highlights (not present in selected amenities)
	val uniqueHighlights = remember(highlightsEnhancedData, highlights) {
		highlightsEnhancedData.getUniqueHighlights(context, highlights.map { it.title })
	}

	// If both lists are empty and showViewAll is false, the card still shows the section header.
	PdpCard(
		modifier = modifier,
	) {
		Column(verticalArrangement = Arrangement.spacedBy(Spacing.large)) {
			SectionHeaderText(stringResource(R.string.property_highlights))
			// Matching Your Search section
			if (highlights.isNotEmpty()) {
				HighlightsSection(
					highlights = highlights,
					title = stringResource(R.string.matching_your_search)
				)
			}
			// Other Highlights section
			if (uniqueHighlights.isNotEmpty()) {
				HighlightsSection(
					highlights = uniqueHighlights,
					title = if(highlights.isNotEmpty())stringResource(R.string.unique) else null
				)
			}
			// The caller decides whether the link appears. A tap calls onViewAll with no ripple
			// feedback.
			if (showViewAll) {
				Text(
					stringResource(R.string.view_all_amenities),
					modifier = Modifier.noRippleClickable {
						onViewAll.invoke()
					},
					color = MaterialTheme.colorScheme.tertiary,
					style = MaterialTheme.typography.rentSubheader2
				)
			}
		}
	}
}

/**
 * Section displaying highlights with a title
 */
@Composable
private fun HighlightsSection(
	highlights: List<PropertyHighlight>,
	title: String? = null,
) {

	// A null title skips the heading, so the chips sit directly under the previous element. A
	// title that is too long is cut to one line with an ellipsis.
	Column(verticalArrangement = Arrangement.spacedBy(Spacing.medium)) {
		title?.let {
			Text(
				text = it,
				style = MaterialTheme.typography.rentSubheader2,
				color = MaterialTheme.colorScheme.onSurface,
				maxLines = 1,
				overflow = TextOverflow.Ellipsis
			)
		}
		// Chips are laid out from the start edge and wrap to a new line when the width runs out.
		// Rows and chips keep a small gap between them.
		FlowRow(
			modifier = Modifier.fillMaxWidth(),
			horizontalArrangement = Arrangement.spacedBy(Spacing.small, Alignment.Start),
			verticalArrangement = Arrangement.spacedBy(Spacing.small, Alignment.Top),
		) {
			highlights.forEach { chip ->
				HighlightItem(chip)
			}
		}
	}
}

/**
 * Individual highlight item with icon and text
 */
@Composable
fun HighlightItem(
	highlight: PropertyHighlight
) {
	// The background is applied before the padding, so the padding falls inside the pill-shaped
	// colored area.
	Row(
		modifier = Modifier
            .background(componentColor.chipBackground, pillButtonShape)
			.padding(horizontal = Spacing.smallMedium, vertical = Spacing.xSmall),
		verticalAlignment = Alignment.CenterVertically,
		horizontalArrangement = Arrangement.spacedBy(Spacing.small)
	) {
		// A highlight with no icon shows as text alone. When an icon is present, the title serves
		// as its content description.
		highlight.icon?.let { iconRes ->
			Icon(
				painter = painterResource(iconRes),
				contentDescription = highlight.title,
				modifier = Modifier.size(16.dp),
				tint = MaterialTheme.colorScheme.onSurfaceVariant
			)
		}
		// The explicit fontSize replaces the size that comes from the rentBody2 style.
		Text(
			text = highlight.title,
			style = MaterialTheme.typography.rentBody2,
			fontSize = 24.sp,
			color = componentColor.chipForeground,
		)
	}
}

/**
 * Comprehensive view showing all amenities with enhanced features
 */
@Composable
fun AllAmenitiesView(amenitiesData: AmenitiesData, onCancel: () -> Unit) {
	// Only the top corners are rounded, which gives the surface a sheet shape.
	Surface(
		modifier = Modifier.fillMaxSize(), // Fill the entire screen
        shape = RoundedCornerShape(topStart = 14.dp, topEnd = 14.dp),
	) {
		// The padding comes after verticalScroll, so the 24dp bottom space belongs to the scrolled
		// content and shows only once the user reaches the end.
		Column(
			modifier = Modifier
				.fillMaxSize()
				.background(MaterialTheme.colorScheme.surface)
				.verticalScroll(rememberScrollState())
				.padding(bottom = 24.dp),
			verticalArrangement = Arrangement.spacedBy(32.dp),
			horizontalAlignment = Alignment.CenterHorizontally
		) {
			BottomSheetTopBar(
				title = stringResource(R.string.all_amenities),
				onCancel = onCancel
			)

			// The 24dp side inset applies to the amenity content only. The top bar above stays
			// full width.
			Box(
				modifier = Modifier
					.fillMaxSize()
                    .padding(
                        horizontal = 24.dp
                    ),
				contentAlignment = Alignment.TopStart
			) {
				// Use EnhancedAmenitiesContent with the grouped map from the data
				EnhancedAmenitiesContent(categories = amenitiesData.enhancedGroupedMap)
			}
		}
	}
}

@Preview
@Composable
private fun HighlightsPreview() {
	PreviewAppTheme {
	}
}

@Preview
@Composable
private fun AllAmenitiesViewPreview() {
	PreviewAppTheme {
	}
}
