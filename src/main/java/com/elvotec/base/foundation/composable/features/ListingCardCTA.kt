/*
 * Renders the call-to-action buttons of a listing card from the CTAs that ListingCardActions
 * reports for a listing. ListingCardCTA and MapListingCardCTA only differ in row padding and both
 * delegate to CTAButtons, which picks at most one main and one side button by priority (tour
 * request, then email, then call). SingleListingCardCTA applies the same priority but shows only
 * the main button. Every button goes through CTAPrimaryButton or CTASecondaryButton, which switch
 * to the async button variant only when the chosen CTA is the call one.
 */
package com.elvotec.base.foundation.composable.features

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.dp
import com.elvotec.R
import com.elvotec.base.foundation.composable.widgets.RentLeadAsyncButton
import com.elvotec.base.foundation.composable.widgets.RentLeadButton
import com.elvotec.base.foundation.composable.widgets.RentPrimaryButtonIcon
import com.elvotec.base.foundation.composable.widgets.RentPrimaryButtonPosition
import com.elvotec.base.foundation.composable.widgets.RentPrimaryButtonTextBig
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.base.foundation.viewmodel.interfaces.CTAData
import com.elvotec.base.foundation.viewmodel.interfaces.CTAType
import com.elvotec.domain.model.Listing
import com.elvotec.domain.model.ListingDeal
import com.elvotec.domain.model.Photo

/**
 * Row padding leaves no top inset, so the buttons sit flush under the card content; the caller's
 * modifier is applied before the width and padding.
 */
@Composable
fun ListingCardCTA(
    listing: Listing,
    listingCardActions: ListingCardActions,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top
    ) {
        CTAButtons(
            listing, listingCardActions
        )
    }

}

/**
 * Takes no modifier and uses 8dp vertical padding instead of a bottom-only inset.
 */
@Composable
fun MapListingCardCTA(
    listing: Listing,
    listingCardActions: ListingCardActions,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top
    ) {
        CTAButtons(listing, listingCardActions)
    }
}

/**
 * Needs RowScope so the buttons can use weight; calling it outside a Row does not compile.
 */
@Composable
fun RowScope.CTAButtons(
    listing: Listing,
    actions: ListingCardActions
) {
    // CTA types missing from the returned map read as null, which drives the case selection below.
    val availableCTAs = actions.getCTAs(listing)

    // Titles and icons are overwritten here, so whatever the actions supplied for them is ignored.
    val primaryCTA = availableCTAs[CTAType.REQUEST_TOUR]
        ?.copy(iconRes = R.drawable.ic_account, title = "Request Tour")
    val emailCTA = availableCTAs[CTAType.EMAIL]?.copy(title = "Email")
    val callCTA = availableCTAs[CTAType.CALL]?.copy(title = "Call")

    // Highest-priority CTA becomes the main button, the next available one the side button
    val (mainBtn, sideBtn) = when {
        primaryCTA != null -> primaryCTA to (emailCTA ?: callCTA)
        emailCTA != null -> emailCTA to callCTA
        callCTA != null -> callCTA to null
        else -> null to null
    }

    // Emitted before the main button, so in the Row the side button sits at the start.
    sideBtn?.let {
        // Weights 0.5 and 1 split the width 1:2; with 308dp available, the 8dp gap leaves 300dp,
        // giving 100dp side and 200dp main. A lone main button fills the row.
        CTASecondaryButton(modifier = Modifier.weight(0.5f), data = it, async = it == callCTA)
    }

    mainBtn?.let {
        // Matching is by data-class equality with callCTA, so a call CTA uses asyncAction whether
        // it lands in the main or the side slot.
        CTAPrimaryButton(modifier = Modifier.weight(1f), data = it, async = it == callCTA)
    }
}

/**
 * Both branches build the same icon-plus-title content and differ only in button type and which
 * action is invoked.
 */
