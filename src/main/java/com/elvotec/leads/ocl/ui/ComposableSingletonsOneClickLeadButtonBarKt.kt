/*
 * Holds composable lambdas that draw the one-click lead action buttons and the bar that combines
 * them, using fixed labels and no-op callbacks. The first two lambdas take a Modifier from the
 * caller and extend it with a circular style and a test tag, then center a 17.5 dp icon inside.
 * One outlines an x-mark icon in the primary color; the other fills the circle with primary and
 * tints an email icon with onPrimary. The last three render the full bar, the negative button and
 * the positive button in EMAIL lead mode. Nothing is shared between the lambdas except the theme
 * colors read during composition.
 */
package com.elvotec.leads.ocl.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.dp
import com.elvotec.R
import com.elvotec.leads.ocl.presentation.OCLLeadType

/** Shared composable lambdas for the one-click lead button bar and its previews. */
object `ComposableSingletons$OneClickLeadButtonBarKt` {
    /**
     * The caller's modifier comes first, so whatever size or layout it carries applies before the
     * 2.5 dp primary circle border and the "x.mark" test tag. mergeDescendants is false, so the
     * tag stays on this Box and child semantics are not folded into it. The icon's null content
     * description means accessibility services get no label from the icon itself.
     */
    internal val `lambda$_1912375580`: @Composable ColumnScope.(Modifier) -> Unit = { imageModifier ->
        Box(
            modifier =
                imageModifier
                    .then(
                        Modifier
                            .Companion
                            .border(
                                width = 2.5.dp,
                                color = MaterialTheme.colorScheme.primary,
                                shape = CircleShape,
                            ),
                    ).then(
                        Modifier
                            .Companion
                            .semantics(
                                mergeDescendants = false,
                                properties =
                                    {
                                        testTag = "x.mark"
                                    },
                            ),
                    ),
            contentAlignment = Alignment.Companion.Center,
            content = {
                Icon(
                    painter = painterResource(R.drawable.ic_x_mark),
                    contentDescription = null,
                    modifier = Modifier.Companion.size(17.5.dp),
                    tint = MaterialTheme.colorScheme.primary,
                )
            },
        )
    }

    /**
     * Uses the same structure as the x-mark lambda, but the circle is filled instead of outlined.
     * The icon is therefore tinted onPrimary so it stands out against the primary background, and
     * UI tests can find the Box by the "emailIcon" tag.
     */
    internal val `lambda$_1148165223`: @Composable ColumnScope.(Modifier) -> Unit = { imageModifier ->
        Box(
            modifier =
                imageModifier
                    .then(
                        Modifier
                            .Companion
                            .background(
                                color = MaterialTheme.colorScheme.primary,
                                shape = CircleShape,
                            ),
                    ).then(
                        Modifier
                            .Companion
                            .semantics(
                                mergeDescendants = false,
                                properties =
                                    {
                                        testTag = "emailIcon"
                                    },
                            ),
                    ),
            contentAlignment = Alignment.Companion.Center,
            content = {
                Icon(
                    painter = painterResource(R.drawable.ic_email),
                    contentDescription = null,
                    modifier = Modifier.Companion.size(17.5.dp),
                    tint = MaterialTheme.colorScheme.onPrimary,
                )
            },
        )
    }

    /**
     * Renders the whole bar with the "Send Tour Request" label in EMAIL mode; the negative and
     * positive callbacks are both empty.
     */
    internal val `lambda$1404443225`: @Composable () -> Unit = {
        OneClickLeadButtonBar(
            requestTourLabel = "Send Tour Request",
            oclLeadType = OCLLeadType.EMAIL,
            onNegativeClicked = {
            },
            onPositiveClicked = {
            },
        )
    }

    /**
     * Shows the negative button on its own, with a click handler that does nothing.
     */
    internal val `lambda$1207955705`: @Composable () -> Unit = {
        NegativeButton(
            onClick = {
            },
        )
    }

    /**
     * Shows the positive button on its own, with the same label and lead type that the full bar
     * receives above.
     */
    internal val `lambda$1185340605`: @Composable () -> Unit = {
        PositiveButton(
            requestTourLabel = "Send Tour Request",
            oclLeadType = OCLLeadType.EMAIL,
            onClick = {
            },
        )
    }
}
