/*
 * Builds the app's outlined, lead and async button variants on top of RentBaseButton. The async
 * variants keep a remembered processing flag and run the suspending onClick in a
 * composition-scoped coroutine. While that flag is set, they disable the button and show
 * processingContent, then clear the flag in finally. During processing they copy the colors so the
 * disabled slots hold the enabled colors, which keeps the look unchanged. Lead variants fix the
 * height at 52.dp with 12.dp by 4.dp padding, and take their colors and borders from
 * getButtonColors and getBorderStroke.
 */
@file:JvmName("ButtonsKt")
// Buttons.kt and this file were one source file; they share its facade class.
@file:JvmMultifileClass

package com.elvotec.base.foundation.composable.widgets

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import com.elvotec.base.foundation.theme.defaultButtonShape
import com.elvotec.base.foundation.theme.leadButtonShape
import com.elvotec.base.foundation.theme.onDisabled
import kotlinx.coroutines.launch

@Composable
fun RentAsyncButton(
    isPrimary: Boolean = true,
    onClick: suspend () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    initialExecuting: Boolean = false,
    shape: Shape = defaultButtonShape,
    opaqueBackground: Boolean = true,
    border: BorderStroke? = null,
    buttonColors: RentButtonColors? = null,
    processingContent: @Composable RowScope.() -> Unit = {},
    content: @Composable RowScope.() -> Unit
) {
    // Explicit buttonColors win; otherwise isPrimary picks the primary or secondary palette, and
    // each is told whether its background is opaque.
    val colors = buttonColors
        ?: if (isPrimary) getPrimaryButtonColors(opaqueBackground)
        else getSecondaryButtonColors(opaqueBackground)
    // Shadows the parameter. A caller border is used as is; otherwise primary buttons get no
    // border and secondary ones get a 2.dp outline that switches to onDisabled when enabled is
    // false.
    val border = border ?: if (isPrimary) null else BorderStroke(
        2.dp,
        if (enabled) MaterialTheme.colorScheme.secondary
        else MaterialTheme.colorScheme.onDisabled
    )
    // remember has no key, so initialExecuting is read only on first composition, and later
    // changes to it are ignored while this button stays composed.
    val isProcessing = remember { mutableStateOf(initialExecuting) }
    // Turning the button off while processing blocks taps at the RentBaseButton level, in addition
    // to the guard inside the click action.
    val isEnabled = enabled && !isProcessing.value
    val scope = rememberCoroutineScope()
    // While processing the button is disabled, so the disabled slots keep the enabled look
    val processingColors = colors.copy(
        disableBackgroundColor = if (enabled && isProcessing.value) colors.enableBackgroundColor else colors.disableBackgroundColor,
        disableContentColor = if (enabled && isProcessing.value) colors.enableContentColor else colors.disableContentColor
    )
    // The default processingContent is empty, so the button shows no content while running unless
    // the caller passes some.
    val buttonContent = if (!isProcessing.value) content else processingContent
    // Keyed on scope and onClick, so a new onClick lambda yields a new action. isProcessing is the
    // same state object across recompositions, so the closure always sees its current value.
    val onClickAction = remember(scope, onClick) {
        {
            // Ignores a click while a run is active, so two quick taps start only one coroutine.
            if (!isProcessing.value) {
                isProcessing.value = true
                scope.launch {
                    try {
                        onClick()
                    } finally {
                        // Runs whether onClick returns, throws or is cancelled, so the button
                        // cannot stay stuck in the processing state after the coroutine ends.
                        isProcessing.value = false
                    }
                }
            }
        }
    }
    RentBaseButton(
        colors = processingColors,
        onClick = onClickAction,
        modifier = modifier,
        enabled = isEnabled,
        border = border,
        shape = shape,
        content = buttonContent
    )
}

