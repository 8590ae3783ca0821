/*
 * Renders the home feed as a scaffold with a greeting top bar, the bottom navigation bar, and a
 * scrolling column. The column holds a welcome message, one block per feed section and a closing
 * search button. Data comes only from the passed HomeFeedState, and every user action leaves
 * through the caller's lambdas, so the only state held here is scroll position and remembered
 * click closures. Each section's identifier is bound into its callbacks, so handlers learn which
 * section an event came from. The extension functions at the end map each section identifier onto
 * its tracking click type, screen name and breadcrumb.
 */
package com.elvotec.main.home.ui

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elvotec.R
import com.elvotec.base.foundation.composable.features.ListingCardActions
import com.elvotec.base.foundation.composable.widgets.RentDivider
import com.elvotec.base.foundation.composable.widgets.RentLeadButton
import com.elvotec.base.foundation.composable.widgets.SectionParagraphText
import com.elvotec.base.foundation.theme.componentColor
import com.elvotec.base.foundation.theme.rentBody2
import com.elvotec.base.foundation.theme.rentH5
import com.elvotec.base.foundation.viewmodel.interfaces.CTAData
import com.elvotec.base.foundation.viewmodel.interfaces.CTAType
import com.elvotec.base.foundation.viewmodel.interfaces.FavoritesError
import com.elvotec.base.foundation.viewmodel.interfaces.ListingTrackingActions
import com.elvotec.domain.model.Listing
import com.elvotec.domain.model.Property
import com.elvotec.domain.service.TrackingBreadcrumb
import com.elvotec.domain.service.TrackingClickType
import com.elvotec.domain.service.TrackingScreenName
import com.elvotec.main.home.presentation.HomeFeedIdentifier
import com.elvotec.main.home.presentation.HomeFeedSection
import com.elvotec.main.home.presentation.HomeFeedState
import com.elvotec.main.saved.ui.FavoritesErrorHandler
import com.elvotec.main.ui.BottomNavigationActions
import com.elvotec.main.ui.BottomNavigationBar
import com.elvotec.main.ui.MainScreenScaffold

import kotlinx.coroutines.flow.StateFlow

/**
 * Entry point that passes state and callbacks down into the scaffold slots. It adds no logic of
 * its own beyond formatting the greeting name.
 */
@Composable
internal fun HomeFeedScreen(
    bottomNavigationActions: BottomNavigationActions,
    favoritesErrorState: StateFlow<FavoritesError>,
    getCtas: (listing: Listing, feedSection: HomeFeedIdentifier) -> Map<CTAType, CTAData>,
    onFavorite: (listing: Listing, isFavorite: Boolean, section: HomeFeedIdentifier) -> Unit,
    onListingClicked: (listing: Listing, TrackingClickType) -> Unit,
    onSearchClicked: (TrackingClickType) -> Unit,
    onShare: (property: Property, section: HomeFeedIdentifier) -> Unit,
    onViewAllClicked: (section: HomeFeedIdentifier) -> Unit,
    resetFavoriteError: () -> Unit,
    snackbarHostState: SnackbarHostState,
    state: HomeFeedState,
    updateItemsOnScreen: (List<Any?>) -> Unit,
) {
    // The top bar's username is state.userName with a leading comma and space, so a name "Lee"
    // becomes ", Lee" and null becomes empty. The favorites error handler is composed inside the
    // content slot, next to the feed, with the same snackbar host the scaffold shows.
    MainScreenScaffold(
        snackbarHostState = snackbarHostState,
        topBar = {
            val username = state.userName?.let { ", $it" }.orEmpty()
            HomeFeedTopBar(
                isFirstOpen = state.isFirstOpen,
                navigateToAccount = bottomNavigationActions.onBottomBarAccountClick,
                username,
                state.userAvatar,
            )
        },
        bottomBar = {
            BottomNavigationBar(bottomNavigationActions, Home)
        },
        content = { innerPadding ->
            FavoritesErrorHandler(favoritesErrorState, resetFavoriteError, snackbarHostState)
            HomeFeed(
                getCtas = getCtas,
                onFavorite = onFavorite,
                onListingClicked = onListingClicked,
                onSearchClicked = onSearchClicked,
                onViewAllClicked = onViewAllClicked,
                padding = innerPadding,
                sections = state.sections,
                onShare = onShare,
                updateItemsOnScreen = updateItemsOnScreen,
            )
        },
    )
}

/**
 * Lays out a two-line greeting on the left and, when an avatar bitmap exists, a round avatar on
 * the right that opens the account screen.
 */
