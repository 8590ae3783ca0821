package com.elvotec.pdp.ui.features

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withLink
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import com.elvotec.R
import com.elvotec.base.foundation.composable.widgets.RentTextLink
import com.elvotec.base.foundation.theme.Spacing
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.base.foundation.theme.rentLegal
import com.elvotec.base.foundation.theme.rentLegalLink
import com.elvotec.main.legal.LegalUrls
import kotlinx.datetime.Clock
import kotlinx.datetime.TimeZone
import kotlinx.datetime.todayIn

/**
 * Footer region with the Equal Housing Opportunity logo + disclosures, the
 * fair-housing policy reference, and MLS disclosures link.
 *
 * Links are passed as a [LegalUrls] snapshot; null or blank values render the
 * text without a link target.
 */
@Composable
fun FairHousingSection(
    legalUrls: LegalUrls?,
    modifier: Modifier = Modifier,
    uriHandler: UriHandler = LocalUriHandler.current,
    year: Int = Clock.System.todayIn(TimeZone.currentSystemDefault()).year,
) {
    // The outer column keeps its children start-aligned; only the lower block centers itself
    // through its own align modifier.
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.spacedBy(Spacing.xLarge),
    ) {
        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.spacedBy(Spacing.medium),
        ) {
            // The logo has a null content description, so screen readers skip it. It is tinted
            // with onSurface so it matches the surrounding text color in both light and dark
            // themes.
            Image(
                painter = painterResource(R.drawable.ic_equal_housing_opportunity),
                contentDescription = null,
                modifier = Modifier.semantics { testTag = "pdp_fair_housing_logo" },
                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onSurface),
            )
            // The paragraph is built as message, space, policy text, " and ", notice text, period.
            // With legalUrls null it reads as one plain sentence with no link spans.
            Text(
                text = buildAnnotatedString {
                    append(stringResource(R.string.fair_housing_message))
                    append(" ")
                    val policyText = stringResource(R.string.fair_housing_policy)
                    val policyUrl = legalUrls?.fairHousingPolicy
                    // isNullOrBlank treats both a missing snapshot and a whitespace-only URL as
                    // "no link", so the policy text is still shown, just without a target.
                    if (!policyUrl.isNullOrBlank()) {
                        // A LinkAnnotation.Url with no interaction listener is opened by Compose
                        // through the ambient LocalUriHandler, not through the uriHandler
                        // parameter, so swapping that parameter does not affect these two inline
                        // links.
                        withLink(
                            LinkAnnotation.Url(
                                url = policyUrl,
                                styles = TextLinkStyles(
                                    style = MaterialTheme.typography.rentLegalLink.toSpanStyle(),
                                ),
                            )
                        ) { append(policyText) }
                    } else {
                        append(policyText)
                    }
                    append(" and ")
                    val nyText = stringResource(R.string.new_york_housing_notice)
                    val nyUrl = legalUrls?.nyHousingPolicy
                    // The notice link follows the same rule as the policy link above: it is
                    // attached only for a non-blank URL.
                    if (!nyUrl.isNullOrBlank()) {
                        withLink(
                            LinkAnnotation.Url(
                                url = nyUrl,
                                styles = TextLinkStyles(
                                    style = MaterialTheme.typography.rentLegalLink.toSpanStyle(),
                                ),
                            )
                        ) { append(nyText) }
                    } else {
                        append(nyText)
                    }
                    append(".")
                },
                style = MaterialTheme.typography.rentLegal,
                color = MaterialTheme.colorScheme.onSurface,
                modifier = Modifier
                    .semantics { testTag = "pdp_fair_housing_disclaimer" }
                    .sizeIn(maxWidth = 600.dp),
            )
        }
        // Modifier.align here is the ColumnScope version, which centers this block inside the
        // start-aligned outer column.
        Column(
            modifier = Modifier.align(Alignment.CenterHorizontally),
            verticalArrangement = Arrangement.spacedBy(Spacing.small),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = stringResource(R.string.copyright, year),
                style = MaterialTheme.typography.rentLegal,
                color = MaterialTheme.colorScheme.onSurface,
                modifier = Modifier.semantics { testTag = "pdp_copyright" },
            )
            // The link is always drawn and clickable. The lambda opens a URL only when
            // privacyPolicy is present and not blank; otherwise the tap is silently ignored.
            RentTextLink(
                text = stringResource(R.string.privacy_policy),
                onClick = { legalUrls?.privacyPolicy?.let { if (it.isNotBlank()) uriHandler.openUri(it) } },
                style = MaterialTheme.typography.rentLegal,
                modifier = Modifier.semantics { testTag = "pdp_privacy_policy" },
            )
            RentTextLink(
                text = stringResource(R.string.terms_of_service),
                onClick = { legalUrls?.termsOfUse?.let { if (it.isNotBlank()) uriHandler.openUri(it) } },
                style = MaterialTheme.typography.rentLegal,
                modifier = Modifier.semantics { testTag = "pdp_terms_of_service" },
            )
            RentTextLink(
                text = stringResource(R.string.mls_disclosures),
                onClick = { legalUrls?.mlsInformation?.let { if (it.isNotBlank()) uriHandler.openUri(it) } },
                style = MaterialTheme.typography.rentLegal,
                modifier = Modifier.semantics { testTag = "pdp_mls_disclosures" },
            )
        }
    }
}

/**
 * The preview passes a null snapshot, so all link texts appear unlinked and taps do nothing. It
 * renders once in the light theme and once in the dark theme.
 */
@PreviewLightDark
@Composable
fun FairHousingSectionPreview() {
    PreviewAppTheme {
        FairHousingSection(legalUrls = null)
    }
}
