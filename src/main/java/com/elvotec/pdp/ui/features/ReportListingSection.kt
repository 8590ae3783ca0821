/*
 * Renders a card with a short message followed by a tinted, clickable phrase; tapping that phrase
 * hands a prepared report email to the caller through emailAction. The recipient, subject and body
 * are all resolved from string resources and listing fields during composition, before the text is
 * built, so the click handler only forwards finished values. The private emailBody helper formats
 * the body, and the preview shows the section for a listing that has only an id.
 */
package com.elvotec.pdp.ui.features

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withLink
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter

import com.elvotec.R
import com.elvotec.base.foundation.theme.DarkModeProvider
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.base.foundation.theme.rentBody2
import com.elvotec.domain.model.AppTheme
import com.elvotec.domain.model.ListingDetail
import com.elvotec.pdp.ui.features.common.PdpCard

import kotlinx.coroutines.flow.StateFlow

@Composable
fun ReportListingSection(
    listingDetail: ListingDetail,
    emailAction: (recipients: Array<String>, subject: String, emailBody: String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // A single-element array holding the address from the string resource.
    val recipients = arrayOf(stringResource(R.string.report_listing_email))
    // A missing listing name becomes an empty string, so the subject format always receives its
    // argument.
    val subject = stringResource(R.string.feature_report_subject, listingDetail.name ?: "")
    val emailBody = emailBody(listingDetail)

    PdpCard(
        modifier = modifier,
    ) {
        Text(
            text = buildAnnotatedString {
                append(stringResource(R.string.feature_report_listing_message))
                // Separates the message from the link text, which is appended straight after it.
                append(" ")
                withLink(
                    LinkAnnotation.Clickable(
                        tag = "report listing",
                        styles = TextLinkStyles(
                            style = SpanStyle(MaterialTheme.colorScheme.tertiary)
                        ),
                        linkInteractionListener = remember(emailAction, recipients, subject, emailBody) {
                            // Passes the three values resolved at the top of the function to the
                            // caller. This composable does not send anything itself.
                            LinkInteractionListener { emailAction(recipients, subject, emailBody) }
                        },
                    ),
                ) {
                    // Only this appended text carries the link annotation and the tertiary colour.
                    // The message before it stays plain.
                    append(stringResource(R.string.feature_report_listing))
                }
            },
            style = MaterialTheme.typography.rentBody2,
        )
    }
}

/**
 * Fills the body format with four arguments in order: the id, the name, the full address, and the
 * base URL resource joined directly to urlPathname with no separator added. A null name or address
 * becomes an empty string.
 */
@Composable
private fun emailBody(detail: ListingDetail): String =
    stringResource(
        R.string.feature_report_body,
        detail.id,
        detail.name ?: "",
        detail.addressFull ?: "",
        stringResource(R.string.rent_base_url) + detail.urlPathname,
    )

@Preview(showBackground = true)
@Composable
private fun ReportListingSectionPreview(
    @PreviewParameter(DarkModeProvider::class) darkMode: StateFlow<AppTheme>,
) = PreviewAppTheme(darkMode) {
    // The listing has only an id, so name and address are null and fall back to empty strings. The
    // no-op emailAction makes taps do nothing.
    ReportListingSection(
        listingDetail = ListingDetail(
            id = "123454",
        ),
        emailAction = { _, _, _ -> },
    )
}
