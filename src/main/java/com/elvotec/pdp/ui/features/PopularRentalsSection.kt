/*
 * Renders a card that tells users how many people viewed a rental and, below that, optional
 * text-link actions for requesting a tour, sending an email and opening 3D tours.
 * PopularRentalsSection builds the header row and view-count sentence from PopularRentalData. It
 * then passes the CTA map and the same data to PopularRentalCTASection, which emits one link for
 * each action present. Each link's click forwards the popular-rental tracking click type to the
 * callback supplied by the data. Three previews cover no actions, CTAs only, and CTAs plus 3D
 * tours.
 */
package com.elvotec.pdp.ui.features

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import com.elvotec.R
import com.elvotec.base.foundation.composable.widgets.RentTextLink
import com.elvotec.base.foundation.composable.widgets.SectionHeaderText
import com.elvotec.base.foundation.composable.widgets.SectionParagraphText
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.base.foundation.theme.Spacing
import com.elvotec.base.foundation.theme.rentLink
import com.elvotec.base.foundation.viewmodel.interfaces.CTAData
import com.elvotec.base.foundation.viewmodel.interfaces.CTAType
import com.elvotec.domain.service.TrackingBreadcrumb
import com.elvotec.domain.service.TrackingClickType
import com.elvotec.pdp.presentation.features.PopularRentalData
import com.elvotec.pdp.ui.features.common.PdpCard
import androidx.compose.ui.semantics.testTag

/**
 * The caller's modifier is applied only to the outer PdpCard, so it controls the card's placement
 * and size but not the inner column's layout.
 */
@Composable
internal fun PopularRentalsSection(
    popularRentalData: PopularRentalData,
    modifier: Modifier = Modifier,
) {
    PdpCard(
        modifier = modifier,
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(Spacing.medium),
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(Spacing.smallMedium),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                SectionHeaderText(text = stringResource(R.string.popular_rental))

                // Color.Unspecified leaves the drawable's own colors untinted, and the content
                // description reuses the header string so screen readers announce the same label.
                Icon(
                    painterResource(id = R.drawable.ic_popular_rental),
                    contentDescription = stringResource(R.string.popular_rental),
                    modifier = Modifier.semantics { testTag = "popularRentalIcon" },
                    tint = Color.Unspecified,
                )
            }

            // A null view count falls back to 0, so the sentence still renders with 0 substituted
            // into the format string rather than being hidden.
            SectionParagraphText(text = stringResource(R.string.people_viewed_rental, popularRentalData.getViewsCount ?: 0))
            // The CTA row is shown only when there is at least one CTA or a 3D tour
            popularRentalData.ctas
                .takeIf { it.isNotEmpty() || popularRentalData.onThreeDToursClick != null }
                ?.let { ctas ->
                    PopularRentalCTASection(ctas, popularRentalData)
                }
        }
    }
}

/**
 * The links always appear in a fixed order (tour, email, then 3D tours), whatever the map's order,
 * and any CTAType keys other than REQUEST_TOUR and EMAIL are ignored.
 */
@Composable
fun PopularRentalCTASection(ctas: Map<CTAType, CTAData>, popularRentalData: PopularRentalData) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(Spacing.large, alignment = Alignment.Start),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The tour and email links pass identical tracking arguments, so only the CTAData action
        // bound to each key distinguishes what a click does.
        ctas[CTAType.REQUEST_TOUR]?.let { buttonData ->
            RentTextLink(
                modifier = Modifier.semantics { testTag = "popular_rentals_tour_btn" },
                text = buttonData.title,
                style = MaterialTheme.typography.rentLink,
                textAlign = TextAlign.Start,
                onClick = {
                    buttonData.action(
                        TrackingClickType.POPULAR_RENTAL_SECTION,
                        TrackingBreadcrumb.PDP_POPULAR_RENTALS_SECTION,
                    )
                },
            )
        }
        ctas[CTAType.EMAIL]?.let { buttonData ->
            RentTextLink(
                modifier = Modifier.semantics { testTag = "popular_rentals_send_email_btn" },
                text = buttonData.title,
                style = MaterialTheme.typography.rentLink,
                textAlign = TextAlign.Start,
                onClick = {
                    buttonData.action(
                        TrackingClickType.POPULAR_RENTAL_SECTION,
                        TrackingBreadcrumb.PDP_POPULAR_RENTALS_SECTION,
                    )
                },
            )
        }
        // Unlike the CTA links, this title comes from a string resource instead of CTAData, and
        // the callback receives only the click type, with its other two arguments passed as null.
        popularRentalData.onThreeDToursClick?.let { onThreeDToursClick ->
            RentTextLink(
                modifier = Modifier.semantics { testTag = "popular_rentals_three_d_tours_btn" },
                text = stringResource(R.string.three_d_tours),
                style = MaterialTheme.typography.rentLink,
                textAlign = TextAlign.End,
                onClick = { onThreeDToursClick(TrackingClickType.POPULAR_RENTAL_SECTION, null, null) },
            )
        }
    }
}

/**
 * With an empty map and no 3D callback, the takeIf check yields null, so only the header and
 * paragraph render.
 */
@Preview
@Composable
private fun PopularRentalsPreviewNoButtons() {
    PreviewAppTheme {
        PopularRentalsSection(
            PopularRentalData(
                getViewsCount = 4,
                ctas = emptyMap(),
            ),
        )
    }
}

/**
 * associateWith creates a CTAData for every CTAType entry, so both the tour and email links
 * appear; onThreeDToursClick is left unset here.
 */
@Preview
@Composable
private fun PopularRentalsPreviewNo3D() {
    PreviewAppTheme {
        PopularRentalsSection(
            PopularRentalData(
                getViewsCount = 4,
                ctas = CTAType.entries.associateWith {
                    CTAData(
                        title = "Title",
                        action = { _, _ -> Unit },
                    )
                },
            ),
        )
    }
}

/**
 * This is the same as the CTA-only preview plus a no-op 3D callback, so all three links render in
 * one row.
 */
@Preview
@Composable
private fun PopularRentalsPreview() {
    PreviewAppTheme {
        PopularRentalsSection(
            PopularRentalData(
                getViewsCount = 4,
                ctas = CTAType.entries.associateWith {
                    CTAData(
                        title = "Title",
                        action = { _, _ -> Unit },
                    )
                },
                onThreeDToursClick = { _, _, _ -> },
            ),
        )
    }
}
