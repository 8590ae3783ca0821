/*
 * Renders location search as Compose UI driven by a LocationSearchState.
 * OnboardingLocationSearchScreen wraps it in a Scaffold with a search top bar and a snackbar host,
 * then passes the state and callbacks to LocationScreens, which picks the idle, loaded or
 * exception layout from the state's subtype. Every layout starts with a DeviceLocationItem, and
 * all of them share the one SnackbarHostState that the caller supplies. The idle and exception
 * layouts are built on LocationSearchColumn, a plain Column, while the loaded layout is a
 * LazyColumn.
 */
package com.elvotec.location.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.tooling.preview.PreviewScreenSizes

import com.elvotec.R
import com.elvotec.base.foundation.composable.widgets.ErrorView
import com.elvotec.base.foundation.composable.widgets.RentSnackbar
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.base.foundation.theme.componentColor
import com.elvotec.domain.model.Listing
import com.elvotec.domain.model.Location
import com.elvotec.domain.model.SavedSearch
import com.elvotec.domain.model.SearchResult
import com.elvotec.location.presentation.LocationSearchState
import com.elvotec.main.srp.ui.location.SrpLocationSearchBar
import com.elvotec.main.ui.SearchResultsActions

/**
 * Onboarding offers no listings, so property clicks here use whatever SearchResultsActions
 * defaults them to.
 */
@Composable
fun OnboardingLocationSearchScreen(
    onSearch: (String) -> Unit,
    onLocationSelected: (Location) -> Unit,
    onBack: () -> Unit,
    locationSearchState: LocationSearchState,
    headerBackgroundColor: Color = componentColor.navigationBarBackground,
    onSavedSearchSelected: (SavedSearch) -> Unit = {},
) {
    // remember keeps one SnackbarHostState across recompositions; a new instance on each pass
    // would drop any snackbar being shown. The same instance feeds RentSnackbar and is handed down
    // to DeviceLocationItem.
    val snackbarHostState = remember { SnackbarHostState() }
    // testTagsAsResourceId on the root exposes the testTag values set further down, such as "Saved
    // Searches", as resource ids to UI test tools. innerPadding is applied to the content so it is
    // not laid out under the top bar.
    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .semantics { testTagsAsResourceId = true },
        topBar = {
            SrpLocationSearchBar(
                onBack = onBack,
                onSearch = onSearch,
                appBarColor = headerBackgroundColor,
            )
        },
        snackbarHost = { RentSnackbar(snackbarHostState) },
        containerColor = MaterialTheme.colorScheme.surface,
    ) { innerPadding ->
        LocationScreens(
            snackbarHostState = snackbarHostState,
            searchResultsActions = SearchResultsActions(
                onLocationSelected = onLocationSelected,
                onSavedSearchClick = onSavedSearchSelected,
            ),
            locationSearchState = locationSearchState,
            modifier = Modifier.padding(innerPadding),
        )
    }
}

/**
 * Maps each state subtype to a layout. onLocationSelected also serves as the device-location
 * callback, so picking the device location and picking a listed location reach the caller the same
 * way.
 */
@Composable
fun LocationScreens(
    snackbarHostState: SnackbarHostState,
    searchResultsActions: SearchResultsActions,
    locationSearchState: LocationSearchState,
    modifier: Modifier = Modifier,
) {
    // Empty and Error both use the exception layout with the same title. Only Empty adds the
    // no-location-found subtitle, and Error passes null, so ErrorView shows a title alone. Loaded
    // takes its search query from results.query.
    when (locationSearchState) {
        is LocationSearchState.Idle -> LocationSearchIdle(
            modifier = modifier,
            snackbarHostState = snackbarHostState,
            onDeviceLocationClick = searchResultsActions.onLocationSelected,
            onSavedSearchClick = searchResultsActions.onSavedSearchClick,
            recentSearches = locationSearchState.savedSearches,
        )
        is LocationSearchState.Loaded -> LocationSearchLoaded(
            modifier = modifier,
            snackbarHostState = snackbarHostState,
            result = locationSearchState.results,
            showProperties = locationSearchState.showProperties,
            onLocationClick = searchResultsActions.onLocationSelected,
            onPropertyClick = searchResultsActions.onPropertyClick,
            onSavedSearchClick = searchResultsActions.onSavedSearchClick,
            searchQuery = locationSearchState.results.query,
        )
        is LocationSearchState.Empty ->
            LocationSearchException(
                modifier = modifier,
                message = stringResource(R.string.something_went_wrong),
                subTitle = stringResource(R.string.no_location_found_title),
                snackbarHostState = snackbarHostState,
                onDeviceLocationClick = searchResultsActions.onLocationSelected,
            )
        is LocationSearchState.Error ->
            LocationSearchException(
                modifier = modifier,
                message = stringResource(R.string.something_went_wrong),
                subTitle = null,
                snackbarHostState = snackbarHostState,
                onDeviceLocationClick = searchResultsActions.onLocationSelected,
            )
    }
}

