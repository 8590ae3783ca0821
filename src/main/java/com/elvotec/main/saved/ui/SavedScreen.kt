/*
 * Renders the saved area of the app as two swipeable tabs, one for favorited listings and one for
 * saved searches, inside the shared main scaffold with top and bottom bars. SavedScreen collects
 * nothing itself; it wires the view model's error flows into snackbar handlers and hands the view
 * model and navigation callbacks down to SavedTabs. SavedTabs collects the favorites, saved
 * searches and guest flag, builds the tab row and pager, and picks FavoritesView or
 * SavedSearchesView per page. Each of those views chooses between an empty state and a list. The
 * one SnackbarHostState created at the top is shared by the error handlers and the saved-search
 * event collector.
 */
package com.elvotec.main.saved.ui

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.elvotec.R
import com.elvotec.base.foundation.composable.features.ListListingCard
import com.elvotec.base.foundation.composable.features.ListingCardActions
import com.elvotec.base.foundation.composable.features.ListingCardType
import com.elvotec.base.foundation.composable.features.PhoneCallingErrorHandler
import com.elvotec.base.foundation.composable.widgets.LazyColumnWithItemTracking
import com.elvotec.base.foundation.composable.widgets.NoRippleInteractionSource
import com.elvotec.base.foundation.composable.widgets.RentLoadingDialog
import com.elvotec.base.foundation.composable.widgets.showRentSnackBar
import com.elvotec.base.foundation.theme.rentBody2
import com.elvotec.base.foundation.theme.rentSubheader2
import com.elvotec.base.foundation.theme.surfaceContainerVariant
import com.elvotec.base.foundation.viewmodel.interfaces.CTABaseActions
import com.elvotec.base.foundation.viewmodel.interfaces.FavoritesError
import com.elvotec.base.foundation.viewmodel.interfaces.ListingTrackingActions
import com.elvotec.domain.model.Listing
import com.elvotec.domain.model.Property
import com.elvotec.domain.model.SavedListing
import com.elvotec.domain.model.SavedSearch
import com.elvotec.domain.model.isPaid
import com.elvotec.domain.service.TrackingBreadcrumb
import com.elvotec.domain.service.TrackingClickType
import com.elvotec.domain.service.TrackingScreenName
import com.elvotec.leads.email.ui.ContactPropertyActivity
import com.elvotec.leads.requesttour.ui.RequestTourActivity
import com.elvotec.leads.requesttourV2.ui.RequestTourV2Activity
import com.elvotec.main.saved.presentation.SavedEvent
import com.elvotec.main.saved.presentation.SavedScreenState
import com.elvotec.main.saved.presentation.SavedViewModel
import com.elvotec.main.saved.presentation.SearchesState
import com.elvotec.main.ui.BottomNavigationActions
import com.elvotec.main.ui.BottomNavigationBar
import com.elvotec.main.ui.MainScreenScaffold
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.StateFlow

/**
 * Most callbacks built here are wrapped in remember keyed on the view model, so children receive
 * the same lambda instance across recompositions instead of a new method reference each time.
 */
