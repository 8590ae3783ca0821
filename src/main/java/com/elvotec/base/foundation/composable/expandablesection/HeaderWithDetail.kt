/*
 * Draws the header of a collapsible section: a title line above a detail row, set on a background
 * that animates between two theme palette entries as the expanded flag changes. Both lines share
 * one animated foreground color. The caller owns the expanded state; this composable only reflects
 * it.
 */
package com.elvotec.base.foundation.composable.expandablesection

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elvotec.base.foundation.composable.widgets.SectionHeaderText
import com.elvotec.base.foundation.theme.componentColor
import com.elvotec.base.foundation.theme.rentBody2

@Composable
fun HeaderWithDetail(
    lineOne: String,
    lineTwo: String,
    expandedState: Boolean,
    lineTwoLeading: (@Composable () -> Unit)? = null
) {
    // animateColorAsState fades from the previous color whenever expandedState flips, so toggling
    // fades rather than snaps; the expanded case picks the Toggle palette entry.
    val backgroundColor by animateColorAsState(
        if (expandedState)
            componentColor.collapsibleSectionCollapsedToggleBackground
        else
            componentColor.collapsibleSectionCollapsedBackground,
        label = ""
    )
    val toggleForeColor by animateColorAsState(
        if (expandedState)
            componentColor.collapsibleSectionCollapsedToggleForeground
        else
            componentColor.collapsibleSectionCollapsedForeground,
        label = ""
    )
    Column(
        Modifier
            .background(backgroundColor)
    ) {
        SectionHeaderText(
            text = lineOne, modifier = Modifier.padding(bottom = 12.dp),
            color = toggleForeColor
        )
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // When lineTwoLeading is null the row holds only the text, and spacedBy adds the 8 dp
            // gap only between children, so no leading gap appears.
            lineTwoLeading?.invoke()
            // The second and third positional arguments are the modifier and the text color.
            Text(
                lineTwo,
                Modifier,
                toggleForeColor,
                lineHeight = 24.sp,
                style = MaterialTheme.typography.rentBody2
            )
        }
    }
}