/**
 * Full-size surface-coloured Column that always puts the device-location row first and the
 * caller's content after it. The content runs in ColumnScope, which is what lets
 * LocationSearchException use Modifier.align.
 */
@Composable
private fun LocationSearchColumn(
    modifier: Modifier,
    snackbarHostState: SnackbarHostState,
    onDeviceLocationClick: (Location) -> Unit,
    content: @Composable ColumnScope.() -> Unit,
) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.surface),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        DeviceLocationItem(snackbarHostState = snackbarHostState, onDeviceLocationClick = onDeviceLocationClick)
        content()
    }
}

/**
 * Shows the device-location row and, when there are saved searches, a titled list of them. Null or
 * an empty list leaves only the device-location row. Every row is composed at once, with no lazy
 * list.
 */
@Composable
private fun LocationSearchIdle(
    modifier: Modifier,
    snackbarHostState: SnackbarHostState,
    onDeviceLocationClick: (Location) -> Unit,
    onSavedSearchClick: (SavedSearch) -> Unit,
    recentSearches: List<SavedSearch>?,
) {
    LocationSearchColumn(
        modifier = modifier,
        snackbarHostState = snackbarHostState,
        onDeviceLocationClick = onDeviceLocationClick,
    ) {
        // takeIf yields null both for a null list and for an empty one, so ?.let skips the whole
        // section, title included. For emptyList(), nothing is drawn below the device row.
        recentSearches.takeIf { !it.isNullOrEmpty() }?.let { searches ->
            val title = stringResource(R.string.saved_searches)
            // This tag identifies the section title in UI tests.
            val modifierWithTag = Modifier.semantics { testTag = "Saved Searches" }
            LocationSearchSectionTitleItem(title = title, modifier = modifierWithTag)
            // Every row carries the same "saved_search_results" tag as the saved-search rows in
            // the loaded layout. Each click lambda captures its own savedSearch.
            searches.forEach { savedSearch ->
                LocationSearchItem(
                    iconResource = R.drawable.ic_bookmark,
                    title = savedSearch.name,
                    tag = "saved_search_results",
                    onClick = { onSavedSearchClick(savedSearch) },
                )
            }
        }
    }
}

/**
 * Lists up to three sections in a fixed order: locations, saved searches, then properties. A
 * separator comes before each one that is non-empty. For example, 2 locations, no saved searches
 * and 3 properties with showProperties true give 1 device row + 1 separator + 2 rows + 1 separator
 * + 3 rows, which is 8 items.
 */
