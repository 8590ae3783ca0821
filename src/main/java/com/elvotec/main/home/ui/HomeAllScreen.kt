/*
 * Renders the "see all" list for one home feed section. HomeAllScreen collects the view model's
 * state, builds a top bar whose subtitle reflects the result total, shows snackbars for favorites
 * and phone-call errors, and passes the listings to MainContent. MainContent wraps the content in
 * pull-to-refresh and switches on the list state between a loading placeholder, an error view with
 * retry, and a paginated list. listingCardActions builds the card callbacks: some go to the view
 * model, others start lead activities, and all carry tracking values taken from the section
 * identifier.
 */
package com.elvotec.main.home.ui

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.elvotec.R
import com.elvotec.base.foundation.PropertyUiState
import com.elvotec.base.foundation.composable.features.ListingCardActions
import com.elvotec.base.foundation.composable.features.ListingCardType
import com.elvotec.base.foundation.composable.features.ListListingCard
import com.elvotec.base.foundation.composable.features.RentAppBarWithTwoLevelTitle
import com.elvotec.base.foundation.composable.widgets.ErrorView
import com.elvotec.base.foundation.composable.widgets.LazyColumnWithItemTracking
import com.elvotec.base.foundation.composable.widgets.LoadingListingList
import com.elvotec.base.foundation.composable.features.PhoneCallingErrorHandler
import com.elvotec.base.foundation.extensions.phoneCall
import com.elvotec.base.foundation.theme.surfaceContainerVariant
import com.elvotec.base.foundation.utils.ListHandler
import com.elvotec.base.foundation.utils.ListState
import com.elvotec.base.foundation.viewmodel.interfaces.CTABaseActions
import com.elvotec.base.foundation.viewmodel.interfaces.ListingTrackingActions
import com.elvotec.domain.model.Listing
import com.elvotec.domain.model.Property
import com.elvotec.domain.service.TrackingBreadcrumb
import com.elvotec.domain.service.TrackingClickType
import com.elvotec.domain.service.TrackingScreenName
import com.elvotec.leads.email.ui.ContactPropertyActivity
import com.elvotec.leads.requesttour.ui.RequestTourActivity
import com.elvotec.leads.requesttourV2.ui.RequestTourV2Activity
import com.elvotec.main.home.presentation.HomeAllState
import com.elvotec.main.home.presentation.HomeAllViewModel
import com.elvotec.main.home.presentation.HomeFeedIdentifier
import com.elvotec.main.saved.ui.FavoritesErrorHandler
import com.elvotec.main.ui.MainScreenScaffold
import kotlinx.coroutines.launch

/**
 * Connects the view model to the scaffold. Navigation and sharing are left to the caller's
 * callbacks, while favorites, calls, contact and tour actions are handled here through the view
 * model.
 */
