/*
 * Holds fixed Composable lambdas as properties of one object, so each lambda instance is built
 * once and then reused wherever it is passed. The lambdas supply content for home feed pieces: a
 * "view all" row with text and an arrow icon, a search button label, a sample listing card, a
 * loading section and an empty recommended section. The two RowScope lambdas are meant to be
 * placed inside a Row-like button slot, while the others are standalone content. Nothing is shared
 * between them, and they read string resources and theme values when they run, so they can only be
 * invoked inside a composition.
 */
package com.elvotec.main.home.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag

import com.elvotec.R
import com.elvotec.base.foundation.PropertyUiState
import com.elvotec.base.foundation.composable.features.ListingCardActions
import com.elvotec.base.foundation.composable.widgets.RentPrimaryButtonIcon
import com.elvotec.base.foundation.composable.widgets.RentPrimaryButtonText
import com.elvotec.base.foundation.theme.getComponentColor
import com.elvotec.base.foundation.theme.rentSubheader2
import com.elvotec.base.foundation.viewmodel.interfaces.CTAData
import com.elvotec.base.foundation.viewmodel.interfaces.CTAType
import com.elvotec.domain.model.Listing
import com.elvotec.domain.model.ListingDeal
import com.elvotec.domain.model.Photo
import com.elvotec.main.home.presentation.HomeFeedIdentifier

/**
 * Being an internal object, it is visible only within its module, and each val is initialized
 * once, on first access to the object.
 */
internal object ComposableSingletons {
    // Cache of Composable lambdas.
    val `lambda$1963393933`: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.view_all),
            color = getComponentColor().navigationBarAlternateButton,
            style = MaterialTheme.typography.rentSubheader2
        )
        
        RentPrimaryButtonIcon(
            drawableResource = R.drawable.ic_arrow_right,
        )
    }
    
    /**
     * Button label content: the localized search text, with a semantics test tag attached to the
     * text node.
     */
    val `lambda$794491237`: @Composable RowScope.() -> Unit = {
        val stringRes = stringResource(R.string.search_properties)
        RentPrimaryButtonText(
            text = stringRes,
            modifier = Modifier.semantics {
                // Any lookup of this node by test tag must use this exact string.
                testTag = "home_feed_start_searching_prompt_card"
            }
        )
    }
    
    // Sample listing card with a single "Request Tour" call to action
    val `lambda$1536272695`: @Composable () -> Unit = {
        val property = Listing(
            id = "1",
            address = "3333 Lorem Ipsum Dr. Atlanta, GA",
            bathText = "1-2 Baths",
            bedText = "Studio-3 Beds",
            deals = listOf(ListingDeal("", "coupon")),
            name = "Southside View",
            phoneApps = "(123) 456-7890",
            phoneAppsText = "(123) 456-7890",
            photos = listOf(
                Photo(
                    photoId = "def567c717a59c5de328b5969a8d936b"
                ),
                Photo(
                    photoId = "3bfd88550b303fc2cd1f9398ab48ad24"
                )
            ),
            priceText = "$1200+",
            squareFeetText = "500-1000 Sqft",
            unitsAvailableText = "7 Units Available",
        )
        HomeFeedListingCard(
            PropertyUiState.ListingUiState(
                listing = property,
            ),
            ListingCardActions(
                ctaFactory = { _, _ ->
                    mutableMapOf(
                        CTAType.REQUEST_TOUR to CTAData(
                            title = "Request Tour",
                            action = { _, _ -> },
                        )
                    )
                }
            ),
            { }
        )
    }
    
    /**
     * Shows the loading placeholder for the section identified as RECOMMENDED.
     */
    val `lambda$126758565`: @Composable (() -> Unit) = { LoadingFeedSection(sectionIdentifier = HomeFeedIdentifier.RECOMMENDED) }
    
    /**
     * The click handler is empty, so tapping this section has no effect.
     */
    val `lambda$2027394204`: @Composable (() -> Unit) = { EmptyRecommendedSection(onClick = { }) }
}
