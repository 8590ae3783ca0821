/*
 * Builds the shared frame for the four-step onboarding screens and draws each screen's progress.
 * OnboardingV2Scaffold places a top bar (back, step label, close, progress bar), a bottom bar
 * (next and skip), a snackbar host and the caller's content in a vertically scrolling column.
 * Every control is driven by one OnboardingV2Actions value: a null callback hides its control. The
 * step number flows from the scaffold into the step label, its test tag and
 * OnboardingV2ProgressBar, which shows steps 1 to 4 as a two-part bar.
 */
package com.elvotec.onboarding.v2.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elvotec.R
import com.elvotec.base.foundation.composable.features.RentAppBar
import com.elvotec.base.foundation.composable.widgets.RentLeadAsyncButton
import com.elvotec.base.foundation.composable.widgets.RentLeadButton
import com.elvotec.base.foundation.composable.widgets.RentLinkButton
import com.elvotec.base.foundation.composable.widgets.RentRoundButton
import com.elvotec.base.foundation.composable.widgets.RentSnackbar
import com.elvotec.base.foundation.theme.PreviewAppTheme
import com.elvotec.base.foundation.theme.getComponentColor
import com.elvotec.base.foundation.theme.rentH7
import com.elvotec.base.foundation.theme.rentSubheader2

/**
 * Wraps a screen's content with the shared bars. The content column takes only the top and bottom
 * insets from the Scaffold padding and uses a fixed 24dp on the sides, so it sits between the bars
 * and scrolls when it is taller than the space left. nextEnabled applies to both next buttons.
 */
@Composable
fun OnboardingV2Scaffold(
    snackbarHostState: SnackbarHostState,
    actions: OnboardingV2Actions,
    step: Int,
    skipText: String = stringResource(R.string.skip_question),
    nextEnabled: Boolean = true,
    content: @Composable ColumnScope.() -> Unit
) {
    // testTagsAsResourceId exposes the test tags set below as resource ids to UI tests. imePadding
    // shrinks the frame while the keyboard is open, so the bottom bar stays above it.
    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .semantics { testTagsAsResourceId = true }
            .imePadding(),
        topBar = { OnboardingV2TopBar(actions = actions, step = step) },
        bottomBar = {
            OnboardingV2BottomBar(
                actions = actions,
                nextEnabled = nextEnabled,
                skipText = skipText
            )
        },
        snackbarHost = { RentSnackbar(snackbarHostState = snackbarHostState) },
        containerColor = MaterialTheme.colorScheme.surface
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = 24.dp,
                    top = innerPadding.calculateTopPadding(),
                    end = 24.dp,
                    bottom = innerPadding.calculateBottomPadding()
                )
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally,
            content = content
        )
    }
}

@Composable
fun OnboardingV2Question(question: String) {
    // The 20sp fontSize overrides the size from the rentH7 style, while the style's other
    // attributes still apply.
    Text(
        text = question,
        modifier = Modifier.fillMaxWidth(),
        color = MaterialTheme.colorScheme.surfaceVariant,
        fontSize = 20.sp,
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.rentH7
    )
}

/**
 * Stacks the app bar and the progress bar, so every screen that uses the scaffold shows both.
 */
@Composable
private fun OnboardingV2TopBar(
    actions: OnboardingV2Actions,
    step: Int
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.Start
    ) {
        // The leading and trailing slots get null when onBack or onClose is null, so those buttons
        // only appear when a callback is supplied.
        RentAppBar(
            leading = actions.onBack?.let { onBack ->
                {
                    IconButton(onClick = onBack) {
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = null
                        )
                    }
                }
            },
            title = {
                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .semantics {
                            // Gives the step label a tag that tests can query, taken from
                            // getTestTag for the current step.
                            testTag = getTestTag(step)
                        },
                    text = stringResource(
                        R.string.step_of,
                        step,
                        4,
                    ),
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    style = MaterialTheme.typography.rentSubheader2,
                    color = MaterialTheme.colorScheme.onSurface
                )
            },
            trailing = actions.onClose?.let { onClose ->
                {
                    // The close button carries the fixed test tag "btn_x.mark" and a 16dp end
                    // padding that keeps it off the screen edge.
                    RentRoundButton(
                        modifier = Modifier.padding(end = 16.dp),
                        iconTint = MaterialTheme.colorScheme.secondary,
                        backgroundColor = Color.Transparent,
                        iconResource = R.drawable.ic_x_mark,
                        contentDescriptionResource = R.string.close_button_content_description,
                        buttonTestTag = "btn_x.mark",
                        onClick = onClose
                    )
                }
            },
            backgroundColor = MaterialTheme.colorScheme.surface
        )

        // The same step value drives the progress bar, so the label and the bar stay in sync.
        OnboardingV2ProgressBar(step = step)
    }
}

