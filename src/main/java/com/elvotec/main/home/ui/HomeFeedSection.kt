/*
 * Renders one home feed section in Compose, branching on the section's state. A loaded section
 * shows a title, a count line with a see-all button, a horizontal row of at most five listing
 * cards and a closing divider. A loading section hands off to LoadingFeedSection. An empty section
 * shows a search prompt card only when it is the recommended feed at position zero. The callbacks
 * given to HomeFeedSection pass unchanged down to the cards and buttons, and nothing here holds
 * state of its own. getSectionTitle maps each feed identifier to its title string resource.
 */
package com.elvotec.main.home.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.elvotec.R
import com.elvotec.base.foundation.PropertyUiState.ListingUiState
import com.elvotec.base.foundation.composable.features.ListingCardActionBar
import com.elvotec.base.foundation.composable.features.ListingCardActions
import com.elvotec.base.foundation.composable.features.ListingCardInfoSection
import com.elvotec.base.foundation.composable.features.ListingCardType
import com.elvotec.base.foundation.composable.features.RoundedCornerListingCard
import com.elvotec.base.foundation.composable.features.SingleListingCardCTA
import com.elvotec.base.foundation.composable.widgets.LazyRowWithItemTracking
import com.elvotec.base.foundation.composable.widgets.RentAsyncImage
import com.elvotec.base.foundation.composable.widgets.RentButton
import com.elvotec.base.foundation.composable.widgets.RentDivider
import com.elvotec.base.foundation.composable.widgets.RentTextButton
import com.elvotec.base.foundation.composable.widgets.SectionHeaderText
import com.elvotec.base.foundation.composable.widgets.SectionParagraphText
import com.elvotec.base.foundation.images.ListingPhoto
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.base.foundation.theme.componentColor
import com.elvotec.base.foundation.theme.rentSubheader1
import com.elvotec.base.foundation.viewmodel.interfaces.ListingTrackingActions
import com.elvotec.domain.model.Listing
import com.elvotec.gallery.ui.previewListing
import com.elvotec.main.home.presentation.HomeFeedIdentifier
import com.elvotec.main.home.presentation.HomeFeedSection
import com.elvotec.main.home.presentation.HomeFeedSectionState

/**
 * The parameters are split by state: position and searchClickAction are read only in the empty
 * case, while viewAllClick, the card actions, the tracking actions and onListingClicked are
 * forwarded only in the loaded case.
 */
@Composable
fun HomeFeedSection(
    listingCardActions: ListingCardActions,
    listingTrackingActions: ListingTrackingActions,
    onListingClicked: (Listing) -> Unit,
    position: Int,
    searchClickAction: () -> Unit,
    section: HomeFeedSection,
    viewAllClick: () -> Unit
) {
    // Binding the state to a val lets the Loaded branch read total and properties through a smart
    // cast.
    when (val state = section.state) {
        HomeFeedSectionState.Empty -> {
            // An empty section draws nothing unless both conditions hold. For example, an empty
            // RECOMMENDED section at position 2 takes no space, and neither does an empty
            // POPULAR_PROPERTIES section at position 0.
            if (section.identifier == HomeFeedIdentifier.RECOMMENDED && position == 0) {
                EmptyRecommendedSection(onClick = searchClickAction)
            }
        }

        is HomeFeedSectionState.Loaded -> {
            // total is the overall count shown in the subheader and can exceed the size of
            // properties, of which at most five cards are drawn.
            LoadedFeedSection(
                identifier = section.identifier,
                totalProperties = state.total,
                listings = state.properties,
                viewAllClick = viewAllClick,
                listingCardActions = listingCardActions,
                listingTrackingActions = listingTrackingActions,
                onListingClicked = onListingClicked
            )
        }

        HomeFeedSectionState.Loading -> {
            // The identifier is passed so the skeleton can be specific to each section.
            LoadingFeedSection(sectionIdentifier = section.identifier)
        }
    }
}

/**
 * Loaded State
 */