@Composable
private fun CTAPrimaryButton(modifier: Modifier = Modifier,data:CTAData, async: Boolean = false) {
    // The test tag is appended only when present; otherwise the empty Modifier leaves the caller's
    // modifier unchanged.
    val buttonModifier = modifier.then(
        data.testTag?.let { tag ->
            Modifier.semantics { testTag = tag }
        } ?: Modifier
    )

    if (async) {
        // Both actions are invoked with two nulls; the card passes no extra arguments.
        RentLeadAsyncButton(
            modifier = buttonModifier,
            onClick = { data.asyncAction(null, null) }
        ) {
            // Icon is optional; only the tour request gets one assigned in this file.
            data.iconRes?.let {
                RentPrimaryButtonIcon(
                    drawableResource = it,
                    modifier = Modifier.size(24.dp),
                    position = RentPrimaryButtonPosition.LEFT
                )
            }
            RentPrimaryButtonTextBig(data.title)
        }
    } else {
        RentLeadButton(
            modifier = buttonModifier,
            onClick = { data.action(null, null) }
        ) {
            data.iconRes?.let {
                RentPrimaryButtonIcon(
                    drawableResource = it,
                    modifier = Modifier.size(24.dp),
                    position = RentPrimaryButtonPosition.LEFT
                )
            }
            RentPrimaryButtonTextBig(data.title)
        }
    }
}

/**
 * Mirrors CTAPrimaryButton except for the leading false passed to each button.
 */
@Composable
private fun CTASecondaryButton(modifier: Modifier = Modifier, data: CTAData, async: Boolean = false) {
    val buttonModifier = modifier.then(
        data.testTag?.let { tag ->
            Modifier.semantics { testTag = tag }
        } ?: Modifier
    )

    if (async) {
        RentLeadAsyncButton(
            false,
            modifier = buttonModifier,
            onClick = { data.asyncAction(null, null) }
        ) {
            data.iconRes?.let {
                RentPrimaryButtonIcon(
                    drawableResource = it,
                    modifier = Modifier.size(24.dp),
                    position = RentPrimaryButtonPosition.LEFT
                )
            }
            RentPrimaryButtonTextBig(data.title)
        }
    } else {
        RentLeadButton(
            false,
            modifier = buttonModifier,
            onClick = { data.action(null, null) }
        ) {
            data.iconRes?.let {
                RentPrimaryButtonIcon(
                    drawableResource = it,
                    modifier = Modifier.size(24.dp),
                    position = RentPrimaryButtonPosition.LEFT
                )
            }
            RentPrimaryButtonTextBig(data.title)
        }
    }
}

/**
 * Single-button variant: side actions are dropped, and the modifier goes to the Box, not to the
 * button.
 */
@Composable
fun SingleListingCardCTA(modifier: Modifier, listing: Listing, actions: ListingCardActions) {
    val availableCTAs = actions.getCTAs(listing)

    val callCTA = availableCTAs[CTAType.CALL]?.copy(title = "Call")
    // Elvis chain keeps the CTAButtons priority: with email and call available, email is shown and
    // call is hidden.
    val primaryCTA =
        availableCTAs[CTAType.REQUEST_TOUR]?.copy(iconRes = R.drawable.ic_account, title = "Request Tour")
            ?: availableCTAs[CTAType.EMAIL]?.copy(title = "Email")
            ?: callCTA

    // Box pins the button top-start, so it does not stretch to the Box width.
    Box(modifier=modifier, contentAlignment = Alignment.TopStart) {
        primaryCTA?.let {
            CTAPrimaryButton(
                data = it,
                async = it == callCTA
            )
        }
    }
}

/**
 * Renders both row layouts with the same sample listing and a spacer between them.
 */
@ThemePreviews
@Composable
private fun ListingCardCTAPreview() {
    val photo = listOf(
        Photo("def567c717a59c5de328b5969a8d936b"),
        Photo("3bfd88550b303fc2cd1f9398ab48ad24")
    )
    val list = listOf(
        ListingDeal("","This is a very long text, it's veeeeeeeery looooooong"),
    )
    val listing = Listing(
        id = "1",
        name = "Southside View",
        address = "3333 Lorem Ipsum Dr. Atlanta, GA",
        bedText = "Studio-3 Beds",
        bathText = "1-2 Baths",
        photos = photo,
        phoneApps = "(123) 456-7890",
        unitsAvailableText = "7 Units Available",
        priceText = "$1200+",
        deals = list,
        squareFeetText = "500-1000 Sqft"
    )

    PreviewAppTheme {

        // A default-constructed ListingCardActions decides which CTAs appear.
        ListingCardCTA(listing = listing, listingCardActions = ListingCardActions())

        Spacer(modifier = Modifier.height(40.dp))

        MapListingCardCTA(listing = listing, listingCardActions = ListingCardActions())
    }
}