@Composable
fun SavedScreen(
    savedViewModel: SavedViewModel,
    bottomNavigationActions: BottomNavigationActions,
    onListingClicked: (Listing) -> Unit,
    onMediaGalleryClick: (Listing) -> Unit,
    onSavedSearchLogin: () -> Unit,
    onShareClick: (Property, TrackingClickType?) -> Unit
) {
    // The context is read once here and passed down so the listing CTA handlers can start contact
    // and tour activities from it.
    val context = LocalContext.current

    // Remembered so the same host survives recomposition; the favorites errors, phone call errors
    // and saved-search events all post to this host.
    val snackBarHostState = remember { SnackbarHostState() }

    MainScreenScaffold(
        snackbarHostState = snackBarHostState,
        topBar = { SavedTopBar() },
        bottomBar = { BottomNavigationBar(bottomNavigationActions, Favorites) }
    ) {
        // Placed inside the scaffold content so it is composed only while this screen is shown.
        FavoritesErrorHandler(
            favoritesErrorState = savedViewModel.favoritesErrorState,
            resetShowError = remember(savedViewModel) { savedViewModel::resetFavoritesError },
            snackbarHostState = snackBarHostState
        )

        PhoneCallingErrorHandler(
            phoneCallingErrorState = savedViewModel.phoneCallingErrorState,
            onPhoneCallingErrorDismiss = remember(savedViewModel) { savedViewModel::resetPhoneCallingError },
            snackbarHostState = snackBarHostState
        )

        // padding(it) applies the scaffold's inner padding so the tabs are not drawn under the top
        // and bottom bars.
        SavedTabs(
            modifier = Modifier.fillMaxSize().padding(it)
                .background(MaterialTheme.colorScheme.surface),
            state = savedViewModel.currentView,
            context = context,
            model = savedViewModel,
            navigateToSearch = bottomNavigationActions.onBottomBarSearchClick,
            snackbarHostState = snackBarHostState,
            onSignIn = remember(savedViewModel, onSavedSearchLogin) {
                {
                    // The login click is tracked before navigating, so the event is recorded even
                    // if navigation replaces this screen.
                    savedViewModel.trackSavedSearchLoginClick()
                    onSavedSearchLogin()
                }
            },
            onListingClicked = onListingClicked,
            onMediaGalleryClick = onMediaGalleryClick,
            onShareClick = onShareClick
        )
    }
}

/**
 * Only the count-bearing titles depend on the collected lists. The page content is chosen by pager
 * index: 0 is favorites and 1 is saved searches, and the same order must hold in titles, test
 * tags, tracking actions and getScreenStateIndex.
 */
@Composable
private fun SavedTabs(
    modifier: Modifier,
    state: SavedScreenState,
    context: Context,
    model: SavedViewModel,
    navigateToSearch: () -> Unit,
    snackbarHostState: SnackbarHostState,
    onSignIn: () -> Unit,
    onListingClicked: (Listing) -> Unit,
    onMediaGalleryClick: (Listing) -> Unit,
    onShareClick: (Property, TrackingClickType?) -> Unit
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, so
    // off-screen updates are picked up when the screen returns.
    val favorites by model.favorites.collectAsStateWithLifecycle()

    val searches by model.savedSearches.collectAsStateWithLifecycle()

    val isGuest by model.isGuest.collectAsStateWithLifecycle()

    Column(modifier = modifier) {

        // Tab titles carry the current list sizes, e.g. three favorites and one saved search give
        // the properties_x string formatted with 3 and the searches_x string formatted with 1.
        val titles = listOf(
            stringResource(R.string.properties_x, favorites.size),
            stringResource(R.string.searches_x, searches.size)
        )
        // Matched to titles by index; SavedTabRow looks them up with the same index, so both lists
        // must stay the same length.
        val tabsTestTag = listOf("top_tab_properties", "top_tab_saved_searches")

        // Matched to the tabs by index as well; only tab clicks invoke them, so a swipe between
        // pages records no tab change.
        val trackingActions = listOf(
            model::trackFavoriteTabChange,
            model::trackSearchTabChange
        )

        // initialPage is read only when the pager state is first created, so a later change to
        // state does not move the pager by itself. pageCount follows titles and is always 2.
        val pagerState =
            rememberPagerState(
                initialPage = getScreenStateIndex(state),
                pageCount = { titles.size }
            )

        // The ColumnScope receiver is passed in so each tab can use weight and align, which exist
        // only in that scope.
        SavedTabRow(this, titles, tabsTestTag, pagerState, trackingActions)

        HorizontalPager(
            state = pagerState,
            modifier = Modifier.padding(horizontal = 0.dp)
        ) { index ->
            when (index) {
                // Favorites page, which also needs the context for its CTA handlers and the
                // listing and share callbacks.
                0 -> { FavoritesView(context, favorites, model, navigateToSearch, onListingClicked, onMediaGalleryClick, onShareClick) }
                // Saved searches page, which uses the guest flag to decide between the login
                // prompt and the user's searches.
                1 -> { SavedSearchesView(isGuest, searches, model, snackbarHostState, navigateToSearch, onSignIn) }
            }
        }
    }
}

/**
 * The branch order matters: a guest always sees the login prompt even if searches is not empty,
 * then an empty list shows the start-searching prompt, and only otherwise the list and loading
 * dialog are shown.
 */
