/*
 * Draws a bordered card with a tappable header row and a body that shows only while the section is
 * open. The caller owns the open state: it passes isExpanded in and gets toggle requests back
 * through onExpand, so nothing here remembers whether the section is open. ExpandableSection
 * passes that one boolean down to Header, to the caller's header lambda and to
 * ExpandCollapseButton, so the background, chevron and colours all animate toward the same state.
 * The previews at the end show the section closed and open with sample header text.
 */
package com.elvotec.base.foundation.composable.features

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.elvotec.R
import com.elvotec.base.foundation.composable.widgets.noRippleClickable
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.base.foundation.theme.componentColor
import com.elvotec.base.foundation.theme.rentBody3
import com.elvotec.base.foundation.theme.rentH5

/**
 * Takes the same isExpanded value for every part, so the header, toggle button and body always
 * agree. animateContentSize on the card smooths the height change when the body appears or
 * disappears. contentPaddingValues pads only the body, at 24dp on each side by default.
 */
@Composable
fun ExpandableSection(isExpanded: Boolean, onExpand: (Boolean) -> Unit, header: @Composable (isExpanded: Boolean) -> Unit, modifier: Modifier = Modifier, contentPaddingValues: PaddingValues = PaddingValues(24.dp), content: @Composable () -> Unit) {
    Card(
        modifier = modifier.fillMaxWidth().animateContentSize(),
        border = BorderStroke(
            width = 1.dp,
            color = MaterialTheme.colorScheme.outline,
        ),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surface,
        )
    ) {
        // The toggle sends the opposite of the value read at this composition. For example, with
        // isExpanded false a tap calls onExpand(true). The section stays closed until the caller
        // recomposes it with true.
        Header(header = header, expandedState = isExpanded, onExpandCollapse = { onExpand.invoke(!isExpanded) })
        // When the section closes, the body leaves composition, so any state remembered inside
        // content is lost and rebuilt on the next open.
        if(isExpanded) {
            // The padding is applied inside the full-width Box, so the body lines up with the card
            // edges minus contentPaddingValues.
            Box(
                modifier = Modifier.fillMaxWidth().padding(contentPaddingValues),
                contentAlignment = Alignment.TopStart,
            ) {
                content()
            }
        }
    }
}


/**
 * Lays out the header row: the caller's header fills the space on the left and the toggle button
 * sits on the right. Tapping anywhere on the row calls onExpandCollapse.
 */
@Composable
private fun Header(
    header: @Composable (isExpanded: Boolean) -> Unit,
    expandedState: Boolean,
    onExpandCollapse: () -> Unit,
) {
    // Fades the row background between two theme colours when expandedState changes. The empty
    // label only affects animation tooling.
    val backgroundColor by animateColorAsState(if (expandedState) componentColor.collapsibleSectionCollapsedToggleBackground else componentColor.collapsibleSectionCollapsedBackground, label = "")
    // noRippleClickable comes before padding in the chain, so the 24dp and 20dp padded margins
    // also respond to taps.
    Row(
        modifier = Modifier
            .noRippleClickable(onExpandCollapse)
            .fillMaxWidth()
            .background(backgroundColor)
            .padding(
                horizontal = 24.dp,
                vertical = 20.dp,
            ),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {
        // weight(1f) gives the header all the width left after the 40dp button, and SpaceBetween
        // keeps the button at the end. Vertical Top alignment keeps the button beside the first
        // line of a tall header.
        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
            header(expandedState)
        }
        ExpandCollapseButton(expandedState)
    }
}

/**
 * Draws a 40dp filled circle holding a chevron that turns and changes colour with expandedState.
 * It has no click handling of its own; taps reach it through the header row.
 */
