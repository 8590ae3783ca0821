/*
 * Renders a leasing-terms block from a LeasingTermsData value. CombinedLeasingTermsContent stacks
 * the leasing terms, the special terms with HTML tags stripped and, only when income restrictions
 * exist, a subheader plus a bordered two-column table. The table is drawn by
 * CombinedIncomeRestrictions: a header row, then one striped row per restriction, whose cells are
 * built by TableContentRowItem. A preview feeds sample data through the same path.
 */
package com.elvotec.pdp.ui.features

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elvotec.R
import com.elvotec.base.foundation.composable.widgets.SectionParagraphText
import com.elvotec.base.foundation.composable.widgets.SectionSubheaderText
import com.elvotec.base.foundation.extensions.clearHtmlTags
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.base.foundation.theme.rentBody2
import com.elvotec.domain.model.IncomeRestrictions
import com.elvotec.domain.model.ListingDetail
import com.elvotec.pdp.presentation.features.LeasingTermsData

@Composable
fun CombinedLeasingTermsContent(
    leasingTermsData: LeasingTermsData,
) = Column(
    verticalArrangement = Arrangement.spacedBy(8.dp),
    horizontalAlignment = Alignment.Start
) {
    // Scopes the block to leasingTermsData so its fields can be read unqualified.
    with(leasingTermsData) {
        // Leasing terms render whenever the value is non-null, with no emptiness check.
        leasingTerms?.let {
            SectionParagraphText(
                text = it,
                modifier = Modifier.semantics { testTag = "pdp_leasing_terms_section_value" })
        }
        specialTerms?.let {
            // A null or empty special-terms value shows nothing; any other value has its HTML tags
            // cleared before display.
            if (it.isNotEmpty())
                SectionParagraphText(
                    text = clearHtmlTags(specialTerms),
                    modifier = Modifier.semantics { testTag = "pdp_leasing_terms_section_value" })
        }
        // With an empty list, neither the subheader nor the table is emitted.
        if (leasingTermsData.incomeRestrictions.isNotEmpty()){
            SectionSubheaderText(
                text = stringResource(id = R.string.affordable_housing_qualifications),
                modifier =  Modifier.padding(top = 8.dp)
            )
            CombinedIncomeRestrictions(incomeRestrictions = leasingTermsData.incomeRestrictions)
        }
    }
}

/**
 * Emits a Row and a Box with no wrapping container, so the caller's layout places them; here that
 * is the Column above, with its 8.dp spacing.
 */
@Composable
fun CombinedIncomeRestrictions(
    incomeRestrictions: List<IncomeRestrictions>
) {
    // Header row followed by the bordered table of restrictions
    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        SectionSubheaderText(
            text = stringResource(id = R.string.leasingterms_max_occupants))
        // The weighted Spacer takes the leftover width, pushing the income header to the row's end
        // edge.
        Spacer(modifier = Modifier.weight(1f))
        SectionSubheaderText(
            text = stringResource(id = R.string.leasingterms_max_income))
    }

    // Clip and border share one 4.dp rounded shape, so the striped row backgrounds are cut at the
    // same corners the border draws.
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(4.dp))
            .border(BorderStroke(1.dp, MaterialTheme.colorScheme.outline), RoundedCornerShape(4.dp)),
        contentAlignment = Alignment.TopStart
    ) {

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The index drives the alternating row colours.
            incomeRestrictions.forEachIndexed { index, item ->
                IncomeRestrictionsLineItem(index, item)
            }

        }
    }
}

/**
 * Even rows use surface and odd rows use surfaceContainer, so the three preview rows go surface,
 * surfaceContainer, surface. Padding comes after background, so the colour also fills the padded
 * area.
 */
@Composable
private fun IncomeRestrictionsLineItem(index: Int, item: IncomeRestrictions) = Row(
    modifier = Modifier
        .background(
            color = if (index % 2 == 0) MaterialTheme.colorScheme.surface
            else MaterialTheme.colorScheme.surfaceContainer
        )
        .padding(12.dp),
    horizontalArrangement = Arrangement.Start,
    verticalAlignment = Alignment.Top
) {
    // A missing value shows "--", so the row still keeps both cells.
    TableContentRowItem(text = item.maxOccupants ?: "--")
    Spacer(modifier = Modifier.weight(1f))
    TableContentRowItem(text = item.maxAnnualIncome ?: "--")
}

/**
 * Overflowing text is cut off rather than ellipsized.
 */
@Composable
private fun TableContentRowItem(
    text: String
) = Text(
    text = text,
    color = MaterialTheme.colorScheme.onSurfaceVariant,
    lineHeight = 22.sp,
    overflow = TextOverflow.Clip,
    style = MaterialTheme.typography.rentBody2,
)

/**
 * Renders the section in both the light and the dark theme.
 */
@PreviewLightDark
@Composable
private fun LeasingTermsContentPreview() = PreviewAppTheme {
    CombinedLeasingTermsContent(leasingTermsData = leasingTermsPreviewData())
}

@Composable
private fun leasingTermsPreviewData(): LeasingTermsData {
    // The sample has eight terms and three restrictions, so the preview shows the striping on more
    // than one row.
    val details = ListingDetail(
        id = "001",
        leasingTerms = listOf("Variable","6-Month","7-Month","8-Month","9-Month","10-Month","11-Month","12-Month"),
        specialTerms = "Lease terms are variable.  Please inquire with property staff.",
        incomeRestrictions = listOf(
            IncomeRestrictions(maxAnnualIncome = "$30,000", maxOccupants = "01"),
            IncomeRestrictions(maxAnnualIncome = "$60,000", maxOccupants = "02"),
            IncomeRestrictions(maxAnnualIncome = "$80,000", maxOccupants = "03+")
        )
    )

    // The arguments are positional, so they must follow the constructor's order: leasing terms,
    // special terms, then income restrictions.
    return LeasingTermsData(details.leasingTerms, details.specialTerms, details.incomeRestrictions)
}