@Composable
fun HomeAllScreen(
    homeAllViewModel: HomeAllViewModel,
    onBackClick: () -> Unit,
    onListingClicked: (listing: Listing) -> Unit,
    onMediaGalleryClick: (listing: Listing, trackingScreenName: TrackingScreenName) -> Unit,
    onShareClick: (property: Property, clickType: TrackingClickType) -> Unit,
) {
    // The context is passed into listingCardActions, which uses it for phone calls and for
    // starting the contact and tour activities.
    val context = LocalContext.current

    val sectionIdentifier = homeAllViewModel.sectionIdentifier

    // Remembered so the same host survives recomposition; the scaffold and both error handlers
    // share it, so their snackbars queue on one host.
    val snackbarHostState = remember { SnackbarHostState() }
    // Hoisted above MainContent so the scroll position is kept when the list state switches
    // between branches; the InitialLoading branch resets it to the top.
    val listState = rememberLazyListState()

    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, so the
    // state updates only while the screen is visible.
    val uiState by homeAllViewModel.uiState.collectAsStateWithLifecycle()

    MainScreenScaffold(
        snackbarHostState = snackbarHostState,
        topBar = {
            val title = stringResource(sectionIdentifier.getSectionTitle())
            val totalResultsText = when {
                // A total of zero or less gives a null subtitle, so the bar shows only the title.
                uiState.total <= 0 -> null
                // Only totals strictly above 1000 use the fixed "over 1k" text: 1001 takes this
                // branch, while 1000 falls through to the plural string with 1000 as its count and
                // argument.
                uiState.total > 1000 -> stringResource(R.string.over_1k_properties)
                else -> pluralStringResource(
                    id = R.plurals.properties,
                    count = uiState.total,
                    formatArgs = arrayOf(uiState.total),
                )
            }
            TopBar(
                onBackClick = onBackClick,
                title = title,
                subtitle = totalResultsText,
            )
        },
        {},
    ) { padding ->
        FavoritesErrorHandler(
            favoritesErrorState = homeAllViewModel.favoritesErrorState,
            resetShowError = homeAllViewModel::resetFavoritesError,
            snackbarHostState = snackbarHostState,
        )

        // Works like FavoritesErrorHandler: it reads the view model's error state, shows it on the
        // shared snackbar host, and resets the state through the dismiss callback.
        PhoneCallingErrorHandler(
            phoneCallingErrorState = homeAllViewModel.phoneCallingErrorState,
            onPhoneCallingErrorDismiss = homeAllViewModel::resetPhoneCallingError,
            snackbarHostState = snackbarHostState,
        )

        // listingCardActions is a plain function call, so a new ListingCardActions object is built
        // each time this content recomposes.
        MainContent(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .background(MaterialTheme.colorScheme.surface),
            state = uiState,
            listState = listState,
            onListingClicked = onListingClicked,
            loadListings = homeAllViewModel::loadListings,
            listActions = listingCardActions(
                context = context,
                homeAllViewModel = homeAllViewModel,
                onMediaGalleryClick = onMediaGalleryClick,
                onShareClick = onShareClick,
            ),
            listingTrackingActions = ListingTrackingActions(
                updateItemsOnScreen = homeAllViewModel::updateItemsOnScreen,
            ),
        )
    }

    // System back uses the same callback as the toolbar arrow, so both exits behave alike.
    BackHandler(onBack = onBackClick)
}

/**
 * Chooses what to draw from state.listState and owns the refresh flag. Refresh calls
 * loadListings(true) and pagination calls loadListings(false).
 */
@Composable
private fun MainContent(
    modifier: Modifier,
    state: HomeAllState,
    listState: LazyListState,
    onListingClicked: (Listing) -> Unit,
    loadListings: (enablePagination: Boolean) -> Unit,
    listActions: ListingCardActions,
    listingTrackingActions: ListingTrackingActions,
) {
    val pullToRefreshState = rememberPullToRefreshState()
    // This is local UI state, separate from state.listState. It drives the refresh indicator and
    // hides cards in List while it is true.
    val refreshing = remember { mutableStateOf(false) }
    val coroutineScope = rememberCoroutineScope()

    // Keyed on the scope, loader and pull state so the lambda is rebuilt if any of them changes.
    // refreshing is a remembered state holder, so the lambda can capture it directly.
    val onRefresh: () -> Unit = remember(coroutineScope, loadListings, pullToRefreshState) {
        {
            refreshing.value = true
            coroutineScope.launch {
                // loadListings is an ordinary non-suspending callback, so the coroutine sets
                // refreshing back to false as soon as this call returns.
                loadListings(true)
                refreshing.value = false
                // animateToHidden suspends while the indicator animates away, which is why these
                // steps run inside the launched coroutine.
                pullToRefreshState.animateToHidden()
            }
        }
    }

    // The same refreshing flag feeds both the box and its custom indicator, so they always agree;
    // the indicator is pinned to the top center in the secondary color.
    PullToRefreshBox(
        isRefreshing = refreshing.value,
        onRefresh = onRefresh,
        modifier = modifier,
        state = pullToRefreshState,
        indicator = {
            PullToRefreshDefaults.Indicator(
                state = pullToRefreshState,
                isRefreshing = refreshing.value,
                modifier = Modifier.align(alignment = Alignment.TopCenter),
                color = MaterialTheme.colorScheme.secondary,
            )
        },
    ) {
        // Idle and PaginatingLoading share one branch, so the list stays on screen while the next
        // page loads.
        when (state.listState) {
            ListState.InitialLoading -> {
                LoadingListingList(8.dp)

                // LaunchedEffect(Unit) runs once each time this branch enters composition. A
                // reload that starts from InitialLoading therefore opens the list at its first
                // item.
                LaunchedEffect(Unit) { listState.scrollToItem(0) }
            }

            ListState.Error -> {
                // Retry reuses onRefresh, so it shows the pull indicator and calls
                // loadListings(true), the same as a pull gesture.
                ErrorView(
                    title = stringResource(R.string.oops),
                    message = stringResource(R.string.something_went_wrong),
                    buttonText = stringResource(R.string.try_again),
                    buttonClick = onRefresh,
                )
            }

            ListState.Idle, ListState.PaginatingLoading -> {
                // Remembered per loader so ListHandler gets a stable callback across
                // recompositions. It passes false, where refresh passes true.
                val loadMore = remember(loadListings) {
                    {
                        loadListings(false)
                    }
                }

                // ListHandler gets the pagination callback, a threshold of 4 visible items, the
                // hasMore flag and the current list state, and it shares the listState used by the
                // list below.
                ListHandler(
                    visibleItemsBeforePagination = 4,
                    hasMore = state.hasMore,
                    listState = listState,
                    currentState = state.listState,
                    paginate = loadMore,
                )

                // While a refresh is running, the list itself stays composed but List draws no
                // cards.
                List(
                    listings = state.listings,
                    listState = listState,
                    refreshing = refreshing.value,
                    listingCardActions = listActions,
                    listingTrackingActions = listingTrackingActions,
                    onListingClicked = onListingClicked,
                )
            }
        }
    }
}

