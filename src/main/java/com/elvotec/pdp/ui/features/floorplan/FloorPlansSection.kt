/*
 * Renders a collapsible floor plans section with a header line, and a tabbed, swipeable list of
 * floor plans grouped by bedroom count. FloorPlansSection wraps ExpandableSection and, when floor
 * plans exist, passes the FloorPlansData fields to FloorPlans. FloorPlans builds its tabs with
 * getTabs: an "all" tab first, then one tab per bedroom key in ascending order. One pager state
 * drives both the tab row and the pager, so selecting a tab and swiping stay in step. Floor plan
 * clicks from every page reach the caller with a null unit.
 */
package com.elvotec.pdp.ui.features.floorplan

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elvotec.R
import com.elvotec.base.foundation.composable.expandablesection.HeaderWithDetail
import com.elvotec.base.foundation.composable.features.ExpandableSection
import com.elvotec.base.foundation.composable.features.FeesMayApplyLink
import com.elvotec.base.foundation.composable.features.TotalPrice
import com.elvotec.base.foundation.composable.widgets.RentScrollableTabRow
import com.elvotec.base.foundation.extensions.toBeds
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.base.foundation.theme.rentSubheader2
import com.elvotec.domain.extensions.toPage
import com.elvotec.domain.model.AvailabilityStatus
import com.elvotec.domain.model.Beds
import com.elvotec.domain.model.FloorPlan
import com.elvotec.domain.model.FloorPlanUnit
import com.elvotec.domain.model.PropertyTotalPriceType
import com.elvotec.domain.model.Range
import com.elvotec.pdp.presentation.features.FloorPlansData
import com.elvotec.pdp.ui.features.floorplan.v1.AllFloorPlansPage
import com.elvotec.pdp.ui.features.floorplan.v1.BedroomPage

/**
 * Expansion state is hoisted: the section shows whatever isExpanded says and only reports toggles
 * through onExpand. The header always renders, but the body is empty when floorPlans is null.
 */
@Composable
fun FloorPlansSection(
    floorPlansData: FloorPlansData,
    onFloorPlanClick: (FloorPlan, FloorPlanUnit?, String) -> Unit,
    onFloorPlanUnitsExpanded: (Boolean, String) -> Unit,
    isExpanded: Boolean,
    onExpand: (Boolean) -> Unit,
    modifier: Modifier = Modifier
) {
    ExpandableSection(
        isExpanded = isExpanded,
        onExpand = onExpand,
        modifier = modifier,
        contentPaddingValues = PaddingValues(horizontal = 24.dp, vertical = 0.dp),
        header = { expandedState ->
            HeaderWithDetail(
                lineOne = stringResource(R.string.floor_plans),
                expandedState = expandedState,
                lineTwo = floorPlansData.availabilityText
            )
        },
        content = {
            floorPlansData.floorPlans?.let {
                // The "all" tab label uses allFloorPlansCount as given, rather than a count of the
                // map's entries.
                FloorPlans(
                    total = floorPlansData.allFloorPlansCount,
                    floorPlans = it,
                    onFloorPlanClick = onFloorPlanClick,
                    onFloorPlanUnitsExpanded = onFloorPlanUnitsExpanded,
                    selectedBeds = floorPlansData.selectedBeds,
                    showTCRCalculator = floorPlansData.showTCRCalculator,
                    onExpandClicked = floorPlansData.openFeesCalculator,
                    type = floorPlansData.totalPriceType
                )
            }
        }
    )
}

/**
 * floorPlans is keyed by bedroom count, and each value holds the plans with that count. Tab index
 * and pager page index refer to the same entry in the list built by getTabs.
 */