@Composable
private fun HomeFeedTopBar(
    isFirstOpen: Boolean,
    navigateToAccount: () -> Unit,
    username: String,
    userAvatar: Bitmap?,
) {
    Row(
        modifier = Modifier.fillMaxWidth()
            .background(componentColor.navigationBarBackground)
            .statusBarsPadding(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the text column whatever width the avatar leaves, so long greetings
        // ellipsize on one line instead of pushing the avatar off the row.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The greeting string is formatted with the already comma-prefixed username, so no
            // separator is added here.
            Text(
                text = stringResource(R.string.hi, username),
                color = componentColor.navigationBarForeground,
                lineHeight = 26.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.rentH5,
            )
            // isFirstOpen picks between the first-visit and returning-visit welcome lines.
            Text(
                text =
                    if (isFirstOpen) stringResource(R.string.welcome_to_rent)
                    else stringResource(R.string.welcome_back_to_rent),
                color = componentColor.navigationBarForeground,
                lineHeight = 24.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.rentBody2,
            )
        }

        // Without an avatar the whole block is skipped and the text column takes the full row
        // width.
        if (userAvatar != null) {
            Box(
                contentAlignment = Alignment.TopStart,
                modifier = Modifier
                    .padding(top = 16.dp, end = 16.dp, bottom = 16.dp)
                    .background(Color.Transparent, CircleShape),
            ) {
                // The click has no indication, so tapping the avatar shows no ripple. The
                // interaction source is remembered so the same instance is kept across
                // recompositions.
                Image(
                    bitmap = userAvatar.asImageBitmap(),
                    contentDescription = "",
                    modifier = Modifier
                        .size(48.dp)
                        .clip(CircleShape)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = navigateToAccount,
                        ),
                )
            }
        }
    }
}

/**
 * Builds the scrolling feed body and turns each section's identifier into section-bound callbacks
 * before handing them to the section composable.
 */
@Composable
private fun HomeFeed(
    getCtas: (listing: Listing, feedSection: HomeFeedIdentifier) -> Map<CTAType, CTAData>,
    onFavorite: (listing: Listing, isFavorite: Boolean, section: HomeFeedIdentifier) -> Unit,
    onListingClicked: (listing: Listing, TrackingClickType) -> Unit,
    onSearchClicked: (TrackingClickType) -> Unit,
    onShare: (property: Property, section: HomeFeedIdentifier) -> Unit,
    onViewAllClicked: (section: HomeFeedIdentifier) -> Unit,
    padding: PaddingValues,
    sections: List<HomeFeedSection>,
    updateItemsOnScreen: (List<Any?>) -> Unit,
) {
    // Remembered so the scroll position survives recomposition of the feed.
    val scrollState = rememberScrollState()

    // padding comes before background, so the scaffold's inset area is not painted with the
    // surface colour. verticalScroll comes last, so the content scrolls inside the padded area.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(padding)
            .background(MaterialTheme.colorScheme.surface)
            .verticalScroll(scrollState),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        WelcomeMessage()

        // sectionNumber is the zero-based list index passed on as position. An empty sections list
        // leaves only the welcome message and the bottom button.
        sections.forEachIndexed { sectionNumber, homeFeedSection ->

            val listingActions = listingCardActions(
                getCtas = getCtas,
                onFavorite = onFavorite,
                onShare = onShare,
                sectionIdentifier = homeFeedSection.identifier,
            )

            // Constructed fresh on every recomposition and carries only updateItemsOnScreen.
            val trackingActions = ListingTrackingActions(
                updateItemsOnScreen = updateItemsOnScreen,
            )

            // Keyed on both the callback and the section, so the closure is rebuilt only when
            // either changes. A RECENTLY_VIEWED section, for example, reports
            // HOME_FEED_RECENTLY_VIEWED with each listing click.
            val onListingClick = remember(
                onListingClicked,
                homeFeedSection,
            ) {
                { listing: Listing ->
                    onListingClicked(
                        listing,
                        homeFeedSection.identifier.getTrackingClickType(),
                    )
                }
            }

            // Keyed only on onSearchClicked because it does not depend on the section, and it
            // always reports HOME_FEED_PROMPT_CARD.
            val onPromptClick = remember(
                onSearchClicked,
            ) {
                { onSearchClicked(TrackingClickType.HOME_FEED_PROMPT_CARD) }
            }

            // Sends the section identifier so the handler knows which section's full list to open.
            val onViewAll = remember(
                onViewAllClicked,
                homeFeedSection,
            ) {
                { onViewAllClicked(homeFeedSection.identifier) }
            }

            // Receives only ready-made callbacks, so the section composable never needs the
            // identifier to route events.
            HomeFeedSection(
                listingCardActions = listingActions,
                listingTrackingActions = trackingActions,
                onListingClicked = onListingClick,
                position = sectionNumber,
                searchClickAction = onPromptClick,
                section = homeFeedSection,
                viewAllClick = onViewAll,
            )
        }

        // Calls the same onSearchClicked as the prompt card but reports HOME_FEED_BOTTOM, which
        // keeps the two entry points apart in tracking.
        val onBottomClick = remember(
            onSearchClicked,
        ) {
            { onSearchClicked(TrackingClickType.HOME_FEED_BOTTOM) }
        }

        StarSearchingBottom(
            onClick = onBottomClick,
        )
    }
}

/**
 * A 24dp top gap, then the welcome paragraph, then a divider with 20dp above and below that
 * separates it from the first section.
 */
