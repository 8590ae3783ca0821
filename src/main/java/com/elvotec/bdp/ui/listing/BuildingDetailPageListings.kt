/*
 * Shows a card of available units, with a tab row and a horizontal pager that share one pager
 * state. Page 0 lists every unit, and page n lists the group at listings[n - 1]. The tab labels
 * and the pages use the same index offset, so each tab matches its page. Clicks, card actions and
 * impressions are passed straight through to the page composables.
 */
package com.elvotec.bdp.ui.listing

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elvotec.R
import com.elvotec.base.foundation.PropertyUiState
import com.elvotec.base.foundation.composable.features.ListingCardActions
import com.elvotec.base.foundation.composable.widgets.RentScrollableTabRow
import com.elvotec.base.foundation.extensions.toBeds
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.base.foundation.theme.rentH5
import com.elvotec.domain.model.Listing
import com.elvotec.pdp.ui.features.common.PdpCard

/**
 * Each pair holds an Int that is formatted with toBeds and that group's listings, and the list
 * order sets the tab order. For example, groups of 3 and 2 listings give 3 pages, and tab 0 reads
 * a total of 5.
 */
@Composable
fun BuildingDetailPageListings(
    listings: List<Pair<Int, List<PropertyUiState.ListingUiState>>>,
    listingCardActions: ListingCardActions,
    onListingClicked: (Listing) -> Unit,
    trackImpression: (Listing) -> Unit,
    modifier: Modifier = Modifier,
) {
    PdpCard(modifier = modifier) {
        Text(
            text = stringResource(R.string.available_units),
            color = MaterialTheme.colorScheme.onSurface,
            fontSize = 26.sp,
            style = MaterialTheme.typography.rentH5,
        )
        Spacer(modifier = Modifier.size(16.dp))

        // One extra page in front of the bedroom groups shows all units
        val pageCount = remember(listings) { { listings.size + 1 } }
        // The lambda is remembered with listings as its key, so a new listing list gives a new
        // page count. The same state drives both the tab row and the pager below.
        val pagerState = rememberPagerState(pageCount = pageCount)

        // Tab 0 sums the sizes of all groups, and each later tab shows the group at it - 1 with
        // its own size.
        RentScrollableTabRow(
            pagerState = pagerState,
            labelText = {
            if (it == 0) stringResource(
                R.string.all_count,
                listings.sumOf { map -> map.second.size }
            )
            else listings[it - 1].let { (bedries, list) ->
                stringResource(
                    R.string.item_count,
                    bedries.toBeds(),
                    list.size
                )
            }
            },
        )

        HorizontalPager(
            state = pagerState,
            contentPadding = PaddingValues(vertical = 16.dp),
        ) {
            // This keeps the same offset as the tab labels, so page 0 gets the whole grouped list
            // and every other page gets only its group's listings.
            if (it == 0) BuildingDetailPageAllBedrooms(
                listings,
                listingCardActions,
                onListingClicked,
                trackImpression
            )
            else BuildingDetailPageBedroomListings(
                listings[it - 1].second,
                listingCardActions,
                onListingClicked,
                trackImpression,
            )
        }
    }
}

@Preview
@Composable
private fun BuildingDetailPageListingsPreview() {
    PreviewAppTheme {

    }
}