@Composable
fun SavedSearchesView(
    userIsGuest: Boolean,
    searches: List<SavedSearch>,
    savedViewModel: SavedViewModel,
    snackbarHostState: SnackbarHostState,
    navigateToSearch: () -> Unit,
    onSignIn: () -> Unit
) {
    // Collected separately from the searches list because it only drives the loading dialog.
    val searchesState = savedViewModel.searchesState.collectAsStateWithLifecycle()

    val context = LocalContext.current
    // Resolved here because stringResource is composable and cannot be called inside the coroutine
    // that handles the events.
    val deleteSearchFailure = stringResource(R.string.delete_search_failure)
    val deleteSearchSuccess = stringResource(R.string.delete_search_success)

    // Keyed on Unit, so the collector is started once and keeps running for as long as this view
    // stays in composition; the effect's own scope is passed so the collector can launch work tied
    // to it.
    LaunchedEffect(Unit) {
        savedViewModel.events.collect(
            SavedSearchesEventCollector(
                snackbarHostState,
                this,
                deleteSearchFailure,
                deleteSearchSuccess,
                context,
                navigateToSearch,
            ),
        )
    }

    when {
        // Guests get a login button wired to onSignIn, which tracks the click before navigating.
        userIsGuest -> {
            SavedEmptyView(
                title = stringResource(R.string.saved_searches_empty_title),
                buttonText = stringResource(R.string.login),
                buttonClick = onSignIn
            )
        }

        // Signed-in user with no saved searches.
        searches.isEmpty() -> {
            SavedEmptyView(
                title = stringResource(R.string.saved_searches_logged_empty_title),
                message = stringResource(R.string.saved_searches_logged_empty_text),
                buttonText = stringResource(R.string.start_searching),
                buttonClick = navigateToSearch
            )
        }

        else -> {
            // Passed into applySavedSearch and used as a remember key, so the lambda is rebuilt if
            // the resolved text changes, e.g. after a locale change.
            val savedSearchString = stringResource(R.string.saved_search)

            // Calls the private composable of the same name, which shows the loading dialog only
            // while the state is Loading.
            SearchesState(searchesState.value)
            SavedSearchesList(
                searches,
                SavedSearchCardActions(
                    applySavedSearch = remember(savedViewModel, savedSearchString) {
                        { savedSearch ->
                            savedViewModel.applySavedSearch(savedSearch, savedSearchString)
                        }
                    },
                    deleteSavedSearch = remember(savedViewModel) { savedViewModel::deleteSavedSearch },
                    editSavedSearch = remember(savedViewModel) { savedViewModel::editSavedSearch }
                )
            )
        }
    }
}

/**
 * The empty case offers a start-searching button. Otherwise every saved listing gets a card whose
 * CTAs are built on demand by ctaFactory from the view model.
 */