@Composable
private fun LoadedFeedSection(
    identifier: HomeFeedIdentifier,
    totalProperties: Int = 0,
    listings: List<ListingUiState>,
    viewAllClick: () -> Unit,
    listingCardActions: ListingCardActions,
    listingTrackingActions: ListingTrackingActions,
    onListingClicked: (Listing) -> Unit,
) {
    // Children stack in a fixed order: title, count and see-all row, card row, then a divider that
    // separates this section from the next.
    Column(
        modifier = Modifier.fillMaxWidth()
    ) {
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp)
                .semantics {
                    // The tag comes from the identifier, so UI tests can find each section's title
                    // separately.
                    testTag = getHomeFeedSectionTitle(identifier)
                },
            text = stringResource(identifier.getSectionTitle()),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.rentSubheader1
        )

        FeedSectionSubheader(totalProperties, identifier, viewAllClick)
        FeedSectionContent(
            listings = listings,
            listingCardActions = listingCardActions,
            listingTrackingActions = listingTrackingActions,
            onListingClicked = onListingClicked
        )

        RentDivider(
            Modifier.padding(
                horizontal = 12.dp,
                vertical = 24.dp
            )
        )
    }
}

@Composable
private fun FeedSectionSubheader(totalProperties: Int, identifier: HomeFeedIdentifier, viewAllClick: () -> Unit) {
    // The row has a fixed 24dp height. SpaceBetween pushes the count text to the start and the
    // see-all button to the end.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(24.dp)
            .padding(horizontal = 12.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        SectionParagraphText(
            text = if (totalProperties > 1000) {
                stringResource(R.string.over_1k_properties)
            } else {
                // count picks the plural form, and the same value is passed again as the format
                // argument that fills in the number.
                pluralStringResource(
                    id = R.plurals.properties,
                    count = totalProperties,
                    totalProperties
                )
            },
            modifier = Modifier
                .semantics {
                    testTag = getTestTag(identifier)
                }
        )
        RentTextButton(
            contentPadding = PaddingValues(0.dp),
            onClick = viewAllClick
        ) {
            Text(
                text = stringResource(R.string.see_all),
                style = MaterialTheme.typography.rentSubheader1
            )
        }
    }
}

@Composable
private fun FeedSectionContent(
    listings: List<ListingUiState>,
    listingCardActions: ListingCardActions,
    listingTrackingActions: ListingTrackingActions,
    onListingClicked: (Listing) -> Unit
)
{
    // take(5) caps the row at five cards however many listings are loaded. Items are keyed by
    // listing id, so the keys reported through updateItemsOnScreen are listing ids.
    LazyRowWithItemTracking(
        items = listings.take(5),
        keyExtractor = { it.listing.id },
        onVisibleKeysChanged = listingTrackingActions.updateItemsOnScreen,
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 24.dp),
        contentPadding = PaddingValues(horizontal = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) { _, listing ->
        HomeFeedListingCard(
            listing = listing,
            listingCardActions = listingCardActions
        ) {
            // The click forwards the domain Listing inside the UI state, not the wrapper itself.
            onListingClicked(listing.listing)
        }
    }
}

@Composable
internal fun HomeFeedListingCard(
    listing: ListingUiState,
    listingCardActions: ListingCardActions,
    onClick: () -> Unit
) {
    RoundedCornerListingCard(
        onClick = onClick
    ) {
        // The fixed 276 by 439 dp size gives every card in the row the same footprint, whatever
        // its text length.
        Column(
            modifier = Modifier
                .height(439.dp)
                .width(276.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Box draws its children in order, so the action bar is layered over the top-start
            // corner of the 218dp image area.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(218.dp),
                contentAlignment = Alignment.TopStart
            ) {
                RentAsyncImage(
                    ListingPhoto(listing.listing.photos?.firstOrNull()),
                    imageTestTag = "listing_image"
                )

                ListingCardActionBar(
                    listing = listing.listing,
                    listingCardType = ListingCardType.HomeFeedCard,
                    listingCardActions = listingCardActions
                )
            }

            // isFavorite comes from the UI state wrapper rather than from the listing itself.
            ListingCardInfoSection(
                listing = listing.listing,
                isFavorite = listing.isFavorite,
                listingCardType = ListingCardType.HomeFeedCard,
                modifier = Modifier.padding(vertical = 0.dp, horizontal = 12.dp),
                listingCardActions = listingCardActions
            )

            // The weighted spacer takes the height left over inside the fixed-height column. This
            // pins the call to action to the bottom of the card even when the info section is
            // short.
            Spacer(Modifier.weight(1f))

            SingleListingCardCTA(
                modifier = Modifier.padding(
                    start = 12.dp,
                    end = 12.dp,
                    bottom = 16.dp
                ),
                listing = listing.listing,
                actions = listingCardActions
            )
        }
    }
}