@Composable
private fun List(
    listings: List<PropertyUiState.ListingUiState>,
    listState: LazyListState,
    refreshing: Boolean,
    listingCardActions: ListingCardActions,
    listingTrackingActions: ListingTrackingActions,
    onListingClicked: (Listing) -> Unit,
) {
    // keyExtractor is remembered once and keys each row by listing id. The same keys are reported
    // to updateItemsOnScreen when the set of visible items changes.
    LazyColumnWithItemTracking(
        items = listings,
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.surfaceContainerVariant),
        keyExtractor = remember { { listing: PropertyUiState.ListingUiState -> listing.listing.id } },
        state = listState,
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        onVisibleKeysChanged = listingTrackingActions.updateItemsOnScreen,
    ) { _, listing ->
        if (!refreshing) {
            // This is skipped while refreshing, so rows keep their keys but show no card until the
            // refresh flag is cleared. onClick is remembered per listing so the card gets a stable
            // lambda.
            ListListingCard(
                listing = listing.listing,
                isFavorite = listing.isFavorite,
                listingCardType = ListingCardType.HomeViewAllCard,
                onClick = remember(onListingClicked, listing) {
                    { onListingClicked(listing.listing) }
                },
                listingCardActions = listingCardActions,
            )
        }
    }
}

@Composable
private fun TopBar(
    onBackClick: () -> Unit,
    title: String,
    subtitle: String?,
) {
    // The test tag lets UI tests find this page's title.
    RentAppBarWithTwoLevelTitle(
        leading = {
            IconButton(onClick = onBackClick) {
                // With a null contentDescription, screen readers announce no label for the back
                // button.
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                    contentDescription = null,
                )
            }
        },
        title = title,
        subtitle = subtitle,
        pageTitleTestTag = "home_view_all_page_title",
    )
}

/**
 * The screen name, click type and breadcrumb are computed once per call from the section
 * identifier, and every callback below captures them. Changing how a section maps to tracking
 * values changes all card actions together.
 */