@Composable
private fun LocationSearchLoaded(
    modifier: Modifier = Modifier,
    snackbarHostState: SnackbarHostState,
    result: SearchResult,
    showProperties: Boolean = true,
    showSearches: Boolean = true,
    onLocationClick: (Location) -> Unit,
    onPropertyClick: (Listing) -> Unit,
    onSavedSearchClick: (SavedSearch) -> Unit,
    searchQuery: String,
) {
    LazyColumn(
        modifier = modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.surface),
    ) {
        // The device-location row is always the first item, even when every section below is
        // empty.
        item { DeviceLocationItem(snackbarHostState = snackbarHostState, onDeviceLocationClick = onLocationClick) }
        // The separator is drawn only when there are locations.
        result.locationSearch?.locations?.let { locations ->
            if (locations.isNotEmpty()) {
                item { LocationSearchSeparatorItem() }
            }
            // With an empty list, items(0) adds nothing, so the section disappears. A null
            // locationSearch or null locations skips the whole block.
            items(locations.size) { index ->
                val location = locations[index]
                LocationSearchItem(
                    iconResource = R.drawable.ic_location,
                    title = location.name,
                    tag = "location_search_results",
                    searchQuery = searchQuery,
                    onClick = { onLocationClick(location) },
                )
            }
        }
        // This section needs both a non-empty list and showSearches, and here the rows are also
        // inside that check. A null savedSearches adds nothing.
        result.savedSearches?.let { savedSearches ->
            if (savedSearches.isNotEmpty() && showSearches) {
                item { LocationSearchSeparatorItem() }
                items(savedSearches.size) { index ->
                    val savedSearch = savedSearches[index]
                    LocationSearchItem(
                        iconResource = R.drawable.ic_bookmark,
                        title = savedSearch.name,
                        tag = "saved_search_results",
                        searchQuery = searchQuery,
                        onClick = { onSavedSearchClick(savedSearch) },
                    )
                }
            }
        }
        // showProperties false hides properties even when the results contain them. Property rows
        // alone add a subtitle from addressFull and route clicks to onPropertyClick.
        if (showProperties) {
            result.locationSearch?.properties?.let { properties ->
                if (properties.isNotEmpty()) {
                    item { LocationSearchSeparatorItem() }
                }
                items(properties.size) { index ->
                    val property = properties[index]
                    LocationSearchItem(
                        iconResource = R.drawable.ic_property,
                        title = property.name,
                        subtitle = property.addressFull,
                        tag = "location_search_results",
                        searchQuery = searchQuery,
                        onClick = { onPropertyClick(property) },
                    )
                }
            }
        }
    }
}

/**
 * Draws the device-location row, a separator, then ErrorView with the given title and an optional
 * subtitle. Because the device row stays visible, the user can still pick a location after a
 * failed or empty search.
 */
@Composable
private fun LocationSearchException(
    modifier: Modifier,
    message: String,
    subTitle: String? = null,
    snackbarHostState: SnackbarHostState,
    onDeviceLocationClick: (Location) -> Unit,
) {
    LocationSearchColumn(
        modifier = modifier,
        snackbarHostState = snackbarHostState,
        onDeviceLocationClick = onDeviceLocationClick,
    ) {
        LocationSearchSeparatorItem()
        // align(CenterHorizontally) centres the Box within the column. contentAlignment TopStart
        // then places ErrorView at the Box's top-left.
        Box(
            modifier = Modifier.align(Alignment.CenterHorizontally),
            contentAlignment = Alignment.TopStart,
        ) {
            ErrorView(
                title = message,
                subtitle = subTitle,
            )
        }
    }
}

@PreviewScreenSizes
@Composable
private fun LocationSearchPreview() {
    PreviewAppTheme {
        LocationSearchLoaded(
            snackbarHostState = remember { SnackbarHostState() },
            result = TestLocationDataFactory.searchResultLocations(),
            onLocationClick = {},
            onPropertyClick = {},
            onSavedSearchClick = {},
            searchQuery = "",
        )
    }
}

/**
 * Matches the Empty branch of LocationScreens, with literal strings in place of string resources.
 */
@PreviewScreenSizes
@Composable
private fun LocationSearchEmptyPreview() {
    PreviewAppTheme {
        LocationSearchException(
            modifier = Modifier,
            message = "Something went wrong",
            subTitle = "No results found",
            snackbarHostState = remember { SnackbarHostState() },
            onDeviceLocationClick = {},
        )
    }
}

/**
 * Matches the Error branch, where a null subtitle leaves ErrorView with only its title.
 */
@PreviewScreenSizes
@Composable
private fun LocationSearchErrorPreview() {
    PreviewAppTheme {
        LocationSearchException(
            modifier = Modifier,
            message = "Some internal error",
            subTitle = null,
            snackbarHostState = remember { SnackbarHostState() },
            onDeviceLocationClick = {},
        )
    }
}
