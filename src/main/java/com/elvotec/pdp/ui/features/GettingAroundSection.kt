/*
 * Renders an expandable "getting around" section from a WalkScore. The header's second line shows
 * the first available description among walk, bike and transit. The body stacks one card for each
 * of those modes that has both a score and a description, with dividers between cards. The walk
 * card also lists category scores and hides lists longer than three behind a toggle. Control flows
 * from GettingAroundSection to GettingAroundContent, then to the per-mode cards, and from there to
 * CardHeader and CategoryLine.
 */
package com.elvotec.pdp.ui.features

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.unit.sp
import com.elvotec.base.foundation.theme.rentBody4
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.elvotec.R
import com.elvotec.base.foundation.composable.expandablesection.HeaderWithDetail
import com.elvotec.base.foundation.composable.features.ExpandableSection
import com.elvotec.base.foundation.composable.widgets.ProgressBar
import com.elvotec.base.foundation.composable.widgets.RentDivider
import com.elvotec.base.foundation.composable.widgets.RentTextLink
import com.elvotec.base.foundation.composable.widgets.SectionParagraphText
import com.elvotec.base.foundation.composable.widgets.SectionSubheaderText
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.base.foundation.theme.Spacing
import com.elvotec.domain.model.BaseScoreWithDescription
import com.elvotec.domain.model.Category
import com.elvotec.domain.model.WalkScore
import com.elvotec.pdp.presentation.features.GettingAroundCategory
import com.elvotec.pdp.presentation.features.GettingAroundData

@Composable
fun GettingAroundSection(
    gettingAroundData: GettingAroundData,
    isExpanded: Boolean,
    onExpand: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    val gettingAroundCard = gettingAroundData.walkScore

    ExpandableSection(
        isExpanded = isExpanded,
        header = {
            HeaderWithDetail(
                lineOne = stringResource(id = R.string.feature_getting_around_title),
                lineTwo = gettingAroundCard?.run {
                    // Takes the first non-null description in the order walk, bike, transit, even
                    // when that mode's score is null. For example, with walk null and bike
                    // described as "X", the header shows "X". With no descriptions, or with
                    // walkScore null, it falls back to an empty string.
                    listOf(walk, bike, transit).firstNotNullOfOrNull { it?.description }
                } ?: "",
                expandedState = it
            )
        },
        onExpand = onExpand,
        modifier = modifier,
        content = {
            gettingAroundCard?.let {
                // When walkScore is null the section still renders and can be expanded, but its
                // body is empty.
                GettingAroundContent(it)
            }
        },
    )
}


/**
 * Adds entries in a fixed order and skips null categories. This order decides which three lines
 * stay visible before the toggle in ExpandedCategoriesList.
 */
private fun validateCategoryList(category: Category): List<GettingAroundCategory> =
    buildList {
        category.parks?.let { add(GettingAroundCategory(it.score, R.string.feature_getting_around_parks)) }
        category.schools?.let { add(GettingAroundCategory(it.score, R.string.feature_getting_around_schools)) }
        category.grocery?.let { add(GettingAroundCategory(it.score, R.string.feature_getting_around_grocery)) }
        category.errands?.let { add(GettingAroundCategory(it.score, R.string.feature_getting_around_errands)) }
        category.dineDrink?.let { add(GettingAroundCategory(it.score, R.string.feature_getting_around_diner_drink)) }
        category.culture?.let { add(GettingAroundCategory(it.score, R.string.feature_getting_around_culture)) }
        category.shopping?.let { add(GettingAroundCategory(it.score, R.string.feature_getting_around_shopping)) }
    }

@Composable
private fun GettingAroundContent(score: WalkScore) {
    // Each block is collected as a lambda before anything is drawn, so dividers go only between
    // blocks that are actually present. If no mode qualifies, the Column is left empty.
    buildList<@Composable () -> Unit> {
        // A mode's card appears only when both its score and its description are non-null, a
        // stricter check than the header applies.
        val walk = score.walk.takeIf { it?.score != null && it.description != null }
        walk?.let { add { WalkScoreContent(it, score.category) } }

        val bike = score.bike.takeIf { it?.score != null && it.description != null }
        bike?.let { add { BikeScoreContent(it) } }

        val transit = score.transit.takeIf { it?.score != null && it.description != null }
        transit?.let { add { TransitScoreContent(it) } }

        // The attribution text is added only when the walk card passed the filter.
        if (walk != null) {
            // The Walk Score attribution closes the section.
            add {
                Text(
                    text = stringResource(R.string.feature_getting_around_walk_description),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    lineHeight = 18.sp,
                    style = MaterialTheme.typography.rentBody4,
                )
            }
        }
    }.run {
        Column(verticalArrangement = Arrangement.spacedBy(Spacing.medium)) {
            // Draws a divider before every block except the first. For example, walk, transit and
            // the attribution make three blocks with two dividers.
            forEachIndexed { index, composable ->
                if (index > 0) RentDivider()
                composable()
            }
        }
    }
}

