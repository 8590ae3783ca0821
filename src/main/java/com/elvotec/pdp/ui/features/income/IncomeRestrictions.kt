/*
 * Compose UI for a listing's income-restricted and senior-living information. IncomeBannersSection
 * reads the listing's flags to decide which banners to show. IncomeRestrictionScreen lays out a
 * scrolling page with the income banner, the leasing terms and an optional explanation. Both
 * banners render through IncomeBanner, whose message comes from incomeRestrictionsSectionString,
 * which gives one substring of the message its own styling. IncomeRestrictions draws a header row
 * above a bordered table with striped rows.
 */
package com.elvotec.pdp.ui.features.income

import androidx.annotation.DrawableRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elvotec.R
import com.elvotec.base.foundation.composable.widgets.SectionParagraphText
import com.elvotec.base.foundation.composable.widgets.SectionSubheaderText
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.base.foundation.theme.Spacing
import com.elvotec.base.foundation.theme.rentBody2Span
import com.elvotec.base.foundation.theme.rentBody3
import com.elvotec.base.foundation.theme.rentLinkSpanOnSurface
import com.elvotec.base.foundation.theme.rentSubheader2
import com.elvotec.domain.model.IncomeRestrictions
import com.elvotec.domain.model.Listing
import com.elvotec.pdp.presentation.features.LeasingTermsData
import com.elvotec.pdp.ui.features.LeasingTermsContent
import com.elvotec.pdp.ui.features.common.PdpCard

/**
 * The UI for displaying a table for income restrictions.
 */
@Composable
fun IncomeRestrictions(incomeRestrictions: List<IncomeRestrictions>) {
    // This function emits a Row and then a Box with no wrapping container, so how the header sits
    // above the table depends on the caller's layout.
    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        SectionSubheaderText(stringResource(R.string.leasingterms_max_occupants))
        // The weighted spacer takes all the leftover width, which pushes the second label to the
        // end edge.
        Spacer(Modifier.weight(1f))
        SectionSubheaderText(stringResource(R.string.leasingterms_max_income))
    }

    // Clipping comes before the border so that the striped row backgrounds are cut to the rounded
    // corners instead of showing past the outline.
    Box(
        modifier =
        Modifier
            .clip(RoundedCornerShape(4.dp))
            .border(BorderStroke(1.dp, MaterialTheme.colorScheme.outline)),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The index is passed down so each row can pick its stripe colour. An empty list still
            // draws the bordered box, just with no rows inside.
            incomeRestrictions.forEachIndexed { index, incomeRestrictions ->
                IncomeRestrictionsLineItem(index, incomeRestrictions)
            }
        }
    }
}

/**
 * Banner section for income-restricted and senior living listings.
 */
@Composable
fun IncomeBannersSection(
    listing: Listing,
    onIncomeRestrictedClick: () -> Unit,
    onSeniorLivingClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(Spacing.small),
        horizontalAlignment = Alignment.Start,
    ) {
        // The two checks are independent. A listing can show both banners (senior living first) or
        // neither, and with neither the column is empty but still takes its modifier.
        if (listing.isSeniorLiving) {
            SeniorLivingBanner(onLearnMore = onSeniorLivingClick)
        }
        if (listing.isIncomeRestricted) {
            // The qualify link appears only when there is restriction data to show. Otherwise the
            // banner is purely informational.
            IncomeRestrictedBanner(
                showLinkButton = listing.incomeRestrictions.isNotEmpty(),
                onSeeIfQualify = onIncomeRestrictedClick,
            )
        }
    }
}

/**
 * The screen for displaying a listings lease term and income restrictions.
 */
@Composable
fun IncomeRestrictionScreen(
    paddingValues: PaddingValues,
    listing: Listing,
) {
    // Horizontal padding is a fixed 24dp and ignores the start and end insets; only the top and
    // bottom insets come from paddingValues. Padding is applied before verticalScroll, so the
    // scrolling content stays inside it.
    Column(
        modifier =
        Modifier
            .fillMaxSize()
            .padding(
                start = 24.dp,
                top = paddingValues.calculateTopPadding(),
                end = 24.dp,
                bottom = paddingValues.calculateBottomPadding(),
            )
            .verticalScroll(
                rememberScrollState(),
            ),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Spacer(Modifier.height(32.dp))
        // With the link hidden, the default no-op click handler can never fire here.
        IncomeRestrictedBanner(showLinkButton = false)
        // This spacer adds to the column's 12dp spacedBy gaps on both sides, giving 12 + 12 + 12 =
        // 36dp between the banner and the leasing terms.
        Spacer(Modifier.height(12.dp))
        LeasingTermsContent(
            LeasingTermsData(
                leasingTerms = listing.leasingTerms,
                specialTerms = listing.specialTerms,
                incomeRestrictions = listing.incomeRestrictions,
            ),
        )
        // The explanation is shown only when the restriction table has rows to explain.
        if (listing.incomeRestrictions.isNotEmpty()) {
            Text(
                text = stringResource(R.string.income_restriction_explanation),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                lineHeight = 20.sp,
                style = MaterialTheme.typography.rentBody3,
            )
        }

        // extra space at the end of the scrolling column
        Spacer(Modifier.height(60.dp))
    }
}