@Composable
private fun ExpandCollapseButton(
    expandedState: Boolean,
) {
    // Eases the chevron from 0 to 180 degrees, so the down-pointing icon points up while the
    // section is open.
    val rotation by animateFloatAsState(if (expandedState) 180f else 0f, label = "")
    // The circle and icon colours animate separately, each with its own pair of theme colours
    // chosen by expandedState.
    val circleColor by animateColorAsState(
        if (expandedState) componentColor.collapsibleSectionExpandedToggleBackground else componentColor.collapsibleSectionExpandedBackground, label = "")
    val iconColor by animateColorAsState(
        if (expandedState) componentColor.collapsibleSectionExpandedToggleForeground else componentColor.collapsibleSectionExpandedForeground, label = "")
    Box(
        modifier = Modifier
            .size(40.dp)
            .background(circleColor, shape = CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        // The 20dp icon is centred in the 40dp circle, which leaves 10dp on every side.
        androidx.compose.material3.Icon(
            modifier = Modifier
                .size(20.dp)
                .rotate(rotation)
                .semantics {
                    // Tests can find the chevron by state with the tags "Expanded" and
                    // "Collapsed". The tag updates on each recomposition.
                    testTag = if (expandedState) "Expanded" else "Collapsed"
                }
            ,
            painter = painterResource(id = R.drawable.ic_chevron_down),
            contentDescription = stringResource(R.string.expandable_dropdown_arrow),
            tint = iconColor
        )
    }
}

/**
 * Shows the section closed, with onExpand left empty, so tapping in the preview changes nothing.
 * The header holds a title and a two-line subtitle that is cut off with an ellipsis.
 */
@Preview
@Composable
fun SampleHeaderPreview() {
    PreviewAppTheme {
        ExpandableSection(
            isExpanded = false,
            onExpand = {},
            header = { isOpen ->
                Box(Modifier) {
                    Text(
                        text = "Usage Habits ID Step 1/3 | Header",
                        modifier = Modifier,
                        color = MaterialTheme.colorScheme.onSurface,
                        style = MaterialTheme.typography.rentH5,
                    )
                    Text(
                        text = """
                                more information with ellipsis""".trimIndent(),
                        modifier = Modifier.padding(vertical = 24.dp).let { if (!isOpen) it.alpha(1f) else it },
                        color = MaterialTheme.colorScheme.onSurface,
                        style = MaterialTheme.typography.rentBody3,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                        textAlign = TextAlign.Start,
                    )
                }
            },
            contentPaddingValues = PaddingValues(horizontal = 24.dp, vertical = 20.dp),
            content = {
                Text(
                    """
                    Based on [RECORD_CREATED_AT_DATE] your accuracy is [LATEST_HIGHEST_QUIZ_SCORE]% for this section.
                    This is above the minimum eligibility score [3]. Retake the quiz to improve your score!
                """.trimIndent()
                )
            },
        )
    }
}

/**
 * Shows the section open with a short body text. The header lambda hides its subtitle when isOpen
 * is true.
 */
@Preview
@Composable
fun SampleHeaderPreviewExpanded() {
    PreviewAppTheme {
        ExpandableSection(
            isExpanded = true,
            onExpand = {},
            header = { isOpen ->
                Column(verticalArrangement = Arrangement.Center, modifier = Modifier.defaultMinSize(minHeight = 66.dp)) {
                    Text(
                        text = "Usage Habits ID Step 1/3 | Header",
                        modifier = Modifier,
                        color = MaterialTheme.colorScheme.onSurface,
                        style = MaterialTheme.typography.rentH5,
                    )
                    // isOpen is the isExpanded value passed to ExpandableSection, here true, so
                    // only the title is drawn in this preview.
                    if (!isOpen) {
                        Text(
                            text = """
                                more information with ellipsis""".trimIndent(),
                            modifier = Modifier.padding(vertical = 24.dp),
                            color = MaterialTheme.colorScheme.onSurface,
                            style = MaterialTheme.typography.rentBody3,
                            maxLines = 2,
                            overflow = TextOverflow.Ellipsis,
                            textAlign = TextAlign.Start,
                        )
                    }
                }
            },
            contentPaddingValues = PaddingValues(horizontal = 24.dp, vertical = 20.dp),
            content = {
                Text(
                    """Content Component When Section is Open""".trimIndent()
                )
            },
        )
    }
}

/**
 * Passes the same arguments as SampleHeaderPreviewExpanded, so both previews render the same open
 * section.
 */
@Preview
@Composable
fun SampleHeaderPreviewLeadingExpanded() {
    PreviewAppTheme {
        ExpandableSection(
            isExpanded = true,
            onExpand = {},
            header = { isOpen ->
                Column(verticalArrangement = Arrangement.Center, modifier = Modifier.defaultMinSize(minHeight = 66.dp)) {
                    Text(
                        text = "Usage Habits ID Step 1/3 | Header",
                        modifier = Modifier,
                        color = MaterialTheme.colorScheme.onSurface,
                        style = MaterialTheme.typography.rentH5,
                    )
                    // isExpanded is true here as well, so this subtitle branch is skipped and only
                    // the title appears above the body.
                    if (!isOpen) {
                        Text(
                            text = """
                                more information with ellipsis""".trimIndent(),
                            modifier = Modifier.padding(vertical = 24.dp),
                            color = MaterialTheme.colorScheme.onSurface,
                            style = MaterialTheme.typography.rentBody3,
                            maxLines = 2,
                            overflow = TextOverflow.Ellipsis,
                            textAlign = TextAlign.Start,
                        )
                    }
                }
            },
            contentPaddingValues = PaddingValues(horizontal = 24.dp, vertical = 20.dp),
            content = {
                Text(
                    """Content Component When Section is Open""".trimIndent()
                )
            },
        )
    }
}