@Composable
fun RentCustomOutlinedButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    contentColor: Color = MaterialTheme.colorScheme.secondary,
    borderColor: Color = MaterialTheme.colorScheme.secondary,
    shape: Shape = defaultButtonShape,
    content: @Composable RowScope.() -> Unit
) {
    // The colors are fixed from the theme's surface and surfaceContainerHigh plus contentColor
    // instead of a primary or secondary palette. The border is always a 2.dp stroke of
    // borderColor, whatever enabled is.
    RentBaseButton(
        colors = RentButtonColors(
            MaterialTheme.colorScheme.surface,
            contentColor,
            MaterialTheme.colorScheme.surface,
            contentColor,
            MaterialTheme.colorScheme.surfaceContainerHigh
        ),
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        border = BorderStroke(2.dp, borderColor),
        shape = shape,
        content = content
    )
}

/**
 * Composable lead button.
 *
 * @param onClick handler of click
 */
@Composable
fun RentLeadButton(
    isPrimary: Boolean = true,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    shape: Shape = leadButtonShape,
    opaqueBackground: Boolean = true,
    border: BorderStroke? = null,
    buttonColors: RentButtonColors? = null,
    content: @Composable RowScope.() -> Unit
) {
    // Unlike RentAsyncButton, both colors and the fallback border come from shared helpers keyed
    // on isPrimary.
    val colors = buttonColors ?: getButtonColors(isPrimary, opaqueBackground)
    RentBaseButton(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        colors = colors,
        border = border ?: getBorderStroke(isPrimary, colors),
        shape = shape,
        height = 52.dp,
        contentPadding = PaddingValues(horizontal = 12.dp, vertical = 4.dp),
        content = content
    )
}

/**
 * Lead button that runs the suspending [onClick] and shows [processingContent] while it executes.
 */
@Composable
fun RentLeadAsyncButton(
    isPrimary: Boolean = true,
    onClick: suspend () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    initialExecuting: Boolean = false,
    shape: Shape = leadButtonShape,
    opaqueBackground: Boolean = true,
    border: BorderStroke? = null,
    buttonColors: RentButtonColors? = null,
    processingContent: @Composable RowScope.() -> Unit = {
        CircularProgressIndicator(
            modifier = Modifier
                .padding(6.dp)
                .size(16.dp),
            strokeWidth = 2.dp,
            color = LocalContentColor.current
        )
    },
    content: @Composable RowScope.() -> Unit
) {
    val colors = buttonColors ?: getButtonColors(isPrimary, opaqueBackground)
    val borderStroke = border ?: getBorderStroke(isPrimary, colors)
    val isExecuting = remember {
        mutableStateOf(initialExecuting)
    }
    val isEnabled = !isExecuting.value && enabled
    val coroutineScope = rememberCoroutineScope()
    // Example: with enabled true and a run active, both disabled slots get the enabled colors, so
    // the button looks active though it is off. With enabled false, the disabled colors stay even
    // if a run is active. With enabled true and no run, the button is on and the disabled slots
    // are not used.
    val currentContentColor: Color =
        if (enabled && isExecuting.value) colors.enableContentColor else colors.disableContentColor
    val currentBackgroundColor: Color =
        if (enabled && isExecuting.value) colors.enableBackgroundColor else colors.disableBackgroundColor
    val currentPressedButtonColors = colors.copy(
        disableContentColor = currentContentColor,
        disableBackgroundColor = currentBackgroundColor
    )
    // The default spinner tints itself with LocalContentColor, so it takes whatever content color
    // the button applies while executing.
    val currentContent = if (isExecuting.value) processingContent else content
    RentBaseButton(
        modifier = modifier,
        enabled = isEnabled,
        colors = currentPressedButtonColors,
        shape = shape,
        border = borderStroke,
        height = 52.dp,
        contentPadding = PaddingValues(horizontal = 12.dp, vertical = 4.dp),
        onClick = remember(coroutineScope, onClick) {
            {
                // Guards against a second coroutine if a click arrives before the button is
                // recomposed as disabled.
                if (!isExecuting.value) {
                    isExecuting.value = true
                    coroutineScope.launch {
                        try {
                            onClick()
                        } finally {
                            // Clears the flag on success, exception or cancellation, which brings
                            // back content and re-enables the button.
                            isExecuting.value = false
                        }
                    }
                }
            }
        },
        content = currentContent,
    )
}

// Reads the current boolean state value for the listing interaction button.
private fun readListingInteractionState(state: State<Boolean>): Boolean = state.value
