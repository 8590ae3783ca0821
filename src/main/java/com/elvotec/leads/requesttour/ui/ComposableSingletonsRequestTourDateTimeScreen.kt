/*
 * Keeps two composable lambdas for the date-and-time step of a tour request. One is the content of
 * a large primary Next button, and the other is the intro block placed as an item in a lazy list.
 */
package com.elvotec.leads.requesttour.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.elvotec.R
import com.elvotec.base.foundation.composable.widgets.RentPrimaryButtonIcon
import com.elvotec.base.foundation.composable.widgets.RentPrimaryButtonTextBig
import com.elvotec.base.foundation.composable.widgets.SectionParagraphText
import com.elvotec.leads.base.composable.StepText
import com.elvotec.leads.base.composable.TourScreenTitle

/**
 * Runs in RowScope, so the Next label and the right-arrow icon are laid out side by side in the
 * button's row.
 */
internal val `dateTimeNextButton`: @Composable RowScope.() -> Unit = {
    RentPrimaryButtonTextBig(text = stringResource(R.string.next))
    RentPrimaryButtonIcon(drawableResource = R.drawable.ic_arrow_right, contentDescription = stringResource(R.string.next))
}

/**
 * Marks this as step 1 of 2, then separates the paragraph from the title with 12 dp of top
 * padding.
 */
internal val `dateTimeIntro`: @Composable LazyItemScope.() -> Unit = {
    StepText(step = 1, stepTotal = 2)
    TourScreenTitle(textRes = R.string.select_date_time)
    SectionParagraphText(text = stringResource(R.string.select_3_date_options), modifier = Modifier.padding(top = 12.dp))
}