@Composable
fun FavoritesView(
    context: Context,
    listings: List<SavedListing>,
    savedViewModel: SavedViewModel,
    navigateToSearch: () -> Unit,
    onListingClicked: (Listing) -> Unit,
    onMediaGalleryClick: (Listing) -> Unit,
    onShareClick: (Property, TrackingClickType?) -> Unit
) {
    when {
        listings.isEmpty() -> {
            SavedEmptyView(
                title = stringResource(R.string.no_saved_properties),
                buttonText = stringResource(R.string.start_searching),
                buttonClick = navigateToSearch
            )
        }

        else -> {
            // Card actions and tracking actions are built here so that PropertiesList only lays
            // out the items.
            PropertiesList(
                list = listings,
                propertyCardActions = ListingCardActions(
                    setFavorite = remember(savedViewModel) { { property, isFavorite, trackingClickType ->
                        savedViewModel.setFavorite(property, isFavorite)
                    }},
                    show3DGallery = onMediaGalleryClick,
                    shareProperty = onShareClick,
                    interacted = remember { {} },
                    breadcrumb = TrackingBreadcrumb.FAVORITE_LISTING_CARD,
                    ctaFactory = remember(savedViewModel, context) { { listing, _ ->
                        savedViewModel.getListingCTAs(listing, context, CTABaseActions(
                            { phoneListing ->
                                callFavoriteListing(phoneListing, savedViewModel, context)
                            },
                            if (savedViewModel.isEmailFormEnabled()) {
                                { contactListing: Listing ->
                                    savedViewModel.trackListingContactClicked(contactListing, contactListing.getListingType())
                                    // This contact handler exists only while isEmailFormEnabled
                                    // returns true at the time ctaFactory runs; otherwise null is
                                    // passed in its place, and the click is tracked before the
                                    // activity starts.
                                    ContactPropertyActivity.start(
                                        context,
                                        contactListing,
                                        savedViewModel.showIncomeRestricted(contactListing),
                                        TrackingScreenName.SAVED,
                                        TrackingBreadcrumb.FAVORITE_LISTING_CARD
                                    )
                                }
                            } else null,
                            { requestTourListing: Listing ->
                                savedViewModel.onRequestTourClicked(requestTourListing, requestTourListing.getListingType())
                                // The tour click is tracked first, then isRequestTourV2 picks
                                // which of the two tour activities is started, each given the same
                                // listing, income-restricted flag, screen name and breadcrumb.
                                if (savedViewModel.isRequestTourV2()) {
                                    RequestTourV2Activity.start(
                                        context,
                                        requestTourListing,
                                        savedViewModel.showIncomeRestricted(requestTourListing),
                                        TrackingScreenName.SAVED,
                                        TrackingBreadcrumb.FAVORITE_LISTING_CARD
                                    )
                                } else {
                                    RequestTourActivity.start(
                                        context,
                                        requestTourListing,
                                        savedViewModel.showIncomeRestricted(requestTourListing),
                                        TrackingScreenName.SAVED,
                                        TrackingBreadcrumb.FAVORITE_LISTING_CARD
                                    )
                                }
                            }))
                    }}
                ),
                actions = ListingTrackingActions(
                    updateItemsOnScreen = remember(savedViewModel) { savedViewModel::updateItemsOnScreen }
                ),
                onListingClicked = onListingClicked
            )

        }
    }
}

/**
 * Only Loading shows the dialog; any other state composes nothing, so the dialog disappears as
 * soon as the state leaves Loading.
 */
@Composable
private fun SearchesState(state: SearchesState) {
    when (state) {
        SearchesState.Loading -> RentLoadingDialog(show = true)
        else -> {}
    }
}

/**
 * The selected tab and the indicator both follow the pager's currentPage, so a swipe and a tab
 * click move them in the same way.
 */
@Composable
private fun SavedTabRow(
    scope: ColumnScope,
    titles: List<String>,
    tabsTestTag: List<String>,
    state: PagerState,
    trackingActions: List<() -> Unit>
) {
    // Needed because animateScrollToPage suspends and onClick is a plain callback.
    val coroutineScope = rememberCoroutineScope()
    // The indicator indexes tabPositions with currentPage, which stays within 0 until the page
    // count minus 1, here 0 or 1.
    TabRow(
        selectedTabIndex = state.currentPage,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 0.dp),
        containerColor = Color.Transparent,
        contentColor = MaterialTheme.colorScheme.onSurface,
        indicator = { tabPositions ->
            TabRowDefaults.SecondaryIndicator(
                Modifier.tabIndicatorOffset(tabPositions[state.currentPage]),
                height = 4.dp,
                color = MaterialTheme.colorScheme.primary
            )
        },
        divider = {},
    ) {
        // The same index is used into titles, tabsTestTag and trackingActions, so a shorter
        // test-tag or tracking list would throw IndexOutOfBoundsException.
        titles.forEachIndexed { index, text ->
            val selected = state.currentPage == index

            Tab(
                selected = selected,
                onClick = remember(trackingActions, index, coroutineScope, state) {
                    {
                        // Tracking fires before the scroll starts, and it fires even when the tab
                        // clicked is already selected.
                        trackingActions[index]()
                        coroutineScope.launch { state.animateScrollToPage(index) }
                    }
                },
                modifier = with(scope) {
                    // weight(1f) gives every tab an equal share of the row width.
                    Modifier
                        .weight(1f)
                        .align(Alignment.CenterHorizontally)
                },
                text = {
                    Text(
                        text = text,
                        modifier = Modifier.semantics(mergeDescendants = false) {
                            // Stable tag used to find each tab in UI tests.
                            testTag = tabsTestTag[index]
                        },
                        style = MaterialTheme.typography.rentSubheader2
                    )
                },
                interactionSource = remember { NoRippleInteractionSource() }
            )
        }
    }
}