private fun listingCardActions(
    context: Context,
    homeAllViewModel: HomeAllViewModel,
    onMediaGalleryClick: (Listing, TrackingScreenName) -> Unit,
    onShareClick: (Property, TrackingClickType) -> Unit,
): ListingCardActions {
    val trackingScreenName = homeAllViewModel.sectionIdentifier.getTrackingScreenName()
    val trackingClickType = homeAllViewModel.sectionIdentifier.getTrackingClickType()
    val trackingBreadcrumb = homeAllViewModel.sectionIdentifier.getAllTrackingBreadcrumb()

    // setFavorite ignores its third argument. shareProperty uses the section's click type only
    // when the card passes null. In the call CTA, the result of callListingAsync is passed on as
    // wasCalled, so onListingCalled tracks the tap even when no call was placed.
    return ListingCardActions(
        setFavorite = { listing, isFavorite, _ -> homeAllViewModel.setFavorite(listing, isFavorite) },
        show3DGallery = { listing -> onMediaGalleryClick(listing, trackingScreenName) },
        shareProperty = { property, clickType -> onShareClick(property, clickType ?: trackingClickType) },
        interacted = homeAllViewModel::trackInteraction,
        breadcrumb = trackingBreadcrumb,
        ctaFactory = { listing, _ ->
            homeAllViewModel.getListingCTAs(
                listing = listing,
                context = context,
                actions = CTABaseActions(
                    callProperty = { toCallListing ->
                        val wasCalled = homeAllViewModel.callListingAsync(
                            listing = toCallListing,
                            screenName = trackingScreenName,
                            onCall = { phoneNum -> context.phoneCall(phoneNum, homeAllViewModel::trackException) },
                        )
                        homeAllViewModel.onListingCalled(
                            listing = toCallListing,
                            clickType = trackingClickType,
                            trackingBreadcrumb = trackingBreadcrumb,
                            wasCalled = wasCalled,
                        )
                    },
                    onContactPropertyClick = if (!homeAllViewModel.isEmailFormEnabled()) null else {
                        { toCallListing ->
                            homeAllViewModel.trackListingContactClicked(
                                listing = toCallListing,
                                clickType = trackingClickType,
                            )
                            // This lambda exists only when the email form is enabled; otherwise
                            // onContactPropertyClick is null. The contact click is tracked before
                            // the activity starts, and the income-restricted flag is worked out
                            // per listing.
                            ContactPropertyActivity.start(
                                context = context,
                                listing = toCallListing,
                                showIncomeRestricted = homeAllViewModel.showIncomeRestricted(toCallListing),
                                originatingScreen = trackingScreenName,
                                breadcrumb = trackingBreadcrumb,
                            )
                        }
                    },
                    requestTour = { toRequestTourListing ->
                        homeAllViewModel.onRequestTourClicked(
                            listing = toRequestTourListing,
                            clickType = trackingClickType,
                        )

                        if (homeAllViewModel.isRequestTourV2()) {
                            // The tour tap is tracked before either activity starts.
                            // isRequestTourV2 picks the flow, and both flows get the same
                            // arguments in the same order.
                            RequestTourV2Activity.start(
                                context,
                                toRequestTourListing,
                                homeAllViewModel.showIncomeRestricted(toRequestTourListing),
                                trackingScreenName,
                                trackingBreadcrumb,
                            )
                        } else {
                            // This is the non-V2 tour flow. It gets the same listing,
                            // income-restricted flag, screen name and breadcrumb as the V2 branch.
                            RequestTourActivity.start(
                                context,
                                toRequestTourListing,
                                homeAllViewModel.showIncomeRestricted(toRequestTourListing),
                                trackingScreenName,
                                trackingBreadcrumb,
                            )
                        }
                    },
                ),
            )
        },
    )
}

/**
 * Maps each home feed section to its "see all" breadcrumb. Because when is used as an expression
 * here, every HomeFeedIdentifier value must have a branch, so adding a section will not compile
 * until it gets a breadcrumb.
 */
fun HomeFeedIdentifier.getAllTrackingBreadcrumb(): TrackingBreadcrumb {
    return when (this) {
        HomeFeedIdentifier.RECOMMENDED -> TrackingBreadcrumb.HOME_FEED_RECOMMENDED_PROPERTIES_SEE_ALL
        HomeFeedIdentifier.RECENTLY_UPDATED -> TrackingBreadcrumb.HOME_FEED_RECENTLY_UPDATED_SEE_ALL
        HomeFeedIdentifier.RECENTLY_VIEWED -> TrackingBreadcrumb.HOME_FEED_RECENTLY_VIEWED_SEE_ALL
        HomeFeedIdentifier.POPULAR_PROPERTIES -> TrackingBreadcrumb.HOME_FEED_POPULAR_PROPERTIES_SEE_ALL
        HomeFeedIdentifier.NEARBY_PROPERTIES -> TrackingBreadcrumb.HOME_FEED_NEARBY_PROPERTIES_SEE_ALL
    }
}
