/*
 * Shows a titled horizontal row of listings, with the title taken from a string resource. The
 * listings and both callbacks go unchanged to HorizontalPropertyList, and this wrapper adds only
 * the title. The preview supplies mock listings and empty callbacks.
 */
package com.elvotec.pdp.ui.features

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter

import com.elvotec.R
import com.elvotec.base.foundation.theme.DarkModeProvider
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.domain.model.AppTheme
import com.elvotec.domain.model.Listing
import com.elvotec.pdp.ui.features.common.HorizontalPropertyList

import kotlinx.coroutines.flow.StateFlow

@Composable
fun SimilarPropertiesSection(
    listings: List<Listing>,
    onListingClicked: (Listing) -> Unit,
    trackImpression: (Listing) -> Unit,
) {
    // The list is passed as given, with no filtering or reordering, and click and impression
    // events go straight back to the caller.
    HorizontalPropertyList(
        sectionTitle = stringResource(R.string.feature_similar_properties),
        listings = listings,
        onListingClicked = onListingClicked,
        trackImpression = trackImpression,
    )
}

@Preview(showBackground = true)
@Composable
private fun SimilarPropertiesSectionPreview(
    @PreviewParameter(DarkModeProvider::class) darkMode: StateFlow<AppTheme>,
) = PreviewAppTheme(darkMode) {
    // Callbacks are no-ops, so the preview shows the layout only.
    SimilarPropertiesSection(
        listings = LocalPreviewUtils.mockListings,
        onListingClicked = {},
        trackImpression = {},
    )
}
