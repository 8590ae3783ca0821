/*
 * Renders a tappable row whose label switches between a view-less and a view-more message for a
 * bedroom group, with a chevron that animates between pointing down and up. Expansion state is
 * hoisted: the caller owns isExpanded, receives the requested new state and the current label
 * through onExpanded, and must recompose with the new value for anything to change.
 */
package com.elvotec.pdp.ui.features.floorplan.v1

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elvotec.R
import com.elvotec.base.foundation.composable.widgets.noRippleClickable
import com.elvotec.base.foundation.extensions.toBedrooms
import com.elvotec.base.foundation.theme.DarkModeProvider
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.base.foundation.theme.rentSubheader3
import com.elvotec.domain.model.AppTheme

import kotlinx.coroutines.flow.StateFlow

/**
 * Stateless, so a tap only reports intent and the caller decides whether the row actually flips.
 */
@Composable
internal fun FloorPlanExpandableBeds(
    beds: Int,
    moreCount: Int,
    isExpanded: Boolean,
    onExpanded: (Boolean, String) -> Unit,
) {
    // Only the collapsed label uses moreCount; for example, beds = 1 and moreCount = 2 fill both
    // format arguments of the view-more string, while the expanded label ignores the count.
    val text = if (isExpanded) {
        stringResource(R.string.floor_plan_view_less, beds.toBedrooms())
    } else {
        stringResource(R.string.floor_plan_view_more, beds.toBedrooms(), moreCount)
    }
    // Targets 180 degrees when expanded so the down-facing chevron points up, and animates the
    // turn instead of jumping when isExpanded changes.
    val rotation by animateFloatAsState(
        targetValue = if (isExpanded) 180f else 0f,
        label = ""
    )
    // The callback gets the negated flag plus the label shown before the tap, so tapping a
    // collapsed row sends true with the view-more text.
    Row(
        modifier = Modifier
            .padding(vertical = 6.dp)
            .noRippleClickable { onExpanded(!isExpanded, text) },
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = text,
            color = MaterialTheme.colorScheme.tertiary,
            style = MaterialTheme.typography.rentSubheader3,
            textAlign = TextAlign.Center,
            lineHeight = 20.sp
        )
        // Padding sits inside the 14 dp size, leaving 10 dp for the drawn chevron, and rotate is
        // applied after both.
        Icon(
            painter = painterResource(id = R.drawable.ic_chevron_down),
            contentDescription = stringResource(id = R.string.expandable_dropdown_arrow),
            modifier = Modifier
                .size(14.dp)
                .padding(start = 4.dp)
                .rotate(rotation),
            tint = MaterialTheme.colorScheme.tertiary
        )
    }
}

/**
 * Previews only the expanded state, once for each theme value the provider supplies.
 */
@Composable
private fun FloorPlanExpandableBedsPreview(
    @PreviewParameter(DarkModeProvider::class) darkMode: StateFlow<AppTheme>,
) {
    PreviewAppTheme(darkMode) {
        FloorPlanExpandableBeds(
            beds = 1,
            moreCount = 2,
            isExpanded = true,
            onExpanded = { _, _ -> }
        )
    }
}
