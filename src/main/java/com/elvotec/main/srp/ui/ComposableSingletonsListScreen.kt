/*
 * Holds ready-made composable lambdas as top-level values, each drawing a list-screen piece with
 * fixed sample arguments and no-op callbacks. The action-bar lambda stacks several
 * StickyListActionBar variants in one padded Column. The sort bar gets the largest possible Int as
 * its total, and the remaining lambdas wrap the loading state and the cost-and-fees card. None of
 * them holds state, so each can be invoked on its own inside any composition.
 */
@file:Suppress("TestFunctionName")

package com.elvotec.main.srp.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elvotec.domain.model.Location
import com.elvotec.domain.model.SavedSearch
import com.elvotec.domain.model.SavedSearchMode
import com.elvotec.domain.model.Sort

internal val stickyListActionBarsLambda = @Composable {
    // The padding and spacedBy both use 20 dp, so the space above the first bar and below the last
    // matches the gaps between bars.
    Column(
        modifier = Modifier
            .padding(vertical = 20.dp),
        verticalArrangement = Arrangement.spacedBy(20.dp)
    ) {
        StickyListActionBar(
            filtersCount = 0,
            onFiltersClick = {},
            savedSearchMode = SavedSearchMode.Create,
            savedSearchActions = SavedSearchActions()
        )
        // Edit mode with 20 filters shows a bar carrying an existing saved search, in contrast to
        // the Create bars around it that have zero filters.
        StickyListActionBar(
            filtersCount = 20,
            onFiltersClick = {},
            savedSearchMode = SavedSearchMode.Edit(
                savedSearch = SavedSearch(
                    location = Location(),
                    name = "Atlanta, GA - < $2000",
                    id = 1
                )
            ),
            savedSearchActions = SavedSearchActions()
        )
        StickyListActionBar(
            filtersCount = 0,
            onFiltersClick = {},
            savedSearchMode = SavedSearchMode.Create,
            savedSearchActions = SavedSearchActions()
        )
    }
}

/**
 * Makes the same SortBar call as sortBarLambda in the sort file.
 */
internal val listScreenSortBarLambda =  @Composable {
    SortBar(total = Int.MAX_VALUE , Sort.PRICE_HIGH_TO_LOW) {
    }
}

internal val srpListLoadingLambda = @Composable { SRPListLoading() }

internal val costAndFeesLambda = @Composable {
    Column(modifier = Modifier.padding(24.dp)) {
        CostAndFeesAnnouncementCard(onDismissCard = {})
    }
}