@Composable
private fun OnboardingV2BottomBar(
    actions: OnboardingV2Actions,
    nextEnabled: Boolean,
    skipText: String
) {
    // The horizontal and vertical padding is applied before the background, so the surface color
    // is drawn inside it. navigationBarsPadding comes after, which keeps the buttons above the
    // system navigation bar.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 24.dp, vertical = 16.dp)
            .background(color = MaterialTheme.colorScheme.surface)
            .navigationBarsPadding(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The async and plain next buttons are independent. If both callbacks are set, both
        // buttons are shown, with the async one first. widthIn caps each button at 400dp on wide
        // screens.
        actions.onNextAsync?.let { onNextAsync ->
            RentLeadAsyncButton(
                modifier = Modifier.widthIn(max = 400.dp),
                enabled = nextEnabled,
                content = { Text(text = stringResource(id = R.string.next)) },
                onClick = onNextAsync
            )
        }

        actions.onNext?.let { onNext ->
            RentLeadButton(
                modifier = Modifier.widthIn(max = 400.dp),
                enabled = nextEnabled,
                content = { Text(text = stringResource(id = R.string.next)) },
                onClick = onNext
            )
        }

        // skipText defaults to the skip_question string, and callers can replace it per screen.
        actions.onSkip?.let { onSkip ->
            RentLinkButton(
                modifier = Modifier.padding(top = 12.dp),
                text = skipText,
                onClick = onSkip
            )
        }
    }
}

/**
 * Maps steps 1 to 4 to fixed tag strings that match the "of 4" total used in the label. Any other
 * step takes the else branch.
 */
private fun getTestTag(step: Int): String {
    return when (step) {
        1 -> "Step 1 of 4"
        2 -> "Step 2 of 4"
        3 -> "Step 3 of 4"
        4 -> "Step 4 of 4"
        else -> ""
    }
}

/**
 * Draws two 4dp bars separated by 4dp. A step outside 1 to 4 matches no branch and leaves the Row
 * empty.
 */
@Composable
internal fun OnboardingV2ProgressBar(step: Int) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 20.dp, horizontal = 24.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The weights split the bar into the done and the remaining part for each step
        when (step) {
            // A weight ratio of 1:4 gives the done part one fifth of the width left after the
            // spacing.
            1 -> {
                ProgressBox(
                    color = getComponentColor().navigationBarAlternateButton,
                    weight = 1f
                )
                ProgressBox(
                    color = getComponentColor().onboardingProgressBarRemaining,
                    weight = 4f
                )
            }

            // With equal weights, each part takes half.
            2 -> {
                ProgressBox(
                    color = getComponentColor().navigationBarAlternateButton,
                    weight = 1f
                )
                ProgressBox(
                    color = getComponentColor().onboardingProgressBarRemaining,
                    weight = 1f
                )
            }

            // A ratio of 4:1 fills four fifths.
            3 -> {
                ProgressBox(
                    color = getComponentColor().navigationBarAlternateButton,
                    weight = 4f
                )
                ProgressBox(
                    color = getComponentColor().onboardingProgressBarRemaining,
                    weight = 1f
                )
            }

            // With no weights, the first box's fillMaxWidth claims the whole row, because a Row
            // measures unweighted children in order. The remaining box gets no width, so the bar
            // reads as complete.
            4 -> {
                ProgressBox(
                    color = getComponentColor().navigationBarAlternateButton
                )
                ProgressBox(
                    color = getComponentColor().onboardingProgressBarRemaining
                )
            }
        }
    }
}

/**
 * A weight of zero or less means no weight modifier is added, and the box then falls back to
 * fillMaxWidth. A positive weight takes a share of the Row's width in proportion to the other
 * weights.
 */
@Composable
private fun RowScope.ProgressBox(
    color: Color,
    weight: Float = 0f
) {
    // The 100px corner size is larger than half of the 4dp height, so the corner is clamped and
    // both ends render fully rounded.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(4.dp)
            .background(color, RoundedCornerShape(100f))
            .then(
                if (weight > 0f) {
                    Modifier.weight(weight = weight)
                } else {
                    Modifier
                }
            )
    )
}

/**
 * Renders the progress bar at step 1 inside the preview theme.
 */
@Composable
private fun OnboardingV2ProgressBarPreview() {
    PreviewAppTheme {
        OnboardingV2ProgressBar(step = 1)
    }
}

/**
 * Sets every callback, so both next buttons, the skip link, back and close all appear. It shows
 * step 2 with empty content.
 */
@Composable
private fun OnboardingV2ScaffoldPreview() {
    PreviewAppTheme {
        OnboardingV2Scaffold(
            snackbarHostState = SnackbarHostState(),
            actions = OnboardingV2Actions(
                onNext = {},
                onBack = {},
                onClose = {},
                onSkip = {},
                onNextAsync = {}
            ),
            step = 2
        ) {

        }
    }
}
