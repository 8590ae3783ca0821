/*
 * Shows recently viewed listings as a horizontal property list under the localized recently-viewed
 * title. RecentlyViewedSection adds no logic of its own. The listings and both callbacks go
 * straight to HorizontalPropertyList, which decides when clicks and impressions fire.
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
fun RecentlyViewedSection(
    listings: List<Listing>,
    onListingClicked: (Listing) -> Unit,
    trackImpression: (Listing) -> Unit
) {
    HorizontalPropertyList(
        sectionTitle = stringResource(R.string.recently_viewed),
        listings = listings,
        onListingClicked = onListingClicked,
        trackImpression = trackImpression
    )
}

@Preview
@Composable
private fun RecentlyViewedSectionPreview(@PreviewParameter(DarkModeProvider::class) darkMode: StateFlow<AppTheme>) {
    // Rendered once for each theme value that DarkModeProvider supplies. Two copies of
    // PREVIEW_LISTING with distinct ids fill the row, and both callbacks do nothing.
    PreviewAppTheme(darkMode) {
        RecentlyViewedSection(
            listOf(
                PREVIEW_LISTING.copy(id = "10101"),
                PREVIEW_LISTING.copy(id = "10102")
            ), { }, {}
        )
    }
}
