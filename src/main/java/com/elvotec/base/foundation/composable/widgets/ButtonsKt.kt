package com.elvotec.base.foundation.composable.widgets

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import com.elvotec.base.foundation.theme.defaultButtonShape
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
    // Explicit buttonColors win over both isPrimary and opaqueBackground.
    val colors = buttonColors
        ?: if (isPrimary) getPrimaryButtonColors(opaqueBackground)
        else getSecondaryButtonColors(opaqueBackground)
    // Only secondary buttons get a default border; its color follows enabled, not processing, so
    // it stays the secondary color while processing.
    val border = border ?: if (isPrimary) null else BorderStroke(
        2.dp,
        if (enabled) MaterialTheme.colorScheme.secondary
        else MaterialTheme.colorScheme.onDisabled
    )
    // initialExecuting is read only on the first composition; later changes to it are ignored.
    val isProcessing = remember { mutableStateOf(initialExecuting) }
    val isEnabled = enabled && !isProcessing.value
    val scope = rememberCoroutineScope()
    // While processing the button is disabled, so the disabled slots keep the enabled look
    val processingColors = colors.copy(
        disableBackgroundColor = if (enabled && isProcessing.value) colors.enableBackgroundColor else colors.disableBackgroundColor,
        disableContentColor = if (enabled && isProcessing.value) colors.enableContentColor else colors.disableContentColor
    )
    // processingContent defaults to empty, so the button shows no content while processing unless
    // one is supplied.
    val buttonContent = if (!isProcessing.value) content else processingContent
    // Keyed on onClick, so passing a new lambda each recomposition rebuilds this action, but the
    // processing state survives.
    val onClickAction = remember(scope, onClick) {
        {
            // Checked and set before launching, so a second tap that arrives before recomposition
            // disables the button cannot start onClick twice.
            if (!isProcessing.value) {
                isProcessing.value = true
                scope.launch {
                    onClick()
                    isProcessing.value = false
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
