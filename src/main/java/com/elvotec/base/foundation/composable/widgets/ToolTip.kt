/*
 * Wraps a Material3 TooltipBox so that a rich tooltip with a caret appears above the anchor
 * content. Its colors come from getComponentColor. Whether the tooltip shows is governed entirely
 * by the caller's TooltipState.
 */
package com.elvotec.base.foundation.composable.widgets

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.RichTooltip
import androidx.compose.material3.TooltipAnchorPosition
import androidx.compose.material3.TooltipBox
import androidx.compose.material3.TooltipDefaults
import androidx.compose.material3.TooltipState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.elvotec.base.foundation.theme.getComponentColor

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RentToolTip(
    tooltipState: TooltipState,
    tooltipContent: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    // copy keeps the default rich-tooltip colors for the title and action and replaces only the
    // container and content colors.
    TooltipBox(
        positionProvider = TooltipDefaults.rememberTooltipPositionProvider(
            TooltipAnchorPosition.Above
        ),
        tooltip = {
            RichTooltip(
                caretShape = TooltipDefaults.caretShape(),
                colors = TooltipDefaults.richTooltipColors().copy(
                    containerColor = getComponentColor().tooltipBackground,
                    contentColor = getComponentColor().tooltipForeground
                )
            ) {
                // The caller's content fills the RichTooltip text slot; no title or action is
                // passed.
                tooltipContent()
            }
        },
        state = tooltipState,
        modifier = modifier,
        content = content
    )
}