@Composable
private fun FloorPlans(
    total: Int,
    floorPlans: Map<Int, List<FloorPlan>>,
    onFloorPlanClick: (FloorPlan, FloorPlanUnit?, String) -> Unit,
    onFloorPlanUnitsExpanded: (Boolean, String) -> Unit,
    selectedBeds: List<Beds>?,
    showTCRCalculator: Boolean,
    onExpandClicked: () -> Unit,
    type: PropertyTotalPriceType
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Index 0 is the "all" tab with beds set to -1, and index i > 0 holds the i-th smallest
        // key. For example, keys {2, 1} give tabs with beds [-1, 1, 2].
        val tabs = getTabs(total, floorPlans)
        // Only the first selected bed value is used. The page it maps to is bounds-checked on the
        // next line.
        val initialPage = if (selectedBeds.isNullOrEmpty()) {
            0
        } else {
            selectedBeds[0].toPage(tabs.map { it.beds })
        }
        // An initial page past the last tab falls back to the "all" tab. For example, with 3 tabs,
        // a mapped page of 3 becomes 0. pageCount reads tabs.size, so the pager's page count
        // matches the tab row.
        val pagerState = rememberPagerState(initialPage = if (tabs.size <= initialPage) 0 else initialPage, pageCount = { tabs.size })
        // The breakdown link appears only when showTCRCalculator is set. TOTAL_PRICE shows the
        // total cost link, and every other price type shows the "fees may apply" link. Both share
        // the same test tag and the onExpandClicked callback.
        if (showTCRCalculator) {
            when (type) {
                PropertyTotalPriceType.TOTAL_PRICE -> {
                    TotalPrice(
                        modifier = Modifier
                            .padding(top = 24.dp, bottom = 16.dp)
                            .semantics { testTag = "pdp_floor_plans_section_fees_may_apply_btn" },
                        onClick = onExpandClicked,
                        text = stringResource(R.string.total_cost_view_breakdown),
                        textStyle = MaterialTheme.typography.rentSubheader2,
                        lineHeight = 24.sp,
                        color = MaterialTheme.colorScheme.tertiary
                    )
                }

                else -> {
                    FeesMayApplyLink(
                        modifier = Modifier
                            .padding(top = 24.dp, bottom = 16.dp)
                            .semantics { testTag = "pdp_floor_plans_section_fees_may_apply_btn" },
                        textStyle = MaterialTheme.typography.rentSubheader2,
                        lineHeight = 24.sp,
                        color = MaterialTheme.colorScheme.tertiary,
                        text = stringResource(R.string.fees_may_apply_view_breakdown),
                        onClick = onExpandClicked
                    )
                }
            }
        }
        // Shares pagerState with the pager below, and resolves each label from tabs by the same
        // index as the page.
        RentScrollableTabRow(
            pagerState = pagerState,
            labelText = { index -> tabs[index].text },
            tabTestTag = "floorplan_tab_view_item"
        )

        HorizontalPager(
            state = pagerState,
            contentPadding = PaddingValues(top = 16.dp, bottom = 40.dp)
        ) { page ->
            // The first page lists every floor plan; the others show one bedroom count each.
            if (page == 0) {
                // The "all" page gets the whole map. Its clicks, like the bedroom pages' clicks,
                // are forwarded with a null FloorPlanUnit.
                AllFloorPlansPage(
                    bedsToFloorPlans = floorPlans,
                    onFloorPlanClicked = { floorPlan, clickText ->
                        onFloorPlanClick(floorPlan, null, clickText)
                    },
                    onExpandClicked = onFloorPlanUnitsExpanded
                )
            } else {
                // tabs[page].beds is a key taken from this same map, so the lookup finds that
                // bedroom group. If the lookup returns null, the page renders nothing.
                floorPlans[tabs[page].beds]?.let {
                    BedroomPage(
                        beds = tabs[page].beds,
                        floorPlans = it,
                        onFloorPlanClicked = { floorPlan, clickText ->
                            onFloorPlanClick(floorPlan, null, clickText)
                        },
                        onExpandClicked = onFloorPlanUnitsExpanded
                    )
                }
            }
        }
    }
}

@Composable
private fun getTabs(allCount: Int, floorPlans: Map<Int, List<FloorPlan>>): List<FloorPlanTab> {
    return buildList {
        add(
            FloorPlanTab(
                beds = -1,
                text = stringResource(R.string.all_count, allCount)
            )
        )
        // Sorting the keys makes the tab order follow bedroom count instead of map iteration
        // order. Each label combines the bed count formatted by toBeds with the number of plans in
        // that group, as a string. For example, key 1 with 3 plans produces an item_count label
        // with "3".
        floorPlans.keys.sortedBy { it }.forEach { beds ->
            add(
                FloorPlanTab(
                    beds = beds,
                    text = stringResource(
                        R.string.item_count,
                        beds.toBeds(),
                        floorPlans[beds]?.size.toString()
                    )
                )
            )
        }
    }
}

/**
 * Renders the section once for each FloorPlansSectionPreviewData supplied by SelectedBedProvider,
 * so different selectedBeds values show different initial tabs.
 */
@Preview
@Composable
private fun FloorPlansSectionPreview(
    @PreviewParameter(SelectedBedProvider::class)
    data: FloorPlansSectionPreviewData
) {
    PreviewAppTheme {
        // The vertical scroll lets the expanded content be viewed when it is taller than the
        // preview.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // isExpanded is true so the tabs and pager render. The map gives a one-bedroom group
            // of three plans and a two-bedroom group of two plans, one of them unavailable.
            FloorPlansSection(
                floorPlansData = FloorPlansData(
                    floorPlans = mapOf(
                        1 to List(3) {
                            // it here is the list index, so the ids and names are "FP 0" to "FP
                            // 2", each with a price range from 1000 to 2500.
                            FloorPlan(
                                id = "FP $it",
                                name = "FP $it",
                                availabilityStatus = AvailabilityStatus.AVAILABLE_WITH_COUNT,
                                bedCount = 1,
                                bedText = "1Bd, 1Ba",
                                priceRange = Range(min = 1000.0, max = 2500.0),
                                sqFtRange = Range(min = 580.0, max = 580.0),
                                units = List(2) {
                                    // This it shadows the outer one, so every plan's two units are
                                    // "A0" and "A1".
                                    FloorPlanUnit(
                                        unitId = "A$it",
                                        isAvailable = true,
                                        minSqft = 300,
                                        rent = "\$1200"
                                    )
                                },
                            )
                        },
                        2 to listOf(
                            FloorPlan(
                                id = "FP 2A",
                                availabilityStatus = AvailabilityStatus.AVAILABLE_WITH_COUNT,
                                bedCount = 2,
                                bedText = "2Bd, 1Ba",
                                sqFtRange = Range(min = 1200.0, max = 1200.0)
                            ),
                            FloorPlan(
                                id = "FP 2B",
                                availabilityStatus = AvailabilityStatus.UNAVAILABLE_WITHOUT_FUTURE_MOVE_DATE,
                            )
                        )
                    ),
                    showTCRCalculator = true,
                    openFeesCalculator = {},
                    totalPriceType = PropertyTotalPriceType.TOTAL_PRICE,
                    selectedBeds = data.selectedBeds
                ),
                onFloorPlanClick = { _, _, _ -> },
                onFloorPlanUnitsExpanded = { _, _ -> },
                isExpanded = true,
                onExpand = { }
            )
        }
    }
}