@Composable
private fun WalkScoreContent(description: BaseScoreWithDescription, category: Category?) {
    // The header and the category lines are emitted straight into the caller's Column, so
    // Spacing.medium also separates them.
    CardHeader(R.drawable.ic_walkable, description, stringResource(R.string.feature_getting_around_walk_score))
    category?.let {
        // An empty category list renders nothing below the walk header.
        validateCategoryList(it).takeIf { list -> list.isNotEmpty() }
            ?.run { WalkScoreValidCategories(this) }
    }
}

@Composable
private fun WalkScoreValidCategories(list: List<GettingAroundCategory>) {
    Column(verticalArrangement = Arrangement.spacedBy(30.dp)) {
        // One to three entries are drawn directly. Four or more go to the collapsible list. Size
        // zero never arrives, because the caller drops empty lists.
        when (list.size) {
            in 1..3 -> list.forEach { CategoryLine(it.score, it.labelRes) }
            else -> ExpandedCategoriesList(list)
        }
    }
}

@Composable
private fun ExpandedCategoriesList(list: List<GettingAroundCategory>) {
    // Starts collapsed, and rememberSaveable keeps the toggle state across configuration changes.
    var isExpanded by rememberSaveable { mutableStateOf(false) }

    // Indexes the first three entries, which relies on the caller sending only lists of four or
    // more.
    repeat(3) {
        CategoryLine(list[it].score, list[it].labelRes)
    }

    // Both branches flip the same flag. When expanded, the remaining entries are drawn before the
    // link, so the link stays last. For example, with five categories, expanding adds lines four
    // and five above "view less".
    val (labelRes, onClick) = if (isExpanded) {
        (3 until list.size).forEach { CategoryLine(list[it].score, list[it].labelRes) }
        R.string.view_less_minus to { isExpanded = !isExpanded }
    } else {
        R.string.view_more_plus to { isExpanded = !isExpanded }
    }

    RentTextLink(stringResource(labelRes), onClick = onClick)
}

@Composable
private fun CategoryLine(score: Int, labelRes: Int) {
    // The same score drives both the bar's progress and its end label. The label text gets
    // weight(1f) within the ProgressBar's content.
    ProgressBar(progress = score, endLabel = score.toString()) {
        SectionParagraphText(stringResource(labelRes), Modifier.weight(1f))
    }
}

@Composable
private fun BikeScoreContent(description: BaseScoreWithDescription) {
    CardHeader(R.drawable.ic_bike_friendly, description, stringResource(R.string.feature_getting_around_bike_score))
}

@Composable
private fun TransitScoreContent(description: BaseScoreWithDescription) {
    CardHeader(R.drawable.ic_public_transit, description, stringResource(R.string.feature_getting_around_transit_score))
}

/**
 * Lays out a 66dp icon next to a column holding the description, the score followed by the
 * over_hundred string, and the mode title.
 */
@Composable
private fun CardHeader(@DrawableRes id: Int, description: BaseScoreWithDescription, title: String) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(16.dp, Alignment.Start),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(id = id),
            contentDescription = description.description,
            modifier = Modifier
                .width(66.dp)
                .padding(top = 4.dp, end = 6.dp),
            tint = MaterialTheme.colorScheme.onSurface
        )

        Column(
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.spacedBy(4.dp),
            modifier = Modifier.fillMaxWidth()
        ) {
            // A null description shows as empty text here.
            SectionSubheaderText(text = description.description.orEmpty())
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A null score is displayed as 0.
                SectionSubheaderText(text = (description.score ?: 0).toString())
                SectionParagraphText(
                    text = stringResource(R.string.over_hundred),
                    color = MaterialTheme.colorScheme.onSurface
                )
            }
            SectionParagraphText(text = title)
        }
    }
}

@Preview
@Composable
private fun GettingAroundSectionPreview() {
    // The preview renders only the theme wrapper, with no section inside it.
    PreviewAppTheme {
    }
}
