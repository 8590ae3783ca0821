@file:JvmName("ButtonsKt")

package com.elvotec.base.foundation.composable.widgets

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import com.elvotec.base.foundation.theme.leadButtonShape
import kotlinx.coroutines.launch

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
    // The default border is derived from the resolved colors, so custom buttonColors also shape
    // it.
    val borderStroke = border ?: getBorderStroke(isPrimary, colors)
    // initialExecuting is read only on first composition; later changes to it are ignored.
    val isExecuting = remember {
        mutableStateOf(initialExecuting)
    }
    val isEnabled = !isExecuting.value && enabled
    val coroutineScope = rememberCoroutineScope()
    // While executing the button is disabled, so its disabled colors are swapped for the enabled
    // ones to keep it looking active; otherwise the given disabled colors apply unchanged.
    val currentContentColor: Color =
        if (enabled && isExecuting.value) colors.enableContentColor else colors.disableContentColor
    val currentBackgroundColor: Color =
        if (enabled && isExecuting.value) colors.enableBackgroundColor else colors.disableBackgroundColor
    val currentPressedButtonColors = colors.copy(
        disableContentColor = currentContentColor,
        disableBackgroundColor = currentBackgroundColor
    )
    // The processing content replaces the label for the whole run of onClick.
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
                // Guards against a second tap arriving before recomposition disables the button,
                // so only one onClick runs at a time.
                if (!isExecuting.value) {
                    isExecuting.value = true
                    coroutineScope.launch {
                        try {
                            onClick()
                        } finally {
                            // Runs on success, exception or cancellation (the scope is cancelled
                            // when the button leaves composition), so the button never stays stuck
                            // in the executing state.
                            isExecuting.value = false
                        }
                    }
                }
            }
        },
        content = currentContent,
    )
}
