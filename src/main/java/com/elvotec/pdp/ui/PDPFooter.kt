/*
 * Draws the bottom footer of a listing detail screen inside a BottomPanel: a row of action buttons
 * above a price and ratings line. PDPFooter turns the flags and callbacks in PDPActions into
 * nullable click handlers, where null means the button is left out. ButtonsRow then chooses a
 * layout from the tour type. SCHEDULE gets a call button and a schedule-tour button, while REQUEST
 * and NONE share a layout with tour, email and call buttons. Every button that is shown takes
 * weight 1f, so the buttons present split the row width equally.
 */
package com.elvotec.pdp.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.elvotec.R
import com.elvotec.base.foundation.composable.features.ListingCardType
import com.elvotec.base.foundation.composable.features.PriceRatingsLine
import com.elvotec.base.foundation.composable.widgets.RentCTAOutlinedSecondaryButton
import com.elvotec.base.foundation.composable.widgets.RentOutlinedPrimaryAsyncButton
import com.elvotec.base.foundation.composable.widgets.RentPrimaryAsyncButton
import com.elvotec.base.foundation.composable.widgets.RentPrimaryButton
import com.elvotec.base.foundation.composable.widgets.BottomPanel
import com.elvotec.base.foundation.theme.AppTheme
import com.elvotec.base.foundation.theme.rentBody3
import com.elvotec.domain.model.Listing
import com.elvotec.domain.model.SupportedTourType

/**
 * PDP Footer
 *
 * Displays the bottom footer of the PDP with the tour, contact and call buttons and the price and ratings line.
 *
 * @param listingSummary listing whose price and ratings are shown
 * @param pdpActions actions and flags that decide which buttons are shown
 * @param elevation elevation of the bottom panel
 */
@Composable
internal fun PDPFooter(
    listingSummary: Listing,
    pdpActions: PDPActions,
    elevation: Dp = 0.dp,
) {

    BottomPanel(
        topElevation = elevation,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start,
        ) {

            // A tour handler exists only for SCHEDULE and REQUEST. For NONE it stays null, so the
            // shared request layout drops the tour button and shows at most email and call.
            val tourClick: (() -> Unit)? = with(pdpActions) {
                when (supportedTourType) {
                    SupportedTourType.NONE -> null
                    SupportedTourType.SCHEDULE,
                    SupportedTourType.REQUEST -> { { onTourCLick() } }
                }
            }

            // The wrapper lambda is remembered with the callback as its key, so the same instance
            // is reused across recompositions until a different callback arrives. It always passes
            // null for all three arguments.
            val contactClick: (() -> Unit)? = pdpActions.onContactPropertyClick?.let { onContactPropertyClick ->
                remember(onContactPropertyClick) { { onContactPropertyClick(null, null, null) } }
            }

            // Built as a suspend lambda because the async buttons take a suspending click. It is
            // null unless showCallButton is true, which hides the call button in both layouts.
            val callClick: (suspend () -> Unit)? = if (pdpActions.showCallButton) {
                suspend { pdpActions.onCallClick() }
            } else null

            ButtonsRow(
                type = pdpActions.supportedTourType,
                tourClick = tourClick,
                contactClick = contactClick,
                callClick = callClick,
            )

            // Missing data falls back to fixed values: a null priceText shows the no_price_label
            // string, and a null ratingPercent shows as 0.0.
            PriceRatingsLine(
                price = listingSummary.priceText ?: stringResource(R.string.no_price_label),
                ratingPercent = listingSummary.ratingPercent ?: 0.0,
                ratingsCount = listingSummary.ratingCount,
                priceFontStyle = MaterialTheme.typography.rentBody3,
                cardType = ListingCardType.PDPFooterListingCard,
            )
        }
    }
}

@Composable
private fun ButtonsRow(
    type: SupportedTourType,
    tourClick: (() -> Unit)?,
    contactClick: (() -> Unit)?,
    callClick: (suspend () -> Unit)?,
) {

    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // The when is exhaustive over the three tour types, so adding a new type requires a branch
        // here. NONE reuses the REQUEST layout.
        when (type) {
            SupportedTourType.SCHEDULE -> {
                // contactClick is not passed to this layout, so the email button never shows for
                // SCHEDULE, even when a contact callback is set.
                ScheduleTourButtons(
                    tourClick = tourClick,
                    callClick = callClick
                )
            }
            SupportedTourType.REQUEST,
            SupportedTourType.NONE -> {
                RequestTourButtons(
                    tourClick = tourClick,
                    contactClick = contactClick,
                    callClick = callClick
                )
            }
        }
    }
}

@Composable
private fun RowScope.ScheduleTourButtons(
    tourClick: (() -> Unit)?,
    callClick: (suspend () -> Unit)?,
) {

    // The call button comes first and is outlined, and the tour button comes second and is filled.
    // With both present, each takes half the row; with one, it fills the row.
    if (callClick != null) {
        RentOutlinedPrimaryAsyncButton(
            modifier = Modifier.weight(1f),
            asyncClick = callClick,
            text = {
                Text(text = stringResource(R.string.pdp_call_button_label))
            },
        )
    }

    if (tourClick != null) {
        RentPrimaryButton(
            modifier = Modifier.weight(1f),
            onClick = tourClick,
            text = {
                Text(text = stringResource(R.string.pdp_schedule_tour))
            },
        )
    }
}

@Composable
private fun RowScope.RequestTourButtons(
    tourClick: (() -> Unit)?,
    contactClick: (() -> Unit)?,
    callClick: (suspend () -> Unit)?,
) {

    // The order is tour, email, then call. Here call is the filled primary button and the other
    // two are outlined. With all three present, each gets a third of the width.
    if (tourClick != null) {
        RentCTAOutlinedSecondaryButton(
            modifier = Modifier.weight(1f),
            onClick = tourClick,
            text = {
                Text(text = stringResource(R.string.btn_request_tour))
            },
        )
    }

    if (contactClick != null) {
        RentCTAOutlinedSecondaryButton(
            onClick = contactClick,
            text = {
                Text(text = stringResource(R.string.btn_send_email))
            },
            modifier = Modifier
                .weight(1f)
                .semantics {
                    // This tag lets UI tests find the email button. Renaming it breaks any lookup
                    // that uses it.
                    testTag = "footer_send_email_btn"
                },
        )
    }

    if (callClick != null) {
        RentPrimaryAsyncButton(
            modifier = Modifier.weight(1f),
            asyncClick = callClick,
            text = {
                Text(text = stringResource(R.string.pdp_call_button_label))
            },
        )
    }
}

/**
 * Preview of the SCHEDULE layout using sample listing data. Only the tour and phone callbacks are
 * supplied, and the other PDPActions fields keep their defaults.
 */
@ScreenPreviewLightDark
@Composable
fun PDPFooterSchedulePreview() {
    AppTheme {
        PDPFooter(
            listingSummary = TestData.pdpResponse.listing,
            pdpActions = PDPActions(
                supportedTourType = SupportedTourType.SCHEDULE,
                onTourCLick = {},
                onPhoneClick = { phone -> },
            )
        )
    }

}

/**
 * Preview of the REQUEST layout using the same sample listing, with tour and send-email callbacks
 * supplied.
 */
@ScreenPreviewLightDark
@Composable
fun PDPFooterRequestPreview() {
    AppTheme {
        PDPFooter(
            listingSummary = TestData.pdpResponse.listing,
            pdpActions = PDPActions(
                supportedTourType = SupportedTourType.REQUEST,
                onTourCLick = {},
                onSendEmailClick = {},
            )
        )
    }

}