@Composable
private fun IncomeRestrictionsLineItem(
    index: Int,
    incomeRestrictions: IncomeRestrictions,
) {
    // Rows alternate between two background colours: indices 0, 2, 4 use surface and 1, 3, 5 use
    // surfaceContainer.
    val backgroundColor =
        if (index % 2 == 0) {
            MaterialTheme.colorScheme.surface
        } else {
            MaterialTheme.colorScheme.surfaceContainer
        }
    Row(
        modifier =
        Modifier
            .background(backgroundColor)
            .padding(12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // Null values show "--" so that each row keeps both cells and the layout stays the same.
        SectionParagraphText(incomeRestrictions.maxOccupants ?: "--")
        Spacer(Modifier.weight(1f))
        SectionParagraphText(incomeRestrictions.maxAnnualIncome ?: "--")
    }
}

/**
 * The income restricted banner widget.
 */
@Composable
private fun IncomeRestrictedBanner(showLinkButton: Boolean = true, onSeeIfQualify: () -> Unit = {}) {
    // The span resource has to appear word for word inside the message resource to get the link
    // styling; if it does not, the whole message renders in the base style.
    val incomeRestrictedText =
        incomeRestrictionsSectionString(
            stringResource(R.string.income_restricted_message),
            stringResource(R.string.income_restricted_span),
        )
    val seeIfQualifyText = stringResource(R.string.see_if_qualify)
    IncomeBanner(
        icon = R.drawable.ic_fair_housing,
        text = incomeRestrictedText,
        buttonText = seeIfQualifyText,
        onClick = onSeeIfQualify,
        showLinkButton = showLinkButton,
    )
}

@Composable
private fun SeniorLivingBanner(onLearnMore: () -> Unit) {
    val seniorLivingText =
        incomeRestrictionsSectionString(
            stringResource(R.string.senior_living_message),
            stringResource(R.string.senior_living_span),
        )
    val learnMoreText = stringResource(R.string.learn_more)
    IncomeBanner(
        icon = R.drawable.ic_senior_living,
        iconSize = 24.dp,
        text = seniorLivingText,
        buttonText = learnMoreText,
        onClick = onLearnMore,
    )
}

/**
 * The widget which informs the user whether the listing is low Income.
 */
@Composable
private fun IncomeBanner(
    @DrawableRes icon: Int,
    iconSize: Dp = 18.dp,
    text: AnnotatedString,
    buttonText: String,
    onClick: () -> Unit,
    showLinkButton: Boolean = true,
) {
    // The card is laid out as the icon on the left and a text column on the right, vertically
    // centred against each other.
    PdpCard(
        colors =
        CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surfaceContainerHighest,
        ),
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(Spacing.smallMedium),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The null content description marks the icon as decorative for accessibility
            // services; the meaning is carried by the text.
            Icon(
                painter = painterResource(id = icon),
                contentDescription = null,
                modifier = Modifier.size(iconSize),
                tint = MaterialTheme.colorScheme.secondary,
            )
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(text)
                // Only this separate button text handles clicks. The styled span inside the
                // message carries an annotation, but nothing here reacts to a tap on it.
                if (showLinkButton) {
                    Text(
                        modifier = Modifier.clickable(onClick = onClick),
                        color = MaterialTheme.colorScheme.secondary,
                        text = buttonText,
                        lineHeight = 24.sp,
                        style = MaterialTheme.typography.rentSubheader2,
                    )
                }
            }
        }
    }
}

@Composable
private fun incomeRestrictionsSectionString(
    baseMessage: String,
    annotatedText: String,
): AnnotatedString {
    // The builder starts from the full message as plain text, so the styles added below only
    // decorate existing character ranges and never change the text.
    val builder = AnnotatedString.Builder(baseMessage)

    // Style the base message text
    builder.addStyle(
        style = MaterialTheme.typography.rentBody2Span,
        start = 0,
        end = baseMessage.length,
    )

    // Find and style the annotated portion
    val startIndex = baseMessage.indexOf(annotatedText)
    // indexOf finds only the first occurrence, and returns -1 when the span is absent, which skips
    // the link styling. For example, for the message "Learn about fair housing" and the span "fair
    // housing", startIndex is 12 and endIndex is 24.
    if (startIndex >= 0) {
        val endIndex = startIndex + annotatedText.length
        // This style is added after the base style, so within the overlapping range its attributes
        // override the base style's.
        builder.addStyle(
            style = MaterialTheme.typography.rentLinkSpanOnSurface,
            start = startIndex,
            end = endIndex,
        )
        // The span text is used as both the tag and the value, so a consumer can find the range by
        // querying string annotations with that same text as the tag.
        builder.addStringAnnotation(
            tag = annotatedText,
            annotation = annotatedText,
            start = startIndex,
            end = endIndex,
        )
    }
    // The result holds the base-style range, plus the link range only when the span was found.
    return builder.toAnnotatedString()
}

// Previews
@Composable
@Preview(name = "Income Restrictions Section", showBackground = true, showSystemUi = true)
private fun IncomeRestrictionsSectionPreview() {
    PreviewAppTheme {
    }
}

@Composable
@Preview(name = "Income Restrictions Detail", showBackground = true, showSystemUi = true)
private fun IncomeRestrictionsScreenPreview() {
    PreviewAppTheme {
    }
}
