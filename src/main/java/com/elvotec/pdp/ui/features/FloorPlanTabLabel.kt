/*
 * Renders one floor plan tab's text in the rentSubheader2 style and tags the node so UI tests can
 * locate tab items.
 */
package com.elvotec.pdp.ui.features

import com.elvotec.pdp.ui.features.floorplan.FloorPlanTab

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import com.elvotec.base.foundation.theme.rentSubheader2

@Composable
internal fun FloorPlanTabLabel(tab: FloorPlanTab) {
    Text(
        tab.text,
        modifier =
            Modifier.semantics(mergeDescendants = false) {
                // Every tab label gets this same tag, so tests matching it find one node per tab
                // rather than a unique node.
                testTag = "floorplan_tab_view_item"
            },
        style = MaterialTheme.typography.rentSubheader2,
    )
}