/**
 * Each item is a "saved on" header above a listing card. The listing id is the item key, and the
 * set of visible keys is reported to the view model through updateItemsOnScreen.
 */
@Composable
private fun PropertiesList(
    list: List<SavedListing>,
    propertyCardActions: ListingCardActions,
    actions: ListingTrackingActions,
    onListingClicked: (Listing) -> Unit
) {
    LazyColumnWithItemTracking(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.surfaceContainerVariant),
        items = list,
        keyExtractor = remember { { item: SavedListing -> item.listing.id } },
        state = rememberLazyListState(),
        contentPadding = PaddingValues(bottom = 30.dp),
        onVisibleKeysChanged = actions.updateItemsOnScreen,
        verticalArrangement = Arrangement.spacedBy(8.dp),
        itemContent = { _, item ->
            Column(
                modifier = Modifier
                    .background(MaterialTheme.colorScheme.surface)
            ) {
                // A single line ending in an ellipsis, so a long formatted date never wraps.
                Text(
                    modifier = Modifier.padding(8.dp),
                    text = stringResource(R.string.saved_on, item.savedAtFormatted),
                    style = MaterialTheme.typography.rentBody2,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    lineHeight = 24.sp,
                    textAlign = TextAlign.Start,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )

                // isFavorite is always true because every item in this list comes from the saved
                // listings.
                ListListingCard(
                    listing = item.listing,
                    isFavorite = true,
                    listingCardType = ListingCardType.FavoritesListingCard,
                    listingCardActions = propertyCardActions,
                    onClick = remember(onListingClicked, item) {{
                        // Remembered per item so the card's click lambda stays stable while the
                        // same item is shown.
                        onListingClicked(item.listing)
                    }}
                )
            }
        }
    )
}

/**
 * Unlike PropertiesList, no visibility tracking is done for saved search cards.
 */
@Composable
private fun SavedSearchesList(list: List<SavedSearch>, actions: SavedSearchCardActions) {
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        state = rememberLazyListState(),
        contentPadding = PaddingValues(vertical = 30.dp, horizontal = 12.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // The key joins the id and the position as text with a separator, e.g. id 42 at index 3
        // gives "42_3". The empty-string prefix forces string concatenation.
        itemsIndexed(list,
            key = { i, item -> "" + item.id + "_" + i }
        ) { index, item ->
            SavedSearchCard(item, actions)
        }
    }
}

/**
 * Shows one snackbar per error and then clears it through resetShowError. The message depends on
 * isFavorite: true gives the error for removing a saved listing, false the error for saving one.
 */
@Composable
fun FavoritesErrorHandler(
    favoritesErrorState: StateFlow<FavoritesError>,
    resetShowError: () -> Unit,
    snackbarHostState: SnackbarHostState
) {
    // Read as a plain value so that the LaunchedEffect below restarts whenever a new error state
    // is emitted.
    val favoritesError = favoritesErrorState.collectAsStateWithLifecycle().value

    val coroutineScope = rememberCoroutineScope()

    val message = stringResource(
        if (favoritesError.isFavorite) R.string.error_removing_saved_listing else R.string.error_saving_listing
    )

    // After resetShowError the flow emits a state with showError false; that restarts the effect,
    // which then does nothing.
    LaunchedEffect(favoritesError) {
        if (favoritesError.showError) {
            showRentSnackBar(true, snackbarHostState, coroutineScope, message)
            resetShowError()
        }
    }
}

/**
 * Tracking type for contact and tour clicks: paid listings map to PAID, all others to FREE.
 */
fun Listing.getListingType(): TrackingClickType =
    if (this.isPaid) TrackingClickType.PAID else TrackingClickType.FREE

/**
 * Maps the view model's current view to a pager page. Because the when is used as an expression it
 * must be exhaustive, so adding a new SavedScreenState case fails to compile until it gets an
 * index here.
 */
private fun getScreenStateIndex(savedScreenState: SavedScreenState): Int {
    return when (savedScreenState) {
        SavedScreenState.Favorites -> 0
        SavedScreenState.Searches -> 1
    }
}