/**
 * Empty State
 */

@Composable
internal fun EmptyRecommendedSection(onClick: () -> Unit) {
    // The horizontal padding sits outside the card, so the card and the divider below it share the
    // same 12dp inset.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp)
    ) {
        // The card is flat, with zero elevation, and is set apart from the page by a one-dp
        // outline border instead.
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(4.dp),
            elevation = CardDefaults.cardElevation(
                defaultElevation = 0.dp,
            ),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
            border = BorderStroke(1.dp, MaterialTheme.colorScheme.outline),
            ) {
            Column(
                modifier = Modifier
                    .padding(24.dp)
                    .widthIn(max = 400.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(
                        modifier = Modifier
                            .size(46.dp)
                            .semantics {
                                testTag = "Home/no_recommendations_heart"
                            },
                        painter = painterResource(id = R.drawable.ic_favorites),
                        contentDescription = stringResource(R.string.love_what_you_see),
                        tint = componentColor.cardIconForeground
                    )
                    SectionHeaderText(
                        text = stringResource(R.string.love_what_you_see),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 24.dp),
                    )
                }

                SectionParagraphText(stringResource(R.string.favorite_listings))

                // The primary button fills the card's content width and calls the
                // searchClickAction passed down from HomeFeedSection.
                RentButton(
                    isPrimary = true,
                    onClick = onClick,
                    modifier = Modifier.fillMaxWidth()
                ) {
                    Text(stringResource(R.string.start_search))
                }
            }
        }

        // The divider is outside the card and separates the empty prompt from the sections that
        // follow.
        RentDivider(Modifier.padding(vertical = 20.dp))
    }
}

/**
 * Mappers
 */

fun HomeFeedIdentifier.getSectionTitle(): Int = when (this) {
    // The when has no else branch, so a new HomeFeedIdentifier value will not compile until it is
    // given a title here.
    HomeFeedIdentifier.RECOMMENDED -> R.string.recommended_properties
    HomeFeedIdentifier.POPULAR_PROPERTIES -> R.string.popular_properties
    HomeFeedIdentifier.NEARBY_PROPERTIES -> R.string.nearby_properties
    HomeFeedIdentifier.RECENTLY_UPDATED -> R.string.recently_updated
    HomeFeedIdentifier.RECENTLY_VIEWED -> R.string.recently_viewed
}

/**
 * Previews
 */
@Preview(showBackground = true)
@Composable
private fun HomeFeedListingCardPreview() {
    // The preview uses the sample listing, default card actions and a no-op click, so no real data
    // or navigation is needed.
    PreviewAppTheme {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp)
        ) {
            HomeFeedListingCard(
                listing = ListingUiState(listing = previewListing),
                listingCardActions = ListingCardActions(),
                onClick = {}
            )
        }
    }
}

@Preview
@Composable
private fun LoadingSkeletonPreview() {
    // Stacking three skeletons shows how consecutive loading sections look one after another.
    PreviewAppTheme {
        Column {
            LoadingFeedSection(sectionIdentifier = HomeFeedIdentifier.RECOMMENDED)
            LoadingFeedSection(sectionIdentifier = HomeFeedIdentifier.POPULAR_PROPERTIES)
            LoadingFeedSection(sectionIdentifier = HomeFeedIdentifier.NEARBY_PROPERTIES)
        }
    }
}

@Preview
@Composable
private fun EmptyRecommendedCardPreview() {
    // The empty card is wrapped in padding like the card preview, so both render inside the same
    // frame.
    PreviewAppTheme {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp)
        ) {
            EmptyRecommendedSection(onClick = {})
        }
    }
}
