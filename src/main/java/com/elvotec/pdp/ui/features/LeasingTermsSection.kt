/*
 * Renders the leasing-terms block of a listing detail screen from a LeasingTermsData holder.
 * LeasingTermsContent stacks up to three optional parts: term length, special terms and
 * affordable-housing income restrictions. Each part has its own subheader, and any part whose data
 * is missing is skipped. Each private helper draws one subheader and paragraph pair, and the
 * preview sends sample listing data through the same path.
 */
package com.elvotec.pdp.ui.features

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.elvotec.R
import com.elvotec.base.foundation.composable.widgets.SectionParagraphText
import com.elvotec.base.foundation.composable.widgets.SectionSubheaderText
import com.elvotec.base.foundation.extensions.clearHtmlTags
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.domain.model.IncomeRestrictions
import com.elvotec.domain.model.ListingDetail
import com.elvotec.pdp.presentation.features.LeasingTermsData
import com.elvotec.pdp.ui.features.income.IncomeRestrictions

@Composable
fun LeasingTermsContent(leasingTermsData: LeasingTermsData) {
    // Items sit 12dp apart, and each subheader adds 20dp of top padding, so a new part starts 32dp
    // below the previous one.
    Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        // Only null hides this part; an empty string still renders the subheader with an empty
        // paragraph.
        leasingTermsData.leasingTerms?.also {
            LeasingTerms(it)
        }
        // The emptiness check runs on the raw text, before clearHtmlTags removes markup from what
        // is shown.
        leasingTermsData.specialTerms?.takeIf { it.isNotEmpty() }?.also {
            SpecialTerms(clearHtmlTags(it))
        }
        // A null list and an empty list both hide the subheader and the restrictions together.
        if (!leasingTermsData.incomeRestrictions.isNullOrEmpty()) {
            SectionSubheaderText(
                stringResource(R.string.leasingterms_affordable_housing),
                Modifier.padding(top = 20.dp)
            )
            IncomeRestrictions(leasingTermsData.incomeRestrictions)
        }
    }
}

@Composable
private fun SpecialTerms(specialTerms: String) {
    SectionSubheaderText(
        stringResource(R.string.leasingterms_specialterms_details),
        Modifier.padding(top = 20.dp)
    )
    SectionParagraphText(specialTerms)
}

@Composable
private fun LeasingTerms(leasingTerms: String) {
    SectionSubheaderText(
        stringResource(R.string.leasingterms_term_length),
        Modifier.padding(top = 20.dp)
    )
    SectionParagraphText(leasingTerms)
}

@Composable
@Preview
private fun LeasingTermsContentPreview() {
    PreviewAppTheme {
        LeasingTermsContent(leasingTermsPreviewData())
    }
}

@Composable
private fun leasingTermsPreviewData(): LeasingTermsData {
    // Sample listing with eight lease terms, one special-terms sentence and three income
    // restriction entries.
    val pdp: ListingDetail =
        ListingDetail(
            "001",
            leasingTerms =
                listOf(
                    "Variable", "6-Month", "7-Month", "8-Month", "9-Month", "10-Month", "11-Month", "12-Month"
                ),
            specialTerms = "Lease terms are variable.  Please inquire with property staff.",
            incomeRestrictions =
                listOf(
                    IncomeRestrictions("$30,000", "01"),
                    IncomeRestrictions("$60,000", "02"),
                    IncomeRestrictions("$80,000", "03+"),
                )
        )
    // Passes the three fields the section reads to LeasingTermsData in constructor order: terms,
    // special terms, restrictions.
    return pdp.run {
        LeasingTermsData(pdp.leasingTerms, pdp.specialTerms, pdp.incomeRestrictions)
    }
}
