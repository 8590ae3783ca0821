/*
 * Draws a one-click lead prompt as two buttons side by side: a negative choice and a positive
 * choice, each taking half the width. Both buttons are built by OclButton, which puts a 50 dp
 * image above a label and makes the whole column clickable without a ripple. The positive button
 * picks its label and test tag from the lead type. Clicks go straight to the caller's lambdas, and
 * nothing here holds state.
 */
package com.elvotec.leads.ocl.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.elvotec.R
import com.elvotec.base.foundation.composable.widgets.noRippleClickable
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.base.foundation.theme.rentBody3
import com.elvotec.leads.ocl.presentation.OCLLeadType

@Composable
fun OneClickLeadButtonBar(
    modifier: Modifier = Modifier,
    requestTourLabel: String,
    oclLeadType: OCLLeadType,
    onNegativeClicked: () -> Unit,
    onPositiveClicked: () -> Unit
) {
    // fillMaxHeight together with CenterVertically centres both buttons within whatever height the
    // caller gives the bar.
    Row(
        modifier = modifier
            .fillMaxHeight(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Equal weights split the width left after the 8 dp gap, so a 345 dp bar gives each button
        // 168.5 dp.
        NegativeButton(
            modifier = Modifier.weight(1f),
            onClick = onNegativeClicked
        )

        PositiveButton(
            modifier = Modifier.weight(1f),
            requestTourLabel = requestTourLabel,
            oclLeadType = oclLeadType,
            onClick = onPositiveClicked
        )
    }
}

@Composable
internal fun NegativeButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // The test tag is a fixed string, separate from the localized label, so tests can find this
    // text in any locale.
    OclButton(
        modifier = modifier,
        onClick = onClick,
        text = stringResource(R.string.one_click_leads_negative),
        textTestTag = "Not Interested",
        image = {
            NoButtonImage(modifier = it)
        }
    )
}

@Composable
internal fun PositiveButton(
    modifier: Modifier = Modifier,
    requestTourLabel: String,
    oclLeadType: OCLLeadType,
    onClick: () -> Unit
) {
    // Both whens cover the enum with no else branch, so a new OCLLeadType value will not compile
    // until each when handles it.
    val text = when(oclLeadType) {
        OCLLeadType.EMAIL -> stringResource(R.string.one_click_leads_positive)
        // Only REQUEST shows the caller's label; for EMAIL, requestTourLabel is ignored.
        OCLLeadType.REQUEST -> requestTourLabel
    }
    val textTestTag = when(oclLeadType) {
        OCLLeadType.EMAIL -> "Send Contact Info"
        OCLLeadType.REQUEST -> "Send Tour Request"
    }
    OclButton(
        modifier = modifier,
        onClick = onClick,
        text = text,
        textTestTag = textTestTag,
        image = {
            YesButtonImage(modifier = it)
        }
    )
}

/**
 * The image lambda receives the sizing Modifier and must apply it itself; an image that ignores it
 * is not sized to 50 dp.
 */
@Composable
fun OclButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    text: String,
    textTestTag: String,
    image: @Composable ColumnScope.(Modifier) -> Unit
) {
    // The click modifier sits on the Column, so the image and the label form a single tap target.
    Column(
        modifier = modifier.noRippleClickable(onClick),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        image(
            Modifier.size(50.dp)
        )

        Text(
            modifier = Modifier
                .semantics {
                    // The tag is set only on the label, not on the clickable column.
                    testTag = textTestTag
                },
            text = text,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.rentBody3
        )
    }
}

@Composable
@Preview(showBackground = true)
fun PreviewOneClickLeadButtonBar() = PreviewAppTheme{
    // REQUEST is used here so that the preview shows the custom requestTourLabel text.
    OneClickLeadButtonBar(
        requestTourLabel = "Send Tour Request",
        oclLeadType = OCLLeadType.REQUEST,
        modifier = Modifier
            .width(345.dp),
        onNegativeClicked = {},
        onPositiveClicked = {}
    )
}

@Composable
@Preview(showBackground = true)
fun PreviewNegativeButton() = PreviewAppTheme{
    // A 100 dp width previews a single button at a narrow size.
    NegativeButton(
        modifier = Modifier
            .width(100.dp),
        onClick = {}
    )
}

@Composable
@Preview(showBackground = true)
fun PreviewPositiveButton() = PreviewAppTheme{
    PositiveButton(
        requestTourLabel = "Send Tour Request",
        oclLeadType = OCLLeadType.REQUEST,
        modifier = Modifier
            .width(100.dp),
        onClick = {}
    )
}
