/*
 * Lays out the floor plans card. It shows a header and availability text, then, when plan data
 * exists, an optional cost link, a tab row and a pager that share one pager state. Tabs come from
 * the bedroom-keyed plan map, and each page index maps back to a tab's bedroom count to choose
 * which plans the page shows. A plan tap goes out through onFloorPlanClick with no unit; group
 * expansion goes out through onFloorPlanUnitExpanded.
 */
package com.elvotec.pdp.ui.features.floorplan.optimized

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elvotec.R
import com.elvotec.base.foundation.composable.features.FeesMayApplyLink
import com.elvotec.base.foundation.composable.features.TotalPrice
import com.elvotec.base.foundation.composable.widgets.RentScrollableTabRow
import com.elvotec.base.foundation.composable.widgets.SectionHeaderText
import com.elvotec.base.foundation.composable.widgets.SectionParagraphText
import com.elvotec.base.foundation.extensions.toBeds
import com.elvotec.base.foundation.theme.rentSubheader2
import com.elvotec.domain.extensions.toPage
import com.elvotec.domain.model.FloorPlan
import com.elvotec.domain.model.FloorPlanUnit
import com.elvotec.domain.model.PropertyTotalPriceType
import com.elvotec.pdp.presentation.features.FloorPlansData
import com.elvotec.pdp.ui.features.common.PdpCard
import com.elvotec.pdp.ui.features.floorplan.FloorPlanTab

/**
 * The floor plans section of the optimized layout: always open, with the plans as cards in an
 * all-plans tab and one tab per bedroom count. The bedroom count the search filters on opens
 * first.
 */
@Composable
fun OptimizedFloorPlansSection(
    data: FloorPlansData,
    onFloorPlanClick: (FloorPlan, FloorPlanUnit?, String?) -> Unit,
    onFloorPlanUnitExpanded: (Boolean, String) -> Unit,
    modifier: Modifier = Modifier,
) {
    PdpCard(modifier = modifier) {
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            SectionHeaderText(text = stringResource(R.string.floor_plans))
            if (data.availabilityText.isNotBlank()) {
                SectionParagraphText(text = data.availabilityText)
            }
        }
        // With no plan map, the card ends after the header and availability text: no cost link,
        // tabs or pager.
        val floorPlans = data.floorPlans ?: return@PdpCard
        val tabs = optimizedTabs(data.allFloorPlansCount, floorPlans)
        // The first selected bedroom count is turned into a page index against the tabs' bedroom
        // counts. No selection gives the all-plans page.
        val initialPage = data.selectedBeds?.firstOrNull()?.toPage(tabs.map { it.beds }) ?: 0
        // An index past the last tab falls back to page 0. For example, map keys {0, 1, 2} give
        // four tabs, so an index of 4 opens page 0. pageCount is a lambda reading tabs.
        val pagerState = rememberPagerState(
            initialPage = if (initialPage < tabs.size) initialPage else 0,
            pageCount = { tabs.size },
        )
        // The cost link appears only when the data enables the calculator, and both variants open
        // openFeesCalculator.
        if (data.showTCRCalculator) {
            // Total prices get the breakdown link, anything else the fees may apply one.
            val linkModifier = Modifier.padding(top = 24.dp, bottom = 16.dp)
            if (data.totalPriceType == PropertyTotalPriceType.TOTAL_PRICE) {
                TotalPrice(
                    onClick = data.openFeesCalculator,
                    text = stringResource(R.string.total_cost_view_breakdown),
                    modifier = linkModifier,
                    textStyle = MaterialTheme.typography.rentSubheader2,
                    lineHeight = 24.sp,
                    color = MaterialTheme.colorScheme.tertiary,
                )
            } else {
                FeesMayApplyLink(
                    modifier = linkModifier,
                    textStyle = MaterialTheme.typography.rentSubheader2,
                    lineHeight = 24.sp,
                    color = MaterialTheme.colorScheme.tertiary,
                    text = stringResource(R.string.fees_may_apply_view_breakdown),
                    onClick = data.openFeesCalculator,
                )
            }
        }
        RentScrollableTabRow(
            pagerState = pagerState,
            labelText = { index -> tabs[index].text },
            tabTestTag = "floorplan_tab_view_item",
        )
        HorizontalPager(
            state = pagerState,
            contentPadding = PaddingValues(top = 16.dp),
            verticalAlignment = Alignment.Top,
        ) { page ->
            // A plan is opened without a unit; the card's button text is the tracked click text.
            val onFloorPlanClicked = { floorPlan: FloorPlan, clickText: String ->
                onFloorPlanClick(floorPlan, null, clickText)
            }
            // Page 0 is always the all-plans tab, because optimizedTabs adds it first; it gets the
            // whole map.
            if (page == 0) {
                OptimizedAllFloorPlansPage(
                    bedsToFloorPlans = floorPlans,
                    onFloorPlanClicked = onFloorPlanClicked,
                    onExpandClicked = onFloorPlanUnitExpanded,
                )
            } else {
                // Tabs are built from the map's keys, so the lookup finds its group; the let only
                // handles the nullable map access.
                floorPlans[tabs[page].beds]?.let { plans ->
                    OptimizedBedroomPage(
                        beds = tabs[page].beds,
                        floorPlans = plans,
                        onFloorPlanClicked = onFloorPlanClicked,
                        onExpandClicked = onFloorPlanUnitExpanded,
                    )
                }
            }
        }
    }
}

/**
 * The all-plans tab (beds -1) first, then one tab per bedroom count in ascending order.
 */
@Composable
private fun optimizedTabs(allCount: Int, floorPlans: Map<Int, List<FloorPlan>>): List<FloorPlanTab> = buildList {
    // The all-plans tab uses beds -1, and its label count comes from data.allFloorPlansCount
    // rather than from counting the map.
    add(FloorPlanTab(beds = -1, text = stringResource(R.string.all_count, allCount)))
    // Bedroom tabs follow ascending key order. For keys {2, 0, 1}, the pages are all, 0, 1, 2.
    // Each label shows the bedroom text and that group's plan count.
    floorPlans.keys.sorted().forEach { beds ->
        add(
            FloorPlanTab(
                beds = beds,
                text = stringResource(R.string.item_count, beds.toBeds(), floorPlans[beds]?.size.toString()),
            ),
        )
    }
}
