/*
 * Provides a modal bottom sheet that slides over a screen's content, plus top-bar helpers for the
 * sheet. RentBottomSheetDialog keeps a saveable dialog state. It gives the host content that state
 * and a callback that picks the sheet height and opens the sheet, and it gives the sheet content
 * the current content state and a dismiss callback. While the sheet is visible, a dimmed scrim
 * covers the content and the back key dismisses the sheet. The BottomSheetTopBar overloads build
 * on one another: the slot version does the layout, the string version fills the title slot, and
 * the last two add a cancel text or a close icon.
 */
package com.elvotec.base.foundation.composable.features

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.listSaver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.elvotec.R
import com.elvotec.base.foundation.composable.widgets.BackButton
import com.elvotec.base.foundation.composable.widgets.ShowSlideAnimated
import com.elvotec.base.foundation.composable.widgets.ToolbarButton
import com.elvotec.base.foundation.composable.widgets.noRippleClickable
import com.elvotec.base.foundation.theme.componentColor
import com.elvotec.base.foundation.theme.rentH7
import com.elvotec.base.foundation.theme.rentSubheader2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Launches show() in its own coroutine and returns the Job, so a caller could cancel or join it;
 * the callers here ignore it.
 */
private fun CoroutineScope.showRentBottomSheetDialog(dialogState: RentBottomSheetDialogState): Job {
    return launch { dialogState.show() }
}

private fun CoroutineScope.hideRentBottomSheetDialog(dialogState: RentBottomSheetDialogState): Job {
    return launch { dialogState.hide() }
}

/**
 * Passed to ShowSlideAnimated as the duration of the sheet's slide in and out.
 */
const val BOTTOM_SHEET_ANIMATION_DURATION = 300

@Composable
fun rememberRentBottomSheetDialogState(initialValue: RentBottomSheetDialogStateValue): RentBottomSheetDialogState {
    // Keyed on initialValue, so passing a different initialValue drops the saved state and builds
    // a fresh one. The save list holds the state value at index 0 and the current content state at
    // index 1. Restore reads them in that same order and re-navigates to the saved content state.
    // Both values must be types the saveable registry can store.
    return rememberSaveable(initialValue, saver = listSaver(
        save = { listOf(it.state, it.sheetContentStateFlow.value) },
        restore = {
            RentBottomSheetDialogState(it[0] as RentBottomSheetDialogStateValue).apply {
                navigate(it[1] as RentBottomSheetContentState)
            }
        }
    )) {
        RentBottomSheetDialogState(initialValue)
    }
}

@Composable
fun RentBottomSheetDialog(
    sheetContent: @Composable (sheetContentState: RentBottomSheetContentState, closeDialog: () -> Unit) -> Unit,
    onDismiss: (() -> Unit)? = null,
    content: @Composable (
        dialogState: RentBottomSheetDialogState,
        setFullscreen: (Boolean) -> Unit,
    ) -> Unit
) {
    // Held with plain remember, not rememberSaveable, so after the activity is recreated the sheet
    // goes back to fullscreen height even though the dialog state survives.
    var isFullscreenVisible by remember { mutableStateOf(true) }

    val scope = rememberCoroutineScope()
    val dialogState = rememberRentBottomSheetDialogState(
        initialValue = RentBottomSheetDialogStateValue.COLLAPSED
    )
    // Recomposes the sheet content whenever the state flow emits, and only collects while the
    // lifecycle is at least STARTED.
    val sheetContentState by dialogState.sheetContentStateFlow.collectAsStateWithLifecycle()

    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current

    // Rebuilt when onDismiss or the scope changes, so the latest callback is used. The keyboard is
    // hidden first. The hide is only launched, so onDismiss runs without waiting for the hide
    // coroutine to finish.
    val onDismissAndHide: () -> Unit = remember(keyboardController, onDismiss, scope, dialogState) {
        {
            keyboardController?.hide()
            scope.hideRentBottomSheetDialog(dialogState)
            onDismiss?.invoke()
        }
    }

    // This is the setFullscreen callback handed to content, and besides choosing the height it
    // also opens the sheet. Focus is cleared so a text field behind the sheet does not keep the
    // keyboard open. Passing false gives a wrap-content sheet.
    val onVisibleChange: (Boolean) -> Unit = remember(keyboardController, focusManager, scope, dialogState) {
        { fullscreen ->
            keyboardController?.hide()
            focusManager.clearFocus()

            isFullscreenVisible = fullscreen
            scope.showRentBottomSheetDialog(dialogState)
        }
    }

    // Remembered once so the scrim's clickable keeps the same source across recompositions; with
    // indication null, taps on it show no ripple.
    val interactionSource = remember { MutableInteractionSource() }

    // Enabled only while the sheet is visible, so when it is hidden, back presses fall through to
    // outer handlers.
    BackHandler(dialogState.isVisible()) {
        onDismissAndHide()
    }

    // BoxWithConstraints exposes maxHeight for the fullscreen height below, and BottomCenter pins
    // the sheet to the bottom edge.
    BoxWithConstraints(
        modifier = Modifier
            .background(Color.Transparent)
            .semantics { testTagsAsResourceId = true },
        contentAlignment = Alignment.BottomCenter,
        propagateMinConstraints = false
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
        ) {
            content(dialogState, onVisibleChange)
            // Drawn after content so it sits on top of it; tapping the scrim does nothing and does
            // not close the sheet.
            if (dialogState.isVisible()) {
                // Dimmed scrim that swallows clicks on the content behind the sheet
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.Black.copy(alpha = 0.5f))
                        .clickable(interactionSource = interactionSource, indication = null, onClick = {})
                )
            }
        }

        ShowSlideAnimated(
            isVisible = dialogState.isVisible(),
            duration = BOTTOM_SHEET_ANIMATION_DURATION
        ) {
            Surface(
                modifier = when {
                    // Fullscreen height leaves a 24dp gap at the top; for example, with maxHeight
                    // 800dp the sheet is 776dp tall. The status and navigation bar padding then
                    // insets the sheet's content within that height.
                    isFullscreenVisible -> Modifier
                        .fillMaxWidth()
                        .height(this@BoxWithConstraints.maxHeight - 24.dp)

                    else -> Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                }.statusBarsPadding().navigationBarsPadding(),
                shape = RoundedCornerShape(topStart = 14.dp, topEnd = 14.dp),
                color = MaterialTheme.colorScheme.surface,
                shadowElevation = 4.dp
            ) {
                // Gets the same dismiss callback as the back key, so closing from inside the sheet
                // also hides the keyboard and calls onDismiss.
                sheetContent(sheetContentState, onDismissAndHide)
            }
        }
    }
}