@Composable
private fun WelcomeMessage() {
    Column(
        modifier = Modifier.padding(horizontal = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Spacer(Modifier.height(24.dp))
        SectionParagraphText(
            text = stringResource(R.string.home_welcome_message),
        )
        RentDivider(
            modifier = Modifier.padding(vertical = 20.dp),
        )
    }
}

@Composable
private fun StarSearchingBottom(
    onClick: () -> Unit,
) {
    // Full-width button with 12dp side margins and a 24dp bottom margin, the last item of the
    // scroll content.
    RentLeadButton(
        onClick = onClick,
        modifier = Modifier.padding(start = 12.dp, end = 12.dp, bottom = 24.dp).fillMaxWidth(),
    ) {
        Text(
            text = buildAnnotatedString {
                // Only the star takes the card icon colour; the label keeps the button's default
                // text colour.
                withStyle(SpanStyle(color = componentColor.cardIconForeground)) {
                    append("\u2605")
                }
                // \u00a0 hard space enforces NO line break between star and text
                append("\u00a0Start Searching")
            },
        )
    }
}

/**
 * Adapts the shared ListingCardActions signatures to this screen's callbacks. It discards their
 * breadcrumb and click-type arguments and substitutes the captured section identifier. It is not
 * remembered, so a new instance is made per section on each recomposition.
 */
private fun listingCardActions(
    getCtas: (listing: Listing, feedSection: HomeFeedIdentifier) -> Map<CTAType, CTAData>,
    onFavorite: (listing: Listing, isFavorite: Boolean, feedSection: HomeFeedIdentifier) -> Unit,
    onShare: (property: Property, section: HomeFeedIdentifier) -> Unit,
    sectionIdentifier: HomeFeedIdentifier,
) = ListingCardActions(
    ctaFactory = { listing: Listing, _: TrackingBreadcrumb ->
        getCtas(listing, sectionIdentifier)
    },
    setFavorite = { listing: Listing, isFavorite: Boolean, _: TrackingClickType? ->
        onFavorite(listing, isFavorite, sectionIdentifier)
    },
    shareProperty = { property: Property, _: TrackingClickType? ->
        onShare(property, sectionIdentifier)
    },
)

/**
 * The when has no else branch, so it compiles only while it covers every HomeFeedIdentifier value.
 * A new value forces a case here and in the two mappings below.
 */
fun HomeFeedIdentifier.getTrackingClickType() =
    when (this) {
        HomeFeedIdentifier.RECOMMENDED -> TrackingClickType.HOME_FEED_RECOMMENDED_PROPERTIES
        HomeFeedIdentifier.RECENTLY_UPDATED -> TrackingClickType.HOME_FEED_RECENTLY_UPDATED
        HomeFeedIdentifier.RECENTLY_VIEWED -> TrackingClickType.HOME_FEED_RECENTLY_VIEWED
        HomeFeedIdentifier.POPULAR_PROPERTIES -> TrackingClickType.HOME_FEED_POPULAR_PROPERTIES
        HomeFeedIdentifier.NEARBY_PROPERTIES -> TrackingClickType.HOME_FEED_NEARBY_PROPERTIES
    }

/**
 * Same one-to-one mapping as above, but onto screen names.
 */
fun HomeFeedIdentifier.getTrackingScreenName() =
    when (this) {
        HomeFeedIdentifier.RECOMMENDED -> TrackingScreenName.HOME_FEED_RECOMMENDED_PROPERTIES
        HomeFeedIdentifier.RECENTLY_UPDATED -> TrackingScreenName.HOME_FEED_RECENTLY_UPDATED
        HomeFeedIdentifier.RECENTLY_VIEWED -> TrackingScreenName.HOME_FEED_RECENTLY_VIEWED
        HomeFeedIdentifier.POPULAR_PROPERTIES -> TrackingScreenName.HOME_FEED_POPULAR_PROPERTIES
        HomeFeedIdentifier.NEARBY_PROPERTIES -> TrackingScreenName.HOME_FEED_NEARBY_PROPERTIES
    }

/**
 * Maps sections onto breadcrumbs. listingCardActions above ignores the breadcrumb its ctaFactory
 * receives, so this mapping does not reach getCtas through that path.
 */
fun HomeFeedIdentifier.getSectionTrackingBreadcrumb() =
    when (this) {
        HomeFeedIdentifier.RECOMMENDED -> TrackingBreadcrumb.HOME_FEED_RECOMMENDED_PROPERTIES
        HomeFeedIdentifier.RECENTLY_UPDATED -> TrackingBreadcrumb.HOME_FEED_RECENTLY_UPDATED
        HomeFeedIdentifier.RECENTLY_VIEWED -> TrackingBreadcrumb.HOME_FEED_RECENTLY_VIEWED
        HomeFeedIdentifier.POPULAR_PROPERTIES -> TrackingBreadcrumb.HOME_FEED_POPULAR_PROPERTIES
        HomeFeedIdentifier.NEARBY_PROPERTIES -> TrackingBreadcrumb.HOME_FEED_NEARBY_PROPERTIES
    }