@Composable
fun CloseDialogButton(onCloseClick: () -> Unit) {
    ToolbarButton(
        // The x mark is drawn at 12dp, as in CloseButtonWithX.
        iconSize = 12.dp,
        resourceId = R.drawable.ic_x_mark,
        contentDescription = R.string.close_button_content_description,
        onClick = onCloseClick
    )
}

@Composable
private fun CancelDialogButton(onClick: () -> Unit) {
    Text(
        text = stringResource(id = R.string.cancel),
        modifier = Modifier
            .padding(12.dp)
            .noRippleClickable(onClick)
            .semantics { testTag = "cancel_dialog_btn" },
        color = componentColor.navigationBarAlternateButton,
        lineHeight = 24.sp,
        style = MaterialTheme.typography.rentSubheader2
    )
}

@Composable
fun BottomSheetTopBar(
    leading: (@Composable () -> Unit)? = null,
    title: (@Composable RowScope.() -> Unit)? = null,
    trailing: @Composable (() -> Unit)? = null
) {
    // Two 64dp rows are stacked. The title row has 40dp side padding so a centered title stays
    // clear of the buttons, and the second row holds leading and trailing at opposite edges.
    Box {
        Row(
            modifier = Modifier
                .height(64.dp)
                .fillMaxWidth()
                .padding(horizontal = 40.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
            title?.invoke(this)
        }
        Row(
            modifier = Modifier
                .height(64.dp)
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // A missing leading or trailing slot becomes an empty Spacer. The weighted Spacer
            // between them takes all the free width, which pushes trailing to the end.
            leading?.invoke() ?: Spacer(modifier = Modifier)
            Spacer(modifier = Modifier.weight(1f))
            trailing?.invoke() ?: Spacer(modifier = Modifier)
        }
    }
}

@Composable
fun BottomSheetTopBar(
    leading: (@Composable () -> Unit)? = null,
    title: String,
    screenTestTag: String = "",
    trailing: (@Composable () -> Unit)? = null
) {
    // The title text fills the row width and is centered. It is cut to one line with an ellipsis,
    // so a long title never grows the 64dp bar.
    BottomSheetTopBar(
        leading = leading,
        title = {
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .semantics { testTag = screenTestTag },
                text = title,
                color = MaterialTheme.colorScheme.onSurface,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.rentH7
            )
        },
        trailing = trailing
    )
}

@Composable
fun BottomSheetTopBar(
    title: String,
    onCancel: () -> Unit,
    showBackButton: Boolean = false,
    onBack: () -> Unit = {},
    screenTestTag: String = "",
) {
    // The back button appears only when showBackButton is true, and onBack defaults to doing
    // nothing; the trailing slot always holds the cancel text.
    BottomSheetTopBar(
        leading = if (showBackButton) {{ BackButton(onClick = onBack) }} else null,
        title = title,
        screenTestTag = screenTestTag
    ) {
        CancelDialogButton(onCancel)
    }
}

@Composable
fun BottomSheetTopBar(
    title: String,
    onClose: () -> Unit,
    screenTestTag: String = "",
) {
    // Has no leading slot, so the title stays centered with only the close icon at the end.
    BottomSheetTopBar(
        leading = null,
        title = title,
        screenTestTag = screenTestTag
    ) {
        CloseDialogButton(onClose)
    }
}
